/*
 * Requires exactly six digits, twice, then posts the MD5 digest of those digits instead of the
 * digits themselves. A true status clears the cached wallet response, opens the wallet and
 * finishes this screen. A false status shows the server message and leaves the inputs untouched.
 */
package com.pelroren.busjie.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.coanstant.Net;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XDataUtils;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.other.MD5;
import com.x.utils.xutils.string.XString;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 设置支付密码：MenuFragment 在 mywallet.htm 的 issetuppwd 不为 0（还没有支付密码）时打开。
 * 两次输入相同的 6 位数字后，以 MD5 提交 setuppwd.htm，成功后进入钱包。
 */
public class PassInputFragment extends BaseFragment {
    /**
     * Not trimmed, so '123456 ' with a trailing space fails the six-digit pattern.
     */
    EditText et;
    /**
     * Confirmation entry, compared character for character with the first.
     */
    EditText et1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_pass_input, container, false);
        et = (EditText) v.findViewById(R.id.et);
        et1 = (EditText) v.findViewById(R.id.et_1);
        v.findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPass();
            }
        });
        activity.setTitle("设置支付密码");
        return v;
    }

    private void setPass() {
        String pass = et.getText().toString();
        if (!pass.matches("\\d{6}")) {
            et.setError("请输入6位数字密码");
            return;
        }
        // The match is checked only after the format check, so the mismatch error appears only
        // once the first entry is valid.
        if (!TextUtils.equals(pass, et1.getText().toString())) {
            et1.setError("两次输入的密码不一致");
            return;
        }
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        // The digest is taken over the string's bytes in the default charset; for digits these are
        // their ASCII codes.
        params.put("pwd", MD5.getMessageDigest(pass.getBytes()));
        client.post(app, Net.SET_UP_PWD, params, new TextHttpResponseHandler() {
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
                    app.toast("支付密码设置成功");
                    // The stored wallet response is removed before the wallet opens, so the wallet
                    // cannot reuse a response saved before the password existed.
                    new XDataUtils(app).deleteData("https://api.transit-app.example/buslk/mywallet.htm");
                    // The wallet starts before this screen finishes, so pressing back from the
                    // wallet does not return to password setup.
                    activity.startFragment(BackActivity.class, PurseFragment.class);
                    activity.finish();
                } else {
                    app.toast(XString.getStr(data, "msg"));
                }
            }
        });
    }
}
