/*
 * Validates a cardholder name and a card number, then posts them with the bank chosen in the
 * spinner on the shared async client. A true status clears the cached card list and finishes the
 * host activity. onCreateView binds the three inputs that addBank reads, so addBank can run only
 * from the button after the view exists. The progress dialog opens in onStart, and both response
 * callbacks close it before acting.
 */
package com.pelroren.busjie.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.pelroren.busjie.R;
import com.pelroren.busjie.coanstant.Net;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XDataUtils;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.string.XString;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 绑定银行卡：BankListFragment / BankListSelectFragment 在支付密码验证通过后打开。填写持卡人、选择银行、输入卡号后
 * 提交 addbankcard.htm；成功后删除银行卡列表的缓存（那两个列表在 onResume 中重新读取）并返回。
 */
public class AddBankFrament extends BaseFragment {
    /** 银行卡列表缓存所用的地址（BankListFragment、BankListSelectFragment） */
    private static final String BANK_LIST = "https://app.coachapp.example/api/bankcardlst.htm";

    /**
     * Cardholder name; a value that is empty after trimming blocks submission.
     */
    EditText et;
    Spinner sp;
    /**
     * Card number, which must be 16 to 19 digits and nothing else.
     */
    EditText et1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_add_bank, container, false);
        et = (EditText) v.findViewById(R.id.et);
        sp = (Spinner) v.findViewById(R.id.sp);
        et1 = (EditText) v.findViewById(R.id.et_1);
        v.findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addBank();
            }
        });
        activity.setTitle("添加银行卡");
        return v;
    }

    /**
     * Validation stops at the first bad field and shows the error on that field. For example,
     * '6222 0212 3456 7890' fails because trim removes only the outer spaces, and the inner spaces
     * are not digits.
     */
    private void addBank() {
        String name = et.getText().toString().trim();
        String account = et1.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            et.setError("请输入持卡人姓名");
            return;
        }
        if (!account.matches("\\d{16,19}")) {
            et1.setError("请输入正确的银行卡号");
            return;
        }
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("name", name);
        // The bank is sent as the string form of the selected spinner item, so the server receives
        // the displayed entry itself.
        params.put("bank", String.valueOf(sp.getSelectedItem()));
        params.put("account", account);
        client.post(app, Net.ADDBANK, params, new TextHttpResponseHandler() {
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
                // data is parsed before the status is checked because its msg field is what the
                // failure toast shows.
                JSONObject r = XString.getJSONObject(responseString);
                JSONObject data = XString.getJSONObject(r, "data");
                if (XString.getBoolean(r, "status")) {
                    // The cache entry is removed before finishing, so the card list cannot show a
                    // stored copy that lacks the new card when it reads again.
                    new XDataUtils(app).deleteData(BANK_LIST);
                    app.toast("绑定成功");
                    activity.finish();
                } else {
                    app.toast(XString.getStr(data, "msg"));
                }
            }
        });
    }
}
