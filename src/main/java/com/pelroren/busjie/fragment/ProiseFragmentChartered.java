package com.pelroren.busjie.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.string.XString;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 评价一位接单司机：intent 的 "data" 是接单司机列表（charteredbus_tripdriverlst）中的一行，带 orid、carid。
 * 评价成功后发出 "JF"（行程列表提示获得积分）和 "tripdetail"（行程列表刷新），回到司机列表时列表会重新加载。
 */
public class ProiseFragmentChartered extends BaseFragment {
    TextView tv;
    RatingBar rb;
    EditText et;
    Button bt;
    JSONObject data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_proise, null);
        activity.setTitle("评价司机");
        tv = (TextView) v.findViewById(R.id.tv);
        rb = (RatingBar) v.findViewById(R.id.rb);
        et = (EditText) v.findViewById(R.id.et);
        bt = (Button) v.findViewById(R.id.bt);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        data = XString.getJSONObject(activity.getIntent().getStringExtra("data"));
        tv.setText(String.format("司机：%s\n车牌号：%s", XString.getStr(data, "nickname"), XString.getStr(data, "carnumber")));
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSend();
            }
        });
    }

    void toSend() {
        int star = (int) rb.getRating();
        String valuate = et.getText().toString().trim();
        if (star == 0) {
            app.toast("请给司机打分");
            return;
        }
        if (valuate.isEmpty()) {
            app.toast("请输入评价内容");
            return;
        }
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("orid", XString.getStr(data, "orid"));
        params.put("carid", XString.getStr(data, "carid"));
        params.put("star", star);
        params.put("valuate", valuate);
        activity.showDialog(getString(R.string.net_up));
        client.post("http://app.coachhire.example/buslk/drivervaluate.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                activity.dialog.dismiss();
                app.toast(getString(R.string.net_err));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                activity.dialog.dismiss();
                JSONObject res = XString.getJSONObject(responseString);
                JSONObject data = XString.getJSONObject(res, "data");
                app.toast(XString.getStr(data, "msg"));
                if (XString.getBoolean(res, "status")) {
                    EventBus.getDefault().post(new MyEvent(""), "JF");
                    EventBus.getDefault().post(new MyEvent(""), "tripdetail");
                    getActivity().finish();
                }
            }
        });
    }
}
