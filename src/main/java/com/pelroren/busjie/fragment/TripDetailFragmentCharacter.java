/*
 * Shows the details of one chartered-bus trip. When the view is created it reads the order id from
 * the host activity's Intent and posts it to a trip-detail endpoint. The JSON reply fills the
 * header, the pricing rows, an optional refund row and a single route card. That same activity
 * Intent is shared state: pricing extras are written onto it after loading, and it is handed to
 * the fragments that the bottom button opens. Two further actions, cancelling with a typed reason
 * and deleting the order, each post to their own endpoint, show the activity's progress dialog and
 * publish an EventBus event on success.
 */
package com.pelroren.busjie.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.activity.DetialActivity;
import com.pelroren.busjie.utils.AppUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.string.DataUtils;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.ViewHolder;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class TripDetailFragmentCharacter extends BaseFragment {


    /**
     * orid and pushid come from the host Intent in initView; carid is filled only when the detail
     * response succeeds.
     */
    String orid, pushid, carid;
    /**
     * Holds the parsed "data" extra. The success handler in getData declares a local named data,
     * which shadows this field, so the detail fields are read from the response and not from here.
     */
    JSONObject data;
    /**
     * This is the host activity's own Intent, not a new one. Extras put on it in onSuccess
     * therefore reach the fragments started by toSeeDriver and toProise.
     */
    Intent intent;

    @ViewInject(R.id.tv_tips)
    TextView tvTips;

    @ViewInject(R.id.tv_order_nb)
    TextView tvOrderNb;

    @ViewInject(R.id.tv_time)
    TextView tvTime;

    @ViewInject(R.id.tv_start_time)
    TextView tvStartTime;

    @ViewInject(R.id.tv_bus_type)
    TextView tvBusType;

    @ViewInject(R.id.tv_chartered_type)
    TextView tvCharteredType;

    @ViewInject(R.id.tv_distance)
    TextView tvDistance;

    @ViewInject(R.id.tv_received)
    TextView tvReceived;

    @ViewInject(R.id.tv_obligation)
    TextView tvObligation;

    @ViewInject(R.id.tv_price)
    TextView tvPrice;

    @ViewInject(R.id.tv_refund)
    TextView tvRefund;

    @ViewInject(R.id.days)
    LinearLayout ll;

    @ViewInject(R.id.bt)
    Button bt;

    @ViewInject(R.id.progressbar)
    ProgressBar progressBar;

    @ViewInject(R.id.cv)
    CardView cv;

    @ViewInject(R.id.ll_refund)
    LinearLayout llRefund;

    View v;
    ViewHolder holder;

    List<List<Map<String, Object>>> list;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container. ButterKnife only wires the @OnClick method here; the @ViewInject fields stay
        // null until onViewCreated.
        v = inflater.inflate(R.layout.f_trip_detail_new_charactered, null);
        ButterKnife.bind(this, v);
        activity.setTitle("行程详情");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills every @ViewInject field. progressBar and the other views may only be touched after
        // this line, which is why initView and the network request start below it.
        ViewUtils.inject(this, view);
        progressBar.setVisibility(View.VISIBLE);
        initView();
    }

    private void initView() {
        // Assumes the host is a DetialActivity; any other host makes this cast throw. The right
        // title view is blanked and given a do-nothing listener, so an action left over from
        // another screen no longer fires.
        TextView right = ((DetialActivity) activity).getRight();
        right.setText("");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        data = XString.getJSONObject(activity.getIntent().getStringExtra("data"));
        Log.d("data", activity.getIntent().getStringExtra("data"));
        intent = getActivity().getIntent();
        orid = intent.getStringExtra("orid");
        pushid = intent.getStringExtra("pushid");

        // getData posts orid, so it must run after orid has been read from the Intent.
        getData();

    }

    /**
     * Posts orid together with the app's common parameters. The response handler then fills the
     * views directly.
     */
    private void getData() {
        final AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.add("orid", orid);

        client.post("https://app.coachhire.example/api/charteredbus_pmytripdetail.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                app.toast("您的网络不给力");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtils.d(responseString);
                Log.d("TAG", "包车司机行程详情数据" + responseString);
                // The card turns green and the spinner hides on any HTTP success, even when the
                // body reports status false.
                cv.setCardBackgroundColor(cv.getResources().getColor(R.color.green));
                progressBar.setVisibility(View.GONE);
                JSONObject jo = XString.getJSONObject(responseString);

                if (XString.getBoolean(jo, "status")) {
                    JSONObject data = XString.getJSONObject(jo, "data");
                    carid = XString.getStr(data, "carid");
                    tvTips.setText(String.format("超过计费：%s %s", XString.getStr(data, "overtime"), XString.getStr(data, "supermileage")));
                    tvOrderNb.setText(String.format("订单号：%s", XString.getStr(data, "orderno")));
                    tvTime.setText(DataUtils.getSimpleFormatTime(XString.getLong(data, "addtime")));
                    tvStartTime.setText(DataUtils.getSimpleFormatTime(XString.getLong(data, "startdate")));
                    // cdaytype 1 means half-day, and the distance row shows 4 hours. Any other
                    // value means full-day and 8 hours. For example, cdaytype 1 with distance "50"
                    // gives "4小时/50公里".
                    tvCharteredType.setText(XString.getInt(data, "cdaytype") == 1 ? "半日租" : "全日租");
                    tvBusType.setText(XString.getStr(data, "carname"));
                    tvDistance.setText(
                            (XString.getInt(data, "cdaytype") == 1 ? "4小时" : "8小时")
                                    + "/" + XString.getStr(data, "distance") + "公里");

                    // A nonzero subsidy switches the three money rows to their subsidized fields;
                    // otherwise the plain amounts are shown.
                    if (XString.getDouble(data, "subsidy") != 0) {
                        // The format has a single %s, so only onepaymoney_subsidy appears and the
                        // second argument is ignored by String.format.
                        tvReceived.setText(String.format("%s元", XString.getStr(data, "onepaymoney_subsidy"), XString.getStr(data, "onepaymoney")));

                        // A positive balance shows the subsidized amount, the original price, and
                        // a red note to pay the original price offline. For example, 800 and 1000
                        // render as "800元（原价1000元）" followed by the red note.
                        if (XString.getInt(data, "twopaymoney") > 0) {
                            tvObligation.setText(Html.fromHtml(String.format("%s元（原价%s元）<font color='#ff0808'>%s</font>", XString.getStr(data, "twopaymoney_subsidy"), XString.getStr(data, "twopaymoney"), "线下按原价支付")));
                        } else {
                            tvObligation.setText(XString.getStr(data, "twopaymoney") + "元");
                        }

                        tvPrice.setText(String.format("%s元", XString.getInt(data, "quoted_subsidy")));
                    } else {
                        tvReceived.setText(XString.getStr(data, "onepaymoney") + "元");
                        tvObligation.setText(XString.getStr(data, "twopaymoney") + "元");
                        tvPrice.setText(XString.getStr(data, "priceone") + "元");
                    }

                    // The refund row is only ever made visible here, never hidden, so its initial
                    // state comes from the layout.
                    if (XString.getInt(data, "refundmoney") > 0) {
                        llRefund.setVisibility(View.VISIBLE);
                        tvRefund.setText(XString.getStr(data, "refundmoney") + "元");
                    }

                    // Stores the balance and subsidy figures on the shared Intent for the
                    // fragments opened next.
                    intent.putExtra("twopaymoney", XString.getStr(data, "twopaymoney"));
                    intent.putExtra("twopaymoney_subsidy", XString.getStr(data, "twopaymoney_subsidy"));
                    intent.putExtra("subsidy", XString.getDouble(data, "subsidy"));

                    // Start and end stops are collected into maps; the time is stored as a Long
                    // and cast back when read.
                    Map<String, Object> startMap = new HashMap<>();
                    startMap.put("time", XString.getLong(data, "startdate"));
                    startMap.put("city", XString.getStr(data, "startcity"));
                    startMap.put("province", XString.getStr(data, "startprovince"));
                    startMap.put("address", XString.getStr(data, "startaddress"));

                    Map<String, Object> endMap = new HashMap<>();
                    endMap.put("time", XString.getLong(data, "enddate"));
                    endMap.put("city", XString.getStr(data, "endcity"));
                    endMap.put("province", XString.getStr(data, "endprovince"));
                    endMap.put("address", XString.getStr(data, "endaddress"));

                    // Inflated against ll for its layout params but not attached; it is added at
                    // the end. Each successful load appends one more card.
                    View day = LayoutInflater.from(ll.getContext()).inflate(R.layout.i_orderlist, ll, false);

                    TextView tvWhichDay = (TextView) day.findViewById(R.id.tv_which_day);
                    TextView tvStartOneDayTime = (TextView) day.findViewById(R.id.tv_start_one_day_time);
                    TextView tvStartTime = (TextView) day.findViewById(R.id.tv_start_time);
                    TextView tvStartAddress = (TextView) day.findViewById(R.id.tv_start_address);
                    TextView tvEndTime = (TextView) day.findViewById(R.id.tv_end_time);
                    // INVISIBLE keeps the end-time slot's space in the layout, even though its
                    // text is still set below.
                    tvEndTime.setVisibility(View.INVISIBLE);
                    TextView tvEndAddress = (TextView) day.findViewById(R.id.tv_end_address);

                    tvWhichDay.setText(String.format("行程路线"));

                    tvStartOneDayTime.setText(DataUtils.getYYYYMMdd((Long) startMap.get("time")));
                    tvStartTime.setText(DataUtils.getHHmm((Long) startMap.get("time")));

                    tvStartAddress.setText(AppUtils.getAddress((String) startMap.get("province"), (String) startMap.get("city"), (String) startMap.get("address")));

                    tvEndTime.setText(DataUtils.getHHmm((Long) endMap.get("time")));
                    tvEndAddress.setText(AppUtils.getAddress((String) endMap.get("province"), (String) endMap.get("city"), (String) endMap.get("address")));

                    ll.addView(day);

                    // setOnClickListener replaces the listener that ButterKnife bound to toProise.
                    // Before the data loads, the button opens ProiseFragment; after a successful
                    // load, it opens the driver list.
                    bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toSeeDriver();
                        }
                    });

                } else {
                    // When status is false, the error text is taken from data.msg.
                    JSONObject data = XString.getJSONObject(jo, "data");
                    app.toast(XString.getStr(data, "msg"));
                }
            }
        });
    }

    private void toSeeDriver() {
        // Opens CharteredDriverListTrip inside BackActivity and passes along the shared Intent,
        // including the extras added after loading.
        activity.startFragment(BackActivity.class, CharteredDriverListTrip.class, intent);
    }

    @OnClick(R.id.bt)
    void toProise() {
        // Bound by ButterKnife in onCreateView. This only applies until getData installs its own
        // listener on the same button.
        activity.startFragment(BackActivity.class, ProiseFragment.class, intent);
    }

    /**
     * Shows a dialog with the server's message and a reason field. A non-empty reason posts orid
     * and the trimmed reason to the refund endpoint.
     */
    void cancel(String orid, String msg) {

        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("提示").create();
        View v = View.inflate(activity, R.layout.d_select_cause_trip, null);
        Button bt = (Button) v.findViewById(R.id.bt);
        Button btSecond = (Button) v.findViewById(R.id.bt_1);
        TextView tv = (TextView) v.findViewById(R.id.tv);
        tv.setText(String.format("%s\n若坚持取消行程，请输入原因(必填，20字内)", msg));
        final EditText et = (EditText) v.findViewById(R.id.et_cause);

        // Restores the last valid text when a disallowed character is entered
        et.addTextChangedListener(new TextWatcher() {
            // The last text that satisfied the allowed-character pattern; it starts empty.
            String old = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s == null) {
                    return;
                }
                // The pattern allows ASCII letters, digits, CJK ideographs U+4E00–U+9FA5 and the
                // listed punctuation. Spaces are not allowed, and an empty string matches. Text
                // from before the edit is remembered only if it passes.
                if (!s.toString().matches("[a-zA-Z0-9\\u4e00-\\u9fa5,.，。？！?!‘'“”]*")) {
                    return;
                } else {
                    old = et.getText().toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }
                // If the edited text fails the pattern, it is reverted to old with the caret at
                // the end, or cleared. For example, typing "#" after "路况差" restores "路况差". The
                // setText call fires the watcher again, but the restored text passes, so the
                // revert does not repeat.
                if (!s.toString().matches("[a-zA-Z0-9\\u4e00-\\u9fa5,.，。？！?!‘'“”]*")) {

                    if (!TextUtils.isEmpty(old)) {
                        et.setText(old);
                        et.setSelection(old.length());
                    } else {
                        et.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reason of only whitespace is rejected before any request is sent.
                if (et.getText().toString().trim().isEmpty()) {
                    app.toast("理由不能为空");
                    return;
                }

                AsyncHttpClient client = XHttp.getClient();
                RequestParams params = app.getParams_2();
                params.put("orid", orid);
                params.put("refundreason", et.getText().toString().trim());
                // The input dialog closes before the activity's progress dialog opens. Both
                // callbacks below dismiss that progress dialog.
                dialog.dismiss();
                activity.showDialog(getString(R.string.net_up));
                client.post("https://app.coachhire.example/api/orderrefund_carmany.htm", params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        app.toast(getString(R.string.net_err));
                        activity.dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        activity.dialog.dismiss();
                        JSONObject res = XString.getJSONObject(responseString);
                        JSONObject data = XString.getJSONObject(res, "data");

                        // On success, the user is told to check the wallet, a "paylist" event is
                        // posted, and every activity except the root is finished.
                        if (XString.getBoolean(res, "status")) {
                            app.toast("行程取消成功，请去我的钱包查看");
                            EventBus.getDefault().post(new MyEvent(""), "paylist");
                            app.finishAllWithoutRoot();
                        } else {
                            app.toast(XString.getStr(data, "msg"));
                        }
                    }
                });
            }
        });

        // The second button only closes the dialog; nothing is sent.
        btSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.setView(v);
        dialog.show();
    }

    /**
     * Posts orid to the delete endpoint behind the activity's progress dialog. On success, the
     * activity finishes and a "tripdetail" event is posted.
     */
    void delete(String orid) {
        final AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("orid", orid);
        activity.showDialog(getString(R.string.net_up));
        client.post("https://app.coachhire.example/api/pdelorder.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                app.toast(getString(R.string.net_err));
                activity.dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                activity.dialog.dismiss();
                JSONObject res = XString.getJSONObject(responseString);
                JSONObject data = XString.getJSONObject(res, "data");

                if (XString.getBoolean(res, "status")) {
                    app.toast("删除订单成功");
                    getActivity().finish();
                    EventBus.getDefault().post(new MyEvent(""), "tripdetail");
                } else {
                    app.toast(XString.getStr(data, "msg"));
                }
            }
        });
    }

}
