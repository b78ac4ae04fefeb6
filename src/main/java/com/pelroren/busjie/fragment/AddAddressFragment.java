/*
 * Form for adding or editing a shipping address. onViewCreated fills the fields from a JSON
 * "address" intent extra when one is present, keeping province, city and eid for the request.
 * selectCity opens a city picker whose choice fills et2 and updates province and city. addAddress
 * validates with checkData and posts every field to the server. When the response status is true
 * it posts an update event under the addressList tag and closes the activity; otherwise it toasts
 * the server's message.
 */
package com.pelroren.busjie.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.utils.AppUtils;
import com.pelroren.busjie.view.CitySelectDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.string.XString;

import cz.msebera.android.httpclient.Header;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class AddAddressFragment extends BaseFragment {

    @Bind(R.id.et)
    EditText et;
    @Bind(R.id.et_1)
    EditText et1;
    /**
     * A TextView rather than an EditText: its text comes only from prefill or the city dialog, and
     * tapping it opens the picker.
     */
    @Bind(R.id.et_2)
    TextView et2;
    @Bind(R.id.et_3)
    EditText et3;
    /**
     * Set only by prefill or the city dialog and sent as is, so on a new address they stay null
     * until a city is picked.
     */
    String city;
    String province;
    @Bind(R.id.et_4)
    EditText et4;
    /**
     * Set only in edit mode; for a new address it stays null and is still passed to params.put.
     */
    String eid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_address_add, container, false);
        ButterKnife.bind(this, v);
        activity.setTitle("添加收货地址");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Edit mode is chosen by a non-empty extra; without it the form stays blank under the add
        // title.
        String address = activity.getIntent().getStringExtra("address");
        if (!TextUtils.isEmpty(address)) {
            activity.setTitle("编辑收货地址");
            JSONObject o = XString.getJSONObject(address);
            et.setText(XString.getStr(o, "name"));
            et1.setText(XString.getStr(o, "phone"));
            // The visible text is built by AppUtils.getAddress with an empty third part, while the
            // raw province and city are kept separately for the request.
            et2.setText(AppUtils.getAddress(XString.getStr(o, "province"), XString.getStr(o, "city"), ""));
            city = XString.getStr(o, "city");
            province = XString.getStr(o, "province");
            et3.setText(XString.getStr(o, "address"));
            et4.setText(XString.getStr(o, "zipcode"));
            eid = XString.getStr(o, "eid");
        }
    }

    @OnClick(R.id.et_2)
    void selectCity() {
        // Clears any error that checkData left on this field before the picker reopens.
        et2.setError(null);
        CitySelectDialog c;
        // The dialog is built once and cached in et2's tag, so later taps reuse it and keep its
        // listener.
        if (et2.getTag() == null) {
            c = new CitySelectDialog(activity, 1);
            // c is reassigned in the else branch, so it is not effectively final; this copy is
            // what the listener captures.
            CitySelectDialog dialog = c;
            c.setOnSelectCityListener(new CitySelectDialog.selectCityListener() {
                @Override
                public void onSelect(String city) {
                    et2.setText(city);
                    AddAddressFragment.this.city = dialog.getCity();
                    AddAddressFragment.this.province = dialog.getProvent();
                }
            });
            et2.setTag(c);
        } else {
            c = (CitySelectDialog) et2.getTag();
        }
        c.show();
    }

    @OnClick(R.id.bt)
    void addAddress() {
        if (checkData()) {
            AsyncHttpClient client = XHttp.getClient();
            RequestParams params = app.getParams_2();
            params.put("name", et.getText().toString());
            params.put("phone", et1.getText().toString());
            params.put("address", et3.getText().toString());
            params.put("zipcode", et4.getText());
            params.put("province", province);
            params.put("city", city);
            params.put("eid", eid);
            // The request runs asynchronously: onStart shows a progress dialog, and both the
            // failure and success callbacks dismiss it.
            client.post("https://app.example/api/addexpressinformation.htm", params, new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    activity.showDialog(getString(R.string.net_up));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // On failure the form stays open and no message is shown.
                    activity.dialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    activity.dialog.dismiss();

                    JSONObject res = XString.getJSONObject(responseString);
                    JSONObject data = XString.getJSONObject(res, "data");
                    // Success depends on the top-level status flag, while the error text is read
                    // from data.msg rather than the top level.
                    if (XString.getBoolean(res, "status")) {
                        // Lets subscribers on the addressList tag reload before this screen
                        // closes.
                        EventBus.getDefault().post("update", "addressList");
                        activity.finish();
                    } else {
                        app.toast(XString.getStr(data, "msg"));
                    }
                }
            });
        }
    }

    /**
     * Checks fields from top to bottom and stops at the first problem, so only one error shows at
     * a time. For example, an empty name and an empty phone flag only the name. A badly formed
     * phone gets a toast instead of a field error.
     */
    private boolean checkData() {
        boolean valid = false;
        if (TextUtils.isEmpty(et.getText())) {
            et.setError("输入收货人");
        } else if (TextUtils.isEmpty(et1.getText())) {
            et1.setError("输入手机号");
        } else if (!isMobileNum(et1.getText().toString())) {
            app.toast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(et2.getText())) {
            et2.setError("选择城市");
        } else if (TextUtils.isEmpty(et3.getText())) {
            et3.setError("输入详细地址");
        } else if (TextUtils.isEmpty(et4.getText())) {
            et4.setError("输入邮编");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Matches exactly 11 digits starting with 1: "12345678901" passes, while "1234567890" (ten
     * digits) and "02345678901" fail.
     */
    private boolean isMobileNum(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        Pattern p = Pattern.compile("^(1)\\d{10}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
