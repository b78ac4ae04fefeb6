/*
 * Shows a list of exchange records that loads in pages from a server endpoint. onResume,
 * pull-to-refresh and pull-up loading all call getData. getData posts the current offset, the page
 * size and an iid read from the hosting activity's intent. A successful response replaces or
 * extends the shared list, updates page and total, and notifies the adapter, which draws each
 * JSONObject as a row. Tapping a row opens a detail fragment for that row's cid.
 */
package com.pelroren.busjie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.string.DataUtils;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SimpleHolder;
import com.x.utils.xutils.view.SwipeRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class ExchangeListFragment extends BaseFragment {
    @Bind(R.id.srl)
    SwipeRefreshLayout srl;
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.ll)
    LinearLayout ll;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * This is an item offset, not a page number. After each successful load it becomes
     * list.size(), and a refresh sets it back to 0.
     */
    private int page = 0;
    private int pageSize = 10;
    private LinkedList<JSONObject> list = new LinkedList<>();

    private RecyclerView.Adapter adapter;
    /**
     * Holds the total reported by the last successful response. It stays 0 until then, and the
     * load listener reads 0 as "not known yet".
     */
    int total;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_recycler, container, false);
        ButterKnife.bind(this, v);
        activity.setTitle("兑换记录");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        srl.setLoadNoFull(true);
        srl.setColor(R.color.green, R.color.green_p, R.color.green, R.color.green_p);
        srl.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Example: with total 23, loads of 10, 10 and 3 items leave page at 23, so a
                // further pull-up only shows a toast. While total is still 0, requests keep going.
                if (page >= total && total != 0) {
                    srl.setLoading(false);
                    app.toast("没有更多数据");
                    return;
                }
                getData();
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With page at 0, onSuccess clears the list before it adds the new items, so a
                // refresh replaces the data.
                page = 0;
                getData();
            }
        });

        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(activity)
                        .color(getResources().getColor(R.color.diver)).sizeResId(R.dimen.diver_1dp).build()
        );

        rv.setAdapter(adapter = new RecyclerView.Adapter<SimpleHolder>() {
            @Override
            public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final SimpleHolder sh = new SimpleHolder(activity.getLayoutInflater().inflate(R.layout.i_exchange_list, parent, false));
                // Registers the four child views so onBindViewHolder can fetch them by id through
                // getTag.
                sh.setTag(R.id.iv, R.id.tv, R.id.tv_1, R.id.tv_2);
                // The listener is created once per holder. doClick reads the index stored at bind
                // time, so a recycled holder opens the item it currently shows.
                sh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doClick(sh);
                    }
                });

                return sh;
            }

            @Override
            public void onBindViewHolder(SimpleHolder holder, int position) {
                // Stores the position for doClick to read.
                holder.setIndex(position);

                JSONObject o = list.get(position);
                ((TextView) holder.getTag(R.id.tv)).setText(XString.getStr(o, "name"));
                ((TextView) holder.getTag(R.id.tv_1)).setText(DataUtils.getSimpleFormatTime(XString.getLong(o, "addtime")));
                ((TextView) holder.getTag(R.id.tv_2)).setText(XString.getStr(o, "integral"));

                // The "url" value is appended to a fixed base address. The same icon is used as
                // the placeholder and the error image.
                Picasso.with(activity).load("http://app.shuttle.example/carApp" + XString.getStr(o, "url")).
                        placeholder(R.mipmap.icon_home_photo).error(R.mipmap.icon_home_photo).into(((ImageView) (holder.getTag(R.id.iv))));
            }

            @Override
            public int getItemCount() {
                return list.size();
            }

            private void doClick(final SimpleHolder sh) {
                Intent intent = new Intent();
                // Passes the row's cid and a "from" marker to MallDetailFragment, which is hosted
                // in BackActivity.
                intent.putExtra("cid", XString.getStr(list.get(sh.getIndex()), "cid"));
                intent.putExtra("from", "el");
                activity.startFragment(BackActivity.class, MallDetailFragment.class, intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This uses the current page value. On returning to the fragment after earlier loads, the
        // request starts at the offset of the items already loaded, and the results are appended.
        getData();
    }

    private void getData() {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("iid", activity.getIntent().getStringExtra("iid"));

        // Both callbacks dismiss this dialog and stop the loading and refreshing indicators before
        // doing anything else.
        activity.showDialog(getString(R.string.net_down));
        client.post("https://app.shuttle.example/buslk/integralexchangelst.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                srl.setLoading(false);
                srl.setRefreshing(false);
                activity.dialog.dismiss();

                app.toast(getString(R.string.net_err));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                srl.setLoading(false);
                srl.setRefreshing(false);
                activity.dialog.dismiss();

                JSONObject res = XString.getJSONObject(responseString);
                JSONObject data = XString.getJSONObject(res, "data");
                // When status is false, only the message from data is shown. The list, page and
                // total stay unchanged.
                if (XString.getBoolean(res, "status")) {
                    List<JSONObject> l = XString.getList(data, "integrallist");
                    // Page 0 means a first load or a refresh, so the old entries are dropped.
                    if (page == 0) {
                        list.clear();
                    }
                    list.addAll(l);
                    // page is the count of loaded items and serves as the next offset
                    page = list.size();

                    // The empty hint is shown when the list holds no items after the merge.
                    if (list.size() == 0) {
                        ll.setVisibility(View.VISIBLE);
                        tvEmpty.setText("暂无内容");
                    }
                    adapter.notifyDataSetChanged();
                    // Total is read after the adapter is notified. The next pull-up checks it
                    // against page.
                    total = XString.getInt(data, "total");
                } else {
                    app.toast(XString.getStr(data, "msg"));
                }
            }
        });
    }
}
