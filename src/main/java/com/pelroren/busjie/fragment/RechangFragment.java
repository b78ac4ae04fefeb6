/*
 * A recharge takes two requests. newOrder posts pid and money to RECHARGE and keeps the returned
 * orderno with the amount it was made for. pay then posts pid, orderno and that amount to the
 * endpoint matching the checked radio button. orderno and ordermoney let recharge skip newOrder: a
 * retry with the same amount text goes straight to pay. A successful pay finishes the activity.
 */
package com.pelroren.busjie.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.pelroren.busjie.R;
import com.pelroren.busjie.coanstant.Net;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.string.XString;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 充值零钱：ChangFragment 打开，intent 带钱包的 "pid"。输入金额、选择支付宝或微信后，先以 recharge.htm 生成充值单
 * （orderno），再向所选方式的充值接口（alipayrecharge.htm / wechatrecharge.htm）确认付款；成功后关闭，
 * ChangFragment 已删除钱包缓存，返回时重新读取余额。付款未完成的充值单在金额不变时再次提交沿用，不另生成。
 */
public class RechangFragment extends BaseFragment {
    EditText et;
    RadioGroup rg;
    private String pid;
    /**
     * Set only when RECHARGE succeeds and null before then, so the first submit always creates an
     * order. A failed pay keeps it for reuse.
     */
    private String orderno;
    /**
     * The amount text the current order was made with. It is compared as a string, so "10" and
     * "10.00" count as different amounts and the second creates a new order.
     */
    private String ordermoney;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_rechang, container, false);
        et = (EditText) v.findViewById(R.id.et);
        rg = (RadioGroup) v.findViewById(R.id.rg);
        v.findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recharge();
            }
        });
        pid = activity.getIntent().getStringExtra("pid");
        activity.setTitle("充值");
        return v;
    }

    private void recharge() {
        String money = et.getText().toString().trim();
        // Checks run in order: empty, then format and value, then payment method. The pattern
        // allows digits with an optional one or two decimal places, so "12.5" passes while "12.",
        // ".5", "12.345" and "-3" fail. parseDouble runs only after the pattern matches, so it
        // cannot throw. "0" and "0.00" match but fail the above-zero test. -1 means no radio
        // button is checked.
        if (TextUtils.isEmpty(money)) {
            et.setError("输入金额");
        } else if (!money.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(money) <= 0) {
            et.setError("请输入正确的金额");
        } else if (rg.getCheckedRadioButtonId() == -1) {
            app.toast("请选择支付方式");
        } else if (orderno != null && TextUtils.equals(money, ordermoney)) {
            pay();
        } else {
            newOrder(money);
        }
    }

    /** 生成充值单 */
    private void newOrder(final String money) {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("pid", pid);
        params.put("money", money);
        client.post(app, Net.RECHARGE, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                activity.showDialog(getString(R.string.net_up));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                activity.dialog.dismiss();
                app.toast(getString(R.string.net_err));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                activity.dialog.dismiss();
                JSONObject r = XString.getJSONObject(responseString);
                JSONObject data = XString.getJSONObject(r, "data");
                if (XString.getBoolean(r, "status")) {
                    orderno = XString.getStr(data, "orderno");
                    // The amount is saved with orderno so recharge can tell whether a later submit
                    // may reuse the order.
                    ordermoney = money;
                    pay();
                } else {
                    app.toast(XString.getStr(data, "msg"));
                }
            }
        });
    }

    /** 以所选方式付充值单 */
    private void pay() {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("pid", pid);
        params.put("orderno", orderno);
        params.put("money", ordermoney);
        // rb_1 selects WeChat and any other checked button selects Alipay. The group is read again
        // on every call, so a reused order can be paid with a newly chosen method.
        String url = rg.getCheckedRadioButtonId() == R.id.rb_1 ? Net.WECHAT_RECHARGE : Net.ALIPAY_RECHARGE;
        client.post(app, url, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                activity.showDialog(getString(R.string.net_up));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                activity.dialog.dismiss();
                app.toast(getString(R.string.net_err));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                activity.dialog.dismiss();
                JSONObject r = XString.getJSONObject(responseString);
                JSONObject data = XString.getJSONObject(r, "data");
                if (XString.getBoolean(r, "status")) {
                    app.toast("充值成功");
                    activity.finish();
                } else {
                    app.toast(XString.getStr(data, "msg"));
                }
            }
        });
    }
}
