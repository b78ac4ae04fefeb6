/*
 * Lists carpool offers that match search criteria carried in the hosting activity's intent,
 * fetched page by page from a remote endpoint and shown in a RecyclerView. getData posts the
 * criteria together with the user's stored position and the current offset, then appends the
 * returned JSON objects to the shared list and refreshes the adapter. Pull-to-refresh resets the
 * offset so the next response replaces the list, while load-more and onResume keep the offset and
 * append. Tapping a row opens a detail fragment keyed by that row's pk_id.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.x.utils.xutils.bitmap.CircleTransform;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.string.DataUtils;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SimpleHolder;
import com.x.utils.xutils.view.SwipeRefreshLayout;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FreeBusSearchListFragment extends BaseFragment {
    @Bind(R.id.srl)
    SwipeRefreshLayout srl;
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.ll)
    LinearLayout ll;
    private RecyclerView.Adapter adapter;
    /**
     * Sent as the "page" parameter, but each successful response advances it by the number of
     * items received, so it counts rows already loaded: after one full batch of 10 it becomes 10,
     * not 1.
     */
    private int page = 0;
    private int pageSize = 10;
    /**
     * Backing store for the adapter, filled only in getData's success handler and read by position
     * in binding and clicks.
     */
    private LinkedList<JSONObject> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_recycler, null);
        ButterKnife.bind(this, v);
        activity.setTitle("顺风车搜索");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view may be recreated while the fragment instance lives on, so the offset is reset
        // here to make the next response start a fresh list.
        page = 0;
        srl.setLoadNoFull(true);
        srl.setColor(R.color.green, R.color.green_p, R.color.green, R.color.green_p);
        srl.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Keeps the current offset so the next batch is appended after the rows already
                // shown.
                getData();
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A zero offset makes the success handler clear the list before adding the new
                // rows.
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
                final SimpleHolder holder = new SimpleHolder(activity.getLayoutInflater().inflate(R.layout.i_freebus_search, parent, false));
                holder.setTag(
                        R.id.iv_car,
                        R.id.tv_date,
                        R.id.tv_start,
                        R.id.tv_end,
                        R.id.tv_seat,
                        R.id.tv_price,
                        R.id.tv_order_no,
                        R.id.tv_time,
                        R.id.tv_name);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The holder stores the position given at bind time, so the click resolves
                        // to the row currently shown in this recycled view.
                        int index = holder.getIndex();
                        doClick(index);
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(SimpleHolder holder, int position) {
                holder.setIndex(position);
                JSONObject o = list.get(position);
                LogUtils.d(o.toString());
                // carimg is appended to a fixed prefix, so a missing value loads the bare prefix
                // and falls back to the error drawable.
                Picasso.with(activity).load("http://app.carpool.example/carApp" + XString.getStr(o, "carimg"))
                        .placeholder(R.mipmap.icon_car)
                        .error(R.mipmap.icon_car)
                        .transform(new CircleTransform())
                        .into((ImageView) holder.getTag(R.id.iv_car));
                ((TextView) holder.getTag(R.id.tv_name)).setText(XString.getStr(o, "carnumber"));
                // The same startdate value feeds both the day text and the highlighted time text
                // below.
                holder.getTextView(R.id.tv_order_no).setText("订单号：" + XString.getStr(o, "pushnumber"));
                ((TextView) holder.getTag(R.id.tv_date)).setText(Html.fromHtml(String.format("%s&nbsp;<font color='#27cf00'>%s</font>出发",
                        DataUtils.getTyyyyMMdd(XString.getLong(o, "startdate")),
                        DataUtils.getHHmmm(XString.getLong(o, "startdate")))));
                getResources().obtainTypedArray(R.array.orderRequireState);
                ((TextView) holder.getTag(R.id.tv_start)).setText(XString.getStr(o, "startaddress"));
                ((TextView) holder.getTag(R.id.tv_end)).setText(XString.getStr(o, "endaddress"));
                ((TextView) holder.getTag(R.id.tv_price)).setText(Html.fromHtml(String.format("共<font color='#27cf00'>%s</font>元  /  座位数：<font color='#27cf00'>%s</font>座",
                        TextUtils.htmlEncode(XString.getStr(o, "quoted")),
                        TextUtils.htmlEncode(XString.getStr(o, "seat")))));
                ((TextView) holder.getTag(R.id.tv_time)).setText(DataUtils.getYYYYMMddHHmmss(XString.getLong(o, "addtime")));
            }

            @Override
            public int getItemCount() {
                return list.size();
            }

            private void doClick(int index) {
                JSONObject o = list.get(index);
                Intent intent = new Intent();
                intent.putExtra("pk_id", XString.getStr(o, "pk_id"));
                // The requested seat count is forwarded unchanged from this screen's own intent
                // rather than taken from the row.
                intent.putExtra("seattotal", activity.getIntent().getStringExtra("seattotal"));
                activity.startFragment(BackActivity.class, FreeBusSearchDetailFragment.class, intent);
            }
        });
    }

    @Override
    public void onResume() {
        // Each resume issues a request at the current offset, so a first resume loads the first
        // batch and later resumes append after the loaded rows.
        getData();
        super.onResume();
    }

    /**
     * Request parameters come from three sources: search fields from the activity intent, the
     * user's lon/lat from stored user info (empty string when absent), and the paging state of
     * this fragment.
     */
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
        params.put("lon", spf.getString("lon", ""));
        params.put("lat", spf.getString("lat", ""));
        params.put("slon", intent.getStringExtra("slon"));
        params.put("slat", intent.getStringExtra("slat"));
        params.put("elon", intent.getStringExtra("elon"));
        params.put("elat", intent.getStringExtra("elat"));
        params.put("endaddress", intent.getStringExtra("endaddress"));
        params.put("page", page);
        params.put("pagesize", pageSize);
        // The progress dialog is dismissed on both the failure and success paths below.
        activity.showDialog(getString(R.string.net_down));
        client.post("https://app.carpool.example/buslk/ride_searchT_CAR_emptycarpublishLst.htm", params
                , new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                activity.dialog.dismiss();
                srl.setLoading(false);
                srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtils.d(responseString);
                srl.setLoading(false);
                srl.setRefreshing(false);
                activity.dialog.dismiss();
                JSONObject r = XString.getJSONObject(responseString);
                // The empty-state view is hidden on every success and shown again only when a
                // first-page response has no rows.
                ll.setVisibility(View.GONE);
                if (XString.getBoolean(r, "status")) {
                    JSONArray data = XString.getJSONArray(r, "data");
                    // Only a first-page response clears the list; later pages append.
                    if (page == 0) {
                        list.clear();
                        if (data == null || data.length() == 0) {
                            ll.setVisibility(View.VISIBLE);
                        }
                    }
                    // A missing data array is treated as zero rows, leaving the offset unchanged.
                    int size = data == null ? 0 : data.length();
                    for (int i = 0; i < size; i++) {
                        list.add(XString.getJSONObject(data, i));
                    }
                    // Example: the offset is 10 and 7 rows arrive, so the list holds 17 rows and
                    // the next request sends page=17.
                    page += size;
                    adapter.notifyDataSetChanged();
                } else {
                    // A false status leaves the list and offset as they were and only shows the
                    // server's message.
                    app.toast(XString.getStr(r, "msg"));
                }
            }
        });
    }
}
