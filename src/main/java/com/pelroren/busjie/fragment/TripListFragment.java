/*
 * Shows the user's trip orders as a list with pull-to-refresh and load-more. getData sends the
 * current item offset and a page size to the trip-list endpoint through XDataUtils, appends the
 * returned orders to list and notifies the adapter. It then sets page to the list size, so page is
 * the offset for the next request. Refresh, the "paylist" event and the "tripdetail" event reset
 * page to 0, so the next response replaces the list; refresh and "paylist" also delete the cached
 * list response first. Tapping a row opens a detail fragment chosen by ordertype, and the
 * final-payment button opens PayListActivity, sometimes after a dialog that shows the subsidised
 * balance next to the full one.
 */
package com.pelroren.busjie.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.DetialActivity;
import com.pelroren.busjie.activity.MainActivity;
import com.pelroren.busjie.activity.PayListActivity;
import com.pelroren.busjie.utils.AppUtils;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.RequestParams;
import com.x.utils.xutils.data.XDataUtils;
import com.x.utils.xutils.data.XDataUtilsImpl;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.string.DataUtils;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SimpleHolder;
import com.x.utils.xutils.view.SwipeRefreshLayout;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TripListFragment extends BaseFragment {
    /**
     * These three fields are set by ButterKnife in onCreateView and are null before that, so
     * anything that uses them must run after binding.
     */
    @Bind(R.id.srl)
    SwipeRefreshLayout srl;
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.ll)
    LinearLayout ll_empty;
    /**
     * Holds the loaded orders in display order. The adapter reads it directly, so every change
     * must be followed by a notify call. It is created in initView.
     */
    private LinkedList<JSONObject> list;
    private RecyclerView.Adapter adapter;
    /**
     * Despite its name, this is an item offset: after each successful response it is set to
     * list.size(). A value of 0 means the next response replaces the list instead of extending it.
     */
    private int page = 0;
    /**
     * Number of orders asked for per request, sent as "pagesize".
     */
    private int pageSize = 6;
    /**
     * Set to true in doClick when the tapped order has paystate 0 and a positive twopaymoney, and
     * then passed to the detail screen as the "isTwoPay" extra.
     */
    private boolean isTwoPay = false;
    String Onepamoney;
    double subsidy;
    String OnepaymoneySubsidy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration makes the @Subscriber methods below receive events. onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs when an event tagged "paylist" is posted. It restarts at offset 0, deletes the cached
     * list response, posts a "red" event and reloads.
     */
    @Subscriber(tag = "paylist")
    void resh(MyEvent e) {
        page = 0;
        //清除缓存
        new XDataUtils(activity).deleteData("https://app.tripsite.example/api/pmytriplst.htm", 0);
        EventBus.getDefault().post(new MyEvent(""), "red");
        getData();
    }

    /**
     * Runs when an event tagged "tripdetail" is posted. It reloads from offset 0 but keeps the
     * cached response, unlike refresh and "paylist".
     */
    @Subscriber(tag = "tripdetail")
    void reshd(MyEvent e) {
        page = 0;
        getData();
    }

    /**
     * Runs when an event tagged "JF" is posted and shows a dialog built from f_getintegral. The
     * negative button only closes it. The positive button stores 6 under "jumpJ" and switches
     * MainActivity's pager to index 3.
     */
    @Subscriber(tag = "JF")
    void jf(MyEvent e) {
        View jview = View.inflate(activity, R.layout.f_getintegral, null);
        new AlertDialog.Builder(activity).setView(jview).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton("查看积分", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences sp = activity.getSharedPreferences("jumpJ", activity.MODE_PRIVATE);
                SharedPreferences.Editor et = sp.edit();
                et.putInt("jumpJ", 6);
                // commit() writes synchronously, so the value is saved before the pager switch
                // below.
                et.commit();
                MainActivity.vp.setCurrentItem(3);
            }
        }).create().show();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super means no tagged event is delivered to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_recycler, null);
        // Binding must happen here, before onViewCreated calls initView, because initView uses srl
        // and rv straight away.
        ButterKnife.bind(this, v);
        activity.setTitle("行程列表");
        // 清除缓存
        new XDataUtils(activity).deleteData("https://app.tripsite.example/api/pmytriplst.htm", 0);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        // Fetches from the current offset. On the first resume after initView the offset is 0, so
        // this loads the first chunk.
        getData();
        super.onResume();
    }

    private void initView() {
        page = 0;
        srl.setLoadNoFull(true);
        srl.setColor(R.color.green, R.color.green_p, R.color.green, R.color.green_p);
        // Load-more fetches the next chunk starting at page, which holds the number of rows
        // already shown.
        srl.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                getData();
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets the offset and drops the cache so the reply replaces the whole
                // list.
                page = 0;
                //清除缓存
                new XDataUtils(app).deleteData("https://app.tripsite.example/api/pmytriplst.htm", 0);
                getData();
            }
        });
        // A grid with one span lays the rows out as a single vertical column.
        rv.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());
        list = new LinkedList<>();
        // The adapter is also kept in a field because getData and doClick call its notify methods.
        rv.setAdapter(adapter = new RecyclerView.Adapter<SimpleHolder>() {
            @Override
            public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final SimpleHolder holder = new SimpleHolder(activity.getLayoutInflater().inflate(R.layout.i_trip_list, parent, false));
                // setTag looks up each listed child view once, so onBindViewHolder can fetch it
                // with getTag instead of searching the row again.
                holder
                        .setTag(R.id.tv, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_start_time, R.id.tv_start_address,
                                R.id.tv_end_time, R.id.tv_end_address, R.id.ll_pass, R.id.tv_1_0, R.id.v,
                                R.id.tv_payment_in_advance, R.id.tv_final_payment, R.id.ll_pay, R.id.iv, R.id.iv_order_state, R.id.tv_order_state, R.id.v_cutline, R.id.tv_evaluate);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is read when the click happens, not when the holder is
                        // created, because recycled holders are rebound to other positions through
                        // setIndex in onBindViewHolder.
                        final int index = holder.getIndex();
                        doClick(index);
                    }
                });
                ((TextView) holder.getTag(R.id.tv_final_payment)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final JSONObject o = list.get(holder.getIndex());
                        // If the full balance and the subsidised balance differ as integers, a
                        // dialog shows both before payment. Otherwise payment starts at once.
                        // Example: twopaymoney 300 and twopaymoney_subsidy 270 show "270元" and
                        // "300元".
                        if (XString.getInt(o, "twopaymoney") != XString.getInt(o, "twopaymoney_subsidy")) {
                            View view = View.inflate(activity, R.layout.alertdialog_my_pay, null);
                            TextView tv_cheap_price = (TextView) view.findViewById(R.id.tv_cheap_price);
                            TextView tv_cost = (TextView) view.findViewById(R.id.tv_cost);
                            TextView tv_mcheap_percent = (TextView) view.findViewById(R.id.tv_mcheap_percent);
                            tv_cheap_price.setText(XString.getStr(o, "twopaymoney_subsidy") + "元");
                            tv_cost.setText(XString.getStr(o, "twopaymoney") + "元");
                            tv_mcheap_percent.setText(Html.fromHtml(String.format("请在10分钟内完成支付<br>支付尾款：", (XString.getDouble(o, "subsidy") * 100) + "%")));
                            AlertDialog alertDialog = new AlertDialog.Builder(activity)
                                    .setTitle("尾款支付")
                                    .setView(view)
                                    .setNegativeButton("去支付", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            toPay(holder.getIndex());
                                        }
                                    })
                                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .create();
                            alertDialog.show();
                        } else {
                            toPay(holder.getIndex());
                        }
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(SimpleHolder holder, final int p) {
                // Stores the bound position so the click handlers can find the matching order in
                // list.
                holder.setIndex(p);
                final JSONObject o = list.get(p);
                // Only orderstate 4 shows the evaluate label. INVISIBLE keeps the label's space,
                // so the row layout does not shift.
                if (XString.getInt(o, "orderstate") == 4) {
                    ((TextView) holder.getTag(R.id.tv_evaluate)).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) holder.getTag(R.id.tv_evaluate)).setVisibility(View.INVISIBLE);

                }
                ((TextView) holder.getTag(R.id.tv)).setText(String.format("%s", DataUtils.getYYYYMMdd(XString.getLong(o, "addtime"))));
                ((TextView) holder.getTag(R.id.tv_order_state)).setText(String.format("%s", AppUtils.getOrderTypeString(XString.getInt(o, "ordertype"))));
                ((ImageView) holder.getTag(R.id.iv_order_state)).setImageResource(AppUtils.getOrderTypeIcon(XString.getInt(o, "ordertype")));
                ((TextView) holder.getTag(R.id.tv_1_0)).setText(String.format("订单号：%s", XString.getStr(o, "orderno")));
                ((TextView) holder.getTag(R.id.tv_1)).setText(String.format("%s→", XString.getStr(o, "startcity")));
                // The middle stop shows "city→" when there is one stop and "city···" when citytwo
                // is also set. It is hidden entirely when city is empty.
                if (!TextUtils.isEmpty(XString.getStr(o, "city"))) {
                    if (TextUtils.isEmpty(XString.getStr(o, "citytwo"))) {
                        ((TextView) holder.getTag(R.id.tv_2)).setText(String.format("%s→", XString.getStr(o, "city")));
                    } else {
                        ((TextView) holder.getTag(R.id.tv_2)).setText(String.format("%s···", XString.getStr(o, "city")));
                    }
                    ((TextView) holder.getTag(R.id.tv_2)).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) holder.getTag(R.id.tv_2)).setVisibility(View.GONE);
                }
                // A nonzero istrip shows the marker image. doClick sets istrip to 0, so the marker
                // disappears once the row has been opened.
                if (XString.getInt(o, "istrip") == 0) {
                    ((ImageView) holder.getTag(R.id.iv)).setVisibility(View.INVISIBLE);
                } else {
                    ((ImageView) holder.getTag(R.id.iv)).setVisibility(View.VISIBLE);
                }
                ((TextView) holder.getTag(R.id.tv_3)).setText(XString.getStr(o, "endcity"));
                ((TextView) holder.getTag(R.id.tv_start_time)).setText(DataUtils.getSimpleFormatTime(XString.getLong(o, "startdate")));
                ((TextView) holder.getTag(R.id.tv_end_time)).setText(DataUtils.getSimpleFormatTime(XString.getLong(o, "enddate")));
                ((TextView) holder.getTag(R.id.tv_start_address)).setText(AppUtils.getAddress(XString.getStr(o, "startprovince"), XString.getStr(o, "startcity"), ""));
                ((TextView) holder.getTag(R.id.tv_end_address)).setText(AppUtils.getAddress(XString.getStr(o, "endprovince"), XString.getStr(o, "endcity"), ""));
                // The payment row appears only for paytype "2" with paystate 0. Both branches set
                // visibility explicitly because a recycled holder may still show the previous
                // row's state.
                if (XString.getStr(o, "paytype").equals("2") && XString.getInt(o, "paystate") == 0) {
                    ((LinearLayout) holder.getTag(R.id.ll_pay)).setVisibility(View.VISIBLE);
                    holder.getTag(R.id.v_cutline).setVisibility(View.VISIBLE);
                    // This is the same test as the final-payment click handler, so the amount on
                    // the row matches the dialog. Example: onepaymoney_subsidy 100 and i_money 20
                    // give "预付金额120元".
                    if (XString.getInt(o, "twopaymoney") != XString.getInt(o, "twopaymoney_subsidy")) {
                        ((TextView) holder.getTag(R.id.tv_payment_in_advance)).setText(String.format("预付金额%s元", (XString.getInt(o, "onepaymoney_subsidy") + XString.getInt(o, "i_money"))));
                        ((TextView) holder.getTag(R.id.tv_final_payment)).setText(String.format("去支付尾款%s元", XString.getStr(o, "twopaymoney_subsidy")));
                    } else {
                        ((TextView) holder.getTag(R.id.tv_payment_in_advance)).setText(String.format("预付金额%s元", (XString.getInt(o, "onepaymoney") + XString.getInt(o, "i_money"))));
                        ((TextView) holder.getTag(R.id.tv_final_payment)).setText(String.format("去支付尾款%s元", XString.getStr(o, "twopaymoney")));
                    }
                } else {
                    ((LinearLayout) holder.getTag(R.id.ll_pay)).setVisibility(View.GONE);
                    holder.getTag(R.id.v_cutline).setVisibility(View.GONE);
                }
            }

            @Override
            public int getItemCount() {
                return list.size();
            }

            // Clears the order's istrip marker, refreshes that row, and passes the order JSON,
            // orid and ordertype to a detail fragment hosted in DetialActivity.
            private void doClick(int index) {
                JSONObject o = list.get(index);
                XString.put(o, "istrip", 0);
                adapter.notifyItemChanged(index);
                Intent intent = new Intent();
                intent.putExtra("data", o.toString());
                intent.putExtra("orid", XString.getStr(o, "orid"));
                intent.putExtra("ordertype", XString.getInt(o, "ordertype"));
                // ordertype 10 opens TripDetailFragmentCharacter. Every other type, including 13
                // and 9, opens TripDetailFragmentMultiCar with the same extras.
                if (XString.getInt(o, "ordertype") == 10) {
                    LogUtils.d(XString.getStr(o, "twopaymoney"));
                    if (XString.getInt(o, "paystate") == 0 && XString.getInt(o, "twopaymoney") > 0) {
                        isTwoPay = true;
                        intent.putExtra("isTwoPay", isTwoPay);
                    }
                    activity.startFragment(DetialActivity.class, TripDetailFragmentCharacter.class, intent);
                } else if (XString.getInt(o, "ordertype") == 13 || XString.getInt(o, "ordertype") == 9) {
                    LogUtils.d(XString.getStr(o, "twopaymoney"));
                    if (XString.getInt(o, "paystate") == 0 && XString.getInt(o, "twopaymoney") > 0) {
                        isTwoPay = true;
                        intent.putExtra("isTwoPay", isTwoPay);
                    }
                    activity.startFragment(DetialActivity.class, TripDetailFragmentMultiCar.class, intent);
                } else {
                    if (XString.getInt(o, "paystate") == 0 && XString.getInt(o, "twopaymoney") > 0) {
                        isTwoPay = true;
                        intent.putExtra("isTwoPay", isTwoPay);
                    }
                    activity.startFragment(DetialActivity.class, TripDetailFragmentMultiCar.class, intent);
                }
            }

            // Opens PayListActivity in balance-payment mode for the order at index, passing its
            // priceid under the key "prid".
            void toPay(int index) {
                JSONObject o = list.get(index);
                Intent intent = new Intent(activity, PayListActivity.class);
                intent.putExtra("paytype", PayListActivity.PAY_BALANCE);
                intent.putExtra("orid", XString.getStr(o, "orid"));
                intent.putExtra("prid", XString.getStr(o, "priceid"));
                activity.startActivity(intent);
            }
        });
    }

    private void getData() {
        XDataUtilsImpl xDataUtils = new XDataUtils(activity);
        // Paging fields are added on top of the base parameters from app.
        RequestParams params = app.getParams_2();
        params.add("page", "" + page);
        params.add("pagesize", "" + pageSize);
        // The progress dialog is shown for every request and dismissed in both callbacks below.
        activity.showDialog(getString(R.string.net_down));
        // Remembers the offset this request was sent with, so the reply can be matched against
        // page when it arrives.
        final int reqPage = page;
        xDataUtils.getData("https://app.tripsite.example/api/pmytriplst.htm", params, new XDataUtilsImpl.CallBack() {
            @Override
            public void doRes(String res) {
                // The indicators and the dialog are reset before the stale-reply check, so the
                // spinner stops even when the reply is discarded.
                srl.setRefreshing(false);
                srl.setLoading(false);
                activity.dialog.dismiss();
                // A response for an offset that no longer matches page is outdated and is skipped.
                if (reqPage != page) {
                    return;
                }
                JSONObject result = XString.getJSONObject(res);
                JSONObject data = XString.getJSONObject(result, "data");
                LogUtils.d(data.toString());
                Log.e("TAG", data.toString());

                if (XString.getBoolean(result, "status")) {
                    List<JSONObject> resList = XString.getList(data, "orderlist");
                    // At offset 0 the old rows are removed and the adapter is told before adding,
                    // so the range insert below starts from an empty list.
                    if (page == 0) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    list.addAll(resList);
                    // The empty view shows only when no rows exist after merging. An empty later
                    // chunk leaves existing rows and keeps it hidden.
                    if (list.size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                    } else {
                        ll_empty.setVisibility(View.GONE);
                    }
                    // Before this update page equals the old list size, so it is the insert
                    // position. Example: with 6 rows shown and 4 returned, rows are inserted at 6
                    // with count 4 and page becomes 10. An empty reply leaves page unchanged.
                    adapter.notifyItemRangeInserted(page, resList.size());
                    page = list.size();
                } else {
                    // When status is false, the list and offset stay as they were and only the
                    // server's msg is shown.
                    activity.app.toast(XString.getStr(data, "msg"));
                }
            }

            @Override
            public void doNetErr() {
                // On a network error only the indicators are reset, so a retry asks for the same
                // offset.
                srl.setRefreshing(false);
                srl.setLoading(false);
                activity.dialog.dismiss();
            }
        }, page);
    }

    public void getyouhui(int index) {
        String orid = XString.getStr(list.get(index), "orid");
    }
}
