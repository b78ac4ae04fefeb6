/*
 * Shows the details of one trip order. The order's "orid" comes from the host activity's "data"
 * intent extra, a POST request fetches the full record, and the success callback fills views
 * registered in a ViewHolder, builds a per-day itinerary, adds a horizontal photo strip and sets
 * up the payment and evaluation buttons. The callback also turns the activity's right title button
 * into either a delete action (delete) or a cancel action (cancel), and each of these posts its
 * own request and broadcasts an EventBus event on success. Views must be bound and the holder
 * filled before the request goes out, because the callback reads both.
 */
package com.pelroren.busjie.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.activity.DetialActivity;
import com.pelroren.busjie.activity.PayListActivity;
import com.pelroren.busjie.activity.ScanPhotosActivity;
import com.pelroren.busjie.utils.AppUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.string.DataUtils;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SH;
import com.x.utils.xutils.view.ViewHolder;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class TripDetailFragment extends BaseFragment {

    /**
     * Holds the order record parsed in initView from the host intent's "data" extra. Only its
     * "orid" is read from this field, because the response callback declares a local also named
     * data that hides this field for everything inside it.
     */
    JSONObject data;



    /**
     * Looks up views by ID and is filled in onViewCreated. The callback casts each entry back to
     * TextView, Button, LinearLayout or RatingBar, so the view registered under each ID must have
     * that type.
     */
    ViewHolder holder;
    /**
     * Set from the detail response only when its status is true; cancel sends this value with the
     * refund request.
     */
    String carid;
    /**
     * Root view from onCreateView; the callback finds the itinerary container R.id.days inside it.
     */
    View v;
    LinearLayout ll;
    /**
     * Itinerary rebuilt on each successful response. The outer index is the day number minus one,
     * and each inner list holds that day's stops in order, each stop being a map of "time" (a
     * Long), "city", "province" and "address".
     */
    List<List<Map<String, Object>>> list;
    ImageView iv_photo_item;

    RecyclerView.Adapter adapterImg;
    /**
     * Built only when the order state is 4, which is also the only case where the bt button is
     * made visible, so toProise never sees it unset through that button.
     */
    Intent intent;
    @Bind(R.id.rv)
    RecyclerView rv;
    /**
     * Full photo URLs. The item click handler in setPhotos reads this field, not the list passed
     * to setPhotos.
     */
    ArrayList<String> plist;

    @Bind(R.id.ll_cheap)
    LinearLayout llCheap;
    @Bind(R.id.tv_cheap)
    TextView tvCheap;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the fragment's container does not supply
        // layout parameters for the root view.
        v = inflater.inflate(R.layout.f_trip_detail_new, null);
        // Binding here goes through the generated ViewBinder, which fills rv, llCheap and tvCheap
        // and attaches the bt click before any callback touches them.
        ButterKnife.bind(this, v);
        activity.setTitle("行程详情");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        holder = new ViewHolder(view);
        // Each ID listed here becomes reachable through holder.getTag(id); an ID the callback uses
        // that is not registered here would have no entry.
        holder.setTag(R.id.tv, R.id.tv_1, R.id.tv_2, R.id.tv_3,

                R.id.tv_4, R.id.tv_start_time, R.id.tv_1_0, R.id.tv_schedule, R.id.tv_a_to_b, R.id.tv_start_address, R.id.tv_end_time, R.id.tv_end_address,
                R.id.ll_pass, R.id.bt, R.id.tv_5, R.id.tv_6, R.id.tv_7,
                R.id.tv_car_age,
                R.id.tv_payment_in_advance
                , R.id.tv_final_payment, R.id.ll_evaluate, R.id.tv_time, R.id.rb_from_driver, R.id.tv_evaluate, R.id.tv_carname, R.id.bt_twopay);
        holder.setTag(R.id.tv_ordertype);
        // initView must run before getData, because getData reads "orid" from the data field that
        // initView parses.
        initView();

        getData();

    }

    private void initView() {
        // The cast means this fragment needs a DetialActivity host, and any other host throws
        // ClassCastException. Clearing the text and installing a do-nothing click keeps the button
        // inert until the response decides whether it deletes or cancels.
        TextView right = ((DetialActivity) activity).getRight();
        right.setText("");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The same extra is logged on the next line, so it is expected to be present.
        data = XString.getJSONObject(activity.getIntent().getStringExtra("data"));
        Log.d("data",activity.getIntent().getStringExtra("data"));

    }

    /**
     * Sends the order's orid along with the shared parameters from app.getParams_2(). Everything
     * on screen beyond the static layout is set in onSuccess.
     */
    private void getData() {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("orid", XString.getStr(data, "orid"));
        client.post("https://api.example/svc/pmytripdetail.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opens when the request starts, and both onFailure and
                // onSuccess dismiss it as their first step.
                activity.showDialog(getString(R.string.net_down));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                activity.dialog.dismiss();
                app.toast(getString(R.string.net_err));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                activity.dialog.dismiss();
                Log.d("TAG","数据---"+responseString);
                JSONObject res = XString.getJSONObject(responseString);
                LogUtils.d(res.toString());
                // From here on, data means the response's "data" object, including inside the
                // click listeners below, so orid and priceid there come from the server reply
                // rather than the intent.
                JSONObject data = XString.getJSONObject(res, "data");
                // When status is false, rendering is skipped and only the server's msg is toasted,
                // but the right-button switch at the end still runs on this data.
                if (XString.getBoolean(res, "status")) {
                    carid = XString.getStr(data, "carid");
                    ((TextView) holder.getTag(R.id.tv_ordertype)).setText(String.format("订单类型：%s", AppUtils.getOrderTypeString(XString.getInt(data, "ordertype"))));
                    ((TextView) holder.getTag(R.id.tv_1)).setText(String.format("请您于%s前往%s乘车", DataUtils.getSimpleFormatTime(XString.getLong(data, "startdate")), AppUtils.getAddress(XString.getStr(data, "startprovince"), XString.getStr(data, "startcity"), XString.getStr(data, "startaddress"))));
                    ((TextView) holder.getTag(R.id.tv)).setText(String.format("订单号：%s", XString.getStr(data, "orderno")));
                    ((TextView) holder.getTag(R.id.tv_a_to_b)).setText(String.format("%s→", XString.getStr(data, "startcity")) + XString.getStr(data, "endcity"));
                    // With a non-zero subsidy, the discounted price is shown with the original in
                    // parentheses. For example, quoted_subsidy 180 and quoted 200 render through
                    // %s as "180.0" and "200.0". With no subsidy, %.2f renders quoted 200 as
                    // "200.00".
                    if (XString.getDouble(data, "subsidy")!=0) {
                        ((TextView) holder.getTag(R.id.tv_1_0)).setText(String.format("订单金额：%s元（原价：%s元）", XString.getDouble(data, "quoted_subsidy"),XString.getDouble(data, "quoted")));

                    } else {
                        ((TextView) holder.getTag(R.id.tv_1_0)).setText(String.format("订单金额：%.2f", XString.getDouble(data, "quoted")) + "元");

                    }
                    ((TextView) holder.getTag(R.id.tv_2)).setText(String.format("司机：%s", XString.getStr(data, "name")));
                    ((TextView) holder.getTag(R.id.tv_3)).setText(String.format("单位：%s", XString.getStr(data, "company")));
                    ((TextView) holder.getTag(R.id.tv_5)).setText(String.format("车牌号：%s", XString.getStr(data, "carnumber")));
                    ((TextView) holder.getTag(R.id.tv_6)).setText(String.format("人数（含儿童）：%s", XString.getStr(data, "total") + "人"));
                    // Order type 11 swaps the passenger-count line for a vehicle-type line, and
                    // every other type does the reverse, so both lines always get an explicit
                    // visibility.
                    if (XString.getInt(data, "ordertype") == 11) {
                        ((TextView) holder.getTag(R.id.tv_6)).setVisibility(View.GONE);
                        ((TextView) holder.getTag(R.id.tv_carname)).setVisibility(View.VISIBLE);
                        ((TextView) holder.getTag(R.id.tv_carname)).setText(String.format("车辆类型：%s", XString.getStr(data, "carname")));
                    } else {
                        ((TextView) holder.getTag(R.id.tv_6)).setVisibility(View.VISIBLE);
                        ((TextView) holder.getTag(R.id.tv_carname)).setVisibility(View.GONE);
                    }

                    // An empty or missing drivingrange shows fallback text instead of a blank
                    // value.
                    String s = XString.getStr(data, "drivingrange");

                    ((TextView) holder.getTag(R.id.tv_7)).setText(String.format("驾车里程：%s", (!TextUtils.isEmpty(s)) ? s : "未统计"));
                    // A carage that is null or exactly "0" shows the no-limit text instead of a
                    // number.
                    if((XString.getStr(data, "carage")==null||"0".equals(XString.getStr(data, "carage")))){
                        ((TextView) holder.getTag(R.id.tv_car_age)).setText(String.format("车龄：%s", "不限"));
                    }else
                        ((TextView) holder.getTag(R.id.tv_car_age)).setText(String.format("车龄：%s", XString.getStr(data, "carage")));
                    // A non-empty pvaluate shows the evaluation block with its time, a star rating
                    // from pstar and the evaluation text; otherwise the whole block is hidden.
                    if (!"".equals(XString.getStr(data, "pvaluate"))) {
                        ((LinearLayout) holder.getTag(R.id.ll_evaluate)).setVisibility(View.VISIBLE);
                        ((TextView) holder.getTag(R.id.tv_time)).setText(XString.getStr(data, "pvaluatetime"));
                        ((RatingBar) holder.getTag(R.id.rb_from_driver)).setRating(XString.getInt(data, "pstar"));
                        ((TextView) holder.getTag(R.id.tv_evaluate)).setText(XString.getStr(data, "pvaluate"));
                    } else {
                        ((LinearLayout) holder.getTag(R.id.ll_evaluate)).setVisibility(View.GONE);
                    }
                    // Paytype "1" shows the amount already paid, and paytype "2" shows a deposit
                    // line and a final-payment line. Any other paytype shows only the unpaid
                    // label.
                    if (XString.getStr(data, "paytype").equals("1")) {
                        ((TextView) holder.getTag(R.id.tv_payment_in_advance)).setVisibility(View.VISIBLE);
                        ((TextView) holder.getTag(R.id.tv_payment_in_advance)).setText(String.format("已付金额：%s元", XString.getStr(data, "onepaymoney")));
                    } else if (XString.getStr(data, "paytype").equals("2")) {
                        ((TextView) holder.getTag(R.id.tv_payment_in_advance)).setVisibility(View.VISIBLE);
                        ((TextView) holder.getTag(R.id.tv_final_payment)).setVisibility(View.VISIBLE);
                        // The final-payment line starts with the first of two prefixes when
                        // paystate is 0 and the second otherwise. With a subsidy, both lines show
                        // the subsidised amount followed by the original.
                        if (XString.getDouble(data, "subsidy")!=0) {
                            ((TextView) holder.getTag(R.id.tv_payment_in_advance)).setText(String.format("预付金额：%s元（原价：%s元）", XString.getStr(data, "onepaymoney_subsidy"), XString.getStr(data, "onepaymoney")));
                            ((TextView) holder.getTag(R.id.tv_final_payment)).setText(String.format("%s支付尾款：%s元（原价：%s元，线下按原价支付）", XString.getInt(data, "paystate") == 0 ? "需" : "已", XString.getStr(data, "twopaymoney_subsidy"), XString.getStr(data, "twopaymoney")));
                        }else {
                            ((TextView) holder.getTag(R.id.tv_payment_in_advance)).setText(String.format("预付金额：%s元", XString.getStr(data, "onepaymoney")));
                            ((TextView) holder.getTag(R.id.tv_final_payment)).setText(String.format("%s支付尾款：%s元", XString.getInt(data, "paystate") == 0 ? "需" : "已", XString.getStr(data, "twopaymoney")));
                        }

                    } else {
                        ((TextView) holder.getTag(R.id.tv_payment_in_advance)).setVisibility(View.VISIBLE);
                        ((TextView) holder.getTag(R.id.tv_payment_in_advance)).setText("未支付");

                    }
                    // This runs after the paytype branch and overrides it: order state 4, or a
                    // twopaymoney that reads as 0, hides both amount lines whatever the paytype.
                    if (XString.getInt(data, "orderstate") == 4||XString.getInt(data, "twopaymoney") == 0) {
                        ((TextView) holder.getTag(R.id.tv_payment_in_advance)).setVisibility(View.GONE);
                        ((TextView) holder.getTag(R.id.tv_final_payment)).setVisibility(View.GONE);
                    }

                    //是否需要支付
                    if (XString.getStr(data, "paytype").equals("2") && XString.getInt(data, "paystate") == 0) {
                        ((Button) holder.getTag(R.id.bt_twopay)).setVisibility(View.VISIBLE);
                        // This branch is reached only for paytype "2" with paystate 0. With a
                        // subsidy, the banner is shown and the button opens a confirmation dialog
                        // before the payment screen; without one, the button opens the payment
                        // screen directly.
                        if(XString.getDouble(data, "subsidy")!=0){
                            llCheap.setVisibility(View.VISIBLE);
                            // Html.fromHtml applies the font tag, so only the percentage range
                            // appears in the given colour.
                            tvCheap.setText(Html.fromHtml(String.format("支付定金与尾款时可随机获得<font color='#27cf00'>%s</font>车费补贴，本活动不可与其他优惠卡券同时享用", "10%-20%")));
                            ((Button) holder.getTag(R.id.bt_twopay)).setText(String.format("去支付尾款%s元", XString.getStr(data, "twopaymoney_subsidy")));
                            ((Button) holder.getTag(R.id.bt_twopay)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog content is inflated on every tap, so each tap
                                    // builds a fresh dialog.
                                    final View view = View.inflate(activity, R.layout.alertdialog_my_pay, null);

                                    final TextView tv_cheap_price = (TextView) view.findViewById(R.id.tv_cheap_price);
                                    final TextView tv_cost = (TextView) view.findViewById(R.id.tv_cost);
                                    final TextView tv_mcheap_percent = (TextView) view.findViewById(R.id.tv_mcheap_percent);

                                    tv_cheap_price.setText(XString.getStr(data, "twopaymoney_subsidy") + "元");
                                    tv_cost.setText(XString.getStr(data, "twopaymoney") + "元");
                                    // The percentage is built by string concatenation, not
                                    // formatting: a subsidy of 0.1 gives 0.1 * 100 = 10.0, which
                                    // is shown as "10.0%".
                                    tv_mcheap_percent.setText(Html.fromHtml(String.format("恭喜您获得<font color='#27cf00'>%s</font>尾款补贴!<br>请在10分钟内完成支付<br>支付尾款：", XString.getDouble(data, "subsidy") * 100 + "%")));
                                    // The negative-button slot opens PayListActivity in
                                    // PAY_BALANCE mode with orid and with priceid under the key
                                    // "prid"; the positive slot only closes the dialog.
                                    new AlertDialog.Builder(activity).setTitle("尾款支付").setView(view).setNegativeButton("去支付", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                            Intent intent = new Intent(activity, PayListActivity.class);
                                            intent.putExtra("paytype", PayListActivity.PAY_BALANCE);
                                            intent.putExtra("orid", XString.getStr(data, "orid"));
                                            intent.putExtra("prid", XString.getStr(data, "priceid"));
                                            activity.startActivity(intent);
                                        }
                                    }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    }).create().show();
                                }
                            });
                        }else {
                            ((Button) holder.getTag(R.id.bt_twopay)).setText(String.format("去支付尾款%s元", XString.getStr(data, "twopaymoney")));
                            ((Button) holder.getTag(R.id.bt_twopay)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sends the same extras as the subsidised path, but without
                                    // the confirmation dialog.
                                    Intent intent = new Intent(activity, PayListActivity.class);
                                    intent.putExtra("paytype", PayListActivity.PAY_BALANCE);
                                    intent.putExtra("orid", XString.getStr(data, "orid"));
                                    intent.putExtra("prid", XString.getStr(data, "priceid"));
                                    activity.startActivity(intent);
                                }
                            });
                        }

                        Log.d("TAG", "------没有进评价判断");
                    } else {
                        ((Button) holder.getTag(R.id.bt_twopay)).setVisibility(View.GONE);
                        // When no payment is due, the subsidy banner is hidden as well, so it
                        // cannot remain from an earlier state.
                        llCheap.setVisibility(View.GONE);
                        if (XString.getInt(data, "orderstate") == 4) {
                            // The full response data goes along as a JSON string for toProise to
                            // pass on.
                            intent = new Intent();
                            intent.putExtra("data", data.toString());
                            Log.d("TAG", "------可以评价");
                            ((Button) holder.getTag(R.id.bt)).setVisibility(View.VISIBLE);
                        } else {
                            Log.d("TAG", "------不能评价");

                            ((Button) holder.getTag(R.id.bt)).setVisibility(View.GONE);
                        }
                    }
                    ((TextView) holder.getTag(R.id.tv_4)).setText(XString.getStr(data, "phone"));

                    ((TextView) holder.getTag(R.id.tv_schedule)).setText(String.format("共%s天", XString.getStr(data, "days")));
                    LogUtils.d(XString.getStr(data, "orderstate"));
                    if (XString.getBoolean(res, "status")) {
                        ll = (LinearLayout) v.findViewById(R.id.days);
                        // Day 1 starts with the order's start point, so the list is never empty
                        // when the end point is added below.
                        list = new LinkedList<List<Map<String, Object>>>();
                        List<Map<String, Object>> l = new LinkedList<Map<String, Object>>();
                        Map<String, Object> m = new HashMap<String, Object>();
                        l.add(m);
                        list.add(l);
                        m.put("time", XString.getLong(data, "startdate"));
                        m.put("city", XString.getStr(data, "startcity"));
                        m.put("province", XString.getStr(data, "startprovince"));
                        m.put("address", XString.getStr(data, "startaddress"));

                        JSONArray codes = XString.getJSONArray(data, "codes");
                        int size = codes.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject jo = XString.getJSONObject(codes, i);
                            // Example: entries with day values 2, 0 and 2 land in days 2, 1 and 2;
                            // the first entry grows the list from 1 day to 2.
                            int j = Math.max(XString.getInt(jo, "day"), 1);
                            List<Map<String, Object>> l1;
                            // Days up to this entry's day are added as needed, so a day with no
                            // entries stays an empty list. A missing "day" counts as day 1.
                            while (list.size() < j) {
                                l1 = new LinkedList<Map<String, Object>>();
                                list.add(l1);
                            }
                            l1 = list.get(j - 1);
                            Map<String, Object> m1 = new HashMap<String, Object>();
                            l1.add(m1);
                            m1.put("time", XString.getLong(jo, "waydate"));
                            m1.put("city", XString.getStr(jo, "city"));
                            m1.put("province", XString.getStr(jo, "province"));
                            m1.put("address", XString.getStr(jo, "address"));
                        }
                        List<Map<String, Object>> l1;
                        // The end point goes after the last stop of the last day; with 3 days in
                        // the list, it becomes day 3's final stop.
                        l1 = list.get(list.size() - 1);
                        Map<String, Object> m1 = new HashMap<String, Object>();
                        l1.add(m1);
                        m1.put("time", XString.getLong(data, "enddate"));
                        m1.put("city", XString.getStr(data, "endcity"));
                        m1.put("province", XString.getStr(data, "endprovince"));
                        m1.put("address", XString.getStr(data, "endaddress"));

                        // The photo list is rebuilt on each response. Each "imglst" path is
                        // appended to a fixed address prefix, and an entry that throws
                        // JSONException is skipped while the loop carries on.
                        plist = new ArrayList<>();

                        JSONArray parry = XString.getJSONArray(data, "imglst");
                        int len = parry.length();
                        for (int i = 0; i < len; i++) {

                            try {
                                String path = XString.getStr(parry.getJSONObject(i), "path");
                                Log.d("path", path);
                                plist.add("http://api.example/carApp" + XString.getStr(parry.getJSONObject(i), "path"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The strip is shown and its adapter installed only when there is at least
                        // one path; otherwise rv keeps its layout visibility.
                        if (plist.size() > 0) {
                            rv.setVisibility(View.VISIBLE);
                            setPhotos(plist);
                        }

                        int size1 = list.size();
                        // One i_orderlist view is added per day, in day order, including days that
                        // have no stops.
                        for (int i = 0; i < size1; i++) {
                            List<Map<String, Object>> l2 = list.get(i);
                            int max = l2.size();
                            View day = LayoutInflater.from(ll.getContext()).inflate(R.layout.i_orderlist, ll, false);
                            TextView tvWhichDay = ((TextView) day.findViewById(R.id.tv_which_day));
                            TextView tvStartOneDayTime = ((TextView) day.findViewById(R.id.tv_start_one_day_time));
                            TextView tvStartTime = ((TextView) day.findViewById(R.id.tv_start_time));
                            TextView tvStartAddress = (TextView) day.findViewById(R.id.tv_start_address);
                            TextView tvEndTime = (TextView) day.findViewById(R.id.tv_end_time);
                            TextView tvEndAddress = ((TextView) day.findViewById(R.id.tv_end_address));
                            LinearLayout pass = ((LinearLayout) day.findViewById(R.id.ll_pass));
                            // Stop 0 fills the start date, time and address, the last stop fills
                            // the end time and address, and each stop in between adds an
                            // i_passenger_order row. For example, [A, B, C] gives start A, one row
                            // for B and end C. A day with a single stop fills only the start
                            // fields, and a day with no stops keeps its label unset and R.id.ll at
                            // its layout visibility.
                            for (int j = 0; j < max; j++) {
                                Map<String, Object> m2 = l2.get(j);
                                XString.getStr(data, "ordertype");
                                day.findViewById(R.id.ll).setVisibility(View.VISIBLE);
                                tvWhichDay.setText(String.format("第%d天", i + 1));
                                if (j == 0) {
                                    tvStartOneDayTime.setText(DataUtils.getYYYYMMdd((long) m2.get("time")));
                                    tvStartTime.setText(DataUtils.getHHmm((long) m2.get("time")));
                                    tvStartAddress.setText(AppUtils.getAddress((String) m2.get("province"), (String) m2.get("city"), (String) m2.get("address")));

                                } else if (j == max - 1) {
                                    // A time of 0 shows the setZero placeholder instead of a
                                    // formatted time.
                                    if (m2.get("time").toString().equals("0")) {
                                        setZero(tvEndTime, true);
                                    } else
                                        tvEndTime.setText(DataUtils.getHHmm((long) m2.get("time")));
                                    tvEndAddress.setText(AppUtils.getAddress((String) m2.get("province"), (String) m2.get("city"), (String) m2.get("address")));

                                } else {
                                    View p = LayoutInflater.from(pass.getContext()).inflate(R.layout.i_passenger_order, pass, false);
                                    TextView tv = (TextView) p.findViewById(R.id.order_detail_passingdate_textview);
                                    TextView tv1 = (TextView) p.findViewById(R.id.order_detail_passingaddress_textview);
                                    if (m2.get("time").toString().equals("0")) {
                                        setZero(tv, true);
                                    } else
                                        tv.setText(DataUtils.getHHmm((long) m2.get("time")));
                                    tv1.setText(AppUtils.getAddress((String) m2.get("province"), (String) m2.get("city"), (String) m2.get("address")));
                                    pass.addView(p);
                                }
                            }
                            ll.addView(day);
                        }
                    }
                } else {
                    // On a false status, the server's msg is the only feedback shown.
                    app.toast(XString.getStr(data, "msg"));
                }
                // This switch runs whatever the status was. An isrefund of 0 with isdel 1 offers
                // delete, and an isrefund of 1 offers cancel with refundexplain as the dialog
                // text. Any other value leaves the inert button that initView set up.
                TextView right = ((DetialActivity) activity).getRight();
                switch (XString.getInt(data, "isrefund")) {
                    case 0:
                        if (XString.getInt(data, "isdel") == 1) {
                            right.setText("删除行程");
                            right.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The negative-button slot confirms the delete and the
                                    // positive slot only closes the dialog.
                                    new AlertDialog.Builder(activity).setTitle("提示").setMessage("确认删除该行程？").setNegativeButton("确认删除", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            delete(XString.getStr(data, "orid"));
                                        }
                                    }).setPositiveButton("不删除", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).create().show();
                                }
                            });
                        }
                        break;
                    case 1:
                        right.setText("取消行程");
                        right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancel(XString.getStr(data, "orid"), XString.getStr(data, "refundexplain"));
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Reached only through the bt button, which is visible only for order state 4, where the
     * intent handed to ProiseFragment inside BackActivity is also built.
     */
    @OnClick(R.id.bt)
    void toProise () {
        activity.startFragment(BackActivity.class,ProiseFragment.class,intent);

    }

    /**
     * true gives an hour-and-minute placeholder and false a date placeholder. Colour 0 is fully
     * transparent in ARGB, so the text keeps its space but cannot be seen. Every call shown here
     * passes true.
     */
    public void setZero(TextView tv, Boolean type) {
        if (type) tv.setText("00时00分");
        else tv.setText("0000-00-00-00 00:00");
        tv.setTextColor(0);

    }

    /**
     * Lays the photos out in a horizontal list, one item per URL, each loaded into
     * R.id.iv_photowall.
     */
    private void setPhotos(final ArrayList<String> list) {
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(adapterImg = new RecyclerView.Adapter<SH>() {
            @Override
            public SH onCreateViewHolder(ViewGroup parent, int viewType) {
                final SH sh = new SH(LayoutInflater.from(getActivity()).inflate(R.layout.i_order_photowall, parent, false));
                // The listener is created once per holder and reads sh.getIndex() at click time,
                // so it follows whatever position onBindViewHolder last stored.
                sh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This copies the host activity's intent and changes the copy's target
                        // class. The original "data" extra travels along with it.
                        Intent intent = new Intent(getActivity().getIntent());
                        intent.setClass(getActivity(), ScanPhotosActivity.class);
                        intent.putStringArrayListExtra("plist", plist);
                        // The viewer receives the position as a String, not as an int.
                        intent.putExtra("currentposition", String.valueOf(sh.getIndex()));
                        startActivity(intent);
                    }
                });
                return sh;
            }

            @Override
            public void onBindViewHolder(SH holder, int position) {
                holder.setIndex(position);
                // A new BitmapUtils is created on every bind.
                BitmapUtils bUtils = new BitmapUtils(getActivity());
                bUtils.display(holder.getView(R.id.iv_photowall), list.get(position));
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });
    }

    /**
     * The dialog is created empty and gets its content through setView before show. msg, which the
     * caller takes from refundexplain, appears above the reason prompt.
     */
    void cancel(final String orid, String msg) {
        final AlertDialog d = new AlertDialog.Builder(activity).setTitle("提示").create();
        View v = View.inflate(activity, R.layout.d_select_cause_trip, null);
        Button bt = (Button) v.findViewById(R.id.bt);
        Button bt1 = (Button) v.findViewById(R.id.bt_1);
        TextView tv = (TextView) v.findViewById(R.id.tv);
        tv.setText(String.format("%s\n若坚持取消行程，请输入原因(必填，20字内)", msg));
        final EditText et = (EditText) v.findViewById(R.id.et_cause);
        et.addTextChangedListener(new TextWatcher() {
            // Holds the last text that passed the character pattern, so a rejected edit can be
            // rolled back to it.
            String old = "";

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

                if (s != null && s.toString().matches("[a-zA-Z0-9\\u4e00-\\u9fa5,.，。？！?!‘'“”]*")) {
                    old = et.getText().toString();

                }
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Example: with "ok" in the field, typing "@" gives "ok@", which fails the
                // pattern, so the text goes back to "ok" with the cursor at the end. That setText
                // fires the watcher again, but "ok" passes, so the rollback does not repeat.
                if (s != null && !s.toString().matches("[a-zA-Z0-9\\u4e00-\\u9fa5,.，。？！?!‘'“”]*")) {
                    if (!TextUtils.isEmpty(old)) {
                        et.setText(old);
                        et.setSelection(old.length());
                    } else {
                        // If no valid text was saved, for example when the first character typed
                        // is rejected, the field is cleared instead.
                        et.setText("");
                    }
                }
            }

            public void afterTextChanged(Editable s) {

            }

        });
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reason made only of whitespace counts as empty.
                if (et.getText().toString().trim().isEmpty()) {
                    app.toast("理由不能为空");
                } else {
                    AsyncHttpClient client = XHttp.getClient();
                    RequestParams params = app.getParams_2();
                    params.put("orid", orid);
                    // carid comes from the last successful detail response.
                    params.put("carid", carid);
                    params.put("refundreason", et.getText().toString().trim());
                    // The input dialog closes before the progress dialog opens, so the two are
                    // never shown together.
                    d.dismiss();
                    activity.showDialog(getString(R.string.net_up));
                    client.post("https://api.example/svc/orderrefund_carmany.htm", params, new TextHttpResponseHandler() {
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
                                app.toast("行程取消成功，请去我的钱包查看");
                                // On success, an event tagged "paylist" is posted before
                                // app.finishAllWithoutRoot() runs.
                                EventBus.getDefault().post(new MyEvent(""), "paylist");
                                app.finishAllWithoutRoot();
                            } else {
                                app.toast(XString.getStr(data, "msg"));
                            }
                        }
                    });

                }
            }
        });
        // This button only closes the dialog and sends nothing.
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.setView(v);
        d.show();
    }

    void delete(final String orid) {
        final AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("orid", orid);
        activity.showDialog(getString(R.string.net_up));
        // Only the orid is added to the shared parameters; the progress dialog opened just before
        // is closed on both failure and success.
        client.post("https://api.example/svc/pdelorder.htm", params, new TextHttpResponseHandler() {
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
                    // On success, the host activity is finished and an event tagged "tripdetail"
                    // is posted; on failure, the server's msg is shown and the screen stays open.
                    getActivity().finish();
                    EventBus.getDefault().post(new MyEvent(""), "tripdetail");
                } else {
                    app.toast(XString.getStr(data, "msg"));
                }

            }

        });
    }
}
