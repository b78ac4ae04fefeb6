/*
 * Collects free-text feedback, checks that it is not empty, and sends it to the server in a GET
 * request along with the app's base parameters. When the server reports success, the user sees a
 * confirmation and the host activity closes. Otherwise the user sees the server's message, or a
 * generic network error if the request itself failed.
 */
package com.pelroren.busjie.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.string.XString;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class FeedBackFragment extends BaseFragment {

    @Bind(R.id.et)
    EditText et;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_feedback, null);
        ButterKnife.bind(this, v);
        activity.setTitle("意见反馈");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
    @OnClick(R.id.bt)
    void sendFeedback() {
        // Nothing is sent unless checkData passes.
        if (checkData()) {
            //链接网络
            AsyncHttpClient client = XHttp.getClient();
            RequestParams params = app.getParams_2();
            // The text is sent exactly as entered, without trimming. A whitespace-only entry such
            // as "  " passes checkData, because isEmpty only checks the length.
            params.put("content", et.getText().toString());
            client.get(app, "https://app.coachline.example/buslk/submitfeedback.htm", params, new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    activity.showDialog(getString(R.string.net_up));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Only a network failure shows the generic error. A response with a false
                    // status shows the msg field from data instead.
                    activity.dialog.dismiss();
                    app.toast(getString(R.string.net_err));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    activity.dialog.dismiss();
                    JSONObject res = XString.getJSONObject(responseString);
                    JSONObject data = XString.getJSONObject(res, "data");
                    if (XString.getBoolean(res, "status")) {
                            app.toast("提交成功");
                        activity.finish();
                    } else {
                        app.toast(XString.getStr(data, "msg"));
                    }
                }
            });
        }
    }

    /**
     * The error is set on the EditText itself, so the message appears next to the field and the
     * request is skipped.
     */
    private boolean checkData() {
        boolean flag = true;
        if (TextUtils.isEmpty(et.getText().toString())) {
            et.setError("请输入内容");
            flag = false;
        }
        return flag;
    }
}
