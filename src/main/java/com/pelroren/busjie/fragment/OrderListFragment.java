/*
 * Shows the user's orders from a paged server list in a RecyclerView with pull-to-refresh and
 * load-more. The fields page, isload and flag are shared state: each trigger (the two swipe
 * listeners, the "paylist" and "refreshlist" events, and onResume) sets them and then calls
 * getData, whose callback either replaces or extends list and notifies the adapter. Tapping a row
 * opens a detail screen chosen by order type and clears its unread mark. Long-pressing an eligible
 * order offers deletion, and a successful delete posts "refreshlist" back to this fragment. Views
 * must be bound and list created before any response arrives, which onViewCreated ensures by
 * running before onResume.
 */
package com.pelroren.busjie.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.DetialActivity;
import com.pelroren.busjie.utils.AppUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XDataUtils;
import com.x.utils.xutils.data.XDataUtilsImpl;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.string.DataUtils;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SimpleHolder;
import com.x.utils.xutils.view.SwipeRefreshLayout;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OrderListFragment extends BaseFragment {
    @Bind(R.id.srl)
    SwipeRefreshLayout srl;
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.ll)
    LinearLayout ll_empty;
    /**
     * Offset sent as the "page" parameter, counted in items rather than pages. 0 means the
     * response replaces the list. For example, load-more with 10 rows shown sends page=10 and
     * pagesize=10.
     */
    private int page = 0;
    private int pageSize = 10;
    private RecyclerView.Adapter adapter;
    private LinkedList<JSONObject> list;

    /**
     * When true, doRes advances page to the new list size after appending. The refresh paths set
     * it false so page stays 0. It starts true, so the first fetch also advances page.
     */
    private boolean isload = true;

    /**
     * Set false by every trigger except onResume, and set true once doRes runs. It is passed to
     * XDataUtils.getData together with page.
     */
    private boolean flag;

    /**
     * Kept across taps so that getOrderData can tell the first tap from later ones.
     */
    private Intent intent;

    private int where;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_recycler, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding must come first, because initView uses srl and rv. Registering here lets the
        // tagged @Subscriber methods receive events until onDestroy unregisters.
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Subscriber(tag = "paylist")
    void resh(MyEvent e) {
        // Removes what XDataUtils keeps for the order-list address, using 0 (the page value of a
        // first-page request). It then reloads from the first page, as refreshlist does.
        XDataUtilsImpl u = new XDataUtils(activity);
        u.deleteData("https://app.coachhub.example/buslk/pmyorderlst.htm", 0);
        isload = false;
        page = 0;
        flag = false;
        getData();
    }

    @Subscriber(tag = "refreshlist")
    void refreshlist(MyEvent e) {
        isload = false;
        page = 0;
        flag = false;
        getData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume with whatever page, isload and flag hold at that moment. After a
        // load-more, page equals list.size(), so a resume requests the next offset and appends.
        getData();
    }

    private void initView() {
        page = 0;

        activity.setTitle("");
        activity.getToobar().setVisibility(View.VISIBLE);

        srl.setLoadNoFull(true);
        srl.setColor(R.color.green, R.color.green_p, R.color.green, R.color.green_p);
        srl.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // A load-more uses the current row count as the offset, so 20 rows shown means
                // page=20.
                isload = true;
                page = list.size();
                flag = false;
                getData();
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isload = false;
                page = 0;
                flag = false;
                getData();
            }
        });

        rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());
        // Created before the adapter and before onResume's first fetch, because getItemCount and
        // doRes both read it.
        list = new LinkedList<>();
        rv.setAdapter(adapter = new RecyclerView.Adapter<SimpleHolder>() {
            @Override
            public SimpleHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
                final SimpleHolder holdr = new SimpleHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.i_order_new, parent, false)
                );
                // Together, these ids include every id that onBindViewHolder later reads from the
                // holder.
                holdr.setTag(R.id.cv, R.id.sv, R.id.ll, R.id.iv, R.id.ll_1_0, R.id.ll_1_1, R.id.tv_1_5, R.id.tv_1_4);
                holdr.setTag(R.id.tv, R.id.iv_1, R.id.iv_2, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_6, R.id.tv_8);
                holdr.setTag(R.id.tv_order_state, R.id.tv_2, R.id.tv_use_car_time, R.id.tv_time_min, R.id.tv_3, R.id.tv_4, R.id.tv_8, R.id.tv, R.id.tv_1, R.id.arrows, R.id.order_red);

                holdr.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while a refresh or load-more is running, so the index
                        // stored in the holder is not used while list is being cleared or
                        // extended.
                        if (!srl.isLoading() && !srl.isRefreshing())
                            getOrderData(holdr);
                    }
                });
                holdr.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Uses the index recorded in onBindViewHolder, not the adapter position.
                        final JSONObject data = list.get(holdr.getIndex());

                        // Deletion is offered only when orderstate is not 2 and isdel is "1". In
                        // every case the long press returns true, so no click follows it.
                        if (XString.getInt(data, "orderstate") != 2 && XString.getStr(data, "isdel").equals("1")) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                                    .setTitle("提示")
                                    .setMessage("确认删除该订单？")
                                    .setNegativeButton("确认删除", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            delete(XString.getStr(data, "orid"));
                                        }
                                    })
                                    .setPositiveButton("不删除", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                            dialog.create().show();
                        }
                        return true;
                    }
                });

                return holdr;
            }

            @Override
            public void onBindViewHolder(SimpleHolder holder, int position) {
                final JSONObject info = list.get(position);
                // Stored so that the click and long-click handlers can look up this row in list.
                holder.setIndex(position);
                // 判断是否为未读订单
                if (XString.getInt(info, "isorder") == 1) {
                    holder.getImageView(R.id.order_red).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_order_state).setTextColor(Color.parseColor("#cf000000"));
                    holder.getTextView(R.id.tv_2).setTextColor(Color.parseColor("#cf000000"));
                    holder.getTextView(R.id.tv_use_car_time).setTextColor(Color.parseColor("#cf000000"));
                    holder.getTextView(R.id.tv_time_min).setTextColor(Color.parseColor("#cf000000"));
                    holder.getTextView(R.id.tv_3).setTextColor(Color.parseColor("#cf000000"));
                    holder.getTextView(R.id.tv_4).setTextColor(Color.parseColor("#cf000000"));
                    holder.getTextView(R.id.tv_8).setTextColor(Color.parseColor("#cf000000"));
                    holder.getTextView(R.id.tv).setTextColor(Color.parseColor("#cf000000"));
                    holder.getTextView(R.id.tv_1).setTextColor(Color.parseColor("#cf000000"));
                    holder.getTextView(R.id.arrows).setTextColor(Color.parseColor("#cf000000"));

                } else {
                    holder.getImageView(R.id.order_red).setVisibility(View.INVISIBLE);
                    holder.getTextView(R.id.tv_order_state).setTextColor(Color.parseColor("#9e9e9e"));
                    holder.getTextView(R.id.tv_2).setTextColor(Color.parseColor("#9e9e9e"));
                    holder.getTextView(R.id.tv_use_car_time).setTextColor(Color.parseColor("#9e9e9e"));
                    holder.getTextView(R.id.tv_time_min).setTextColor(Color.parseColor("#9e9e9e"));
                    holder.getTextView(R.id.tv_3).setTextColor(Color.parseColor("#9e9e9e"));
                    holder.getTextView(R.id.tv_4).setTextColor(Color.parseColor("#9e9e9e"));
                    holder.getTextView(R.id.tv_8).setTextColor(Color.parseColor("#9e9e9e"));
                    holder.getTextView(R.id.tv).setTextColor(Color.parseColor("#9e9e9e"));
                    holder.getTextView(R.id.tv_1).setTextColor(Color.parseColor("#9e9e9e"));
                    holder.getTextView(R.id.arrows).setTextColor(Color.parseColor("#9e9e9e"));

                }


                ((ImageView) holder.getTag(R.id.iv_2)).setImageResource(
                        AppUtils.getOrderTypeIcon(XString.getInt(info, "ordertype"))
                );
                holder.getTextView(R.id.tv_order_state).setText(
                        AppUtils.getOrderTypeString(XString.getInt(info, "ordertype"))
                );
                Log.d("order_state", AppUtils.getOrderTypeString(XString.getInt(info, "ordertype")));
                holder.getTextView(R.id.tv_2).setText(String.format("订单号：%s", XString.getStr(info, "orderno")));
                // The state text first gets the unread or read colour set above, and only the two
                // matched states override it. For example, a state mapped to "已报价" turns purple
                // even on an unread row.
                String orderstate = AppUtils.getOrderState(XString.getInt(info, "orderstate"));
                holder.getTextView(R.id.tv).setText(orderstate);
                if (orderstate.toString().equals("已报价")) {
                    holder.getTextView(R.id.tv).setTextColor(Color.parseColor("#6560b5"));
                } else if (orderstate.toString().equals("未报价")) {
                    holder.getTextView(R.id.tv).setTextColor(Color.parseColor("#27cf00"));
                }
                holder.getTextView(R.id.tv_1).setText(
                        DataUtils.getTyyyyMMddcolon(XString.getLong(info, "addtime"))
                );
                holder.getTextView(R.id.tv_3).setText(DataUtils.getMonthDay(XString.getLong(info, "startdate")));
                holder.getTextView(R.id.tv_time_min).setText(DataUtils.getHHmmm(XString.getLong(info, "startdate")));
                // The start and end cities are passed between two empty arguments to
                // AppUtils.getAddress.
                holder.getTextView(R.id.tv_4).setText(AppUtils.getAddress("", XString.getStr(info, "startcity"), ""));
                holder.getTextView(R.id.tv_8).setText(AppUtils.getAddress("", XString.getStr(info, "endcity"), ""));
                holder.getView(R.id.sv);
                holder.getView(R.id.ll);
                // A pivot of 0 puts the origin for scaling or rotating the card at its top edge.
                holder.getView(R.id.cv).setPivotY(0);

            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });
    }

    /**
     * Posts the order id along with the app's base parameters and shows a progress dialog. Both
     * the failure and success callbacks dismiss that dialog.
     */
    void delete(final String orid) {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("orid", orid);

        activity.showDialog(getString(R.string.net_up));

        client.post("https://app.coachhub.example/buslk/pdelorder.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                app.toast(getString(R.string.net_err));
                activity.dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                activity.dialog.dismiss();
                JSONObject res = XString.getJSONObject(responseString);
                // Read before status is checked, because the failure message is taken from
                // data.msg.
                final JSONObject data = XString.getJSONObject(res, "data");

                if (XString.getBoolean(res, "status")) {
                    app.toast("删除订单成功");

                    // This fragment subscribes to "refreshlist" and reloads from the first page.
                    // "red" goes to other subscribers.
                    EventBus.getDefault().post(new MyEvent(""), "refreshlist");
                    EventBus.getDefault().post(new MyEvent(""), "red");
                } else {
                    app.toast(XString.getStr(data, "msg"));
                }
            }

        });
    }

    /**
     * Requests pageSize rows starting at offset page through XDataUtils, passing page and flag as
     * its last arguments. The callback works on the values these fields hold when the response
     * arrives, not the values at request time.
     */
    private void getData() {
        Log.d("TAG", "getdata调用");

        XDataUtilsImpl d = new XDataUtils(activity);
        RequestParams params = app.getParams_2();
        params.add("page", page + "");
        params.add("pagesize", pageSize + "");
        activity.showDialog(getString(R.string.net_down));
        d.getData("https://app.coachhub.example/buslk/pmyorderlst.htm", params, new XDataUtilsImpl.CallBack() {

            @Override
            public void doRes(String res) {
                Log.d("订单列表", res);
                // Both swipe indicators stop for any parsed or unparsed response, before the
                // status is checked.
                srl.setRefreshing(false);
                srl.setLoading(false);
                flag = true;

                try {
                    JSONObject result = new JSONObject(res);
                    final JSONObject data = XString.getJSONObject(result, "data");
                    Log.d("TAG", data.toString());
                    if (XString.getBoolean(result, "status")) {
                        // The dialog is dismissed in both status branches. If parsing fails it
                        // stays open.
                        activity.dialog.dismiss();
                        final List<JSONObject> resList = XString.getList(data, "orderlist");
                        // A first-page response clears the old rows and notifies first, so the
                        // range insert below starts from an empty list.
                        if (page == 0) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }

                        list.addAll(resList);
                        // For a load-more, page equals the old row count, so the insert range
                        // lines up. With 10 old rows and 10 new ones, positions 10 to 19 are
                        // inserted.
                        adapter.notifyItemRangeInserted(page, resList.size());
                        // A refresh leaves page at 0. The next load-more sets page to the list
                        // size before requesting.
                        if (isload)
                            page = list.size();
                        // The empty placeholder follows the list size after each successful
                        // response, including a load-more that returns nothing.
                        if (list.size() == 0)
                            ll_empty.setVisibility(View.VISIBLE);
                        else
                            ll_empty.setVisibility(View.GONE);
                    } else {
                        activity.dialog.dismiss();
                        activity.app.toast(XString.getStr(data, "msg"));
                    }
                } catch (JSONException e) {
                    activity.app.toast("数据格式错误");
                }
            }

            @Override
            public void doNetErr() {
                srl.setRefreshing(false);
                srl.setLoading(false);
                activity.dialog.dismiss();
                // getString needs the fragment to be attached, so the toast is skipped once it is
                // detached.
                if (isAdded())
                    app.toast(getString(R.string.net_err));
            }
        }, page, flag);
    }

    /**
     * Opens the detail screen for the tapped row, passing orid and ordertype as extras. It then
     * marks the row as read in the local list.
     */
    private void getOrderData(SimpleHolder holder) {

        String orid = XString.getStr(list.get(holder.getIndex()), "orid");

        // The first tap uses a new Intent. Later taps put their extras on the host activity's own
        // intent instead.
        if (intent == null) {
            intent = new Intent();
        } else {
            intent = getActivity().getIntent();
        }
        intent.putExtra("orid", orid);
        intent.putExtra("ordertype", XString.getInt(list.get(holder.getIndex()), "ordertype"));

        // Order type 10 opens the chartered detail fragment. Every other type, including 13, 8, 9,
        // 1 and 3, opens OrderListDetailFragmentMutilCar.
        if (XString.getInt(list.get(holder.getIndex()), "ordertype") == 10)
            activity.startFragment(DetialActivity.class, OrderListDetailFragmentChartered.class, intent);
        else if (XString.getInt(list.get(holder.getIndex()), "ordertype") == 13
                || XString.getInt(list.get(holder.getIndex()), "ordertype") == 8
                || XString.getInt(list.get(holder.getIndex()), "ordertype") == 9
                || XString.getInt(list.get(holder.getIndex()), "ordertype") == 1
                || XString.getInt(list.get(holder.getIndex()), "ordertype") == 3) {
            activity.startFragment(DetialActivity.class, OrderListDetailFragmentMutilCar.class, intent);
        } else {
            activity.startFragment(DetialActivity.class, OrderListDetailFragmentMutilCar.class, intent);
        }

        // Only the local copy is marked read. Rebinding the row hides the red mark and switches it
        // to the grey text colours.
        JSONObject o = list.get(holder.getIndex());
        XString.put(o, "isorder", 0);
        adapter.notifyItemChanged(holder.getIndex());

    }
}
