/*
 * Shows one chartered-bus order. When the view is created, it posts the order id from the host
 * activity's intent to the order-detail endpoint. The success callback fills the summary fields,
 * builds a per-day itinerary of stops, and sets the title-bar action and bottom button according
 * to the order state. Those actions lead to delete, which posts to a delete endpoint and
 * broadcasts a refresh event, or to cancel, which collects a reason through dialogs and posts it
 * with the order id. The root view v and the activity intent are kept in fields because the
 * asynchronous callbacks and click listeners use them after onCreateView returns.
 */
package com.pelroren.busjie.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.DetialActivity;
import com.pelroren.busjie.utils.AppUtils;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.string.DataUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import static com.x.utils.xutils.string.XString.getBoolean;
import static com.x.utils.xutils.string.XString.getDouble;
import static com.x.utils.xutils.string.XString.getInt;
import static com.x.utils.xutils.string.XString.getJSONObject;
import static com.x.utils.xutils.string.XString.getLong;
import static com.x.utils.xutils.string.XString.getStr;

/**
 * 包车订单详情
 */
public class OrderListDetailFragmentChartered extends BaseFragment {
    /**
     * These ten fields are set by the generated view binder when onCreateView binds the root view,
     * and cleared by its unbind; they are null before that.
     */
    @Bind(R.id.tv_start_time)
    TextView tvStartTime;
    @Bind(R.id.tv_chartered_type)
    TextView tvCharteredType;
    @Bind(R.id.tv_bus_type)
    TextView tvBusType;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_distance)
    TextView tvDistance;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.tv_refund)
    TextView tvRefund;
    @Bind(R.id.ll_refund)
    LinearLayout llRefund;
    @Bind(R.id.tv_alreadypay)
    TextView tvAlreadypay;
    @Bind(R.id.ll_alreadypay)
    LinearLayout llAlreadypay;
    /**
     * Itinerary built in the detail callback: one inner list per trip day, each holding stop maps
     * with the keys time (a Long), city, province and address. The first stop of day one is the
     * trip start, and the last stop of the last day is the trip end.
     */
    List<List<Map<String, Object>>> list;
    RecyclerView rv;
    ArrayList<String> plist;
    ImageView iv_photo_item;
    LinearLayout ll_photos;
    private String responseString;
    private boolean detaile, flag;
    RecyclerView.Adapter adapterImg;
    LinearLayout ll;
    /**
     * Inflated root layout, kept so the detail callback can look up views such as rv, cv, tv_1_0
     * and bt after onCreateView has returned.
     */
    private View v;
    /**
     * The host activity's intent; besides supplying orid, it is reused to carry extras when the
     * driver list is opened.
     */
    private Intent intent;
    private int where;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the detail layout, binds the annotated fields and starts the detail request; the
     * screen is filled only when that request succeeds, after this method has returned. container
     * must be non-null because its context is used to inflate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = LayoutInflater.from(container.getContext()).inflate(
                R.layout.f_orderlist_detail_chartered, container, false);
        ButterKnife.bind(this, v);
        // ll is the container into which one row per itinerary day is added.
        ll = (LinearLayout) v.findViewById(R.id.days);
        activity.setTitle("订单信息");
        intent = getActivity().getIntent();
        // The orid extra from the launching intent selects which order the detail endpoint
        // returns.
        getOrderData(intent.getStringExtra("orid"));
        Log.d("responseString1", "WEQ" + responseString);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroy, so the fragment receives
        // EventBus events from view creation until it is destroyed.
        EventBus.getDefault().register(this);
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets the host activity's title-bar action to empty text and a listener that does nothing.
     * The action stays blank and inert until the detail callback assigns cancel or delete for
     * states that allow them.
     */
    private void initView() {
        TextView right = ((DetialActivity) activity).getRight();
        right.setText("");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Writes a zero placeholder instead of a real time: with type true it is the hour-and-minute
     * form, with false the full date-and-time form, and in both cases the text is recolored with
     * R.color.bg. The itinerary code calls it only with true, when a stop's time is 0.
     */
    public void setZero(TextView tv, Boolean type) {

        if (type) {
            tv.setText("00时00分");
        } else {
            tv.setText("0000-00-00 00:00");
        }
        tv.setTextColor(getResources().getColor(R.color.bg));
    }

    /**
     * Posts orid plus the app's base parameters to the chartered order-detail endpoint while the
     * activity's progress dialog is shown. Both callbacks dismiss the dialog; failure does nothing
     * else, so the screen stays unfilled.
     */
    private void getOrderData(String orid) {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.add("orid", orid);
        activity.dialog.show();
        client.post(activity, "https://app.example/api/charteredbus_pmyorderdetail.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                activity.dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                activity.dialog.dismiss();
                // Stores the raw response in the field so it can be logged and parsed below.
                OrderListDetailFragmentChartered.this.responseString = responseString;
                LogUtils.d(OrderListDetailFragmentChartered.this.responseString);
                list = new LinkedList<>();
                JSONObject r = getJSONObject(OrderListDetailFragmentChartered.this.responseString);
                final JSONObject data = getJSONObject(r, "data");
                rv = (RecyclerView) v.findViewById(R.id.rv);

                // When status is true the view is filled; otherwise only the server message is
                // shown. The button and title-bar setup further down runs against data either way.
                if (getBoolean(r, "status")) {
                    CardView cv = (CardView) v.findViewById(R.id.cv);
                    cv.setCardBackgroundColor(cv.getResources().getColor(R.color.green));
                    // Day one starts with the trip's start stop, taken from the top-level start
                    // fields.
                    list = new LinkedList<>();
                    List<Map<String, Object>> l = new LinkedList<>();
                    Map<String, Object> m = new HashMap<String, Object>();
                    l.add(m);
                    list.add(l);
                    m.put("time", getLong(data, "startdate"));
                    m.put("city", getStr(data, "startcity"));
                    m.put("province", getStr(data, "startprovince"));
                    m.put("address", getStr(data, "startaddress"));
                    JSONArray codes = null;
                    for (int x = 0, size = 0; x < size; x++) {
                        JSONObject jo = getJSONObject(codes, x);
                        int j = getInt(jo, "day");
                        if (list.size() < j) {
                            List<Map<String, Object>> l1 = new LinkedList<Map<String, Object>>();
                            list.add(l1);
                        }
                        List<Map<String, Object>> l1 = list
                                .get(j - 1);
                        Map<String, Object> m1 = new HashMap<String, Object>();
                        l1.add(m1);
                        m1.put("time", getLong(jo, "waydate"));
                        m1.put("city", getStr(jo, "city"));
                        m1.put("province", getStr(jo, "province"));
                        m1.put("address", getStr(jo, "address"));
                    }
                    // The trip's end stop goes onto the last day list. When list holds only day
                    // one, list.size() - 1 is 0, so that day holds the start and then the end.
                    List<Map<String, Object>> l1 = list
                            .get(list.size() - 1);
                    Map<String, Object> m1 = new HashMap<String, Object>();
                    l1.add(m1);
                    m1.put("time", getLong(data, "enddate"));
                    m1.put("city", getStr(data, "endcity"));
                    m1.put("province", getStr(data, "endprovince"));
                    m1.put("address", getStr(data, "endaddress"));

                    TextView tv_1_0 = (TextView) v.findViewById(R.id.tv_1_0);
                    tv_1_0.setText(String.format("订单号：%s", getStr(data, "orderno")));
                    TextView tv_1_1 = (TextView) v
                            .findViewById(R.id.tv_1_1);
                    tv_1_1.setText(DataUtils.getSimpleFormatTime(getLong(data,
                            "addtime")));

                    // This fills the bound field tvStartTime; the per-day loop below declares a
                    // local with the same name that refers to a row view instead.
                    tvStartTime.setText(DataUtils.getYYYYMMddHHmmss(getLong(data, "startdate")));
                    // cdaytype 1 selects the half-day labels: '半日租' here and '4小时' in the distance
                    // text. Any other value selects the full-day '全日租' and '8小时', so cdaytype 2
                    // with distance 100 gives '8小时/100公里'.
                    tvCharteredType.setText(getInt(data, "cdaytype") == 1 ? "半日租" : "全日租");
                    tvBusType.setText(getStr(data, "carname"));
                    tvPrice.setText(getStr(data, "priceone") + "元");
                    tvDistance.setText((getInt(data, "cdaytype") == 1 ? "4小时" : "8小时") + "/" + getStr(data, "distance") + "公里");
                    // Combines the total price and car count, so pricesum 1200 with carsum 2 shows
                    // '1200元/2辆'.
                    tvTotal.setText(getStr(data, "pricesum") + "元/" + getStr(data, "carsum") + "辆");
                    // Only orderstate 11 reveals the refund row and fills it with refundmoney; for
                    // other states the row keeps the visibility set in the layout.
                    if (getInt(data, "orderstate") == 11) {
                        llRefund.setVisibility(View.VISIBLE);
                        tvRefund.setText(getStr(data, "refundmoney") + "元");
                    }

                    // The paid row also needs orderstate 11 and an onepaymoney above 0. A nonzero
                    // subsidy switches the amount shown to onepaymoney_subsidy; otherwise
                    // onepaymoney itself is shown.
                    if (getInt(data, "orderstate") == 11 && getInt(data, "onepaymoney") > 0) {
                        llAlreadypay.setVisibility(View.VISIBLE);
                        if (getDouble(data, "subsidy") != 0.0D)
                            tvAlreadypay.setText(getStr(data, "onepaymoney_subsidy") + "元");
                        else tvAlreadypay.setText(getStr(data, "onepaymoney") + "元");
                    }

                    // Inflates one i_orderlist row per day and adds it to ll. Within a day, index
                    // 0 fills the start fields, the last index fills the end fields, and every
                    // stop in between becomes a passing row in ll_pass. For a day with stops A, B,
                    // C, D, A is the start, D is the end, and B and C are passing rows in that
                    // order.
                    for (int x = 0, size = list.size(); x < size; x++) {
                        List<Map<String, Object>> l2 = list.get(x);
                        int max = l2.size();

                        View day = LayoutInflater.from(ll.getContext()).inflate(R.layout.i_orderlist, ll, false);
                        TextView tvWhichDay = (TextView) day.findViewById(R.id.tv_which_day);
                        TextView tvStartOneDayTime = (TextView) day.findViewById(R.id.tv_start_one_day_time);
                        TextView tvStartTime = (TextView) day.findViewById(R.id.tv_start_time);
                        TextView tvStartAddress = (TextView) day.findViewById(R.id.tv_start_address);
                        TextView tvEndTime = (TextView) day.findViewById(R.id.tv_end_time);
                        TextView tvEndAddress = (TextView) day.findViewById(R.id.tv_end_address);
                        LinearLayout pass = (LinearLayout) day.findViewById(R.id.ll_pass);
                        for (int j = 0; j < max; j++) {
                            Map<String, Object> m2 = l2.get(j);
                            // Because this runs inside the stop loop, the inner ll block becomes
                            // visible only when the day has at least one stop.
                            day.findViewById(R.id.ll).setVisibility(View.VISIBLE);
                            tvWhichDay.setText(String.format("行程路线"));
                            // j == 0 is tested first, so a day with a single stop shows it as the
                            // start and leaves the end fields empty.
                            if (j == 0) {
                                tvStartOneDayTime.setText(DataUtils.getYYYYMMdd((Long) m2.get("time")));
                                tvStartTime.setText(DataUtils.getHHmm((Long) m2.get("time")));
                                tvStartAddress.setText(AppUtils.getAddress((String) m2.get("province"),
                                        (String) m2.get("city"), (String) m2.get("address")));
                            } else if (j == max - 1) {
                                // time is the Long stored from getLong; a value of 0 is shown as
                                // the zero placeholder rather than formatted.
                                if (m2.get("time").toString().equals("0")) {
                                    setZero(tvEndTime, true);
                                } else {
                                    tvEndTime.setText(DataUtils.getHHmm((Long) m2.get("time")));
                                }
                                tvEndAddress.setText(AppUtils.getAddress((String) m2.get("province"),
                                        (String) m2.get("city"), (String) m2.get("address")));
                            } else {
                                // Each passing stop gets its own i_passenger_order view, appended
                                // to pass in stop order.
                                View p = LayoutInflater.from(pass.getContext()).inflate(R.layout.i_passenger_order, pass, false);
                                TextView tv = (TextView) p.findViewById(R.id.order_detail_passingdate_textview);
                                TextView tv1 = (TextView) p.findViewById(R.id.order_detail_passingaddress_textview);
                                if (m2.get("time").toString().equals("0")) {
                                    setZero(tv, true);
                                } else {
                                    tv.setText(DataUtils.getHHmm((Long) m2.get("time")));
                                }
                                tv1.setText(AppUtils.getAddress((String) m2.get("province"),
                                        (String) m2.get("city"), (String) m2.get("address")));
                                pass.addView(p);
                            }
                        }
                        ll.addView(day);
                    }
                } else {
                    // When status is false, only the server's msg is toasted and no itinerary is
                    // built.
                    app.toast(getStr(r, "msg"));
                }
                Button bt = (Button) v.findViewById(R.id.bt);
                where = 0;

                // The checks below assign the title-bar action in order, so a later match
                // overrides an earlier one: orderstate 14 with isdel '1' ends up with the delete
                // action, not cancel.
                TextView right = ((DetialActivity) activity).getRight();
                if (getInt(data, "orderstate") == 13 || getInt(data, "orderstate") == 14) {
                    right.setText("取消订单");
                    right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancel(getStr(data, "orid"));
                        }
                    });
                }
                // Delete is offered for any state except 2, and only when isdel equals '1'.
                if (getInt(data, "orderstate") != 2
                        && getStr(data, "isdel").equals("1")) {
                    right.setText("删除订单");
                    right.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Deleting needs confirmation: the negative button carries the delete
                            // call, and the positive button only closes the dialog.
                            new AlertDialog.Builder(activity)
                                    .setTitle("提示")
                                    .setMessage("确认删除该订单？")
                                    .setNegativeButton(
                                            "确认删除",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    delete(getStr(data, "orid"));
                                                }
                                            })
                                    .setPositiveButton(
                                            "不删除",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                }
                                            }).create()
                                    .show();
                        }
                    });
                }
                // States 11 and 14 turn the bottom button into a link to the driver list; every
                // other state gets a button that just closes the activity.
                if (getInt(data, "orderstate") == 11
                        || getInt(data, "orderstate") == 14) {
                    bt.setText("查看接单司机");
                    bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The extras are written into the host activity's intent, which is
                            // then handed to startFragment. 'time' is a ready-made sentence built
                            // from the start time and the joined start address, and 'orderstate'
                            // passes the state on.
                            intent.putExtra(
                                    "time",
                                    String.format(
                                            "请您于%s前往%s乘车",
                                            DataUtils
                                                    .getSimpleFormatTime(getLong(
                                                            data, "startdate")),
                                            AppUtils.getAddress(
                                                    getStr(data,
                                                            "startprovince"),
                                                    getStr(data, "startcity"),
                                                    getStr(data, "startaddress"))));
                            intent.putExtra("orderstate",
                                    getInt(data, "orderstate"));
                            // Opens CharteredDriverList inside a DetialActivity, with the intent
                            // carrying the extras set above.
                            activity.startFragment(DetialActivity.class,
                                    CharteredDriverList.class, intent);
                        }
                    });
                } else {
                    bt.setText("确认");
                    bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().finish();
                        }
                    });
                }
            }
        });

    }

    /**
     * Posts orid with the base parameters to the delete endpoint under a progress dialog. On
     * success it toasts, finishes the host activity and posts a MyEvent tagged 'refreshlist' so
     * EventBus subscribers to that tag can reload. On a false status it shows msg read from the
     * data object, and on network failure a generic error.
     */
    void delete(String orid) {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("orid", orid);
        activity.showDialog(getString(R.string.net_up));
        client.post("https://app.example/api/pdelorder.htm", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                app.toast(getString(R.string.net_err));
                activity.dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                activity.dialog.dismiss();
                JSONObject res = getJSONObject(responseString);
                JSONObject data = getJSONObject(res, "data");
                if (getBoolean(res, "status")) {
                    app.toast("删除订单成功");
                    getActivity().finish();
                    // finish() does not stop this callback, so the event is still posted after the
                    // activity is asked to close.
                    EventBus.getDefault().post(new MyEvent(""), "refreshlist");
                } else {
                    app.toast(getStr(data, "msg"));
                }
            }
        });
    }

    /**
     * Shows a non-cancelable reason dialog built from d_select_cause. Submitting maps the checked
     * radio button to a reason id, asks for a second confirmation, and then posts orid and cid to
     * the cancel endpoint.
     */
    void cancel(String orid) {

        AlertDialog d = new AlertDialog.Builder(activity).create();
        // setCancelable(false) stops back presses and outside touches from closing the dialog, so
        // iv_close and a valid submit are the only ways out.
        d.setCancelable(false);
        View v = View.inflate(activity, R.layout.d_select_cause, null);
        Button bt = (Button) v.findViewById(R.id.bt);
        ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        final RadioGroup rg = (RadioGroup) v.findViewById(R.id.rg);
        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int cid;
                // Maps rb to 0 and rb_1 through rb_5 to 1 through 5, so checking rb_3 sends cid 3;
                // with nothing checked the id is -1.
                switch (rg.getCheckedRadioButtonId()) {
                    case R.id.rb:
                        cid = 0;
                        break;
                    case R.id.rb_1:
                        cid = 1;
                        break;
                    case R.id.rb_2:
                        cid = 2;
                        break;
                    case R.id.rb_3:
                        cid = 3;
                        break;
                    case R.id.rb_4:
                        cid = 4;
                        break;
                    case R.id.rb_5:
                        cid = 5;
                        break;
                    default:
                        cid = -1;
                        break;
                }
                // With no reason chosen, the user is told to pick one and the reason dialog stays
                // open.
                if (cid == -1) {
                    app.toast("请选择订单取消理由");
                    return;
                }
                d.dismiss();
                // The parameters are built now and captured by the confirm listener, so the chosen
                // cid is fixed when the reason dialog closes.
                final RequestParams params = app.getParams_2();
                params.put("orid", orid);
                params.put("cid", cid);
                // The confirmation text warns of a limit of three cancellations per day; the
                // negative button sends the request and the positive one drops it.
                new AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage("确认取消该订单？温馨提示：每天取消订单次数不能超过3次")
                        .setNegativeButton("确认退单",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        AsyncHttpClient client = XHttp
                                                .getClient();
                                        activity.showDialog(getString(R.string.net_up));
                                        client.post("https://app.example/api/cancelorder.htm", params,
                                                new TextHttpResponseHandler() {

                                                    @Override
                                                    public void onFailure(
                                                            int statusCode,
                                                            Header[] headers,
                                                            String responseString,
                                                            Throwable throwable) {
                                                        app.toast(getString(R.string.net_err));
                                                        activity.dialog
                                                                .dismiss();
                                                    }

                                                    @Override
                                                    public void onSuccess(
                                                            int statusCode,
                                                            Header[] headers,
                                                            String responseString) {
                                                        activity.dialog
                                                                .dismiss();
                                                        JSONObject res = getJSONObject(responseString);
                                                        JSONObject data = getJSONObject(
                                                                res, "data");
                                                        if (getBoolean(res,
                                                                "status")) {

                                                            app.toast("取消订单成功");
                                                            // Success calls app.finishAllWithoutRoot rather than
                                                            // finishing only this activity as delete does; a
                                                            // false status shows msg from the data object.
                                                            app.finishAllWithoutRoot();
                                                        } else {
                                                            app.toast(getStr(
                                                                    data, "msg"));
                                                        }
                                                    }

                                                });

                                    }
                                })
                        .setPositiveButton("不取消",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                }).create().show();

            }
        });
        // The reason layout is attached before show, so the dialog displays it.
        d.setView(v);
        d.show();

    }
}
