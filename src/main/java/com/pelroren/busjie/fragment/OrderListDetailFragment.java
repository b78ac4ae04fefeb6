/*
 * Loads one order's details from the server and fills a scrollable detail screen with them, then
 * wires the order's actions. onCreateView starts the request with the "orid" extra from the host
 * activity's intent. Everything else happens in the success callback: it builds a per-day
 * itinerary from start, waypoints and end, fills the summary, price, flight and photo views, and
 * chooses the title-bar action and main-button action from "orderstate". The shared fields
 * `intent` and `where` carry that choice to the click handlers. delete() and cancel() post their
 * own requests and broadcast "refreshlist" on the EventBus when they succeed.
 */
package com.pelroren.busjie.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.activity.DetialActivity;
import com.pelroren.busjie.activity.PayListActivity;
import com.pelroren.busjie.activity.ScanPhotosActivity;
import com.pelroren.busjie.utils.AppUtils;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.string.DataUtils;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SH;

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

public class OrderListDetailFragment extends BaseFragment {
    /**
     * Container that receives one inflated row per itinerary day; rows are appended, so calling
     * the loader twice on one view would show the days twice.
     */
    LinearLayout ll;
    private View v;
    /**
     * Main-button mode chosen from the order state: 0 closes the screen, 1 opens the driver list,
     * 2 starts deposit payment; reset to 0 on each load.
     */
    private int where;
    private boolean flag;
    /**
     * Starts as the host activity's own intent, which supplies "orid". For state 2 the loader
     * replaces it with a fresh intent, and the photo viewer and payment launches then reuse
     * whichever object is current.
     */
    private Intent intent;
    private boolean detaile;
    /**
     * Raw body of the last detail response; set only inside the success callback.
     */
    private String responseString;
    /**
     * Itinerary grouped by day: index 0 is day one, and each entry is an ordered list of stops,
     * each stop a map with "time" (Long), "city", "province" and "address".
     */
    List<List<Map<String, Object>>> list;
    /**
     * Full photo URLs built from the response's "imglst" paths; passed to the full-screen viewer.
     */
    ArrayList<String> plist;
    RecyclerView rv;
    RecyclerView.Adapter adapterImg;
    ImageView iv_photo_item ;
    LinearLayout ll_photos ;
    /**
     * Deposit figures copied from the chosen car in state 2 and shown in the subsidy payment
     * dialog.
     */
    String OnepaymoneySubsidy;
    String Onepamoney ;
    double subsidy ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout and starts the detail request; the request is asynchronous, so all
     * data-driven view setup happens later in its callback.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = LayoutInflater.from(container.getContext()).inflate(
                R.layout.f_orderlist_detail, container, false);
        // ButterKnife binds annotated views here, but the fields above are looked up by hand with
        // findViewById.
        ButterKnife.bind(this,v);
        ll = (LinearLayout) v.findViewById(R.id.days);
        activity.setTitle("订单信息");
        // The detail screen is launched with the order id as the "orid" string extra; without it
        // the request is sent with a null id.
        intent = getActivity().getIntent();
        getOrderData(intent.getStringExtra("orid"));
        // Runs before the response arrives, so it logs whatever an earlier load left in
        // responseString (null on the first load).
        Log.d("responseString1", "WEQ" + responseString);
        return v;
    }
    /**
     * Registers with the EventBus once the view exists; onDestroy undoes this, so the two must
     * stay paired.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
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
     * Blanks the host activity's right title-bar text and gives it a no-op listener until the
     * order state is known. The cast requires the host to be a DetialActivity.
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
     * 设置照片墙
     *
     * @param list
     */
    private void setPhotos(ArrayList<String> list) {
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL, false));
        // Kept in adapterImg; each call replaces the adapter rather than adding to it.
        rv.setAdapter(adapterImg = new RecyclerView.Adapter<SH>() {
            @Override
            public SH onCreateViewHolder(ViewGroup parent, int viewType) {
                final SH sh = new SH(LayoutInflater.from(activity).inflate(
                        R.layout.i_order_photowall, parent, false));
                // A tap opens the full-screen viewer with all photo URLs and the tapped position,
                // passed as a string extra "currentposition".
                sh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reuses the shared intent field, so the viewer also receives any extras
                        // already on it, such as "orid".
                        intent.setClass(getActivity(), ScanPhotosActivity.class);
                        intent.putStringArrayListExtra("plist",plist);
                        intent.putExtra("currentposition", String.valueOf(sh.getIndex()));
                        startActivity(intent);
                    }
                });
                return sh;
            }

            @Override
            public void onBindViewHolder(SH holder, int position) {
                holder.setIndex(position);
                // Creates a new BitmapUtils for every bound row and loads the URL at this position
                // into the photo view.
                BitmapUtils bUtils= new BitmapUtils(getActivity());
                bUtils.display(holder.getView(R.id.iv_photowall),list.get(position));
            }

            @Override
            public int getItemCount() {
                return list.size();
            }

        });

    }

    /**
     * Shows a zero placeholder for a missing time: true gives an hour-minute placeholder, false a
     * full date-time one, and both use the bg colour. The itinerary code only passes true.
     */
    public void setZero(TextView tv, Boolean type) {
        if (type)
            tv.setText("00时00分");
        else
            tv.setText("0000-00-00 00:00");
        tv.setTextColor(getResources().getColor(R.color.bg));
    }
    /**
     * Posts the order id along with the app's common parameters and renders the whole screen from
     * the reply. The loading dialog shown here is dismissed at the end of onSuccess and in
     * onFailure.
     */
    private void getOrderData(String orid) {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.add("orid", orid);
        activity.dialog.show();
        client.post(activity, "https://app.service.example/buslk/pmyorderdetail_88.htm", params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String re) {
                        android.util.Log.d("TAG", "普通订单订单详情" + re);
                        // A fresh list is created here and again before the itinerary is built, so
                        // a failed status leaves it empty.
                        responseString = re;
                        list = new LinkedList<>();
                        JSONObject r = XString.getJSONObject(responseString);
                        JSONObject data = XString.getJSONObject(r, "data");
                        // The photo strip must be looked up before setPhotos runs, since setPhotos
                        // uses the rv field.
                        rv = (RecyclerView)v.findViewById(R.id.rv);
                        // Only a true "status" fills the detail views; the action wiring below
                        // runs either way.
                        if (XString.getBoolean(r, "status")) {

                            LinearLayout ll_intent_bind = (LinearLayout)v.findViewById(R.id.ll_intent_bind);
                            // Order types 12 and 13 hide the intended-bid row; every other type
                            // shows it.
                            if(XString.getInt(data,"ordertype") == 12 || XString.getInt(data,"ordertype") == 13){
                                ll_intent_bind.setVisibility(View.GONE);
                            }else{
                                ll_intent_bind.setVisibility(View.VISIBLE);
                            }

                            // 以下为行程设置
                            list = new LinkedList<List<Map<String, Object>>>();
                            // Day one always starts with the order's start point as its first
                            // stop.
                            List<Map<String, Object>> l = new LinkedList<Map<String, Object>>();
                            Map<String, Object> m = new HashMap<>();
                            l.add(m);
                            list.add(l);
                            m.put("time",XString.getLong(data,"startdate"));
                            m.put("city",XString.getStr(data,"startcity"));
                            m.put("province",XString.getStr(data,"startprovince"));
                            m.put("address",XString.getStr(data, "startaddress"));
                            // Each waypoint carries a 1-based "day"; values below 1 are clamped to
                            // 1 so they land on day one.
                            JSONArray codes = XString.getJSONArray(data, "codes");
                            int size = codes.length();
                            for (int i1 = 0; i1 < size; i1++) {
                                JSONObject jo = XString.getJSONObject(codes, i1);
                                int j = Math.max(XString.getInt(jo, "day"), 1);
                                // Pads with empty days up to the waypoint's day. Example:
                                // waypoints on days 1 and 3 give day 1 = [start, wp1], day 2 = [],
                                // day 3 = [wp3].
                                while (list.size() < j) {
                                    l = new LinkedList<Map<String, Object>>();
                                    list.add(l);
                                }
                                // l now refers to the target day, so the waypoint is appended
                                // after any stops already on that day, keeping server order within
                                // a day.
                                l = list.get(j - 1);
                                m = new HashMap<String, Object>();
                                l.add(m);
                                m.put("time", XString.getLong(jo, "waydate"));
                                m.put("city", XString.getStr(jo, "city"));
                                m.put("province", XString.getStr(jo, "province"));
                                m.put("address", XString.getStr(jo, "address"));
                            }
                            // The end point always goes on the last day. With the example above
                            // day 3 becomes [wp3, end]; with no waypoints the single day becomes
                            // [start, end].
                            l = list.get(list.size() - 1);
                            m = new HashMap<String, Object>();
                            l.add(m);
                            m.put("time",XString.getLong(data,"enddate"));
                            m.put("city",XString.getStr(data,"endcity"));
                            m.put("province",XString.getStr(data,"endprovince"));
                            m.put("address",XString.getStr(data,"endaddress"));

                            TextView tv_1_0 = (TextView) v.findViewById(R.id.tv_1_0);
                            tv_1_0.setText(String.format("订单号：%s", XString.getStr(data,"orderno")));
                            TextView tv_1_1 = (TextView) v.findViewById(R.id.tv_1_1);

                            // addtime is read as a long and formatted by
                            // DataUtils.getSimpleFormatTime.
                            tv_1_1.setText(DataUtils.getSimpleFormatTime(XString.getLong(data, "addtime")));
                            TextView tv_1_2 = (TextView) v.findViewById(R.id.tv_1_2);
                            tv_1_2.setText(String.format("%s人（含儿童）",XString.getStr(data, "total")));

                            LinearLayout ll_immdiately = (LinearLayout)v.findViewById(R.id.ll_immdiately);
                            // Only order type 11 shows the car-name row and hides the
                            // total-members row.
                            if(XString.getInt(data,"ordertype") == 11){
                                ll_immdiately.setVisibility(View.VISIBLE);

                                TextView tv_carname = (TextView)v.findViewById(R.id.tv_carname);
                                tv_carname.setText(XString.getStr(data,"carname"));

                                LinearLayout ll_totalmem = (LinearLayout)v.findViewById(R.id.ll_totalmem);
                                ll_totalmem.setVisibility(View.GONE);
                            }


                            TextView tv_cars_number = (TextView) v.findViewById(R.id.tv_cars_number);
                            // The car count is fixed at 1 rather than read from the response, so
                            // the label always reads as one car.
                            int totalcar = 1 ;
                           tv_cars_number.setText(String.format("共%d辆", totalcar));

                            TextView tv_intent_bid = (TextView) v.findViewById(R.id.tv_intent_bid);
                            // Read here but shown further down, after the refund and paid-deposit
                            // views are looked up.
                            String intent_bid = XString.getStr(data, "intentbid");

                            //航班或火车车次
                            if(XString.getInt(data,"ordertype")==1 || XString.getInt(data,"ordertype") == 3 ) {
                                // Types 1 and 3 show the flight or train row, with a flight label
                                // for type 1 and a train label for type 3.
                                LinearLayout ll_plane = (LinearLayout)v.findViewById(R.id.ll_plane);

                                ll_plane.setVisibility(View.VISIBLE);
                                if(XString.getInt(data,"ordertype") ==1 ){
                                    TextView tv_flight_train_number_pre = (TextView)v.findViewById(R.id.tv_flight_train_number_pre);
                                    tv_flight_train_number_pre.setText("航班班次");
                                }else{
                                    TextView tv_flight_train_number_pre = (TextView)v.findViewById(R.id.tv_flight_train_number_pre);
                                    tv_flight_train_number_pre.setText("火车车次");
                                }

                                // A null or blank "fnumber" hides the row again even for types 1
                                // and 3.
                                if(XString.getStr(data,"fnumber") == null || XString.getStr(data,"fnumber").trim().equals("")){
                                    ll_plane.setVisibility(View.GONE);
                                }else {
                                    ll_plane.setVisibility(View.VISIBLE);

                                    TextView tv_flight_number = (TextView) v.findViewById(R.id.tv_flight_number);
                                    tv_flight_number.setText(XString.getStr(data, "fnumber"));
                                }
                            }



                            //退款金额和已支付定金
                            TextView tvRefund = (TextView)v.findViewById(R.id.tv_refund);
                            LinearLayout llRefund = (LinearLayout)v.findViewById(R.id.ll_refund);
                            TextView tvAlreadypay = (TextView)v.findViewById(R.id.tv_alreadypay);
                            LinearLayout llAlreadypay = (LinearLayout)v.findViewById(R.id.ll_alreadypay);


                            // A missing bid or the string "0" shows the no-bid text; any other
                            // value is shown with the yuan suffix as is.
                            if (intent_bid == null || intent_bid.equals("0"))
                                tv_intent_bid.setText("没有意向出价");
                            else
                                tv_intent_bid.setText(intent_bid + "元");

                            /**
                             * 订单状态为11时显示“退款金额”
                             */
                            if(XString.getInt(data,"orderstate") == 11){
                                llRefund.setVisibility(View.VISIBLE);
                                tvRefund.setText(XString.getStr(data,"refundmoney")+"元");
                            }
                            // Order state 11 with a positive "onepaymoney" also shows the deposit
                            // already paid. A nonzero "subsidy" switches the figure to
                            // "onepaymoney_subsidy".
                            if( XString.getInt(data,"orderstate") == 11 && XString.getInt(data,"onepaymoney") >0){
                                llAlreadypay.setVisibility(View.VISIBLE);
                                if(XString.getDouble(data,"subsidy") != 0)
                                tvAlreadypay.setText(XString.getStr(data,"onepaymoney_subsidy") +"元");
                                else {
                                    tvAlreadypay.setText(XString.getStr(data,"onepaymoney")+"元");
                                }
                            }


                            TextView tvTwoPaymoney = (TextView)v.findViewById(R.id.tv_two_paymoney);
                            LinearLayout llTwoPaymoney = (LinearLayout)v.findViewById(R.id.ll_two_paymoney);
                            // The second-payment row appears only when "twopaymoney" is above
                            // zero.
                            if(XString.getInt(data,"twopaymoney") > 0){
                                llTwoPaymoney.setVisibility(View.VISIBLE);
                                tvTwoPaymoney.setText(XString.getStr(data,"twopaymoney") +"元");
                            }

                            TextView tv_car_age = (TextView) v.findViewById(R.id.tv_car_age);
                            // A null or "0" car age shows the unlimited text.
                            if (XString.getStr(data,"carage") == null || XString.getStr(data,"carage").equals("0"))
                                tv_car_age.setText("不限");
                            else
                                tv_car_age.setText(XString.getStr(data, "carage"));
                            TextView tv_driver_welfare = (TextView) v.findViewById(R.id.tv_driver_welfare);
                            // Default welfare text, kept when iseat or islive is anything other
                            // than 0 or 1.
                            String like = "不包住，不包吃";
                            int isEat = XString.getInt(data, "iseat");
                            int isLive = XString.getInt(data, "islive");
                            // The four checks cover each 0/1 pair; for example iseat=1 and
                            // islive=0 gives the meals-only text.
                            if (isEat == 1 && isLive == 1)
                                like = "包吃，包住";
                            if (isEat == 1 && isLive == 0)
                                like = "包吃";
                            if (isEat == 0 && isLive == 1)
                                like = "包住";
                            if (isEat == 0 && isLive == 0)
                                like = "无";
                            tv_driver_welfare.setText(like);

                            TextView tv_days = (TextView)v.findViewById(R.id.tv_days);
                            tv_days.setText(String.format("共%s天", XString.getStr(data, "days")));

                            TextView tv_1_3 = (TextView) v.findViewById(R.id.tv_1_3);
                            String s1 = XString.getStr(data, "drivingrange");
                            // An empty or null driving range shows the not-counted text instead.
                            if (TextUtils.isEmpty(s1))
                                s1 = "未统计";
                            tv_1_3.setText(s1);

                            plist = new ArrayList<>();
                            // Each "imglst" entry's "path" is prefixed with the fixed server base
                            // to build a full URL.
                            JSONArray parry = XString.getJSONArray(data, "imglst");
                            if(parry!=null){
                                int len = parry.length();
                                for(int i1 =0;i1<len;i1++){
                                    // A malformed entry throws JSONException, which is caught per
                                    // item, so only that photo is skipped.
                                    try {
                                        String path = XString.getStr(parry.getJSONObject(i1),"path");
                                        Log.d("path",path);
                                        plist.add("http://app.service.example/carApp"+XString.getStr(parry.getJSONObject(i1),"path"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // The strip is made visible and filled only when at least one photo
                            // was found; otherwise it keeps its layout visibility.
                            if(plist.size() > 0){
                                rv.setVisibility(View.VISIBLE);
                                setPhotos(plist);
                            }
                            // Inflates one day row per itinerary day and fills it from that day's
                            // stops.
                            int size1 = list.size();
                            for (int i1 = 0; i1 < size1; i1++) {
                                l = list.get(i1);
                                int max = l.size();
                                View day = LayoutInflater.from(v.getContext()).inflate(R.layout.i_orderlist, ll, false);
                                TextView tvWhichDay = (TextView) day.findViewById(R.id.tv_which_day);
                                TextView tvStartOneDayTime = (TextView) day.findViewById(R.id.tv_start_one_day_time);

                                TextView tvStartTime = (TextView) day.findViewById(R.id.tv_start_time);
                                TextView tvStartAddress = (TextView) day.findViewById(R.id.tv_start_address);
                                TextView tvEndTime = (TextView) day.findViewById(R.id.tv_end_time);
                                TextView tvEndAddress = (TextView) day.findViewById(R.id.tv_end_address);
                                LinearLayout pass = (LinearLayout) day.findViewById(R.id.ll_pass);

                                // The first stop of a day fills the start date, time and address.
                                // The last stop fills the end time and address, and any stop in
                                // between becomes a passing-stop row. A one-stop day only fills
                                // the start fields.
                                for (int j = 0; j < max; j++) {
                                    m = l.get(j);
                                    // Visibility and the day label are set inside the stop loop,
                                    // so a padded empty day adds a row without them.
                                    day.findViewById(R.id.ll).setVisibility(View.VISIBLE);
                                    tvWhichDay.setText(String.format("第%d天", i1 + 1));
                                    if (j == 0) {
                                        tvStartOneDayTime.setText(DataUtils.getYYYYMMdd((Long) m.get("time")));
                                        tvStartTime.setText(DataUtils.getHHmm((Long) m.get("time")));
                                        tvStartAddress.setText(AppUtils.getAddress((String) m.get("province"), (String) m.get("city"), (String) m.get("address")));
                                    } else if (j == max - 1) {
                                        // A stored time of 0 shows the placeholder instead of
                                        // formatting the epoch value.
                                        if (m.get("time").toString().equals("0"))
                                            setZero(tvEndTime, true);
                                        else
                                            tvEndTime.setText(DataUtils.getHHmm((Long) m.get("time")));
                                        tvEndAddress.setText(AppUtils.getAddress((String) m.get("province"), (String) m.get("city"), (String) m.get("address")));
                                    } else {
                                        // Middle stops are inflated into the day's pass container
                                        // in order; for [start, a, b, end] rows a and b are added.
                                        View p = LayoutInflater.from(v.getContext()).inflate(R.layout.i_passenger_order, pass, false);
                                        TextView tv = (TextView) p.findViewById(R.id.order_detail_passingdate_textview);
                                        TextView tv1 = (TextView) p.findViewById(R.id.order_detail_passingaddress_textview);
                                        if (m.get("time").toString().equals("0"))
                                            setZero(tv, true);
                                        else {
                                            tv.setText(DataUtils.getHHmm((Long) m.get("time")));
                                        }
                                        tv1.setText(AppUtils.getAddress((String) m.get("province"), (String) m.get("city"), (String) m.get("address")));
                                        pass.addView(p);
                                    }
                                }
                                // Rows are appended to ll in day order.
                                ll.addView(day);
                            }
                        } else {
                            // A false status only shows the server's "msg"; the detail views keep
                            // their layout defaults.
                            app.toast(XString.getStr(r, "msg"));
                        }
                        //操作
                        final Button bt = (Button) v.findViewById(R.id.bt);
                        where = 0;
                        // Both driver-quote rows start hidden and are shown only for state 2 with
                        // an assigned car.
                        final LinearLayout ll_1_0 = (LinearLayout) v.findViewById(R.id.ll_1_0);
                        ll_1_0.setVisibility(View.GONE);
                        final LinearLayout ll_1_1 = (LinearLayout) v.findViewById(R.id.ll_1_1);
                        ll_1_1.setVisibility(View.GONE);
                        final TextView tv_1_4 = (TextView) v.findViewById(R.id.tv_1_4);
                        final TextView tv_1_5 = (TextView) v.findViewById(R.id.tv_1_5);
                        // Same title-bar view that initView blanked; the state checks below decide
                        // its text and action.
                        TextView right = ((DetialActivity) activity).getRight();
                        // States 1 and 2 first make the right button cancel the order.
                        switch (XString.getInt(data, "orderstate")) {
                            case 1:
                            case 2:
                                right.setText("取消订单");
                                right.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancel(XString.getStr(data, "orid"));
                                    }
                                });
                                break;
                        }


                        // Outside state 2, an "isdel" of "1" makes it a delete button. For state 1
                        // this replaces the cancel listener set just above, so the last listener
                        // set wins.
                        if (!(XString.getInt(data, "orderstate") == 2)) {
                            if (XString.getStr(data, "isdel").equals("1")) {
                                right.setText("删除订单");
                                right.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //confirm delete
                                        AlertDialog d = new AlertDialog.Builder(activity).
                                                setTitle("提示").
                                                setMessage("确认删除该订单？").
                                                setNegativeButton("确认删除", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // The "refreshlist" event is posted before the
                                                        // delete request is sent, and delete() posts it
                                                        // again on success.
                                                        EventBus.getDefault().post(new MyEvent(""), "refreshlist");
                                                        delete(XString.getStr(data, "orid"));
                                                    }
                                                }).setPositiveButton("不删除", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                }).create();
                                        d.show();
                                    }
                                });
                            }
                        }
                        // Sets the main button's text for each order state and, for state 2, its
                        // target. States not listed keep the layout's text, and every state except
                        // 2 leaves where at 0.
                        switch (XString.getInt(data, "orderstate")) {
                            case 1: {
                                bt.setText("确认");
                                break;
                            }
                            case 2://前去选择司机
                                JSONObject cars = XString.getJSONObject(data, "cars");
                                // With no "cars" object, or one without "carid", no driver is
                                // chosen yet, so the button leads to the driver list with order,
                                // price and pickup details.
                                if (cars == null || !cars.has("carid")) {
                                    bt.setText("选择报价司机");
                                    intent = new Intent();
                                    intent.putExtra("orid", XString.getStr(data, "orid"));
                                    intent.putExtra("prid", XString.getStr(data, "prid"));
                                    intent.putExtra("reqcarid", XString.getStr(data, "reqcarid"));
                                    intent.putExtra("time", String.format("请您于%s前往%s乘车", DataUtils.getSimpleFormatTime(XString.getLong(data, "startdate")), AppUtils.getAddress(XString.getStr(data, "startprovince"), XString.getStr(data, "startcity"), XString.getStr(data, "startaddress"))));
                                    where = 1;
                                } else {
                                    // These values feed the subsidy dialog shown when the button
                                    // is tapped.
                                    OnepaymoneySubsidy = XString.getStr(cars, "onepaymoney_subsidy");
                                    Onepamoney = XString.getStr(cars,"onepaymoney");
                                    subsidy = XString.getDouble(cars,"subsidy");

                                    bt.setText("前去支付");
                                    ll_1_0.setVisibility(View.VISIBLE);
                                    ll_1_1.setVisibility(View.VISIBLE);
                                    tv_1_4.setText(XString.getStr(cars, "nickname"));
                                    // The quote is formatted with two decimals, e.g. 1200 becomes
                                    // "1200.00元".
                                    tv_1_5.setText(String.format("%.2f元", XString.getDouble(cars, "quoted")));
                                    // A fresh intent for payment. Its ids come from the cars
                                    // object, while "reqcarid" and the pickup message come from
                                    // the order.
                                    intent = new Intent();
                                    where = 2;
                                    intent.putExtra("orid", XString.getStr(cars, "orid"));
                                    intent.putExtra("prid", XString.getStr(cars, "prid"));
                                    intent.putExtra("reqcarid", XString.getStr(data, "reqcarid"));
                                    intent.putExtra("time", String.format("请您于%s前往%s乘车", DataUtils.getSimpleFormatTime(XString.getLong(data, "startdate")), AppUtils.getAddress(XString.getStr(data, "startprovince"), XString.getStr(data, "startcity"), XString.getStr(data, "startaddress"))));
                                }
                                break;


                            case 3:
                            case 4:
                            case 5:
                            case 9:
                                bt.setText("确认");
                                break;
                            case 6:
                            case 7:
                            case 8:
                            case 10:
                                bt.setText("确认");
                                break;
                            case 11:
                                bt.setText("确认");
                                break;
                            case 12:
                                bt.setText("确认");
                                break;
                            case 13:
                            case 14:
                                bt.setText("确认");
                                break;
                            default:
                                break;
                        }
                        // Acts on the mode left in where once the response was handled.
                        bt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (where) {
                                    // Returns so nothing else runs after the activity finishes.
                                    case 0:
                                        getActivity().finish();
                                        return;
                                    case 1:
                                        // Opens the driver-list fragment inside BackActivity with
                                        // the intent built for state 2 without a car.
                                        activity.startFragment(BackActivity.class, DriverListFragment.class,
                                                intent);
                                        break;
                                    case 2://dialog here
                                        // This check reads the order-level "subsidy", while the
                                        // dialog text uses the values copied from the cars object.
                                        if(XString.getDouble(data,"subsidy") != 0) {
                                            final View view = View.inflate(activity, R.layout.alertdialog_my_pay, null);

                                            TextView tv_cheap_price = (TextView)view.findViewById(R.id.tv_cheap_price);
                                            TextView tv_cost = (TextView)view.findViewById(R.id.tv_cost);
                                            TextView tv_mcheap_percent = (TextView)view.findViewById(R.id.tv_mcheap_percent);

                                            tv_cheap_price.setText(OnepaymoneySubsidy+"元");
                                            tv_cost.setText(Onepamoney+"元");
                                            // The subsidy is shown as a percentage by multiplying
                                            // and concatenating, e.g. 0.5 gives "50.0%".
                                            tv_mcheap_percent.setText(Html.fromHtml(String.format("恭喜您获得<font color='#27cf00'>%s</font>定金补贴!<br>请在10分钟内完成支付<br>支付定金：",subsidy*100+"%")));

                                            AlertDialog d = new AlertDialog.Builder(activity).
                                                    setTitle("定金支付").
                                                    setView(view).
                                                    setNegativeButton("去支付", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // The negative button is the one that proceeds to
                                                            // the deposit payment screen; the positive one only
                                                            // closes the dialog.
                                                            intent.setClass(activity, PayListActivity.class);
                                                            intent.putExtra("paytype", PayListActivity.PAY_DEPOSIT);
                                                            activity.startActivity(intent);
                                                        }
                                                    }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {

                                                        }
                                                    }).create();
                                            d.show();
                                        }else{
                                            // Without a subsidy the payment screen opens at once
                                            // with the same extras and deposit pay type.
                                            intent.setClass(activity, PayListActivity.class);
                                            intent.putExtra("paytype", PayListActivity.PAY_DEPOSIT);
                                            activity.startActivity(intent);
                                        }
                                        break;
                                }
                            }
                        });

                        // Closes the loading dialog opened in getOrderData, then posts the "red"
                        // event for whatever listens to it.
                        activity.dialog.dismiss();
                        EventBus.getDefault().post(new MyEvent(""),"red");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString , Throwable throwable) {
                        // A failed request only closes the loading dialog; the screen stays on its
                        // layout defaults.
                        activity.dialog.dismiss();
                    }
                });
    }

    /**
     * Posts a delete request for the order. Success toasts, closes the screen and posts
     * "refreshlist"; a false status shows the "msg" found under "data".
     */
    void delete(String orid) {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("orid", orid);
        // The progress dialog is closed in both callbacks, before any other handling.
        activity.showDialog(getString(R.string.net_up));
        client.post("https://app.service.example/buslk/pdelorder.htm", params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String s , Throwable throwable) {
                        app.toast(getString(R.string.net_err));
                        activity.dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        activity.dialog.dismiss();
                        JSONObject res = XString.getJSONObject(s);
                        JSONObject data = XString.getJSONObject(res, "data");
                        if (XString.getBoolean(res, "status")) {
                            app.toast("删除订单成功");
                            // finish() runs before the refresh event is posted; both happen in the
                            // same callback.
                            getActivity().finish();
                            //通知订单刷新
                            EventBus.getDefault().post(new MyEvent(""), "refreshlist");
                        } else {
                            // Unlike the detail load, the error message is read from the "data"
                            // object, not from the top level of the reply.
                            app.toast(XString.getStr(data, "msg"));
                        }
                    }
                });
    }

    /**
     * Two-step cancel: a reason picker, then a confirm dialog that posts the request with the
     * order id and the chosen reason code.
     */
    void cancel(final String orid) {
        final AlertDialog d = new AlertDialog.Builder(activity).create();
        // The picker cannot be dismissed by back or outside taps; only the close icon or a valid
        // selection closes it.
        d.setCancelable(false);
        View v = View.inflate(activity, R.layout.d_select_cause, null);
        Button bt = (Button) v.findViewById(R.id.bt);
        ImageView iv_close = (ImageView)v.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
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
                // Maps the six radio buttons to reason codes 0 to 5; no selection gives -1.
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
                // Without a reason the picker stays open and a toast asks for one.
                if (cid == -1) {
                    app.toast("请选择订单取消理由");
                    return;
                }
                d.dismiss();
                // Built before the confirm dialog and captured by its listener, so the reason
                // chosen now is the one sent.
                final RequestParams params = app.getParams_2();
                params.put("orid", orid);
                params.put("cid", cid);
                //提示
                AlertDialog d1 = new AlertDialog.Builder(activity).
                        setTitle("提示").
                        setMessage("确认取消该订单？温馨提示：每天取消订单次数不能超过3次").
                        setNegativeButton("确认退单", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sent only after the second confirmation; choosing not to cancel
                                // drops the request.
                                AsyncHttpClient client = XHttp.getClient();
                                activity.showDialog(getString(R.string.net_up));
                                client.post("https://app.service.example/buslk/cancelorder.htm", params,
                                        new TextHttpResponseHandler() {
                                            @Override
                                            public void onFailure(int i, Header[] headers, String s , Throwable throwable) {
                                                app.toast(getString(R.string.net_err));
                                                activity.dialog.dismiss();
                                            }

                                            @Override
                                            public void onSuccess(int i, Header[] headers, String s) {
                                                activity.dialog.dismiss();
                                                JSONObject res = XString.getJSONObject(s);
                                                JSONObject data = XString.getJSONObject(res, "data");
                                                // On success it broadcasts "refreshlist", then
                                                // closes every activity except the root through
                                                // app.finishAllWithoutRoot(); otherwise it shows the
                                                // server's "msg" from "data".
                                                if (XString.getBoolean(res, "status")) {
                                                    //通知订单刷新
                                                    EventBus.getDefault().post(new MyEvent(""), "refreshlist");
                                                    app.toast("取消订单成功");
                                                    app.finishAllWithoutRoot();
                                                } else {
                                                    app.toast(XString.getStr(data, "msg"));
                                                }
                                            }
                                        });
                            }
                        }).setPositiveButton("不取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create();
                d1.show();
            }
        });
        // The custom view is set just before showing, after all its listeners are attached.
        d.setView(v);
        d.show();
    }

}
