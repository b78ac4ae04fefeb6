/*
 * Shows the user's carpool orders as a paged list fetched from the server, and lets them pull to
 * refresh, scroll to load more, tap a row to open its detail screen and long-press to delete an
 * order. The fields list, page and isload are shared by the listeners and by getData. Each
 * listener sets page and isload first and then calls getData. When a response arrives, getData
 * uses those two fields to decide whether to replace or extend the list and whether to move the
 * offset forward. An event bus message tagged "paylist" also reloads the list from the first item.
 */
package com.pelroren.busjie.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.pelroren.busjie.utils.AppUtils;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.x.utils.xutils.bitmap.CircleTransform;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.string.DataUtils;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SimpleHolder;
import com.x.utils.xutils.view.SwipeRefreshLayout;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SearchListHistoryFragment extends BaseFragment {
    @Bind(R.id.srl)
    SwipeRefreshLayout srl;
    @Bind(R.id.rv)
    RecyclerView rv;

    /**
     * Keeps a reference to the adapter so the network callbacks can redraw the list after they
     * change it.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Holds one JSON object per order row, in display order; the adapter reads it by position.
     */
    private LinkedList<JSONObject> list;
    // item offset sent to the server for the next load
    private int page = 0;
    private int pageSize = 10;
    /**
     * True for a load-more request and false for a refresh, so getData knows whether to advance
     * page after a success.
     */
    private boolean isload = true;
    @Bind(R.id.ll)
    LinearLayout ll_empty;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the "paylist" subscriber stays active
        // for the whole fragment lifetime, even while its view is not shown.
        EventBus.getDefault().register(SearchListHistoryFragment.this);

    }

    /**
     * When a "paylist" event is posted, the list reloads from offset zero as a refresh, so getData
     * clears the rows and leaves page at 0.
     */
    @Subscriber(tag = "paylist")
    void resh(MyEvent e){
        isload=false;
        page = 0;
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, and the returned view is bound at once, so srl,
        // rv and ll_empty are set before onViewCreated uses them.
        View v = inflater.inflate(R.layout.f_recycler, null);
        ButterKnife.bind(this, v);
        activity.setTitle("");
        activity.getToobar().setVisibility(View.VISIBLE);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts each new view at the first item, so the first getData call replaces any rows
        // instead of appending to them.
        page = 0;

        // 上拉加载更多
        srl.setLoadNoFull(true);
        srl.setColor(R.color.green, R.color.green_p, R.color.green, R.color.green_p);
        srl.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                isload = true;
                // The next offset is the number of rows already loaded. For example, with 10 rows
                // the request asks for items starting at 10.
                page = list.size();
                getData();
            }
        });

        // 下拉刷新
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isload = false;
                // With page at 0, a successful response clears the list before it adds the new
                // rows.
                page = 0;
                getData();
            }
        });

        // list显示
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));// 垂直
        rv.setItemAnimator(new DefaultItemAnimator());

        // The list is created before the adapter is attached, because getItemCount and
        // onBindViewHolder read it.
        list = new LinkedList<>();
        rv.setAdapter(adapter = new RecyclerView.Adapter<SimpleHolder>() {
            @Override
            public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final SimpleHolder holder = new SimpleHolder(activity.getLayoutInflater().inflate(R.layout.i_search_list2, parent, false));
                // Registers the child view ids with the holder, so onBindViewHolder can later
                // fetch each view by id through getTag.
                holder.setTag(R.id.iv_car, R.id.tv_date, R.id.tv_state, R.id.tv_start, R.id.tv_end, R.id.tv_seat, R.id.tv_price, R.id.tv_time, R.id.tv_name,R.id.tv_order_no);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is the position stored by onBindViewHolder, so a recycled
                        // holder opens the row it currently shows.
                        int index = holder.getIndex();
                        doClick(index);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Only rows whose isdel equals 1 open the delete dialog. Because the
                        // handler returns true in every case, a long press never also fires the
                        // tap handler.
                        final JSONObject jo = list.get(holder.getIndex());
                        Log.d("TAG","拼车单删除列表的数据"+jo.toString());
                        if(XString.getInt(jo,"isdel")==1){
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("删除这条拼车单吗？");
                            builder.setNegativeButton("取消",null);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AsyncHttpClient client = XHttp.getClient();
                                    RequestParams params = app.getParams_2();
                                    // The server identifies the order to delete by its oid field.
                                    params.add("oid",XString.getStr(jo,"oid"));
                                    client.post("https://app.carpool.example/buslk/carpooling_orderdel.htm",params,new TextHttpResponseHandler() {
                                        @Override
                                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                            app.toast("您的网络不给力");
                                        }

                                        @Override
                                        public void onSuccess(int i, Header[] headers, String s) {
                                            JSONObject jo = XString.getJSONObject(s);
                                            if (XString.getBoolean(jo, "status")) {
                                                app.toast("删除成功");
                                                // The row is removed at the holder's index as it
                                                // stands when the response arrives, and then the
                                                // adapter is told to redraw.
                                                list.remove(holder.getIndex());
                                                adapter.notifyDataSetChanged();
                                                adapter.notifyItemRemoved(holder.getIndex());
                                            } else {
                                                // On failure, the message to show comes from the msg
                                                // field inside the response's data object.
                                                JSONObject data = XString.getJSONObject(jo, "data");
                                                app.toast(XString.getStr(data, "msg"));
                                            }
                                        }
                                    });
                                }
                            });
                            builder.create().show();
                        }else if(XString.getInt(jo,"isdel")==0){

                        }
                        return true;
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(SimpleHolder holder, int position) {
                // Stores the bound position in the holder, so the click handlers created once in
                // onCreateViewHolder can find the right row in list.
                holder.setIndex(position);
                JSONObject o = list.get(position);
                // The image path in carimg is appended to the server base address. The car icon is
                // shown while loading and on error, and the picture is cropped to a circle.
                Picasso.with(activity).load("http://app.carpool.example/carApp" + XString.getStr(o, "carimg"))
                        .transform(new CircleTransform()).placeholder(R.mipmap.icon_car)
                        .transform(new CircleTransform()).error(R.mipmap.icon_car)
                        .transform(new CircleTransform())
                        .into((ImageView) holder.getTag(R.id.iv_car));
                ((TextView) holder.getTag(R.id.tv_name)).setText(XString.getStr(o, "carnumber"));//车牌号
                ((TextView) holder.getTag(R.id.tv_date)).setText(Html.fromHtml(String.format("%s&nbsp;<font color='#27cf00'>%s</font>出发", DataUtils.getTyyyyMMdd(XString.getLong(o, "startdate")), DataUtils.getHHmmm(XString.getLong(o, "startdate")))));


                ((TextView) holder.getTag(R.id.tv_state)).setText(AppUtils.getOrderPoolState(XString.getInt(o, "orderstate")));
                // The colour comes from the orderState array resource at the index given by
                // orderstate, with 0 as the default colour.
                TypedArray array = getResources().obtainTypedArray(R.array.orderState);
                ((TextView) holder.getTag(R.id.tv_state)).setTextColor(array.getColor(XString.getInt(o,"orderstate"),0));
                ((TextView) holder.getTag(R.id.tv_start)).setText(XString.getStr(o, "startaddress"));
                ((TextView) holder.getTag(R.id.tv_end)).setText(XString.getStr(o, "endaddress"));


                // When subsidy is non-zero, the total shows quoted_subsidy; otherwise it shows
                // quoted. Both use the same template with the seat count from seattotal.
                if(XString.getDouble(o,"subsidy")!=0){
                    ((TextView) holder.getTag(R.id.tv_price)).setText(Html.fromHtml(String.format("总计<font color='#27cf00'>%s</font>元/<font color='#27cf00'>%s</font>座", XString.getStr(o, "quoted_subsidy"), XString.getStr(o, "seattotal"))));

                }else{
                    ((TextView) holder.getTag(R.id.tv_price)).setText(Html.fromHtml(String.format("总计<font color='#27cf00'>%s</font>元/<font color='#27cf00'>%s</font>座", XString.getStr(o, "quoted"), XString.getStr(o, "seattotal"))));

                }

                ((TextView) holder.getTag(R.id.tv_order_no)).setText(String.format("订单号：%s", XString.getStr(o, "orderno")));
                ((TextView) holder.getTag(R.id.tv_time)).setText(DataUtils.getYYYYMMddHHmmss(XString.getLong(o, "addtime")));


            }

            @Override
            public int getItemCount() {
                return list.size();
            }

            // Passes oid, pid and seattotal as extras and opens SearchHistoryDetailFragment hosted
            // in DetialActivity.
            private void doClick(int index) {
                JSONObject o = list.get(index);
                Intent intent = new Intent();
                intent.putExtra("oid", XString.getStr(o, "oid"));
                intent.putExtra("pid", XString.getStr(o, "pid"));
                intent.putExtra("seattotal", XString.getStr(o, "seattotal"));
                activity.startFragment(DetialActivity.class, SearchHistoryDetailFragment.class, intent);
            }
        });
    }


    @Override
    public void onResume() {
        // The list is fetched again each time the fragment resumes, using whatever page and isload
        // values are current.
        getData();
        super.onResume();
    }

    private void getData() {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        // The request sends the item offset and page size. For example, page 10 with pagesize 10
        // asks for the rows from 10 to 19.
        params.put("page", page);
        params.put("pagesize", pageSize);
        // The progress dialog is dismissed in both callbacks, so it never stays open after a
        // response.
        activity.showDialog(getString(R.string.net_down));
        client.post("https://app.carpool.example/buslk/carpooling_orderlst.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                activity.dialog.dismiss();
                // Both spinner states are stopped, because the request may have come from either
                // pull-to-refresh or load-more.
                srl.setLoading(false);
                srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Log.d("TAG","拼车列表数据"+s);
                LogUtils.d(s);
                srl.setLoading(false);
                srl.setRefreshing(false);
                activity.dialog.dismiss();
                JSONObject r = XString.getJSONObject(s);
                JSONObject data = XString.getJSONObject(r, "data");
                if (XString.getBoolean(r, "status")) {
                    JSONArray adList = XString.getJSONArray((data), "carpoolinglst");
                    // An offset of 0 means this is a fresh first page, so the old rows are
                    // dropped. Any other offset appends to them.
                    if (page == 0)
                        list.clear();
                    int size = adList.length();
                    for (int z = 0; z < size; z++) {
                        list.add(XString.getJSONObject(adList, z));
                    }
                    // Only load-more moves the offset forward. For example, a load that sets page
                    // to 10 and gets 10 rows leaves page at 20. A refresh keeps page at 0.
                    if (isload) {
                        page += size;
                    }

                    // The empty-state layout is shown only when no rows remain after this
                    // response.
                    if (list.size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                    } else {
                        ll_empty.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // When status is false, the list is left unchanged and the server's message is
                    // shown as a toast.
                    app.toast(XString.getStr(data, "msg"));
                }
            }
        });
    }
}
