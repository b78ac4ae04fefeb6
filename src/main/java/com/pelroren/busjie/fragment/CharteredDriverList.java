/*
 * Shows the drivers offered for one chartered order, loaded page by page with a POST that sends
 * the order id taken from the host activity's intent. The user can tick drivers whose rows allow
 * it, and the ticked car ids are collected by list position. The pay button then posts those car
 * ids to a subsidy check. If a subsidy comes back, a dialog shows the subsidised deposit before
 * PayListActivity opens; otherwise PayListActivity opens directly. The button only gets its click
 * listener after getData succeeds, so orid and intent are always set before getyouhui runs.
 */
package com.pelroren.busjie.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.pelroren.busjie.activity.DetialActivity;
import com.pelroren.busjie.activity.PayListActivity;
import com.pelroren.busjie.utils.AppUtils;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.x.utils.xutils.bitmap.CircleTransform;
import com.x.utils.xutils.data.XDataUtils;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SimpleHolder;
import com.x.utils.xutils.view.SwipeRefreshLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * The fragment state list, page and carids is shared between the adapter, the refresh callbacks
 * and the two network calls.
 */
public class CharteredDriverList extends BaseFragment {

    @Bind(R.id.srl)
    SwipeRefreshLayout srl;
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.topay)
    Button bt;
    @Bind(R.id.ll_cheap)
    LinearLayout llCheap;

    @Bind(R.id.tv_cheap)
    TextView tvCheap;
    /**
     * This is the host activity's own intent, reused as the launch intent for PayListActivity, so
     * extras already on it, such as orderstate and orid, are carried along.
     */
    Intent intent;
    /**
     * Both strings are filled from the subsidy-check response and shown unchanged in the deposit
     * dialog.
     */
    String OnepaymoneySubsidy,Onepamoney;
    double subsidy;
    private LinkedList<JSONObject> list;
    private RecyclerView.Adapter adapter;
    /**
     * page is an offset, not a page number: after each successful load it becomes list.size(). For
     * example, a first load of 10 rows sends page=0, and the next load-more sends page=10.
     */
    private int page = 0, pageSize = 10;
    String orid;
    /**
     * Maps adapter position to car id. Because it is a HashMap, the order of values() sent to the
     * server follows hashing, not list position.
     */
    Map<Integer,String> carids=new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without a parent, and ButterKnife then binds the annotated fields
        // above from this view.
        View v = inflater.inflate(R.layout.f_recycler_chartered, null);
        ButterKnife.bind(this, v);
        activity.setTitle("司机列表");
        return v;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        // page is reset to 0 on every resume, so getData replaces the list instead of appending to
        // it. This runs after onViewCreated, so list and adapter already exist.
        page = 0;
        getData();
        super.onResume();
    }

    private void initView() {
        // The cast requires the host activity to be a DetialActivity. Its right-hand title view is
        // blanked and given a listener that does nothing.
        TextView right = ((DetialActivity) activity).getRight();
        right.setText("");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The extra defaults to 0 when absent. Only states 11 and 12 hide the pay button; every
        // other value shows it together with the subsidy banner.
        int ordrestate = getActivity().getIntent().getIntExtra("orderstate", 0);
        if (ordrestate == 11 || ordrestate==12) {
            bt.setVisibility(View.GONE);
            bt.setVisibility(View.GONE);
        }else{
            bt.setVisibility(View.VISIBLE);
            llCheap.setVisibility(View.VISIBLE);
            // The range text is inserted into the HTML string so that it renders in green.
            tvCheap.setText(Html.fromHtml(String.format("支付定金与尾款时可随机获得<font color='#27cf00'>%s</font>车费补贴，本活动不可与其他优惠卡卷同时享用","10%-20%")));
        }
        page = 0;
        srl.setLoadNoFull(true);
        srl.setColor(R.color.green, R.color.green_p, R.color.green, R.color.green_p);
        // Load-more keeps the current page offset, so getData appends the next block of rows.
        srl.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                getData();
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh starts again from offset 0. It also deletes the data XDataUtils holds
                // under the price-list URL before reloading.
                page = 0;
                new XDataUtils(app).deleteData("https://app.charter.example/buslk/pricelist_carmany.htm", 0);
                getData();
            }
        });

        // A GridLayoutManager with a span count of 1 and vertical orientation behaves as a plain
        // single-column list.
        rv.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());// 设置RecyclerView动画效果
        list = new LinkedList<>();
        rv.setAdapter(adapter = new RecyclerView.Adapter<SimpleHolder>() {

            @Override
            public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                SimpleHolder holder = new SimpleHolder(activity.getLayoutInflater().inflate(R.layout.i_chartered_driverlist, null));
                // Caches each child view by id so onBindViewHolder can fetch it with getTag
                // instead of calling findViewById.
                holder.setTag(R.id.iv, R.id.tv_name, R.id.tv_cage, R.id.tv_price, R.id.tv_cars_number, R.id.rb,R.id.checkbox,R.id.tv_phone,R.id.tv_state);
                return holder;
            }

            @Override
            public int getItemCount() {
                return list.size();
            }

            @Override
            public void onBindViewHolder(final SimpleHolder holder, int position) {
                // The index is stored on the holder, and the checkbox listener reads it back
                // rather than relying on the position this bind was called with.
                holder.setIndex(position);
                final JSONObject o = list.get(position);
                // The relative image path from the row is appended to the base URL. The car icon
                // stands in while loading and on error, and the image is cropped to a circle.
                Picasso.with(activity).load("http://app.charter.example/carApp" + XString.getStr(o, "carimg")).placeholder(R.mipmap.icon_car).error(R.mipmap.icon_car).transform(new CircleTransform()).into((ImageView) holder.getTag(R.id.iv));
                ((TextView) holder.getTag(R.id.tv_name)).setText("昵称：" + XString.getStr(o, "nickname"));
                ((TextView) holder.getTag(R.id.tv_cage)).setText("车龄：" + XString.getStr(o, "carage"));
                ((TextView) holder.getTag(R.id.tv_price)).setText("车费：" + XString.getStr(o, "priceone"));
                ((TextView) holder.getTag(R.id.tv_cars_number)).setText("车牌号：" + XString.getStr(o, "carnumber"));
                ((TextView) holder.getTag(R.id.tv_state)).setText(AppUtils.getPushState(XString.getInt(o, "pushstate")));
                ((TextView) holder.getTag(R.id.tv_state)).setTextColor(getResources().getColor(AppUtils.getPushStateColor(XString.getInt(o, "pushstate"))));
                ((RatingBar) holder.getTag(R.id.rb)).setRating(XString.getInt(o, "score"));
                // Only rows whose ischoice value equals 1 get a visible, working checkbox; the
                // rest hide it but keep its space.
                if (XString.getInt(o, "ischoice") == 1) {
                    ((CheckBox) holder.getTag(R.id.checkbox)).setVisibility(View.VISIBLE);
                    // The button is made clickable only if at least one car is already selected.
                    bt.setClickable(carids.size() > 0);
                    ((CheckBox) holder.getTag(R.id.checkbox)).setOnCheckedChangeListener(null);
                    ((CheckBox) holder.getTag(R.id.checkbox)).setChecked(carids.containsKey(position));
                    ((CheckBox) holder.getTag(R.id.checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean ischechd) {
                            if (ischechd) {
                                // Putting the same index again replaces the earlier car id, so
                                // each position appears at most once.
                                carids.put(holder.getIndex(), XString.getStr(o, "carid"));
                                if(carids.size()>0){
                                    bt.setBackgroundColor(getResources().getColor(R.color.green_p));
                                    bt.setClickable(true);
                                }
                            } else {
                                // Removal is skipped when nothing is selected, and removing an
                                // absent key leaves the map unchanged.
                                if(carids.size()>0) {
                                    carids.remove(holder.getIndex());
                                }
                                if(carids.size()>0){
                                    bt.setVisibility(View.VISIBLE);
                                    bt.setBackgroundColor(getResources().getColor(R.color.green_p));
                                    bt.setClickable(true);
                                }else{
                                    // Once the last selection is cleared, the button turns grey
                                    // and stops responding to taps.
                                    bt.setBackgroundColor(getResources().getColor(R.color.grey_d));
                                    bt.setClickable(false);
                                }
                            }
                        }
                    });
                }else{
                    ((CheckBox) holder.getTag(R.id.checkbox)).setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * The order id and intent are re-read from the activity on every call, and they are later used
     * by getyouhui.
     */
    private void getData() {
        AsyncHttpClient client = XHttp.getClient();
        intent = getActivity().getIntent();
        orid = getActivity().getIntent().getStringExtra("orid");
        RequestParams params = app.getParams_2();
        params.put("orid", orid);
        LogUtils.d(orid);
        // page is sent as the row offset and pagesize as the block size, which is always 10.
        params.put("page", page);
        params.put("pagesize", pageSize);
        client.post("https://app.charter.example/buslk/charteredbus_ordersdriverlst.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog is shown on start and dismissed in both onFailure and
                // onSuccess, together with the refresh and load spinners.
                activity.showDialog(getString(R.string.net_down));
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                srl.setRefreshing(false);
                srl.setLoading(false);
                activity.dialog.dismiss();

            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                LogUtils.d(s);
                srl.setRefreshing(false);
                srl.setLoading(false);
                activity.dialog.dismiss();
                JSONObject result = XString.getJSONObject(s);
                // When status is false, the list is left untouched and the server's msg is shown
                // as a toast.
                if (XString.getBoolean(result, "status")) {
                    JSONArray data = XString.getJSONArray(result, "data");
                    int size = data.length();
                    // At offset 0 the old rows are cleared so a refresh replaces them; any other
                    // offset appends the new rows.
                    if (page == 0) {
                        list.clear();
                    }
                    for (int i2 = 0; i2 < size; i2++) {
                        list.add(XString.getJSONObject(data, i2));
                    }
                    adapter.notifyDataSetChanged();
                    // For example, 10 existing rows plus 4 new ones make page 14 for the next
                    // load-more.
                    page = list.size();
                    bt.setText("去支付");
                    // The listener is reattached after every successful load, so taps before the
                    // first success do nothing here.
                    bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            //判断是否有优惠
                            getyouhui();
                        }
                    });

                } else {
                    activity.app.toast(XString.getStr(result, "msg"));
                }
            }

        });
    }

    /**
     * Asks the server whether the current selection earns a deposit subsidy, then routes to
     * payment.
     */
    private void getyouhui() {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("orid", orid);
        JSONArray ja = new JSONArray();
        for (String carid : carids.values()) {
            ja.put(carid);
        }
        // The car ids are sent as a JSON array string, for example ["7","9"]. With no selection
        // this is "[]".
        String caridss = ja.toString();
        params.put("carids", caridss);
        client.post(app, "https://app.charter.example/buslk/zftest_carmany.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // A failed request only shows a toast, and no payment screen is opened.
                app.toast(getString(R.string.net_err));
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.d("TAG", "支付验证优惠：" + s);
                JSONObject result = XString.getJSONObject(s);
                // The amounts are kept as the server's strings, and only subsidy is parsed as a
                // double.
                JSONObject data = XString.getJSONObject(result, "data");
                Onepamoney = XString.getStr(data, "onepaymoney");
                OnepaymoneySubsidy = XString.getStr(data, "onepaymoney_subsidy");
                subsidy = XString.getDouble(data, "subsidy");
                // Any subsidy other than exactly 0 shows the dialog first; a subsidy of 0 goes
                // straight to payment.
                if (subsidy != 0) {
                    View view = View.inflate(activity, R.layout.alertdialog_my_pay, null);
                    TextView tv_cheap_price = (TextView) view.findViewById(R.id.tv_cheap_price);
                    TextView tv_cost = (TextView) view.findViewById(R.id.tv_cost);
                    TextView tv_mcheap_percent = (TextView) view.findViewById(R.id.tv_mcheap_percent);

                    tv_cheap_price.setText(OnepaymoneySubsidy + "元");
                    tv_cost.setText(Onepamoney + "元");
                    // The percentage is subsidy times 100 joined with "%" as a double, so 0.15 is
                    // displayed as "15.0%".
                    tv_mcheap_percent.setText(Html.fromHtml(String.format("恭喜您获得<font color='#27cf00'>%s</font>定金补贴!<br>请在10分钟内完成支付<br>支付定金：", subsidy * 100.0 + "%")));

                    new AlertDialog.Builder(activity)
                            .setTitle("定金支付")
                            .setView(view)
                            .setNegativeButton("去支付", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    intent.putExtra("orid", orid);
                                    // This path adds isOrderType 3, which the direct path below
                                    // does not send.
                                    intent.putExtra("isOrderType",3);
                                    intent.setClass(activity, PayListActivity.class);
                                    intent.putExtra("paytype", PayListActivity.PAY_DEPOSIT);
                                    intent.putExtra("isChartered", true);
                                    // Car ids are copied in HashMap value order, not in list
                                    // order.
                                    ArrayList<String> caridslist=new ArrayList<>();
                                    for(String carid:carids.values()){
                                        caridslist.add(carid);
                                    }
                                    intent.putStringArrayListExtra("carids", caridslist);
                                    activity.startActivity(intent);

                                }
                            })
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).create()
                            .show();

                } else {
                    // With no subsidy, the same extras are sent without isOrderType before
                    // PayListActivity starts.
                    intent.putExtra("orid", orid);
                    intent.setClass(activity, PayListActivity.class);
                    intent.putExtra("paytype", PayListActivity.PAY_DEPOSIT);
                    intent.putExtra("isChartered", true);
                    ArrayList<String> caridslist=new ArrayList<>();
                    for(String carid:carids.values()){
                        caridslist.add(carid);
                    }
                    intent.putStringArrayListExtra("carids", caridslist);
                    activity.startActivity(intent);
                }

            }
        });

    }
}
