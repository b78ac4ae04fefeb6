/*
 * Lists shared-bus trips page by page. The search uses the criteria in the host intent plus the
 * position saved in user info. page is a row offset: refresh resets it to zero and replaces the
 * list, while load-more posts the current offset and adds rows to the end. onResume fetches after
 * onViewCreated has created the list and adapter. A click opens the detail screen with the trip's
 * pid and the seattotal from the incoming intent.
 */
package com.pelroren.busjie.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拼巴士搜索结果：按 SearchFragment2 传来的起止地点、日期和人数列出车次，点击进入 SearchDetailFragment2。
 */
public class SearchListFragment2 extends BaseFragment {
    SwipeRefreshLayout srl;
    RecyclerView rv;
    LinearLayout ll;
    private RecyclerView.Adapter adapter;
    /**
     * A row offset, not a page number. It grows by the number of rows received: 0, then 10, then
     * 20 after two full pages of ten.
     */
    private int page = 0;
    /**
     * Rows requested per call.
     */
    private int pageSize = 10;
    /**
     * Shown rows; cleared only when a response arrives while page is 0.
     */
    private LinkedList<JSONObject> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_recycler, null);
        srl = (SwipeRefreshLayout) v.findViewById(R.id.srl);
        rv = (RecyclerView) v.findViewById(R.id.rv);
        ll = (LinearLayout) v.findViewById(R.id.ll);
        activity.setTitle("拼巴士搜索");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset here because the fragment can outlive its view, and the field would otherwise keep
        // an earlier view's offset.
        page = 0;
        srl.setLoadNoFull(true);
        srl.setColor(R.color.green, R.color.green_p, R.color.green, R.color.green_p);
        // Load-more leaves page as it is, so the request asks for the rows after those already
        // shown.
        srl.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                getData();
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from offset zero, which makes the success handler clear the
                // list.
                page = 0;
                getData();
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());
        list = new LinkedList<>();
        rv.setAdapter(adapter = new RecyclerView.Adapter<SimpleHolder>() {
            @Override
            public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final SimpleHolder holder = new SimpleHolder(
                        activity.getLayoutInflater().inflate(R.layout.f_item_pingzuo, parent, false));
                holder.setTag(R.id.tv_date, R.id.tv_start, R.id.tv_end, R.id.tv_seat, R.id.tv_price, R.id.tv_empty_seat);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index saved at bind time picks the row, because the holder may have
                        // been reused for another row.
                        doClick(holder.getIndex());
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(SimpleHolder holder, int position) {
                holder.setIndex(position);
                JSONObject o = list.get(position);
                ((TextView) holder.getTag(R.id.tv_date)).setText(Html.fromHtml(" 出发时间：" + String.format("%s&nbsp;<font color='#27cf00'>%s</font>",
                        DataUtils.getTyyyyMMdd(XString.getLong(o, "startdate")),
                        DataUtils.getHHmmm(XString.getLong(o, "startdate")))));
                ((TextView) holder.getTag(R.id.tv_start)).setText(XString.getStr(o, "startaddress"));
                ((TextView) holder.getTag(R.id.tv_end)).setText(XString.getStr(o, "endaddress"));
                ((TextView) holder.getTag(R.id.tv_price)).setText("￥" + XString.getStr(o, "price") + "买票");
                ((TextView) holder.getTag(R.id.tv_empty_seat)).setText("余票：" + XString.getStr(o, "seattotal") + "张");
            }

            @Override
            public int getItemCount() {
                return list.size();
            }

            private void doClick(int index) {
                JSONObject o = list.get(index);
                Intent intent = new Intent();
                intent.putExtra("pid", XString.getStr(o, "pid"));
                // The seat count sent on is the one this search was made with, taken from this
                // screen's intent, not the row's seattotal that is shown as remaining tickets.
                intent.putExtra("seattotal", activity.getIntent().getStringExtra("seattotal"));
                activity.startFragment(BackActivity.class, SearchDetailFragment2.class, intent);
            }
        });
    }

    @Override
    public void onResume() {
        // getData only posts a request, so its result arrives after onResume has returned.
        getData();
        super.onResume();
    }

    private void getData() {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        Intent intent = activity.getIntent();
        params.put("startdate", intent.getStringExtra("startdate"));
        params.put("startcity", intent.getStringExtra("startcity"));
        params.put("startprovince", intent.getStringExtra("startprovince"));
        params.put("startaddress", intent.getStringExtra("startaddress"));
        params.put("endcity", intent.getStringExtra("endcity"));
        params.put("endprovince", intent.getStringExtra("endprovince"));
        params.put("seattotal", intent.getStringExtra("seattotal"));
        SharedPreferences spf = app.getUserInfo();
        // The saved position is sent as empty strings when user info holds none.
        params.put("lon", spf.getString("lon", ""));
        params.put("lat", spf.getString("lat", ""));
        params.put("slon", intent.getStringExtra("slon"));
        params.put("slat", intent.getStringExtra("slat"));
        params.put("elon", intent.getStringExtra("elon"));
        params.put("elat", intent.getStringExtra("elat"));
        params.put("endaddress", intent.getStringExtra("endaddress"));
        params.put("page", page);
        params.put("pagesize", pageSize);
        activity.showDialog(getString(R.string.net_down));
        client.post("https://app.coachride.example/buslk/carpooling_seachcarlist.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                activity.dialog.dismiss();
                srl.setLoading(false);
                srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Both indicators are stopped because the same handler serves refresh and
                // load-more.
                srl.setLoading(false);
                srl.setRefreshing(false);
                activity.dialog.dismiss();
                JSONObject r = XString.getJSONObject(responseString);
                JSONObject data = XString.getJSONObject(r, "data");
                // Hidden first and shown again only when a first-page request returns no rows; an
                // empty later page keeps it hidden.
                ll.setVisibility(View.GONE);
                if (XString.getBoolean(r, "status")) {
                    JSONArray carList = XString.getJSONArray(data, "carpoolinglst");
                    if (page == 0) {
                        list.clear();
                        if (carList.length() == 0) {
                            ll.setVisibility(View.VISIBLE);
                        }
                    }
                    int size = carList.length();
                    for (int i = 0; i < size; i++) {
                        list.add(XString.getJSONObject(carList, i));
                    }
                    // A first page of 10 rows sets the offset to 10. A later page of 3 rows makes
                    // it 13, and an empty page leaves it unchanged.
                    page += size;
                    adapter.notifyDataSetChanged();
                } else {
                    app.toast(XString.getStr(data, "msg"));
                }
            }
        });
    }
}
