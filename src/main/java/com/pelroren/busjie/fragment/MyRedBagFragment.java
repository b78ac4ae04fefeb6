/*
 * Shows the user's red-packet total and a list of red-packet records fetched in pages from one
 * endpoint. initData sends the first request from onCreateView, filling the total money text and
 * the list; getData then serves pull-to-refresh and load-more. Both append into the shared
 * linklist, set page to its size and rebuild the RecyclerView adapter over that same list. The
 * fragment registers with EventBus in onViewCreated and unregisters in onDestroy.
 */
package com.pelroren.busjie.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelroren.busjie.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.string.DataUtils;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SimpleHolder;
import com.x.utils.xutils.view.SwipeRefreshLayout;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class MyRedBagFragment extends BaseFragment {

    /**
     * Bound by ButterKnife in onCreateView, before initData runs, so the response callbacks can
     * use these views.
     */
    @Bind(R.id.sr)
    SwipeRefreshLayout rf;
    @Bind(R.id.tv_redbag_rc)
    RecyclerView rc;
    @Bind(R.id.tv_my_redbag_money)
    TextView tv;
    /**
     * page holds how many records are loaded, not a page index, and is sent as the page parameter;
     * it is reset to 0 for a refresh.
     */
    private int page = 0;
    private int pagesize = 10;
    private RecyclerView.Adapter<SimpleHolder> adapter;
    /**
     * Shared by both loaders and by every adapter built in initRecyView, which reads it directly.
     */
    private LinkedList<JSONObject> linklist = new LinkedList<>();
    private AlertDialog ad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {

        // Pairs with the register call in onViewCreated so the bus drops its reference to this
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_my_red_bag, null);
        ButterKnife.bind(this, v);
        activity.setTitle("我的红包");
        // Starts the first load as soon as the view exists, before the swipe listeners are
        // attached in onViewCreated.
        initData();
        return v;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        EventBus.getDefault().register(this);
        super.onViewCreated(view, savedInstanceState);
        page = 0;
        rf.setLoadNoFull(true);
        rf.setColor(R.color.green, R.color.green_p, R.color.green, R.color.green_p);
        rf.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more requests the next rows from the current page offset; an empty reply
                // appends nothing and leaves page unchanged.
                getData();
            }
        });
        /**
         * 刷新
         */
        rf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                getData();
            }
        });
    }

    private void getData() {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParamsDid();
        // Values are sent as strings; page is the current row offset.
        params.put("page", page + "");
        params.put("pagesize", pagesize + "");
        client.post("https://app.coachline.example/app/T_ORDER_redpacketRulelist.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                rf.setRefreshing(false);
                rf.setLoading(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                rf.setRefreshing(false);
                rf.setLoading(false);
                JSONObject job = XString.getJSONObject(responseString);
                if (XString.getBoolean(job, "status")) {
                    JSONObject jobs = XString.getJSONObject(job, "data");
                    List<JSONObject> list = XString.getList(jobs, "redpacketRulelist");
                    // A refresh empties the list and tells the current adapter before the new rows
                    // are added; adapter is null only until initData or getData has succeeded
                    // once.
                    if (page == 0) {
                        linklist.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                    }
                    linklist.addAll(list);
                    if (adapter != null) adapter.notifyItemRangeInserted(page, list.size() - 1);
                    // page becomes the row count, so after 10 and then 4 records it is 14 for the
                    // next request.
                    page = linklist.size();
                    // The swipe layout is hidden when no records are held and shown again
                    // otherwise.
                    if (linklist.size() == 0) {
                        rf.setVisibility(View.GONE);
                    } else {
                        rf.setVisibility(View.VISIBLE);
                    }

                    // Rebuilds the adapter over the same linklist, so the list shows every record
                    // held after this response.
                    initRecyView(linklist);

                }
            }
        });
    }

    private void initRecyView(final LinkedList<JSONObject> jlist) {
        // Each call installs a fresh layout manager, animator and adapter; the adapter holds jlist
        // by reference, so later additions to linklist show once it is notified or replaced.
        rc.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rc.setItemAnimator(new DefaultItemAnimator());
        rc.setAdapter(adapter = new RecyclerView.Adapter<SimpleHolder>() {
            @Override
            public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                SimpleHolder holder = new SimpleHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.redbag_item, parent, false));
                holder.setTag(R.id.tv1, R.id.tv2, R.id.tv3);
                return holder;
            }

            @Override
            public void onBindViewHolder(SimpleHolder holder, int position) {
                JSONObject info = jlist.get(position);
                // Each row shows the date formatted by DataUtils.getYer, the money with a yuan
                // suffix, and the remark.
                holder.getTextView(R.id.tv1).setText(DataUtils.getYer(XString.getLong(info, "addtime")));
                holder.getTextView(R.id.tv2).setText(XString.getStr(info, "money") + "元");
                holder.getTextView(R.id.tv3).setText(XString.getStr(info, "remark"));

            }

            @Override
            public int getItemCount() {
                return jlist.size();
            }
        });
    }

    private void initData() {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParamsDid();
        params.put("page", page + "");
        params.put("pagesize", pagesize + "");
        client.post("https://app.coachline.example/app/T_ORDER_redpacketRulelist.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                rf.setRefreshing(false);
                rf.setLoading(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("RedBag", responseString);
                rf.setRefreshing(false);
                rf.setLoading(false);
                JSONObject job = XString.getJSONObject(responseString);
                if (XString.getBoolean(job, "status")) {
                    JSONObject njob = XString.getJSONObject(job, "data");
                    int total = XString.getInt(njob, "total");
                    // The total and not-yet-opened amount are only logged, and only when total is
                    // positive; nothing on screen uses them.
                    if (total > 0) {
                        String s = "内" + XString.getStr(njob, "total") + "   " + XString.getStr(njob, "notopentotalmoney");
                        Log.e("RedBagTotal", s);
                    }
                    // Unlike getData, this also sets the total money text, and it appends without
                    // clearing linklist.
                    tv.setText(XString.getStr(njob, "totalmoney"));
                    List<JSONObject> list = XString.getList(njob, "redpacketRulelist");
                    linklist.addAll(list);
                    page = linklist.size();
                    initRecyView(linklist);
                }
            }
        });
    }
}
