/*
 * Shows the order-cancellation rules as HTML in a WebView. onCreateView binds the view, sets the
 * title and starts initView right away, before returning the view. initView posts the device
 * parameters, and when the reply's status is true it loads data.content into the WebView.
 */
package com.pelroren.busjie.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelroren.busjie.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.string.XString;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class RefundMoneyRuleFragment extends BaseFragment {

    @Bind(R.id.wv)
    WebView wv;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_refundmoney_rule, null);
        ButterKnife.bind(this, v);
        activity.setTitle("退单说明");
        initView();
        return v;
    }

    public void initView() {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParamsDid();
        // The text is fetched again each time the view is created, and a failed request is
        // ignored, so the WebView stays empty.
        client.post("https://app.coachhire.example/api/orderrefundconent.htm", params, new TextHttpResponseHandler() {
            @Override public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }
            @Override public void onSuccess(int i, Header[] headers, String s) {
                // Logs the raw reply before parsing, including replies with a false status.
                Log.e("HPY",s);
                JSONObject job = XString.getJSONObject(s);
                if (XString.getBoolean(job, "status")) {
                    JSONObject data = XString.getJSONObject(job, "data");
                    String content=XString.getStr(data,"content");
                    // A null base URL makes the WebView use about:blank, and the content is read
                    // as UTF-8 HTML.
                    wv.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                }
            }
        });
    }

}
