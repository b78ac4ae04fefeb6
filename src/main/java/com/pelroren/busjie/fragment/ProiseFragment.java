/*
 * Builds its text from the JSON trip in the host intent. On submit it requires a star rating above
 * zero and non-empty text before posting the review. The order id comes from the intent's orid
 * extra, or from the trip's orid field when that extra is empty. The server message is shown
 * either way; on a true status two events go out on the default EventBus and the activity
 * finishes.
 */
package com.pelroren.busjie.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
 * 评价司机：行程结束后给这次行程的司机打分、写评价。宿主 intent 带 "data"（行程）和 "orid"。
 * 评价成功后发出 "JF"（行程列表提示获得积分）和 "tripdetail"（行程列表刷新），然后关闭。
 */
public class ProiseFragment extends BaseFragment {
    TextView tv;
    RatingBar rb;
    EditText et;
    Button bt;
    /**
     * Trip parsed from the intent; read again at submit time for the optional carid.
     */
    JSONObject data;
    String orid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout params are not applied.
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
        // initView runs here, after onCreateView has bound every widget it uses.
        initView();
    }

    private void initView() {
        data = XString.getJSONObject(activity.getIntent().getStringExtra("data"));
        orid = activity.getIntent().getStringExtra("orid");
        // An absent or empty extra falls back to the trip's own orid, so callers may pass either
        // one.
        if (TextUtils.isEmpty(orid)) {
            orid = XString.getStr(data, "orid");
        }
        tv.setText(describe(data));
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSend();
            }
        });
    }

    /**
     * 评价对象的说明
     */
    protected String describe(JSONObject data) {
        // Two lines: for orderno A1, startcity X and endcity Y, the result is the order-number
        // label with A1, a newline, then X→Y. Because it is protected, a subclass can describe a
        // different target.
        return String.format("订单号：%s\n%s→%s", XString.getStr(data, "orderno"),
                XString.getStr(data, "startcity"), XString.getStr(data, "endcity"));
    }

    void toSend() {
        // The rating is truncated to an int, so 0.5 becomes 0 and is rejected as no rating, while
        // 3.5 is sent as 3.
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
        params.put("orid", orid);
        // 旧的行程详情（pmytripdetail）带 carid，只评价这辆车；列表里的行程没有 carid，评价这次行程的全部司机
        if (!TextUtils.isEmpty(XString.getStr(data, "carid"))) {
            params.put("carid", XString.getStr(data, "carid"));
        }
        params.put("star", star);
        params.put("valuate", valuate);
        // The dialog is shown before the post rather than in onStart; both callbacks dismiss it.
        activity.showDialog(getString(R.string.net_up));
        client.post("https://app.coachhire.example/api/drivervaluate.htm", params, new TextHttpResponseHandler() {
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
                // The toast comes before the status check, so success and failure both show the
                // server text.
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
