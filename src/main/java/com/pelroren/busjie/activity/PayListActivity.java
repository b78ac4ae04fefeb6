/*
 * Shows the amount due for one order and pays it through the chosen channel. onCreate reads the
 * pay type and order ids, then fills money either at once from the booking reply for ticket
 * payments or by asking the server. pay refuses to run until money is set and a channel is
 * checked. The price request and the payment both post the same orderParams, and pay adds the pay
 * type and the amount. A successful payment posts both events and closes the screen.
 */
package com.pelroren.busjie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.busjie.coanstant.Net;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.string.XString;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 支付：付一笔订单的定金（paytype 1）、尾款（paytype 2）或拼车/顺风车的票款（paytype 4），
 * 可选零钱、支付宝、微信或银联。
 * <p>
 * 应付金额：paytype 4 取自 "data"（下单时服务器的回复）；其余向服务器询问订单费用，包车/多车订单
 * （isChartered、isMultiCar、isMultiCarPay2）用 zftest_carmany 并带上所选车辆 carids、优惠券和发票信息，
 * 其他订单用 zftest。服务器确认已付后发出 "paylist"（订单、行程、拼车列表刷新）和 "SX"（主界面转到行程页）。
 */
public class PayListActivity extends BaseActivity {
    /**
     * Values sent as "paytype" and read from the intent; a missing extra means a deposit.
     */
    public static final int PAY_DEPOSIT = 1;
    public static final int PAY_BALANCE = 2;
    public static final int PAY_TICKET = 4;

    Toolbar toolbar;
    TextView tvOrderno, tvPaytype, tvMoney;
    RadioGroup rg;
    Button bt;

    private int paytype;
    private String orid;
    private String orderno;
    /** 应付金额，服务器答复前为 -1 */
    private double money = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_pay_list);
        toolbar = (Toolbar) findViewById(R.id.title);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle("支付");
        tvOrderno = (TextView) findViewById(R.id.tv_orderno);
        tvPaytype = (TextView) findViewById(R.id.tv_paytype);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        rg = (RadioGroup) findViewById(R.id.rg);
        bt = (Button) findViewById(R.id.bt);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });

        Intent intent = getIntent();
        paytype = intent.getIntExtra("paytype", PAY_DEPOSIT);
        orid = intent.getStringExtra("orid");
        orderno = intent.getStringExtra("orderno");
        // Any type other than 1 or 2 is labelled as a ticket payment, though only 4 takes its
        // price from "data".
        tvPaytype.setText(paytype == PAY_DEPOSIT ? "支付定金" : paytype == PAY_BALANCE ? "支付尾款" : "支付票款");
        // Ticket payments need no request, because the price is already in the booking reply.
        if (paytype == PAY_TICKET) {
            ticketMoney(intent.getStringExtra("data"));
        } else {
            getMoney();
        }
    }

    @Override
    public Toolbar getToobar() {
        return toolbar;
    }

    @Override
    public void setTitle(String title) {
        toolbar.setSubtitle(title);
    }

    /** 拼车/顺风车：下单回复的 data 中有票价 quoted、补贴后票价 quoted_subsidy、补贴比例 subsidy 和订单号。 */
    private void ticketMoney(String res) {
        // The reply is parsed from the string extra; its "data" object holds the fields read
        // below.
        JSONObject data = XString.getJSONObject(XString.getJSONObject(res), "data");
        // An order number passed in wins over the one in the reply.
        if (TextUtils.isEmpty(orderno)) {
            orderno = XString.getStr(data, "orderno");
        }
        // A non-zero subsidy means the subsidised price applies; with subsidy 0, quoted is shown.
        if (XString.getDouble(data, "subsidy") != 0) {
            showMoney(XString.getDouble(data, "quoted_subsidy"));
        } else {
            showMoney(XString.getDouble(data, "quoted"));
        }
    }

    private boolean isCarmany() {
        Intent intent = getIntent();
        // Any one of the three flags routes the price request to the chartered-bus endpoint.
        return intent.getBooleanExtra("isChartered", false) || intent.getBooleanExtra("isMultiCar", false)
                || intent.getBooleanExtra("isMultiCarPay2", false);
    }

    /** 订单号、所选车辆、优惠券和发票信息：询价和支付都带上调用方给的这些参数。 */
    private RequestParams orderParams() {
        Intent intent = getIntent();
        // Starts from the application's common parameters; each optional value is added only when
        // the fields or the intent carry it.
        RequestParams params = app.getParams_2();
        if (orid != null) {
            params.put("orid", orid);
        }
        if (orderno != null) {
            params.put("orderno", orderno);
        }
        if (intent.getStringExtra("prid") != null) {
            params.put("prid", intent.getStringExtra("prid"));
        }
        ArrayList<String> carids = intent.getStringArrayListExtra("carids");
        if (carids != null) {
            // Sent as one JSON array string; for example, ids a and b become ["a","b"].
            params.put("carids", new JSONArray(carids).toString());
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("couponsid"))) {
            params.put("couponsid", intent.getStringExtra("couponsid"));
        }
        // Invoice details go only when the flag is exactly 1, and head, eid and isweekday are sent
        // together with it.
        if (intent.getIntExtra("isopeninvoice", 0) == 1) {
            params.put("isopeninvoice", 1);
            params.put("head", intent.getStringExtra("head"));
            params.put("eid", intent.getStringExtra("eid"));
            params.put("isweekday", intent.getStringExtra("isweekday"));
        }
        return params;
    }

    private void getMoney() {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = orderParams();
        String url = isCarmany() ? Net.CHARTEREDBUS_ZFTEST : Net.ZFTEST;
        // The dialog is dismissed in both callbacks.
        showDialog(getString(R.string.net_down));
        client.post(this, url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                app.toast(getString(R.string.net_err));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                dialog.dismiss();
                JSONObject res = XString.getJSONObject(responseString);
                JSONObject data = XString.getJSONObject(res, "data");
                // On a false status money stays -1, so pay keeps refusing until the screen is
                // reopened.
                if (XString.getBoolean(res, "status")) {
                    if (TextUtils.isEmpty(orderno)) {
                        orderno = XString.getStr(data, "orderno");
                    }
                    // Pay type 2 reads the second-payment fields and every other type the
                    // first-payment ones; with a subsidy, the _subsidy variant of either is used.
                    boolean subsidy = XString.getDouble(data, "subsidy") != 0;
                    if (paytype == PAY_BALANCE) {
                        showMoney(XString.getDouble(data, subsidy ? "twopaymoney_subsidy" : "twopaymoney"));
                    } else {
                        showMoney(XString.getDouble(data, subsidy ? "onepaymoney_subsidy" : "onepaymoney"));
                    }
                } else {
                    app.toast(XString.getStr(data, "msg"));
                }
            }
        });
    }

    private void showMoney(double money) {
        this.money = money;
        // Display uses the default locale; for example, 12.5 shows as "12.50元".
        tvMoney.setText(String.format("%.2f元", money));
        // The order number appears only once it is known, from the intent or the server reply.
        if (!TextUtils.isEmpty(orderno)) {
            tvOrderno.setText(String.format("订单号：%s", orderno));
        }
    }

    /** 选中的支付方式对应的服务器接口 */
    private String payUrl() {
        // With nothing checked the id is -1, which falls to default and returns null.
        switch (rg.getCheckedRadioButtonId()) {
            case R.id.rb:
                return Net.SMALL_CHANGEPAY;
            case R.id.rb_1:
                return Net.ZHI_NOTIFY_UTL;
            case R.id.rb_2:
                return Net.WXPAY_NOTIFY;
            case R.id.rb_3:
                return Net.UNPAY;
            default:
                return null;
        }
    }

    void pay() {
        String url = payUrl();
        if (url == null) {
            app.toast("请选择支付方式");
            return;
        }
        // Catches the -1 left before a price arrives.
        if (money < 0) {
            app.toast("正在获取支付金额，请稍候");
            return;
        }
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = orderParams();
        params.put("paytype", paytype);
        // Locale.US keeps a dot as the decimal separator whatever the device locale; for example,
        // 12.5 is sent as "12.50".
        params.put("money", String.format(Locale.US, "%.2f", money));
        showDialog(getString(R.string.net_up));
        client.post(this, url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                app.toast(getString(R.string.net_err));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                dialog.dismiss();
                JSONObject res = XString.getJSONObject(responseString);
                JSONObject data = XString.getJSONObject(res, "data");
                if (XString.getBoolean(res, "status")) {
                    app.toast("支付成功");
                    // The tags "paylist" and "SX" select the subscribers; the event carries an
                    // empty string.
                    EventBus.getDefault().post(new MyEvent(""), "paylist");
                    EventBus.getDefault().post(new MyEvent(""), "SX");
                    finish();
                } else {
                    // On a false status the screen stays open, so the user can retry or pick
                    // another channel.
                    app.toast(XString.getStr(data, "msg"));
                }
            }
        });
    }
}
