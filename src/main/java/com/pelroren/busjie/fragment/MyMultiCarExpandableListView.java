/*
 * Shows the drivers who quoted on a multi-vehicle order as an expandable list, with one group per
 * vehicle type and that type's quoting drivers as its children. The user can pick drivers, choose
 * a subsidy price or a coupon, ask for an invoice, and start the deposit payment. getData loads
 * the quotes into carlist and childList and builds the adapter. Ticking a child's checkbox posts a
 * choose or clear request, and the checked listener then recomputes totalmoney, totalmoneysubsidy
 * and carids from isCheckMap. Those shared fields feed TestYouhuijuan and usemutilCar, which posts
 * the selection and opens the payment screen. EventBus events bring back a driver confirmed on the
 * detail screen and the chosen invoice address.
 */
package com.pelroren.busjie.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.AddActivity;
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.activity.PayListActivity;
import com.pelroren.busjie.modle.CarSelect;
import com.pelroren.busjie.modle.MultiCarDrivers;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.x.utils.xutils.bitmap.CircleTransform;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.other.MD5;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SimpleHolder;
import com.x.utils.xutils.view.SwipeRefreshLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MyMultiCarExpandableListView extends BaseFragment {
    /**
     * Drivers for each vehicle type, indexed in step with carlist: childList.get(g) holds the
     * children of group g. getData replaces it with a new list on every call.
     */
    ArrayList<LinkedList<MultiCarDrivers>> childList;
    @Bind(R.id.expandlist)
    ExpandableListView expandlistview;
    /**
     * Rebuilt inside getData's success callback and set on the list there; the list reads carlist
     * and childList through it.
     */
    ExpandableListAdapter mAdapter;
    TextView tvYouhui, fapiaoHead;
    //是否发票
    SwitchCompat sw3;
    /**
     * Footer row added under the list by initfooter; it holds the subsidy and coupon switches, the
     * coupon input and the invoice fields.
     */
    View footer;
    /**
     * Reassigned on every getChildView call to the checkbox of the row just built, so it only ever
     * points at the most recently inflated row.
     */
    CheckBox cb;
    private Intent intent;
    /**
     * Checkbox of the row the user last tapped, read in onChildClick from the tapped row's tag
     * keyed by the checkbox id. event_ensuredriver clicks it once the detail screen confirms that
     * driver.
     */
    CheckBox cbbutton;
    @Bind(R.id.ll_money)
    LinearLayout llMoney;
    @Bind(R.id.tv_multicar_money)
    TextView tvmulticarmoney;
    @Bind(R.id.tv_youhui_money)
    TextView tvyouhuimoney;
    @Bind(R.id.bt_ensure_multi_car_select_bus)
    Button btEnsureMultiCarSelectBus;
    LinearLayout llBill, llchefeibutie, llFapiao;
    LinearLayout llFapiaoInfo;
    LinearLayout llFapiaoAddress;
    TextView tvName, tvPhone, tvAddress;
    /**
     * Subsidy hint text from the server; when it is empty the hint and the car subsidy row stay
     * hidden.
     */
    String youhui;
    @Bind(R.id.srl)
    SwipeRefreshLayout srl;

    /**
     * Paging state written by the refresh and load listeners in initView; getData always requests
     * the whole quote list in one call.
     */
    private boolean flag;
    private boolean isload = true;
    private int page = 0;
    private int pageSize = 10;
    /**
     * 选中状态Map
     */
    Map<String, Boolean> isCheckMap = new HashMap<>();
    /**
     * 总价
     */
    double totalmoney = 0, totalmoneysubsidy = 0;
    /**
     * True while the chosen drivers give a positive total; it gates the coupon check on Enter and
     * the order button.
     */
    private Boolean isselectdriver = false;
    LinearLayout llYouhuijuan;
    /**
     * One CarSelect per vehicle type, in the order the server lists them; group positions index
     * into it.
     */
    private LinkedList<CarSelect> carlist;
    EditText et;
    TextView tvyouhuijuanMoney;
    /**
     * Id of the accepted coupon. The empty string means no coupon, and usemutilCar then leaves
     * couponsid out of the request.
     */
    String couponsid = "";
    TextView tvYouHuiJuanTiShi;
    /**
     * Face value of the accepted coupon, subtracted from totalmoney whenever the checkbox listener
     * redraws the price line; reset to 0 when subsidy mode is chosen.
     */
    int youhuijuanmoney = 0;
    /**
     * Id of the invoice mailing address, set only by the updateFapiaoAddress event; usermutilCar
     * refuses to order with an invoice while it is empty.
     */
    String eid;
    /**
     * Car ids of all chosen drivers, rebuilt together with the totals. It is sent to the coupon
     * check and the order request and copied into the payment intent, so it must have been built
     * by a checkbox change before any of those run.
     */
    JSONArray carids;
    private String orid;
    /**
     * Group and child of the last tapped row; event_ensuredriver uses them to build the isCheckMap
     * key for cbbutton's row.
     */
    private int current_groupPosition, current_childPosition;
    //开关按钮
    SwitchCompat sw, sw1;
    /**
     * Shared handler that opens the invoice address list. The empty address row uses it, and so
     * does the filled info row once an address has been chosen, so the address can be changed
     * again.
     */
    View.OnClickListener toselectaddress;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_multicar_expandable_listview, null);
        ButterKnife.bind(this, v);
        activity.setTitle("报价司机列表");
        footer = inflater.inflate(R.layout.myexpandable_listview_footer, null);
        // initfooter must run before the listeners below, because sw, sw1, sw3, et and the other
        // footer views are only looked up there.
        initfooter();
        // Starts the quote download; the callbacks touch srl and footer views, which are bound
        // above by ButterKnife and initfooter.
        getData();
        et.setOnKeyListener(onKeyListener);
        // sw (subsidy hint) and sw1 (coupon input) work as a pair: each listener sets the other
        // switch to the opposite state. When sw turns on, sw1 is set off, and sw1's listener then
        // sets sw to true, which is already its state, so no further event fires and the chain
        // stops.
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (sw.isChecked()) {
                    sw1.setChecked(false);
                    if (youhui != "") {
                        tvYouhui.setVisibility(View.VISIBLE);
                    }
                    // Choosing subsidy mode drops any accepted coupon, both id and value, so the
                    // order is sent without it, and the price line falls back to the plain subsidy
                    // price.
                    llYouhuijuan.setVisibility(View.GONE);
                    couponsid = "";
                    youhuijuanmoney = 0;
                    tvyouhuijuanMoney.setText(null);
                    //没有补贴价的情况下不显示0
                    if (totalmoney != totalmoneysubsidy) {
                        tvyouhuimoney.setText("补贴价:" + totalmoneysubsidy + "元");
                    } else {
                        tvyouhuimoney.setText(null);
                    }
                } else {
                    // Turning subsidy off switches to coupon mode, hiding the subsidy hint and
                    // showing the coupon input row.
                    sw1.setChecked(true);
                    tvYouhui.setVisibility(View.GONE);
                    llYouhuijuan.setVisibility(View.VISIBLE);
                }
            }
        });
        sw1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (sw1.isChecked()) {
                    sw.setChecked(false);
                    tvYouhui.setVisibility(View.GONE);
                    llYouhuijuan.setVisibility(View.VISIBLE);
                } else {
                    // Turning coupon mode off restores subsidy mode and clears the coupon in the
                    // same way as the sw listener does, so either switch leaves the same state
                    // behind.
                    sw.setChecked(true);
                    if (youhui != "") {
                        tvYouhui.setVisibility(View.VISIBLE);
                    }
                    llYouhuijuan.setVisibility(View.GONE);
                    couponsid = "";
                    youhuijuanmoney = 0;
                    tvyouhuijuanMoney.setText(null);
                    if (totalmoney != totalmoneysubsidy) {
                        tvyouhuimoney.setText("补贴价:" + totalmoneysubsidy + "元");
                    } else {
                        tvyouhuimoney.setText(null);
                    }
                }
            }
        });
        Animation scaleAnimation = new ScaleAnimation(0, 1f, 1f, 0);
        Animation translateAnimation = new TranslateAnimation(1, 1, 0, 1);
        scaleAnimation.setDuration(2000);
        translateAnimation.setDuration(200);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The invoice switch only shows or hides the invoice block; usermutilCar, usemutilCar and
        // the pay buttons read sw3 directly to decide whether invoice fields are sent.
        sw3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llFapiao.setVisibility(View.VISIBLE);
                } else {
                    llFapiao.setVisibility(View.GONE);
                }
            }
        });
        // The toolbar back arrow clears all driver choices for this order on the server, and
        // cancelAll then closes the activity whatever the result.
        activity.getToobar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAll();
            }
        });
        return v;
    }

    /**
     * Looks up every footer view and adds the footer to the list. On older Android versions a
     * footer has to be added before setAdapter, which getData's callback calls later.
     */
    private void initfooter() {
        llFapiaoInfo = (LinearLayout) footer.findViewById(R.id.ll_fapiao_info);
        tvName = (TextView) footer.findViewById(R.id.tv_name);
        tvPhone = (TextView) footer.findViewById(R.id.tv_phone);
        tvAddress = (TextView) footer.findViewById(R.id.tv_address);
        tvYouhui = (TextView) footer.findViewById(R.id.tv_youhui);
        llYouhuijuan = (LinearLayout) footer.findViewById(R.id.ll_youhuijuan);
        tvYouHuiJuanTiShi = (TextView) footer.findViewById(R.id.tv_youhuijuantishi);
        sw = (SwitchCompat) footer.findViewById(R.id.sw);
        sw1 = (SwitchCompat) footer.findViewById(R.id.sw1);
        sw3 = (SwitchCompat) footer.findViewById(R.id.sw3);
        llFapiao = (LinearLayout) footer.findViewById(R.id.ll_fapiao);
        llBill = (LinearLayout) footer.findViewById(R.id.ll_bill);
        et = (EditText) footer.findViewById(R.id.et_youhuijuan);
        tvyouhuijuanMoney = (TextView) footer.findViewById(R.id.tv_youhuijuanmoney);
        llchefeibutie = (LinearLayout) footer.findViewById(R.id.ll_cheifeibutie);
        llFapiaoAddress = (LinearLayout) footer.findViewById(R.id.ll_fapiao_address);
        fapiaoHead = (TextView) footer.findViewById(R.id.tv_fapiao_head);
        toselectaddress = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("cid", activity.getIntent().getStringExtra("cid"));
                intent.putExtra("fragment_name", FapiaoAddressListFragment.class.getName());
                intent.setClass(getActivity(), AddActivity.class);
                // The address list is started for a result with request code 1 on the hosting
                // activity; the chosen address reaches this fragment through the
                // updateFapiaoAddress event handled below.
                activity.startActivityForResult(intent, 1);
            }
        };
        llFapiaoAddress.setOnClickListener(toselectaddress);
        expandlistview.addFooterView(footer);
    }

    /**
     * Posts the order id and rebuilds carlist and childList from the response. Each entry of
     * data.cartypes becomes one group, and its driverlist becomes that group's children.
     */
    private void getData() {
        // Fresh lists on each call, so a pull-to-refresh does not append to the previous quotes;
        // the old adapter keeps its own references until a new adapter replaces it.
        carlist = new LinkedList<CarSelect>();
        childList = new ArrayList<LinkedList<MultiCarDrivers>>();
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("orid", getActivity().getIntent().getStringExtra("orid"));
        // Cached so the child click, the order request and the payment intents use the same order
        // id without reading the intent again.
        orid = getActivity().getIntent().getStringExtra("orid");
        activity.showDialog(getString(R.string.net_down));
        client.post("https://app.carhire.example/svc/pricelist_carmany.htm",
                params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Both the refresh and the load-more indicators are stopped on failure as
                        // well as on success, so a pull never stays spinning.
                        srl.setRefreshing(false);
                        srl.setLoading(false);
                        app.toast(getString(R.string.net_err));
                        activity.dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        srl.setRefreshing(false);
                        srl.setLoading(false);
                        Log.e("HPY", "查看报价司机：" + responseString);
                        activity.dialog.dismiss();
                        JSONObject res = XString.getJSONObject(responseString);
                        JSONObject data = XString.getJSONObject(res, "data");
                        if (XString.getBoolean(res, "status")) {
                            // The invoice header is prefilled from the server; usermutilCar only
                            // checks that it is not empty.
                            fapiaoHead.setText(XString.getStr(data, "head"));
                            youhui = XString.getStr(data, "subsidy_content");
                            //补贴价提示为空时不显示
                            if (youhui != "") {
                                tvYouhui.setVisibility(View.VISIBLE);
                                tvYouhui.setText(youhui);
                                tvYouHuiJuanTiShi.setText(XString.getStr(data,"coupons_content"));
                            } else {
                                tvYouHuiJuanTiShi.setText(XString.getStr(data,"coupons_content"));
                                // Without a subsidy hint the car subsidy row is hidden; the coupon
                                // hint text is set in both branches.
                                llchefeibutie.setVisibility(View.GONE);
                                tvYouhui.setVisibility(View.GONE);
                            }
                            // Re-applies the current switch state so that the hint and coupon rows
                            // match the selected mode after new data arrives.
                            if (sw.isChecked()) {
                                tvYouhui.setVisibility(View.VISIBLE);
                                llYouhuijuan.setVisibility(View.GONE);
                            } else {
                                tvYouhui.setVisibility(View.GONE);
                                llYouhuijuan.setVisibility(View.VISIBLE);
                            }
                            JSONArray cartypes = XString.getJSONArray(data, "cartypes");
                            int size = cartypes.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject jo = XString.getJSONObject(cartypes, i);
                                String carurl = XString.getStr(jo, "caritypeimg");//车辆类型图片
                                int id = 1;
                                String name = XString.getStr(jo, "carseat_carname");//车辆名称
                                int seat = XString.getInt(jo, "carnum");
                                int count = XString.getInt(jo, "pricedriversum");//报价数量
                                // Each CarSelect holds the type image, name, seat number and quote
                                // count shown in the group row; the id and the fourth argument are
                                // passed as constants here.
                                carlist.add(new CarSelect(carurl, id, name, 7, seat, count));
                                JSONArray driverlist = XString.getJSONArray(jo, "driverlist");
                                LinkedList<MultiCarDrivers> cardriverslist = new LinkedList<MultiCarDrivers>();
                                for (int j = 0; j < driverlist.length(); j++) {
                                    JSONObject driver1 = XString.getJSONObject(driverlist, j);
                                    Log.e("HPY", "driver=" + driver1.toString());
                                    String carid = XString.getStr(driver1, "carid");
                                    String carimg = XString.getStr(driver1, "carimg");
                                    String carnumber = XString.getStr(driver1, "carnumber");
                                    String company = XString.getStr(driver1, "company");
                                    String nickname = XString.getStr(driver1, "nickname");
                                    String quoted = XString.getStr(driver1, "quoted");
                                    String prid = XString.getStr(driver1, "priceid");
                                    String quoted_subsidy = XString.getStr(driver1, "quoted_subsidy");
                                    String seat_zuo = XString.getStr(driver1, "seat");
                                    // Each driver keeps the priceid (prid) used for choose
                                    // requests and for the detail screen, and the carid used for
                                    // clear requests and for carids; quoted and quoted_subsidy
                                    // must be numeric strings, because the checkbox listener
                                    // parses them as doubles.
                                    cardriverslist.add(new MultiCarDrivers(false, carimg, carnumber, nickname, company, quoted, prid, carid,
                                            quoted_subsidy, seat_zuo));
                                }
                                childList.add(cardriverslist);
                                // The adapter and the listeners are re-created on every pass of
                                // the group loop. Because the adapter shares the same carlist and
                                // childList, the one left after the last pass covers all groups.
                                mAdapter = new MyExpandableListAdapter(carlist, childList);
                                expandlistview.setAdapter(mAdapter);
                                expandlistview.setCacheColorHint(0);
                                // Transparent cache hint and selector, and no built-in group
                                // indicator, since the group row draws its own up or down arrow.
                                expandlistview.setSelector(new ColorDrawable(0));
                                expandlistview.setGroupIndicator(null);
                                expandlistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                                    @Override
                                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                        // Remembers which row was tapped and its checkbox, then
                                        // opens the driver detail for that quote; a confirmation
                                        // there comes back as event_ensuredriver, which ticks this
                                        // row.
                                        current_groupPosition=groupPosition;
                                        current_childPosition=childPosition;
                                        cbbutton = (CheckBox) v.getTag(R.id.cb_multi_car);
                                        intent = new Intent();
                                        intent.putExtra("orid", orid);
                                        intent.putExtra("prid", childList.get(groupPosition).get(childPosition).getPrid());
                                        activity.startFragment(BackActivity.class, MultiCarDriverDetailFragment.class, intent);
                                        // Returning false leaves the click to the list's default
                                        // handling.
                                        return false;
                                    }
                                });
                                expandlistview.setOnScrollListener(new AbsListView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                                        // The scroll listener only logs the state and does no
                                        // paging.
                                        Log.e("scrollState", scrollState + "");
                                    }

                                    @Override
                                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                    }
                                });
                            }
                        } else {
                            // When status is false the server message is read from data.msg.
                            app.toast(XString.getStr(data, "msg"));
                        }
                    }
                }
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so the two subscriber methods receive
        // events between view creation and the fragment's destruction.
        EventBus.getDefault().register(this);
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        // srl is bound in onCreateView, which runs before onViewCreated, so it is ready here.
        srl.setColor(R.color.green, R.color.green_p, R.color.green, R.color.green_p);
        // Load-more only resets the flags and stops the indicators; no further request is made.
        srl.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                isload = true;
                flag = false;
                srl.setRefreshing(false);
                srl.setLoading(false);
            }

        });
        // Pull-to-refresh starts again from page 0 and reloads all quotes through getData;
        // isCheckMap is not cleared by this.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isload = false;
                page = 0;
                flag = false;
                getData();
            }
        });
    }

    /**
     * 用多车
     */
    @OnClick(R.id.bt_ensure_multi_car_select_bus)
    void usermutilCar() {
        //开发票时必须填写发票抬头和寄送信息
        if (sw3.isChecked()) {
            // With an invoice requested, both a header and a mailing address id are needed; if
            // either is missing the order stops here with a toast.
            if (TextUtils.isEmpty(fapiaoHead.getText())) {
                app.toast("请填写发票抬头");
                return;
            }
            if (TextUtils.isEmpty(eid)) {
                app.toast("请填写寄送信息");
                return;
            }
        }
        // Nothing happens until a driver is chosen. With no coupon the subsidy switch is forced on
        // first, and its listener clears the coupon fields and redraws the subsidy price before
        // the order is posted.
        if (isselectdriver) {
            //未使用优惠券时改用补贴价
            if (couponsid == "") {
                sw.setChecked(true);
            }
            usemutilCar();
        }
    }

    /**
     * Posts the chosen car ids with the optional invoice and coupon fields, then shows a deposit
     * dialog whose pay button opens PayListActivity with the same data. carids must already be
     * built by a checkbox change, or toString throws here.
     */
    public void usemutilCar() {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("orid", orid);
        params.put("carids", carids.toString());
        // Invoice fields are only sent while invoicing is on, so isopeninvoice is always 1 when
        // present; the server receives no flag otherwise.
        if (sw3.isChecked()) {
            params.put("isopeninvoice", sw3.isChecked() ? 1 : 0);
            params.put("head", fapiaoHead.getText());
            params.put("eid", eid);
            params.put("isweekday", 2);
        }
        // The coupon id goes out only when one was accepted, so the empty string is never sent as
        // an id.
        if (couponsid != "") {
            params.put("couponsid", couponsid);
        }
        client.post("https://app.carhire.example/svc/zftest_carmany.htm",
                params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress dialog opens in onStart, so it appears only once the
                        // request actually starts.
                        activity.showDialog(getString(R.string.net_up));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        activity.dialog.dismiss();
                        // isAdded guards getString, which needs the fragment to be attached to its
                        // activity.
                        if (isAdded())
                            app.toast(getString(R.string.net_err));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        activity.dialog.dismiss();
                        JSONObject res = XString.getJSONObject(responseString);
                        Log.e("HPY", "支付验证成功后的数据" + responseString);
                        // datacar and data are the same data object, parsed twice from res; the
                        // failure toast reads msg from datacar.
                        JSONObject datacar = XString.getJSONObject(res, "data");
                        JSONObject data = XString.getJSONObject(res, "data");
                        if (XString.getBoolean(res, "status")) {
                            Log.e("HPY","-----"+XString.getStr(data, "onepaymoney_subsidy")+
                                    "---"+XString.getStr(data, "twopaymoney_subsidy")+"-----"+XString.getStr(data, "onepaymoney")
                            +"-----"+XString.getStr(data, "twopaymoney"));
                            //有补贴价的情况下
                            if (!XString.getStr(data, "onepaymoney").equals(XString.getStr(data, "onepaymoney_subsidy"))) {
                                // The two amounts are compared as strings, so "100" and "100.0"
                                // count as different and lead to the subsidy dialog.
                                View view = View.inflate(activity, R.layout.alertdialog_my_pay, null);
                                TextView tv_cheap_price = (TextView) view.findViewById(R.id.tv_cheap_price);
                                TextView tv_cost = (TextView) view.findViewById(R.id.tv_cost);
                                TextView tv_mcheap_percent = (TextView) view.findViewById(R.id.tv_mcheap_percent);
                                TextView tv_fapiao_msg = (TextView) view.findViewById(R.id.tv_fapiao_msg);
                                // The invoice fee message from the server appears only while
                                // invoicing is on.
                                if (sw3.isChecked()) {
                                    tv_fapiao_msg.setVisibility(View.VISIBLE);
                                    tv_fapiao_msg.setText(XString.getStr(data, "invoicemoneymsg"));
                                } else {
                                    tv_fapiao_msg.setVisibility(View.GONE);
                                }
                                tv_cheap_price.setText(XString.getStr(data, "onepaymoney_subsidy") + "元");
                                tv_cost.setText(XString.getStr(data, "onepaymoney") + "元");
                                // subsidy is read as a fraction and shown as a percentage with two
                                // decimals: 0.3 becomes "30.00%".
                                tv_mcheap_percent.setText(Html
                                        .fromHtml(String.format("请在10分钟内完成支付<br>支付定金：%s",
                                                        String.format("%.2f", XString.getDouble(data, "subsidy") * 100) + "%"
                                                )
                                        ));
                                // The pay action sits on the negative button and cancel on the
                                // positive one; cancel only closes the dialog.
                                new AlertDialog.Builder(activity).setTitle("定金支付").setView(view)
                                        .setNegativeButton("去支付",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        Intent intent = new Intent(activity, PayListActivity.class);
                                                        // couponsid is passed even when empty, so the
                                                        // payment screen always receives the key.
                                                        intent.putExtra("couponsid", couponsid);
                                                        if (sw3.isChecked()) {
                                                            //有发票
                                                            intent.putExtra("isopeninvoice", 1);
                                                            intent.putExtra("head", fapiaoHead.getText().toString());
                                                            Log.e("HPY", "发票抬头--------" + fapiaoHead.getText().toString());
                                                            intent.putExtra("eid", eid);
                                                            // isweekday goes into the intent as the string "2",
                                                            // while the order request sent it as the int 2.
                                                            intent.putExtra("isweekday", "2");
                                                        } else {
                                                            intent.putExtra("isopeninvoice", 0);
                                                        }
                                                        intent.putExtra("orid", orid);
                                                        intent.putExtra("isOrderType", 3);
                                                        intent.putExtra("paytype", PayListActivity.PAY_DEPOSIT);
                                                        intent.putExtra("isChartered", true);
                                                        intent.putExtra("isMultiCar", true);
                                                        // carids is a JSONArray; its items are copied into a
                                                        // String list because intents carry
                                                        // ArrayList<String> extras. An item that cannot be
                                                        // read is logged and skipped.
                                                        ArrayList<String> caridslist = new ArrayList<String>();
                                                        for (int i = 0; i < carids.length(); i++) {
                                                            try {
                                                                caridslist.add(carids.get(i).toString());
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        intent.putStringArrayListExtra("carids", caridslist);
                                                        activity.startActivity(intent);
                                                    }
                                                })
                                        .setPositiveButton("取消",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                    }
                                                }).create()
                                        .show();
                            } else {
                                //无补贴价
                                new AlertDialog.Builder(activity)
                                        .setTitle("定金支付")
                                        .setMessage(
                                                Html.fromHtml(String.format(
                                                        "请在10分钟内完成支付<br>支付定金%s元<br>%s",
                                                        XString.getStr(data,
                                                                "onepaymoney"), XString.getStr(data, "invoicemoneymsg"))))
                                        .setNegativeButton("去支付",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        // Same extras as the subsidy branch, only in a
                                                        // different order.
                                                        Intent intent = new Intent(activity, PayListActivity.class);
                                                        intent.putExtra("couponsid", couponsid);
                                                        intent.putExtra("orid", orid);
                                                        intent.putExtra("isOrderType", 3);
                                                        intent.putExtra("paytype", PayListActivity.PAY_DEPOSIT);
                                                        intent.putExtra("isChartered", true);
                                                        intent.putExtra("isMultiCar", true);
                                                        if (sw3.isChecked()) {
                                                            intent.putExtra("isopeninvoice", 1);
                                                            intent.putExtra("head", fapiaoHead.getText().toString());
                                                            intent.putExtra("eid", eid);
                                                            intent.putExtra("isweekday", "2");
                                                        } else {
                                                            intent.putExtra("isopeninvoice", 0);
                                                        }
                                                        ArrayList<String> caridslist = new ArrayList<String>();
                                                        for (int i = 0; i < carids.length(); i++) {
                                                            try {
                                                                caridslist.add(carids.get(i).toString());
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        intent.putStringArrayListExtra("carids", caridslist);
                                                        activity.startActivity(intent);
                                                    }
                                                })
                                        .setPositiveButton("取消",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                    }
                                                }).create()
                                        .show();
                            }
                        } else {
                            // A refused order shows the server's message and opens no dialog.
                            app.toast(XString.getStr(datacar, "msg"));
                        }
                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onViewCreated; leaving it out would keep the fragment
        // registered after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscriber(tag = "event_ensuredriver")
    void event_ensuredriver(MyEvent e) {
        // Clicks the remembered checkbox only when that row is not yet chosen: a missing key or a
        // false value means unchosen, so one performClick ticks it and runs the choose request. A
        // true value is left alone so that confirming a driver never unticks it.
        if (isCheckMap.containsKey(current_groupPosition+"_"+current_childPosition)) {
                if (! isCheckMap.get(current_groupPosition+"_"+current_childPosition)) {
                    cbbutton.performClick();
                }
        }else {
            cbbutton.performClick();
        }
    }

    @Subscriber(tag = "updateFapiaoAddress")
    void updatefapiaoaddress(MyEvent e) {
        // Swaps the empty address prompt for the filled info row, which keeps the same click
        // handler; the event must carry name, phone, address and eid extras, and eid is what the
        // order request sends.
        llFapiaoInfo.setVisibility(View.VISIBLE);
        llFapiaoInfo.setOnClickListener(toselectaddress);
        llFapiaoAddress.setVisibility(View.GONE);
        tvName.setText("收货人：" + e.getExtra("name").toString());
        tvPhone.setText(e.getExtra("phone").toString());
        tvAddress.setText("收货地址：" + e.getExtra("address").toString());
        eid = e.getExtra("eid").toString();
    }


    //点击订单取消
    public void cancelAll() {
        // Sends an empty carids value for the whole order and closes the activity in every
        // outcome: network failure, success, or a refusal, which also shows the server message.
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("orid", getActivity().getIntent().getStringExtra("orid"));
        params.put("carids", "");
        activity.showDialog(getString(R.string.net_up));
        client.post("https://app.carhire.example/svc/cleanPasspricechoose_carmany.htm",
                params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        app.toast(getString(R.string.net_err));
                        activity.dialog.dismiss();
                        getActivity().finish();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.e("HPY", "取消：" + responseString);
                        activity.dialog.dismiss();
                        JSONObject res = XString.getJSONObject(responseString);
                        JSONObject data = XString.getJSONObject(res, "data");
                        if (XString.getBoolean(res, "status")) {
                            getActivity().finish();
                        } else {
                            app.toast(XString.getStr(data, "msg"));
                            getActivity().finish();
                        }
                    }
                }
        );
    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only Enter on key down is handled. Returning true consumes it, so the coupon field
            // does not also act on the key; every other key returns false and passes through.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                //隐藏软键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before any check, so it closes even when no driver is
                // chosen.
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // A coupon check needs a selection because it sends carids; an empty coupon field
                // is ignored without a message.
                if (isselectdriver) {
                    if (!TextUtils.isEmpty(et.getText())) {//如果有优惠卷才调用验证优惠卷接口
                        TestYouhuijuan();
                    }
                } else {
                    app.toast("请选择司机");
                }
                return true;
            }
            return false;
        }
    };

    //优惠券验证
    private void TestYouhuijuan() {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        // The coupon code is sent as an MD5 digest of its bytes, not as typed; getBytes uses the
        // platform default charset.
        params.put("couponsnum", MD5.getMessageDigest(et.getText().toString().getBytes()));
        params.put("orid", getActivity().getIntent().getStringExtra("orid"));
        params.put("carids", carids.toString());
        activity.showDialog(getString(R.string.net_up));
        client.post("https://app.carhire.example/svc/couponsTest.htm",
                params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        app.toast(getString(R.string.net_err));
                        activity.dialog.dismiss();
                        // A network failure during the coupon check closes the whole screen, not
                        // just the check.
                        getActivity().finish();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.e("HPY", "优惠卷验证：" + responseString);
                        activity.dialog.dismiss();
                        JSONObject res = XString.getJSONObject(responseString);
                        final JSONObject data = XString.getJSONObject(res, "data");
                        if (XString.getBoolean(res, "status")) {
                            // Positive stores the coupon id and face value and shows the
                            // discounted price; negative clears couponsid and the coupon label but
                            // leaves youhuijuanmoney as it was.
                            new AlertDialog.Builder(activity)
                                    .setTitle("优惠券面值:" + XString.getStr(data, "money") + "元")
                                    .setNegativeButton("取消",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    couponsid = "";
                                                    tvyouhuijuanMoney.setText(null);
                                                }
                                            })
                                    .setPositiveButton("立即使用",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    couponsid = XString.getStr(data, "couponsid");
                                                    youhuijuanmoney = XString.getInt(data, "money");
                                                    tvyouhuijuanMoney.setText(XString.getStr(data, "money") + "元优惠券");
                                                    // Example: totalmoney 500.0 with a 50 coupon shows
                                                    // 450.0. The checkbox listener later recomputes the
                                                    // same line from youhuijuanmoney while couponsid is
                                                    // set.
                                                    tvyouhuimoney.setText("使用优惠券后价格：" + (totalmoney - XString.getDouble(data, "money")) + "元");
                                                }
                                            })
                                    .create()
                                    .show();
                        } else {
                            app.toast(XString.getStr(data, "msg"));
                        }
                    }
                }
        );
    }

    /**
     * View cache for group rows, stored as the row's tag so getGroupView can reuse recycled rows
     * without repeated findViewById calls.
     */
    class GroupHolder {
        public ImageView caricon;
        public TextView cartype;
        public TextView drivernumber;
        public ImageView iconarrow;
    }

    class ChildHolder {
        public ImageView iconcar;
        public TextView carband;
        public TextView drivername;
        public TextView company;
        public TextView quoted;
        public CheckBox cb;

    }

    /**
     * Adapter over the vehicle-type and driver lists passed in, whose references it keeps. The
     * checkbox listeners inside getChildView also use its getChild to find prices and car ids for
     * the keys in isCheckMap.
     */
    private class MyExpandableListAdapter extends BaseExpandableListAdapter {
        private int selectedGroupPosition = -1;
        private int selectedChildPosition = -1;
        private LinkedList<CarSelect> carlist;
        private ArrayList<LinkedList<MultiCarDrivers>> childList;

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        MyExpandableListAdapter(LinkedList<CarSelect> carlist, ArrayList<LinkedList<MultiCarDrivers>> childList) {
            this.carlist = carlist;
            this.childList = childList;
        }

        @Override
        public MultiCarDrivers getChild(int groupPosition, int childPosition) {
            return childList.get(groupPosition).get(childPosition);
        }

        public void setSelectedPosition(int groupPosition, int childPosition) {
            selectedGroupPosition = groupPosition;
            selectedChildPosition = childPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are only positions, unique within one group.
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A null driver list counts as zero children instead of throwing.
            return childList.get(groupPosition) == null ? 0 : childList.get(groupPosition).size();
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so each row gets
            // new listeners bound to its own final positions and no listener from another row is
            // carried over.
            convertView = activity.getLayoutInflater().inflate(R.layout.i_driver_list_multi_car, null);
            final SimpleHolder holder = new SimpleHolder(convertView);
            // SimpleHolder is given these ids so later getTag, getTextView and getCheckBox calls
            // can look the views up by id.
            holder.setTag(R.id.cb_multi_car,
                    R.id.iv,
                    R.id.tv,
                    R.id.tv_1,
                    R.id.tv_2,
                    R.id.tv_3,
                    R.id.tv_4);
            convertView.setTag(holder);
            cb = (CheckBox) convertView.findViewById(R.id.cb_multi_car);
            cb.setTag(R.id.cb_multi_car);
            holder.getCheckBox(R.id.cb_multi_car).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setTag("cbtag");
                    // CheckBox toggles its state before calling onClick, so the checked listener
                    // has already written the new value into isCheckMap here: true means just
                    // ticked, which posts the priceid choice, and false means just unticked, which
                    // posts this car id to the clear request.
                    if (isCheckMap.get(groupPosition + "_" + childPosition)) {
                        AsyncHttpClient client = XHttp.getClient();
                        RequestParams params = app.getParams_2();
                        params.put("orid", getActivity().getIntent().getStringExtra("orid"));
                        params.put("prid", getChild(groupPosition, childPosition).getPrid());
                        activity.showDialog("");
                        client.post("https://app.carhire.example/svc/passpricechoose_carmany.htm",
                                params,
                                new TextHttpResponseHandler() {

                                    @Override
                                    public void onFailure(int statusCode,
                                                          Header[] headers,
                                                          String responseString,
                                                          Throwable throwable) {
                                        // A failed choose rolls the tick back in both the map and
                                        // the box; setChecked(false) fires the checked listener
                                        // again, which re-sums the totals without this driver.
                                        isCheckMap.put(groupPosition + "_" + childPosition, false);
                                        holder.getCheckBox(R.id.cb_multi_car).setChecked(false);
                                        app.toast(getString(R.string.net_err));
                                        activity.dialog.dismiss();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers,
                                                          String responseString) {
                                        Log.e("HPY", "确定用车：" + responseString);
                                        activity.dialog.dismiss();
                                        JSONObject res = XString.getJSONObject(responseString);
                                        JSONObject data = XString.getJSONObject(res, "data");
                                        if (XString.getBoolean(res, "status")) {
                                            // On success the map and box are set to true again;
                                            // the box is already ticked, so no checked event
                                            // fires.
                                            isCheckMap.put(groupPosition + "_" + childPosition, true);
                                            holder.getCheckBox(R.id.cb_multi_car).setChecked(true);
                                        } else {
                                            isCheckMap.put(groupPosition + "_" + childPosition, false);
                                            holder.getCheckBox(R.id.cb_multi_car).setChecked(false);
                                            app.toast(XString.getStr(data, "msg"));
                                        }
                                    }
                                }
                        );
                    } else {
                        AsyncHttpClient client = XHttp.getClient();
                        RequestParams params = app.getParams_2();
                        params.put("orid", getActivity().getIntent().getStringExtra("orid"));
                        // Builds a one-element JSON array by hand, e.g. ["c12"] for a carid c12,
                        // so only this car's choice is cleared.
                        params.put("carids", "[\"" + getChild(groupPosition, childPosition).getCarid() + "\"]");
                        activity.showDialog(getString(R.string.net_up));
                        client.post("https://app.carhire.example/svc/cleanPasspricechoose_carmany.htm",
                                params,
                                new TextHttpResponseHandler() {

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        // A failed clear restores the tick, and setChecked(true)
                                        // re-adds this driver to the totals through the checked
                                        // listener.
                                        isCheckMap.put(groupPosition + "_" + childPosition, true);
                                        holder.getCheckBox(R.id.cb_multi_car).setChecked(true);
                                        app.toast(getString(R.string.net_err));
                                        activity.dialog.dismiss();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                        Log.e("HPY", "取消：" + responseString);
                                        activity.dialog.dismiss();
                                        JSONObject res = XString.getJSONObject(responseString);
                                        JSONObject data = XString.getJSONObject(res, "data");
                                        if (XString.getBoolean(res, "status")) {
                                            isCheckMap.put(groupPosition + "_" + childPosition, false);
                                            holder.getCheckBox(R.id.cb_multi_car).setChecked(false);
                                        } else {
                                            isCheckMap.put(groupPosition + "_" + childPosition, true);
                                            holder.getCheckBox(R.id.cb_multi_car).setChecked(true);
                                            app.toast(XString.getStr(data, "msg"));
                                        }
                                    }
                                }
                        );
                    }
                }
            });
            holder.getCheckBox(R.id.cb_multi_car).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e("HPY", "当前位置：" + groupPosition + "_" + childPosition + (isChecked ? "true" : "false"));
                    // The totals and carids restart at zero and are rebuilt from every true entry
                    // in isCheckMap, not adjusted for this one row. Example: with 0_0 quoted 300
                    // (subsidy 280) and 1_1 quoted 200 (subsidy 200) both chosen, totalmoney is
                    // 500.0, totalmoneysubsidy is 480.0 and carids holds two ids.
                    totalmoney = 0;
                    totalmoneysubsidy = 0;
                    carids = new JSONArray();
                    if (isChecked) {
                        isCheckMap.put(groupPosition + "_" + childPosition, true);
                        Log.e("TAG", "-----" + isCheckMap.toString());
                        for (Map.Entry<String, Boolean> entry : isCheckMap.entrySet()) {
                            Log.e("TAG", "Key = " + entry.getKey() + ", Value = " + String.valueOf(entry.getValue())+",size="+isCheckMap.size());
                            if (isCheckMap.get(entry.getKey())) {
                                // Each key is split at the underscore back into group and child
                                // positions, so "1_0" means group 1, child 0; quoted values must
                                // parse as doubles, or parseDouble throws.
                                String grouppos = entry.getKey().split("\\_")[0];
                                String childpos = entry.getKey().split("\\_")[1];
                                totalmoney += Double.parseDouble(getChild(Integer.parseInt(grouppos), Integer.parseInt(childpos)).getQuoted());
                                totalmoneysubsidy += Double.parseDouble(getChild(Integer.parseInt(grouppos), Integer.parseInt(childpos)).getQuotedsubsidy());
                                Log.e("HPY","carids="+getChild(Integer.parseInt(grouppos), Integer.parseInt(childpos)).getCarid());
                                carids.put(getChild(Integer.parseInt(grouppos), Integer.parseInt(childpos)).getCarid());
                            }
                        }
                        // A positive total shows the money row and enables the order button; a
                        // total of zero, whether nothing is chosen or all chosen prices are 0,
                        // hides the row and disables the button.
                        if (totalmoney > 0) {
                            llMoney.setVisibility(View.VISIBLE);
                            tvmulticarmoney.setText("总计：" + totalmoney + "元");
                            //没有补贴价的情况下不显示0
                            if (totalmoney != totalmoneysubsidy) {
                                tvyouhuimoney.setText("补贴价:" + totalmoneysubsidy + "元");
                            } else {
                                tvyouhuimoney.setText(null);
                            }
                            btEnsureMultiCarSelectBus.setBackgroundColor(getResources().getColor(R.color.green));
                            btEnsureMultiCarSelectBus.setClickable(true);
                            isselectdriver = true;
                            // An accepted coupon replaces the subsidy text with the total minus
                            // the coupon value, e.g. 500.0 - 50 = 450.0.
                            if (couponsid != ""){
                                tvyouhuimoney.setText("使用优惠券后价格：" + (totalmoney - youhuijuanmoney) + "元");
                            }
                        } else {
                            llMoney.setVisibility(View.GONE);
                            btEnsureMultiCarSelectBus.setBackgroundColor(getResources().getColor(R.color.grey_d));
                            btEnsureMultiCarSelectBus.setClickable(false);
                            isselectdriver = false;
                        }
                    } else {
                        // Stores false instead of removing the key, then sums the same way. This
                        // branch colours the button green_p and always shows the subsidy line,
                        // even when it equals the total.
                        isCheckMap.put(groupPosition + "_" + childPosition, isChecked);
                        for (Map.Entry<String, Boolean> entry : isCheckMap.entrySet()) {
                            System.out.println("Key = " + entry.getKey() + ", Value = " + String.valueOf(entry.getValue()));
                            if (isCheckMap.get(entry.getKey())) {
                                String grouppos = entry.getKey().split("\\_")[0];
                                String childpos = entry.getKey().split("\\_")[1];
                                totalmoney += Double.parseDouble(getChild(Integer.parseInt(grouppos), Integer.parseInt(childpos)).getQuoted());
                                totalmoneysubsidy += Double.parseDouble(getChild(Integer.parseInt(grouppos), Integer.parseInt(childpos)).getQuotedsubsidy());
                                carids.put(getChild(Integer.parseInt(grouppos), Integer.parseInt(childpos)).getCarid());
                            }
                        }
                        if (totalmoney > 0) {
                            llMoney.setVisibility(View.VISIBLE);
                            tvmulticarmoney.setText("总计：" + totalmoney + "元");
                            tvyouhuimoney.setText("补贴价:" + totalmoneysubsidy + "元");
                            btEnsureMultiCarSelectBus.setBackgroundColor(getResources().getColor(R.color.green_p));
                            btEnsureMultiCarSelectBus.setClickable(true);
                            isselectdriver = true;
                            if (couponsid != ""){
                                tvyouhuimoney.setText("使用优惠券后价格：" + (totalmoney - youhuijuanmoney) + "元");
                            }
                        } else {
                            llMoney.setVisibility(View.GONE);
                            btEnsureMultiCarSelectBus.setBackgroundColor(getResources().getColor(R.color.grey_d));
                            btEnsureMultiCarSelectBus.setClickable(false);
                            isselectdriver = false;
                        }
                    }
                }
            });
            // Restores a saved state when the row is rebuilt. The checked listener is already
            // attached, so restoring true fires it and the totals are summed again; restoring
            // false on a new, unticked box fires nothing.
            if (isCheckMap.get(groupPosition + "_" + childPosition) != null) {
                holder.getCheckBox(R.id.cb_multi_car).setChecked(isCheckMap.get(groupPosition + "_" + childPosition));
            }
            // The image URL is a fixed base plus the relative carimg path, cropped to a circle,
            // with the car icon shown while loading and on error.
            Picasso.with(activity)
                    .load("http://app.carhire.example/carApp" + getChild(groupPosition, childPosition).getCarimg())
                    .placeholder(R.mipmap.icon_car)
                    .error(R.mipmap.icon_car)
                    .transform(new CircleTransform())
                    .into((ImageView) holder.getTag(R.id.iv));
            holder.getTextView(R.id.tv).setText(getChild(groupPosition, childPosition).getCarband());
            holder.getTextView(R.id.tv_1).setText(getChild(groupPosition, childPosition).getDrivername());
            holder.getTextView(R.id.tv_2).setText(getChild(groupPosition, childPosition).getCompany());
            // The displayed price is the plain quoted value; the subsidy price appears only in the
            // footer totals.
            holder.getTextView(R.id.tv_3).setText(getChild(groupPosition, childPosition).getQuoted() + "元");
            holder.getTextView(R.id.tv_4).setText(getChild(groupPosition, childPosition).getSeat() + "座");
            return convertView;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return carlist.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return carlist.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder;
            // Group rows are recycled: a new row is built only when convertView is null, otherwise
            // its GroupHolder comes from the tag.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.i_expander_multi_car_driver, null);
                groupHolder = new GroupHolder();
                groupHolder.caricon = (ImageView) convertView.findViewById(R.id.iv_multicar_icon);
                groupHolder.cartype = (TextView) convertView.findViewById(R.id.tv_car_type);
                groupHolder.drivernumber = (TextView) convertView.findViewById(R.id.tv_driver_quote_number);
                groupHolder.iconarrow = (ImageView) convertView.findViewById(R.id.iv_multicar_more);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            // 设置箭头图标
            if (isExpanded) {
                groupHolder.iconarrow.setImageResource(R.mipmap.icon_arrows_up);
            } else {
                groupHolder.iconarrow.setImageResource(R.mipmap.jiantou_new);
            }
            CarSelect cs = carlist.get(groupPosition);
            Picasso.with(activity)
                    .load("http://app.carhire.example/carApp" + cs.getImgurl())
                    .placeholder(R.mipmap.icon_bus_default)
                    .error(R.mipmap.icon_bus_default)
                    .into(groupHolder.caricon);
            // Renders the type name followed by a green "x" and the count, e.g. count 2 appends a
            // green "x2".
            groupHolder.cartype.setText(Html.fromHtml(String.format("%s<font color='#27cf00'>%s</font>", cs.getName(), "x" + cs.getCount())));
            // The quoting driver count is shown in green, followed by the driver label.
            groupHolder.drivernumber.setText(Html.fromHtml(String.format("<font color='#27cf00'>%s</font>个司机", cs.getDriver())));
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable, or the list would not call onChildClick for them.
            return true;
        }

    }
}
