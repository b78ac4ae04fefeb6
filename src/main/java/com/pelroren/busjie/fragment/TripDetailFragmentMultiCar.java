/*
 * A fragment that shows the details of a charter order with several vehicles. initView reads the
 * order id and push id from the host activity's intent and calls getData. getData posts to an
 * endpoint chosen by the intent's order type, then fills the invoice, price, vehicle, welfare,
 * itinerary-by-day and photo views from the JSON reply. The host intent, held in the intent field,
 * is shared by all of these steps: values added to it after a load travel to the driver list,
 * evaluation and photo screens. cancel and delete each post one request while the activity's
 * progress dialog is shown, and report the result with a toast.
 */
package com.pelroren.busjie.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.activity.DetialActivity;
import com.pelroren.busjie.activity.ScanPhotosActivity;
import com.pelroren.busjie.utils.AppUtils;
import com.lidroid.xutils.BitmapUtils;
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

public class TripDetailFragmentMultiCar extends BaseFragment{

    @ViewInject(R.id.i_name)
    TextView i_name;
    @ViewInject(R.id.i_phone)
    TextView i_phone;
    @ViewInject(R.id.i_refundmoney)
    TextView i_refundmoney;
    @ViewInject(R.id.i_head)
    TextView i_head;
    @ViewInject(R.id.i_materialtype)
    TextView i_materialtype;
    @ViewInject(R.id.i_isdelivery)
    TextView i_isdelivery;
    @ViewInject(R.id.i_content)
    TextView i_content;
    @ViewInject(R.id.i_address)
    TextView i_address;
    @ViewInject(R.id.i_quotedsum)
    TextView i_quotedsum;
    @ViewInject(R.id.i_money)
    TextView i_money;
    @ViewInject(R.id.ll_trip_fapiao_refund)
    LinearLayout llTripFapiaoRefund;
    @ViewInject(R.id.ll_fapiao_info)
    LinearLayout ll_fapiao_info;
    @ViewInject(R.id.tv_tips)
    TextView tvTips;
    @ViewInject(R.id.progressbar)
    ProgressBar progressBar;
    String orid;
    @ViewInject(R.id.bt)
    Button bt;
    View v;
    /**
     * Parsed from the host intent's "data" extra in initView. The network callback declares its
     * own local data, so the reply does not replace this field.
     */
    JSONObject data;
    /**
     * The itinerary grouped by day. Each inner list holds the ordered stops of one day, and each
     * stop is a map with time, city, province and address. It is rebuilt on each successful load.
     */
    List<List<Map<String, Object>>> list;
    ViewHolder holder;
    ImageView iv_photo_item;
    @ViewInject(R.id.tv_obligation)
    TextView tvObligation;
    @ViewInject(R.id.tv_received)
    TextView tvReceived;
    @ViewInject(R.id.tv_refund)
    TextView tvRefund;
    @ViewInject(R.id.tv_start_time)
    TextView tvStartTime;
    @ViewInject(R.id.tv_is_one_way)
    TextView tvOneWay;
    @ViewInject(R.id.ll_refund)
    LinearLayout llRefund;
    @ViewInject(R.id.days)
    LinearLayout ll;
    @ViewInject(R.id.tv_order_nb)
    TextView tvOrderNb;
    @ViewInject(R.id.tv_time)
    TextView tvTime;
    @ViewInject(R.id.tv_price)
    TextView tvPrice;
    @ViewInject(R.id.tv_distance)
    TextView tvDistance;


    RecyclerView.Adapter adapterImg;
    ArrayList<String> plist;
    @ViewInject(R.id.cv)
    CardView cv;
    /**
     * Both ids are filled when data arrives: pushid from the host intent, carid from the server
     * reply.
     */
    String pushid;
    String carid;
    @Bind(R.id.rv)
    RecyclerView rv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's own layout params are not applied
        // by a container. ButterKnife must bind here, because rv and the @OnClick handler belong
        // to this view.
        v = inflater.inflate(R.layout.f_trip_detail_multicar, null);
        ButterKnife.bind(this, v);
        activity.setTitle("行程详情");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection has to come before the spinner is shown and initView runs, because both use
        // fields that only xUtils fills.
        ViewUtils.inject(this, view);
        progressBar.setVisibility(View.VISIBLE);
        initView();

    }

    private void initView() {
        // The host must be a DetialActivity, or this cast throws. The shared title-bar button is
        // cleared and given a click listener that does nothing, so it shows nothing and does
        // nothing on this screen.
        TextView right = ((DetialActivity) activity).getRight();
        right.setText("");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        data = XString.getJSONObject(activity.getIntent().getStringExtra("data"));
        Log.d("data",activity.getIntent().getStringExtra("data"));
        // The activity's own Intent object is kept, not a copy. Extras added to it later are seen
        // by every screen started with it.
        intent = getActivity().getIntent();

        orid = intent.getStringExtra("orid");
        pushid = intent.getStringExtra("pushid");
        getData();
    }

    /**
     * Chooses an endpoint by the "ordertype" extra and posts the order id. If the extra is
     * missing, the type defaults to 9. Types 1 and 3 share one endpoint.
     */
    private void getData() {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.add("orid", orid);
        String url = "";
        switch (getActivity().getIntent().getIntExtra("ordertype", 9)) {
            case 3:
            case 1:
                url = "https://app.charter.example/buslk/pmytripdetail_1_3.htm";
                break;
            case 9:
                url = "https://app.charter.example/buslk/pmytripdetail_9.htm";
                break;
            case 12:
                url = "https://app.charter.example/buslk/pmytripdetail_12.htm";
                break;
            case 13:
                url = "https://app.charter.example/buslk/pmytripdetail_13.htm";
                break;
        }
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                app.toast("您的网络不给力");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtils.d(responseString);
                Log.e("HPY","包车司机行程详情数据"+responseString);
                // The fragment may be detached when the reply arrives, and getResources would then
                // throw. So the card color and the spinner change only while it is attached.
                if (isAdded()) {
                    cv.setCardBackgroundColor(getResources().getColor(R.color.green));
                    progressBar.setVisibility(View.GONE);
                }
                JSONObject res = XString.getJSONObject(responseString);
                // A true status means the reply's data object drives every view below. Otherwise
                // the server's msg is shown as a toast.
                if (XString.getBoolean(res, "status")) {
                    JSONObject data = XString.getJSONObject(res, "data");
                    carid = XString.getStr(data,"carid");
                    // Invoice details show only when isopeninvoice is 1. Within them, the refund
                    // row appears only for a positive i_refundmoney.
                    if (XString.getInt(data,"isopeninvoice") == 1) {
                        ll_fapiao_info.setVisibility(View.VISIBLE);
                        i_quotedsum.setText(XString.getStr(data,"i_quotedsum") + "元");
                        i_money.setText(XString.getStr(data,"i_money") + "元");
                        i_isdelivery.setText(XString.getStr(data,"i_isdelivery"));
                        i_materialtype.setText(XString.getStr(data,"i_materialtype"));
                        i_content.setText(XString.getStr(data,"i_content"));
                        i_head.setText(XString.getStr(data,"i_head"));
                        i_name.setText(XString.getStr(data,"i_name"));
                        i_phone.setText(XString.getStr(data,"i_phone"));
                        i_address.setText(XString.getStr(data,"i_address"));
                        if (XString.getInt(data,"i_refundmoney") > 0) {
                            llTripFapiaoRefund.setVisibility(View.VISIBLE);
                            i_refundmoney.setText(XString.getInt(data,"i_refundmoney") + "元");
                        }
                    } else {
                        ll_fapiao_info.setVisibility(View.GONE);
                    }

                    tvTips.setText(String.format("超过计费：%s %s", XString.getStr(data,"overtime"), XString.getStr(data,"supermileage")));
                    tvOrderNb.setText(String.format("订单号：%s", XString.getStr(data,"orderno")));
                    tvTime.setText(DataUtils.getSimpleFormatTime(XString.getLong(data,"addtime")));
                    tvStartTime.setText(DataUtils.getSimpleFormatTime(XString.getLong(data,"startdate")));
                    //车型
                    TextView tv_cycle = (TextView) v.findViewById(R.id.tv_cycle);
                    tv_cycle.setText(String.format("(共%s天)", XString.getStr(data,"days")));
                    LinearLayout llCartypes = (LinearLayout) v.findViewById(R.id.ll_cartypes);
                    LinearLayout ll_totalmem = (LinearLayout) v.findViewById(R.id.ll_totalmem);
                    // A positive total shows a passenger count, for example "12人（含儿童）", and hides
                    // the vehicle-type block. Zero or missing shows the vehicle types instead.
                    if (XString.getInt(data,"total") > 0) {
                        ll_totalmem.setVisibility(View.VISIBLE);
                        llCartypes.setVisibility(View.GONE);
                        TextView tv_1_2 = (TextView) v.findViewById(R.id.tv_1_2);
                        tv_1_2.setText(String.format("%s人（含儿童）", XString.getStr(data,"total")));
                    } else {
                        ll_totalmem.setVisibility(View.GONE);
                        llCartypes.setVisibility(View.VISIBLE);
                    }
                    // Builds one line per entry in cartypes, for example "name x 2", with the
                    // count drawn in green through Html.fromHtml. Lines are appended, so a second
                    // successful load adds them again.
                    if (isAdded()) {
                        LinearLayout llTypeMutilCar = (LinearLayout) v.findViewById(R.id.ll_type_mutil_car);
                        JSONArray cartypes = XString.getJSONArray(data,"cartypes");
                        int carsize = cartypes.length();
                        for (int i = 0; i < carsize; i++) {
                            try {
                                String carseat_carname = XString.getStr(cartypes.getJSONObject(i),"carseat_carname");
                                String carnum = XString.getStr(cartypes.getJSONObject(i),"carnum");
                                TextView tv = new TextView(getActivity());
                                tv.setText(Html.fromHtml(String.format(carseat_carname + "x" + "<font color='#27cf00'>%s</font>", carnum)));
                                llTypeMutilCar.addView(tv);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    tvOneWay.setText(AppUtils.getTypeOfCar(XString.getInt(data,"typeofcar")));
                    TextView tv_driver_welfare = (TextView) v.findViewById(R.id.tv_driver_welfare);
                    String like = "不包住，不包吃";
                    int isEat = XString.getInt(data,"iseat");
                    int isLive = XString.getInt(data,"islive");
                    // Maps the iseat and islive flags to a label. For example, iseat=1 and
                    // islive=0 gives "包吃", and both 0 gives "无". A value other than 0 or 1 matches
                    // no branch and keeps the default label.
                    if (isEat == 1 && isLive == 1) like = "包吃，包住";
                    if (isEat == 1 && isLive == 0) like = "包吃";
                    if (isEat == 0 && isLive == 1) like = "包住";
                    if (isEat == 0 && isLive == 0) like = "无";
                    tv_driver_welfare.setText(like);
                    //行驶公里
                    String s = XString.getStr(data,"drivingrange");
                    // An empty distance string is shown as "未统计" rather than a blank field.
                    tvDistance.setText(TextUtils.isEmpty(s) ? "未统计" : s);

                    //价格
                    if (XString.getInt(data,"onepaymoney_subsidy") != XString.getInt(data,"onepaymoney")) {
                        tvReceived.setText(String.format("%s元",
                                XString.getStr(data,"onepaymoney_subsidy"), XString.getStr(data,"onepaymoney")));
                        if (XString.getInt(data,"twopaymoney") > 0) {
                            tvObligation.setText(Html.fromHtml(String.format("%s元", XString.getStr(data,"twopaymoney_subsidy"))));
                        } else {
                            tvObligation.setText(XString.getStr(data,"twopaymoney") + "元");
                        }
                        tvPrice.setText(String.format("%s元（原价%s元）",
                                XString.getInt(data,"quoted_subsidy"), XString.getInt(data,"quoted")));
                    } else {
                        tvReceived.setText(XString.getStr(data,"onepaymoney") + "元");
                        tvObligation.setText(XString.getStr(data,"twopaymoney") + "元");
                        tvPrice.setText(XString.getStr(data,"quoted_subsidy") + "元");
                    }
                    // The refund row stays in its layout state unless refundmoney is positive.
                    if (XString.getInt(data,"refundmoney") > 0) {
                        llRefund.setVisibility(View.VISIBLE);
                        tvRefund.setText(XString.getStr(data,"refundmoney") + "元");
                    }

                    // These extras go onto the shared host intent, so the driver list and
                    // evaluation screens started later receive the payment and subsidy values of
                    // this load.
                    intent.putExtra("twopaymoney", XString.getStr(data,"twopaymoney"));
                    intent.putExtra("twopaymoney_subsidy", XString.getStr(data,"twopaymoney_subsidy"));
                    intent.putExtra("subsidy", XString.getDouble(data,"subsidy"));

                    // Status was already checked above, so this block runs on each successful
                    // reply.
                    if (XString.getBoolean(res, "status")) {
                        ll = (LinearLayout) v.findViewById(R.id.days);
                        // Day 1 always starts with the order's start point. Each entry in codes
                        // goes into the list for its "day" value, and empty days are added first
                        // when the list is too short. A day of 0 or less falls into day 1 through
                        // Math.max. The end point is appended to whichever day is last.
                        list = new LinkedList<List<Map<String, Object>>>();
                        List<Map<String, Object>> l = new LinkedList<Map<String, Object>>();
                        Map<String, Object> m = new HashMap<String, Object>();
                        l.add(m);
                        list.add(l);
                        m.put("time", XString.getLong(data,"startdate"));
                        m.put("city", XString.getStr(data,"startcity"));
                        m.put("province", XString.getStr(data,"startprovince"));
                        m.put("address", XString.getStr(data,"startaddress"));
                        JSONArray codes = XString.getJSONArray(data,"codes");
                        int size = 0;
                        if (codes != null) {
                            size = codes.length();
                        }
                        for (int i = 0; i < size; i++) {
                            JSONObject jo = XString.getJSONObject(codes, i);
                            int j = XString.getInt(jo,"day");
                            // Worked example: for stops with day 1 and day 3, the first joins day
                            // 1. The second pads the list to three days, so day 2 stays empty, and
                            // then joins day 3. The end point is then added to day 3.
                            while (list.size() < j) {
                                l = new LinkedList<Map<String, Object>>();
                                list.add(l);
                            }
                            l = list.get(Math.max(j, 1) - 1);
                            m = new HashMap<String, Object>();
                            l.add(m);
                            m.put("time", XString.getLong(jo,"waydate"));
                            m.put("city", XString.getStr(jo,"city"));
                            m.put("province", XString.getStr(jo,"province"));
                            m.put("address", XString.getStr(jo,"address"));
                        }
                        l = list.get(list.size() - 1);
                        m = new HashMap<String, Object>();
                        l.add(m);
                        m.put("time", XString.getLong(data,"enddate"));
                        m.put("city", XString.getStr(data,"endcity"));
                        m.put("province", XString.getStr(data,"endprovince"));
                        m.put("address", XString.getStr(data,"endaddress"));


                        /*拿到这个行程的图片*/
                        plist = new ArrayList<>();
                        // Each image path from imglst is appended to a fixed server prefix to form
                        // a full address. An entry that cannot be read as a JSON object is logged
                        // and skipped.
                        JSONArray parry = XString.getJSONArray(data,"imglst");
                        if (parry != null) {
                            int len = parry.length();
                            for (int i = 0; i < len; i++) {
                                try {
                                    String path = XString.getStr(parry.getJSONObject(i),"path");
                                    Log.d("path", path);
                                    plist.add("http://app.charter.example/carApp" + XString.getStr(parry.getJSONObject(i),"path"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The photo strip is made visible and given an adapter only when at least
                        // one image was found.
                        if (plist.size() > 0) {
                            rv.setVisibility(View.VISIBLE);
                            setPhotos(plist);
                        }


                        // Inflates one day card per inner list. The first stop fills the start
                        // date, time and address, and the last stop fills the end time and
                        // address. Any stop in between becomes a row in the pass-through list. A
                        // day with only one stop fills just the start fields.
                        int size1 = list.size();
                        for (int i = 0; i < size1; i++) {
                            List<Map<String, Object>> l2 = list.get(i);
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

                                XString.getStr(data,"ordertype");
                                // The card's inner block and its "第N天" heading are set only inside
                                // this loop. A padded empty day is still added to the container,
                                // but none of its texts are set.
                                day.findViewById(R.id.ll).setVisibility(View.VISIBLE);
                                tvWhichDay.setText(String.format("第%d天", i + 1));

                                if (j == 0) {
                                    tvStartOneDayTime.setText(DataUtils.getYYYYMMdd((Long) m2.get("time")));
                                    tvStartTime.setText(DataUtils.getHHmm((Long) m2.get("time")));
                                    tvStartAddress.setText(AppUtils.getAddress((String)
                                            m2.get("province"), (String) m2.get("city"), (String) m2.get("address")));
                                } else if (j == max - 1) {
                                    // Times are stored as Long, so a zero time reads "0" here and
                                    // is drawn by setZero as a placeholder instead of a clock
                                    // time.
                                    if (m2.get("time").toString().equals("0")) {
                                        setZero(tvEndTime, true);
                                    } else {
                                        tvEndTime.setText(DataUtils.getHHmm((Long) m2.get("time")));
                                    }
                                    tvEndAddress.setText(AppUtils.getAddress((String)
                                            m2.get("province"), (String) m2.get("city"), (String) m2.get("address")));
                                } else {
                                    View p = LayoutInflater.from(pass.getContext()).inflate(R.layout.i_passenger_order, pass, false);
                                    TextView tv = (TextView) p.findViewById(R.id.order_detail_passingdate_textview);
                                    TextView tv1 = (TextView) p.findViewById(R.id.order_detail_passingaddress_textview);
                                    if (m2.get("time").toString().equals("0")) {
                                        setZero(tv, true);
                                    } else {
                                        tv.setText(DataUtils.getHHmm((Long) m2.get("time")));
                                    }
                                    tv1.setText(AppUtils.getAddress((String)
                                            m2.get("province"), (String) m2.get("city"), (String) m2.get("address")));
                                    pass.addView(p);
                                }
                            }

                            ll.addView(day);

                        }
                    }
                    // A View holds one OnClickListener, so this replaces the one ButterKnife
                    // attached for toProise. After a successful load, the button opens the driver
                    // list instead.
                    bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toSeeDriver();
                        }
                    });
                } else {
                    JSONObject data = XString.getJSONObject(res, "data");
                    app.toast(XString.getStr(data,"msg"));
                }
            }
        });
    }
    /**
     * Passes the shared intent, so the next fragment receives the order id and the payment extras
     * added during the load.
     */
    private void toSeeDriver() {
        activity.startFragment(BackActivity.class, MutilCarDriverListTrip.class, intent);
    }

    @OnClick(R.id.bt)
    void toProise() {
        activity.startFragment(BackActivity.class, ProiseFragment.class, intent);
    }

    /**
     * The host activity's intent, shared across this fragment. The photo click handler later
     * points it at the photo viewer, while the fragment starts still pass it as it is.
     */
    Intent intent;

    /**
     * Shows a dialog that asks for a cancellation reason above the given message. On confirm, it
     * posts a refund request for the given order id.
     */
    void cancel(final String orid, String msg) {
        AlertDialog d = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .create();
        View v = View.inflate(activity, R.layout.d_select_cause_trip, null);
        Button bt = (Button) v.findViewById(R.id.bt);
        Button bt1 = (Button) v.findViewById(R.id.bt_1);
        TextView tv = (TextView) v.findViewById(R.id.tv);
        tv.setText(String.format("%s\n若坚持取消行程，请输入原因(必填，20字内)", msg));
        final EditText et = (EditText) v.findViewById(R.id.et_cause);
        et.addTextChangedListener(new TextWatcher() {

            // The last text seen that contained only allowed characters: letters, digits, CJK
            // ideographs and a fixed set of punctuation.
            String old = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Before each edit, the current text is saved if it is still valid, so the next
                // change can be rolled back to it.
                if (s != null) {
                    if (s.toString().matches("[a-zA-Z0-9\\u4e00-\\u9fa5,.，。？！?!‘'“”]*"))
                        old = et.getText().toString();
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If an edit adds a disallowed character, the text goes back to the last valid
                // value with the cursor at its end, or is cleared if there is none. The restored
                // text is valid, so the setText call this triggers does not undo it again.
                if (s != null && !s.toString().matches("[a-zA-Z0-9\\u4e00-\\u9fa5,.，。？！?!‘'“”]*")) {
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
                // The reason is trimmed, and a reason made only of whitespace is rejected with a
                // toast before any request is sent.
                if (et.getText().toString().trim().isEmpty()) {
                    app.toast("理由不能为空");
                } else {
                    AsyncHttpClient client = XHttp.getClient();
                    RequestParams params = app.getParams_2();
                    params.put("orid", orid);
                    params.put("refundreason", et.getText().toString().trim());
                    // The input dialog closes before the request starts, and the activity's
                    // progress dialog takes its place until either callback dismisses it.
                    d.dismiss();
                    activity.showDialog(getString(R.string.net_up));
                    client.post("https://app.charter.example/buslk/orderrefund_carmany.htm", params, new TextHttpResponseHandler() {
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
                                // On success, a "paylist" event is posted so subscribers can
                                // refresh, and every activity except the root is finished.
                                EventBus.getDefault().post(new MyEvent(""), "paylist");
                                app.finishAllWithoutRoot();
                            } else {
                                app.toast(XString.getStr(data,"msg"));
                            }
                        }
                    });
                }
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.setView(v);
        d.show();
    }

    /**
     * Posts a delete request for the order while the progress dialog is shown. Both outcomes
     * dismiss that dialog, and failures show a network or server message.
     */
    void delete(String orid) {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("orid", orid);
        activity.showDialog(getString(R.string.net_up));
        client.post("https://app.charter.example/buslk/pdelorder.htm", params, new TextHttpResponseHandler() {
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
                    // The host activity finishes first. Then a "tripdetail" event is posted so
                    // other screens can react to the deleted order.
                    getActivity().finish();
                    EventBus.getDefault().post(new MyEvent(""), "tripdetail");
                } else {
                    app.toast(XString.getStr(data,"msg"));
                }
            }
        });
    }


    /**
     * Draws a placeholder: true gives a time placeholder, false a date-and-time one. A color value
     * of 0 has zero alpha, so the placeholder text is drawn fully transparent.
     */
    public void setZero(TextView tv, Boolean type) {
        if (type) {
            tv.setText("00时00分");
        } else {
            tv.setText("0000-00-00-00 00:00");
        }
        tv.setTextColor(0);
    }
    /**
     * Shows the photos in a horizontal RecyclerView. Tapping a photo opens the full-screen viewer
     * at that photo's position.
     */
    private void setPhotos(final ArrayList<String> list) {
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(adapterImg = new RecyclerView.Adapter<SH>() {

            @Override
            public SH onCreateViewHolder(ViewGroup viewGroup, int i) {
                final SH sh = new SH(LayoutInflater.from(getActivity()).inflate(R.layout.i_order_photowall, viewGroup, false));
                sh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reuses the host's intent and changes its target class, so the viewer
                        // receives every extra already on it plus the full plist and the index,
                        // which is passed as a string.
                        intent = getActivity().getIntent();
                        intent.setClass(getActivity(), ScanPhotosActivity.class);
                        intent.putStringArrayListExtra("plist", plist);
                        intent.putExtra("currentposition", String.valueOf(sh.getIndex()));
                        startActivity(intent);
                    }


                });
                return sh;
            }

            @Override
            public void onBindViewHolder(SH holder, int i) {
                // The holder keeps its position so the click listener, made once per holder, opens
                // the photo it is showing now and not the one it was created for.
                holder.setIndex(i);

                // A new BitmapUtils is made on every bind, and it loads the image at this position
                // into the item's ImageView.
                BitmapUtils bUtils = new BitmapUtils(getActivity());
                bUtils.display(holder.getView(R.id.iv_photowall), list.get(i));
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });
    }
}
