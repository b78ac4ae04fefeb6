/*
 * Screen for withdrawing wallet balance to a bank card. Once the view exists it fetches the wallet
 * and fills the views plus the fields bid, chang and pid. A card picked elsewhere arrives as an
 * EventBus event tagged "selectBank" and overwrites the card views and bid. The confirm button
 * validates the amount against those fields and posts money, bid and pid. On success it deletes
 * the stored wallet response and finishes the activity. Views must be bound before getData's
 * callback or an event writes to them.
 */
package com.pelroren.busjie.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.utils.AppUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XDataUtils;
import com.x.utils.xutils.data.XDataUtilsImpl;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.string.XString;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class WithdrawalsFragment extends BaseFragment {
    @Bind(R.id.iv)
    ImageView iv;
    @Bind(R.id.tv)
    TextView tv;
    @Bind(R.id.tv_1)
    TextView tv1;
    @Bind(R.id.tv_2)
    TextView tv2;
    @Bind(R.id.tv_3)
    TextView tv3;
    @Bind(R.id.et)
    EditText et;
    /**
     * Card id sent with the withdrawal. It stays empty until the wallet reply or a selectBank
     * event sets it, and checkData refuses to proceed while it is empty.
     */
    String bid;
    /**
     * Balance parsed from moneysum. It is 0 until the wallet loads, so before then any positive
     * amount fails the balance check.
     */
    double chang;
    /**
     * Taken from the wallet reply and posted back unchanged.
     */
    String pid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. While registered, events tagged "selectBank"
        // reach checkPassEvent.
        EventBus.getDefault().register(this);
    }

    /**
     * Reads bank, account and bid from the event object, replacing whatever card getData showed.
     * The icon is chosen from the bank name.
     */
    @Subscriber(tag = "selectBank")
    void checkPassEvent(JSONObject o) {
        tv.setText(XString.getStr(o, "bank"));
        tv1.setText(XString.getStr(o, "account"));
        bid = XString.getStr(o, "bid");
        iv.setImageResource(AppUtils.getBankIcon(XString.getStr(o, "bank")));
        tv3.setText("切换银行卡");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding here makes the fields non-null before onViewCreated starts the request whose
        // callback writes to them.
        View view = inflater.inflate(R.layout.f_withdrawals, null);
        ButterKnife.bind(this, view);
        activity.setTitle("提现");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getData();
    }


    /**
     * Shows a progress dialog and dismisses it on both reply and network error. If status is true,
     * moneysum goes to tv2 and chang; for example, 150.5 shows inside the label text and sets
     * chang to 150.5. If status is false, the msg from data is toasted.
     */
    private void getData() {
        XDataUtilsImpl dataUtils = new XDataUtils(activity);
        RequestParams params = app.getParams_2();
        activity.showDialog(getString(R.string.net_down));
        dataUtils.getData("https://api.example/app/mywallet.htm", params, new XDataUtilsImpl.CallBack() {
            @Override
            public void doRes(String res) {
                activity.dialog.dismiss();
                JSONObject r = XString.getJSONObject(res);
                JSONObject data = XString.getJSONObject(r, "data");
                if (XString.getBoolean(r, "status")) {
                    tv2.setText("可提现金额" + XString.getDouble(data, "moneysum") + "元");
                    chang = XString.getDouble(data, "moneysum");
                    String bank = XString.getStr(data, "bank");
                    pid = XString.getStr(data, "pid");
                    // With no bank in the reply, the card views and bid are left as they were, so
                    // the user must pick a card.
                    if (!TextUtils.isEmpty(bank)) {
                        tv.setText(bank);
                        tv1.setText(XString.getStr(data, "account"));
                        bid = XString.getStr(data, "bid");
                        tv3.setText("切换银行卡");
                        iv.setImageResource(AppUtils.getBankIcon(bank));
                    }
                } else {
                    app.toast(XString.getStr(data, "msg"));
                }
            }

            @Override
            public void doNetErr() {
                activity.dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.ll)
    void selectBank() {
        // The picked card comes back through the "selectBank" event, not through an activity
        // result.
        activity.startFragment(BackActivity.class, BankListSelectFragment.class);
    }


    @OnClick(R.id.bt)
    void withdrawals() {
        // Nothing is sent unless checkData passes. The dialog opens in onStart and is dismissed in
        // both onFailure and onSuccess.
        if (checkData()) {
            AsyncHttpClient asyncHttpClient = XHttp.getClient();
            RequestParams params = app.getParams_2();
            // The amount is posted as typed text, not as the parsed int.
            params.add("money", et.getText().toString());
            params.add("bid", bid);
            params.add("pid", pid);
            asyncHttpClient.post(app, "https://app.coach.example/api/applyfor.htm", params, new TextHttpResponseHandler() {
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
                    JSONObject res = XString.getJSONObject(responseString);
                    JSONObject data = XString.getJSONObject(res, "data");
                    if (XString.getBoolean(res, "status")) {
                        XDataUtils dataUtils = new XDataUtils(app);
                        // Drops the stored wallet response (ChangFragment's address) so 我的零钱
                        // reloads the reduced balance instead of showing the old one.
                        dataUtils.deleteData("https://api.example/app/mywallet.htm");
                        // Finishing only on success keeps the screen open so the server's msg can
                        // be toasted and the user can retry.
                        activity.finish();
                    } else {
                        app.toast(XString.getStr(data, "msg"));
                    }

                }
            });
        }
    }

    /**
     * The checks run in this order: card, empty amount, zero, the 200000 single-transaction cap
     * (digits too many for an int are over it too), then the balance. Only the first failure is
     * shown.
     */
    private boolean checkData() {
        String money = et.getText().toString();
        if (TextUtils.isEmpty(bid)) {
            app.toast("请选择银行卡");
        } else if (TextUtils.isEmpty(money)) {
            et.setError("输入金额");
        } else {
            // Only the exact text "0" is caught here, by string comparison.
            if (TextUtils.equals(money, "0")) {
                app.toast("提现列表不能为零");
            } else if (!isInt(money) || Integer.parseInt(money) > 200000) {
                et.setError("单笔不能超过200000元");
            } else if (Integer.parseInt(money) > chang) {
                et.setError("零钱不够");
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any text Integer.parseInt accepts, including a leading sign. Overflowing or
     * non-digit text returns false.
     */
    private boolean isInt(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

}
