/*
 * Both requests use the same pattern: a progress dialog shows on start and is dismissed on success
 * or failure, and network failures show net_err. getCode posts the phone with type "1" and only
 * shows the server's message. login posts phone, code, itype "1" and the saved "tid". When
 * "status" is true it saves uid, phone and auto=true in userInfo, starts LocationService and calls
 * app.exit. It then picks the next screen from "isreg".
 */
package com.pelroren.busjie.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.MainActivity;
import com.pelroren.busjie.activity.NoBackActivity;
import com.pelroren.busjie.coanstant.Net;
import com.pelroren.busjie.service.LocationService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.string.XString;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 乘客登录（在 NoBackActivity 中）：手机号获取验证码，用验证码登录；保存 uid、phone 和自动登录，
 * 新用户（isreg 2）去填写注册信息（LoginMainFragment），其他进入主界面。
 */
public class LoginFragment extends BaseFragment {
    private EditText etPhone;
    private EditText etCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_login, null);
        activity.setTitle("登录");
        etPhone = (EditText) v.findViewById(R.id.et_phone);
        etCode = (EditText) v.findViewById(R.id.et_code);
        Button btCode = (Button) v.findViewById(R.id.bt_code);
        Button btLogin = (Button) v.findViewById(R.id.bt_login);
        btCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        return v;
    }

    /**
     * 获取验证码（type 1 乘客）
     */
    private void getCode() {
        // The phone is trimmed and only checked for being empty; its format is not checked here.
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            app.toast("请输入手机号");
            return;
        }
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("phone", phone);
        params.put("type", "1");
        client.post(activity, Net.GET_IDNTIFYING, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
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
                JSONObject res = XString.getJSONObject(responseString);
                // Shows data.msg without checking "status", so success and failure messages look
                // the same.
                app.toast(XString.getStr(XString.getJSONObject(res, "data"), "msg"));
            }
        });
    }

    /**
     * 验证码登录（itype 1），带上推送通道 tid
     */
    private void login() {
        // Declared final so the success callback saves exactly the phone that was sent.
        final String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            app.toast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            app.toast("请输入验证码");
            return;
        }
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("phone", phone);
        params.put("code", code);
        params.put("itype", "1");
        // tid comes from the driverInfo preferences; when it is absent an empty string is sent.
        params.put("tid", app.getDriverInfo().getString("tid", ""));
        client.post(activity, Net.PASSMEANUAL_LOGIN, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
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
                JSONObject res = XString.getJSONObject(responseString);
                JSONObject data = XString.getJSONObject(res, "data");
                // A false status shows the server message and saves nothing, so the user stays on
                // this screen.
                if (!XString.getBoolean(res, "status")) {
                    app.toast(XString.getStr(data, "msg"));
                    return;
                }
                SharedPreferences.Editor e = app.getUserInfo().edit();
                e.putString("uid", XString.getStr(data, "uid"));
                e.putString("phone", phone);
                e.putBoolean("auto", true);
                // commit writes synchronously, so the "auto" flag that StartActivity checks is
                // stored before the next screen opens.
                e.commit();
                activity.startService(new Intent(app, LocationService.class));
                // 关闭登录前的界面（如收到下线通知的主界面）
                app.exit();
                // An isreg of "2" opens LoginMainFragment without a back button; any other value,
                // including a missing one, opens MainActivity.
                if ("2".equals(XString.getStr(data, "isreg"))) {
                    activity.startFragment(NoBackActivity.class, LoginMainFragment.class);
                } else {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                }
            }
        });
    }
}
