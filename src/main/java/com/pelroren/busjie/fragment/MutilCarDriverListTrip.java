/*
 * Shows the drivers who took a multi-vehicle chartered order and lets the passenger call, rate,
 * refund or tick each one, end the trip and pay a remaining balance. getData posts the order id
 * from the host activity's intent and rebuilds the shared list that the adapter built in initView
 * reads. The same response decides the end-trip button's state and, when the intent flags a
 * two-part payment, sets up the balance button that leads to PayListActivity. onResume reloads
 * every time the fragment is shown, and a confirmed trip end reloads again. carids collects the
 * car ids of ticked rows and is emptied on every successful response.
 */
package com.pelroren.busjie.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.activity.PayListActivity;
import com.pelroren.busjie.activity.RefundMoneyActivity;
import com.pelroren.busjie.utils.AppUtils;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.x.utils.xutils.bitmap.CircleTransform;
import com.x.utils.xutils.data.XDataUtils;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.view.SimpleHolder;
import com.x.utils.xutils.view.SwipeRefreshLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.x.utils.xutils.string.XString.getBoolean;
import static com.x.utils.xutils.string.XString.getInt;
import static com.x.utils.xutils.string.XString.getJSONArray;
import static com.x.utils.xutils.string.XString.getJSONObject;
import static com.x.utils.xutils.string.XString.getStr;

public class MutilCarDriverListTrip extends BaseFragment {

    /**
     * Pull-to-refresh container that also fires load-more, both routed to getData.
     */
    @Bind(R.id.srl)
    SwipeRefreshLayout srl;
    @Bind(R.id.rv)
    RecyclerView rv;
    /**
     * Balance payment button, only made visible when the intent carries the two-part payment flag.
     */
    @Bind(R.id.topay)
    Button bt;
    /**
     * End-trip button whose visibility, enabled state and colour come from the server's
     * isshowendofstroke value.
     */
    @Bind(R.id.bt_trip_end)
    Button bt_trip_end;
    @Bind(R.id.ll_cheap)
    LinearLayout llCheap;
    @Bind(R.id.tv_cheap)
    TextView tvCheap;
    private RecyclerView.Adapter adapter;
    /**
     * Sent as the "page" request parameter; reset to 0 by initView and pull-to-refresh, and set to
     * the row count after each successful load.
     */
    private int page = 0;
    private int pageSize = 10;
    /**
     * Rows backing the adapter, cleared and refilled from the response array on each successful
     * load.
     */
    private LinkedList<JSONObject> list;

    /**
     * Host activity's intent, refetched in getData; the payment buttons add extras to this same
     * object and redirect it to PayListActivity, so any extras it already carries, such as the
     * payment amounts, travel along.
     */
    Intent intent;
    String orid;

    /**
     * Car ids of ticked rows; may hold the same id twice if a box is ticked twice without
     * unticking.
     */
    ArrayList<String> carids = new ArrayList<String>();

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views must be bound here before onViewCreated runs initView, which uses srl and rv.
        View v = inflater.inflate(R.layout.f_recycler_chartered_trip, null);
        ButterKnife.bind(this, v);
        activity.setTitle("接单司机");
        return v;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Loading here rather than once in onViewCreated refreshes row flags after returning from the
     * rating, refund or payment screens.
     */
    public void onResume() {
        getData();
        super.onResume();
    }

    private void initView() {
        page = 0;
        srl.setLoadNoFull(true);
        srl.setColor(R.color.green, R.color.green_p, R.color.green, R.color.green_p);
        // Load-more reuses getData with whatever page value the last load left.
        srl.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                getData();
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 0 and drops a cached XDataUtils entry before
                // reloading.
                page = 0;
                new XDataUtils(app).deleteData("https://app.coachline.example/api/pricelist_carmany.htm", 0);
                getData();
            }
        });
        // One span with orientation 1 (vertical) and no reversal, so the grid behaves as a plain
        // vertical list.
        rv.setLayoutManager(new GridLayoutManager(activity, 1, 1, false));
        rv.setItemAnimator(new DefaultItemAnimator());
        list = new LinkedList<JSONObject>();
        rv.setAdapter(adapter = new RecyclerView.Adapter<SimpleHolder>() {

            @Override
            public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                SimpleHolder holder = new SimpleHolder(activity
                        .getLayoutInflater()
                        .inflate(R.layout.i_mutilcar_driverlist_trip, null));
                // Every id later read with getTag in onBindViewHolder is listed here; a new view
                // read there needs its id added too.
                holder.setTag(R.id.iv, R.id.tv_name, R.id.tv_car_type, R.id.tv_price, R.id.rb, R.id.checkbox, R.id.tv_phone
                        , R.id.evaluate, R.id.drawback, R.id.tv_cars_number,
                        R.id.tv_state, R.id.ll_evaluate, R.id.tv_time, R.id.rb_from_driver,
                        R.id.tv_evaluate);
                return holder;
            }

            @Override
            public void onBindViewHolder(final SimpleHolder holder, final int position) {

                // Holders are recycled, so every flag below sets its view visible or gone on both
                // branches to avoid showing a previous row's state.
                holder.setIndex(position);
                final JSONObject o = list.get(position);

                //司机头像
                Picasso.with(activity)
                        .load("http://app.coachline.example/carApp" + getStr(o, "carimg"))
                        .placeholder(R.mipmap.icon_car)
                        .error(R.mipmap.icon_car).transform(new CircleTransform())
                        .into((ImageView) holder.getTag(R.id.iv));
                ((TextView) holder.getTag(R.id.tv_name)).setText("昵称：" + getStr(o, "nickname"));
                ((TextView) holder.getTag(R.id.tv_car_type)).setText("车型：" + getStr(o, "carseat") + "座巴士");
                ((TextView) holder.getTag(R.id.tv_price)).setText("车费：" + getStr(o, "priceone") + "元");

                ((TextView) holder.getTag(R.id.tv_cars_number)).setText("车牌号：" + getStr(o, "carnumber"));
                ((RatingBar) holder.getTag(R.id.rb)).setRating(getInt(o, "score"));

                ((TextView) holder.getTag(R.id.tv_phone)).setText(getStr(o, "phone"));
                // The raw number is kept for dialling while the label shows the masked form from
                // AppUtils.GetMaskNumber.
                final String mobile = getStr(o, "phone");
                ((TextView) holder.getTag(R.id.tv_phone)).setText(AppUtils.GetMaskNumber(mobile));
                ((TextView) holder.getTag(R.id.tv_phone)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // ACTION_CALL dials straight away rather than opening the dialer, which on
                        // Android needs the CALL_PHONE permission.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                        startActivity(intent);
                    }
                });


                ((TextView) holder.getTag(R.id.tv_state)).setText(AppUtils.getPushState(getInt(o, "pushstate")));
                ((TextView) holder.getTag(R.id.tv_state)).setTextColor(
                        getResources().getColor(
                                AppUtils.getPushStateColor(getInt(o, "pushstate"))));

                // The ll_evaluate section shows the review text, its time and the pstar rating
                // from the row; otherwise the section is hidden.
                if (getStr(o, "pvaluate") != "") {

                    ((LinearLayout) holder.getTag(R.id.ll_evaluate)).setVisibility(View.VISIBLE);

                    ((TextView) holder.getTag(R.id.tv_time)).setText(getStr(o, "pvaluatetime"));
                    ((RatingBar) holder.getTag(R.id.rb_from_driver)).setRating(getInt(o, "pstar"));

                    ((TextView) holder.getTag(R.id.tv_evaluate)).setText(getStr(o, "pvaluate"));


                } else {
                    ((LinearLayout) holder.getTag(R.id.ll_evaluate)).setVisibility(View.GONE);
                }
                // Visible Un Evaluate
                if (getInt(o, "isevaluate") == 1) {
                    ((TextView) holder.getTag(R.id.evaluate)).setVisibility(View.VISIBLE);
                    ((TextView) holder.getTag(R.id.evaluate)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The whole row is passed as a JSON string under "data" so the rating
                            // screen has the order and driver fields.
                            Intent intent = new Intent();
                            intent.putExtra("data", o.toString());
                            activity.startFragment(BackActivity.class,
                                    ProiseFragmentChartered.class, intent);
                        }
                    });
                } else {
                    ((TextView) holder.getTag(R.id.evaluate)).setVisibility(View.GONE);
                }
                // Visible Un Refund
                if (getInt(o, "isrefund") == 1) {
                    ((TextView) holder.getTag(R.id.drawback)).setVisibility(View.VISIBLE);
                    ((TextView) holder.getTag(R.id.drawback)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Refund uses the row's own order id, refund explanation and car id,
                            // so each driver of a multi-car order is refunded separately.
                            cancel(getStr(o, "orid"), getStr(o, "refundexplain"), getStr(o, "carid"));
                        }
                    });
                } else {
                    ((TextView) holder.getTag(R.id.drawback)).setVisibility(View.GONE);
                }
                // Only rows with ischoice 1 show a checkbox; its ticks feed carids.
                if (getInt(o, "ischoice") == 1) {
                    ((CheckBox) holder.getTag(R.id.checkbox)).setVisibility(View.VISIBLE);
                    // Visible CheckBox
                    ((CheckBox) holder.getTag(R.id.checkbox))
                            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                    // Ticking adds the row's carid; unticking calls
                                    // ArrayList.remove(Object), which drops one matching entry if
                                    // present.
                                    if (isChecked) {
                                        carids.add(getStr(o, "carid"));
                                    } else {
                                        carids.remove(getStr(o, "carid"));
                                    }
                                }
                            });
                } else {
                    ((CheckBox) holder.getTag(R.id.checkbox)).setVisibility(View.GONE);
                }
            }

            @Override
            public int getItemCount() {
                // Item count follows the list, so notifyDataSetChanged must follow every change to
                // it.
                return list.size();
            }
        });
    }

    //退款
    void cancel(String orid, String msg, String carid) {
        // Builds the extras RefundMoneyFragment reads: order id, explanation text as "msg", and
        // car id.
        Intent intent = new Intent();
        intent.putExtra("orid", orid);
        intent.putExtra("msg", msg);
        intent.putExtra("carid", carid);
        // Opens RefundMoneyFragment hosted in RefundMoneyActivity.
        activity.startFragment(RefundMoneyActivity.class, RefundMoneyFragment.class, intent);
    }

    private void getData() {
        final AsyncHttpClient client = XHttp.getClient();
        // Rereads the host intent on every call, so orid and the payment extras always reflect the
        // intent the activity currently holds.
        intent = getActivity().getIntent();
        orid = getActivity().getIntent().getStringExtra("orid");
        // Starts from the base parameters supplied by app.getParams_2 and adds order id, page and
        // page size.
        RequestParams params = app.getParams_2();
        params.put("orid", orid);

        LogUtils.d(orid);
        params.put("page", page);
        params.put("pagesize", pageSize);

        client.post("https://app.coachline.example/api/charteredbus_tripdriverlst.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Blocking progress dialog, dismissed on both success and failure.
                activity.showDialog(getString(R.string.net_down));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failure stops both the refresh and load-more indicators and leaves the current
                // list and buttons as they were, with no message shown.
                srl.setRefreshing(false);
                srl.setLoading(false);
                activity.dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtils.d(responseString);
                Log.e("XQZ", "查询接单司机列表行程详情" + responseString);
                srl.setRefreshing(false);
                srl.setLoading(false);
                activity.dialog.dismiss();
                // Ticks are forgotten whenever a response arrives, since the rows are rebuilt from
                // it.
                carids.clear();

                JSONObject result = getJSONObject(responseString);

                //判断是否显示结束行程的布局
                if (getInt(result, "isshowendofstroke") == 1) {
                    // Value 1 enables the button and attaches the confirm handler; 0 shows it
                    // disabled in grey unless the intent's isTwoPay flag is set; 2 hides it. Any
                    // other value, or 0 with isTwoPay set, leaves the button as it was.
                    bt_trip_end.setVisibility(View.VISIBLE);
                    bt_trip_end.setEnabled(true);
                    toEndTrip();
                } else if (getInt(result, "isshowendofstroke") == 0 && !intent.getBooleanExtra("isTwoPay", false)) {
                    bt_trip_end.setEnabled(false);
                    bt_trip_end.setVisibility(View.VISIBLE);
                    bt_trip_end.setBackgroundColor(getResources().getColor(R.color.grey_d));
                } else if (getInt(result, "isshowendofstroke") == 2) {
                    bt_trip_end.setEnabled(false);
                    bt_trip_end.setVisibility(View.GONE);
                }

                if (getBoolean(result, "status")) {
                    JSONArray data = getJSONArray(result, "data");

                    // The list is replaced rather than appended, so each load shows exactly the
                    // returned rows.
                    int size = data.length();
                    list.clear();
                    for (int i = 0; i < size; i++) {
                        list.add(getJSONObject(data, i));
                    }
                    adapter.notifyDataSetChanged();
                    // Example: a response with 7 rows leaves page at 7 for the next request.
                    page = list.size();


                    // Balance setup only runs for two-part payment orders, and only when status is
                    // true.
                    if (intent.getBooleanExtra("isTwoPay", false)) {
                        // Both amounts are parsed as integers, so a missing or non-integer extra
                        // throws NumberFormatException here. Example: twopaymoney "500" and
                        // twopaymoney_subsidy "450" differ, so the button reads the subsidised 450
                        // and opens a confirmation dialog; equal values take the plain branch.
                        if (Integer.parseInt(intent.getStringExtra("twopaymoney_subsidy")) != Integer.parseInt(intent.getStringExtra("twopaymoney"))) {
                            // Subsidy notice with the 10%-20% range highlighted in green.
                            tvCheap.setText(Html.fromHtml(String.format("支付定金与尾款时可随机获得<font color='#27cf00'>%s</font>车费补贴，本活动不可与其他优惠卡卷同时享用", "10%-20%")));
                            bt.setText("去支付尾款" + intent.getStringExtra("twopaymoney_subsidy") + "元");
                            bt.setVisibility(View.VISIBLE);
                            bt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(android.view.View v) {
                                    // Dialog body shows the subsidised amount and the full amount
                                    // from the intent extras.
                                    View view = View.inflate(activity, R.layout.alertdialog_my_pay, null);
                                    TextView tv_cheap_price = (TextView) view.findViewById(R.id.tv_cheap_price);
                                    TextView tv_cost = (TextView) view.findViewById(R.id.tv_cost);
                                    TextView tv_mcheap_percent = (TextView) view.findViewById(R.id.tv_mcheap_percent);
                                    tv_cheap_price.setText(getActivity().getIntent().getStringExtra("twopaymoney_subsidy") + "元");
                                    tv_cost.setText(getActivity().getIntent().getStringExtra("twopaymoney") + "元");
                                    tv_mcheap_percent.setText(Html.fromHtml(String.format("请在10分钟内完成支付<br>支付尾款：", getActivity().getIntent().getDoubleExtra("subsidy", 0) * 100 + "%")));
                                    new AlertDialog.Builder(activity)
                                            .setTitle("尾款支付")
                                            .setView(view)
                                            .setNegativeButton("去支付", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    // The negative button, labelled as the pay action,
                                                    // sends the balance payment; isMultiCarPay2 marks
                                                    // the subsidised multi-car case for PayListActivity.
                                                    intent.putExtra("paytype", PayListActivity.PAY_BALANCE);
                                                    intent.putExtra("orid", orid);
                                                    intent.putExtra("isMultiCarPay2", true);
                                                    intent.setClass(activity, PayListActivity.class);
                                                    activity.startActivity(intent);

                                                }
                                            })
                                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                }
                                            })
                                            .create()
                                            .show();
                                }
                            });
                        } else {
                            // Without a subsidy the button goes straight to payment with no dialog
                            // and without the isMultiCarPay2 flag.
                            bt.setText("去支付尾款" + intent.getStringExtra("twopaymoney") + "元");
                            bt.setVisibility(View.VISIBLE);
                            bt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(android.view.View v) {
                                    intent.putExtra("paytype", PayListActivity.PAY_BALANCE);
                                    intent.putExtra("orid", orid);
                                    intent.setClass(activity, PayListActivity.class);
                                    activity.startActivity(intent);
                                }
                            });
                        }

                    }
                } else {
                    // A false status shows the server's top-level msg and leaves the list
                    // unchanged.
                    activity.app.toast(getStr(result, "msg"));
                }

            }
        });


    }

    //结束行程
    private void toEndTrip() {
        // Called only when isshowendofstroke is 1; the handler stays attached afterwards, but a
        // disabled or hidden button cannot fire it.
        bt_trip_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not cancelable, so the user must pick confirm or cancel explicitly.
                new AlertDialog.Builder(activity)
                        .setTitle("确定结束行程吗？")
                        .setCancelable(false)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Posts only the order id, plus the base parameters, to the
                                // end-of-trip endpoint, passing app as the request context.
                                AsyncHttpClient client = XHttp.getClient();
                                RequestParams params = app.getParams_2();
                                params.put("orid", orid);
                                client.post(app, "https://app.coachline.example/api/confirmendofstroke.htm", params,
                                        new TextHttpResponseHandler() {
                                            @Override
                                            public void onStart() {
                                                super.onStart();
                                                activity.showDialog(getString(R.string.net_up));
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers,
                                                                  String responseString, Throwable throwable) {
                                                // Failure dismisses the dialog and shows a generic
                                                // network error; the button stays enabled for
                                                // another try.
                                                activity.dialog.dismiss();
                                                app.toast(getString(R.string.net_err));
                                            }

                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers,
                                                                  String responseString) {
                                                activity.dialog.dismiss();
                                                // The error message here is read from data.msg,
                                                // unlike getData, which reads msg at the top level.
                                                JSONObject r = getJSONObject(responseString);
                                                JSONObject data = getJSONObject(r, "data");
                                                if (getBoolean(r, "status")) {
                                                    app.toastlong("行程已结束，评价司机可获得积分。");
                                                    // Reloading after success fetches the new
                                                    // isshowendofstroke value and row flags, such as
                                                    // newly allowed ratings.
                                                    getData();
                                                } else {
                                                    app.toast(getStr(data, "msg"));
                                                }
                                            }
                                        });


                            }

                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                        .create()
                        .show();

            }
        });


    }

}
