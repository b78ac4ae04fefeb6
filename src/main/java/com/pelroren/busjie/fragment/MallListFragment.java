/*
 * Shows a two-column staggered grid of redeemable items that it loads from the server one page at
 * a time, with pull-to-refresh and load-more. The initial view setup, both gestures and an
 * event-bus "update" message all call getDate. getDate posts the current offset and merges the
 * returned items into the shared list, then notifies the adapter. The fields page and total carry
 * the paging state between requests: page is reset to 0 on refresh and set to the number of items
 * held after each success. Tapping a tile opens the detail screen with that item's cid.
 */
package com.pelroren.busjie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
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
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SimpleHolder;
import com.x.utils.xutils.view.SwipeRefreshLayout;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MallListFragment extends BaseFragment {
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.srl)
    SwipeRefreshLayout srl;
    @Bind(R.id.tv)
    TextView tv;
    @Bind(R.id.ll)
    LinearLayout ll_empty;
    /**
     * Holds the count of items already loaded rather than a page number; it is sent as the page
     * parameter, and 0 means start over.
     */
    int page;
    int pageSize;
    /**
     * Total item count reported by the last successful response; it stays 0 until then, and the
     * load-more check treats 0 as unknown.
     */
    int total;
    RecyclerView.Adapter adapter;
    /**
     * Backing data for the adapter; only getDate's success handler changes it.
     */
    List<JSONObject> list;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        srl.setLoadNoFull(true);
        srl.setColor(R.color.green, R.color.green_p, R.color.green, R.color.green_p);
        srl.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Stops paging only once total is known: with total 25 and 25 items held, page 25
                // >= 25 shows the no-more-data toast; while total is still 0 another request is
                // always made.
                if (page >= total && total != 0) {
                    srl.setLoading(false);
                    app.toast("没有更多数据");
                } else {
                    getDate();
                }
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the offset makes the success handler clear the list instead of
                // appending to it.
                page = 0;
                getDate();
            }
        });

        //初始化list
        rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rv.setItemAnimator(new DefaultItemAnimator());

        list = new LinkedList<>();
        rv.setAdapter(this.adapter = new RecyclerView.Adapter<SimpleHolder>() {

            @Override
            public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final SimpleHolder sh = new SimpleHolder(activity.getLayoutInflater().inflate(R.layout.i_commodity, parent, false));
                // Registers the image and text views that onBindViewHolder later fetches with
                // getTag and casts.
                sh.setTag(R.id.iv, R.id.tv);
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
                // Stores the bound position so doClick reads the item last bound to this holder.
                holder.setIndex(position);
                JSONObject o = list.get(position);
                ((TextView) holder.getTag(R.id.tv)).setText(XString.getStr(o, "name"));

                ((TextView) holder.getTag(R.id.tv)).append(
                        Html.fromHtml("<br/><font color='#00f010'>" + XString.getStr(o, "integral") + "积分"));

                ((TextView) holder.getTag(R.id.tv)).append(
                        Html.fromHtml(""));





                // The item's url field is a path appended to the fixed base address; the
                // placeholder image also stands in when loading fails.
                Picasso
                        .with(activity)
                        .load("http://api.transit-app.example/carApp" + XString.getStr(o, "url"))
                        .placeholder(R.mipmap.img_load_img_1)
                        .error(R.mipmap.img_load_img_1)
                        .into(((ImageView) holder.getTag(R.id.iv)));
            }

            @Override
            public int getItemCount() {
                return list.size();
            }

            private void doClick(SimpleHolder sh) {
                Intent intent = new Intent();
                intent.putExtra("cid", XString.getStr(list.get(sh.getIndex()), "cid"));
                activity.startFragment(BackActivity.class, MallDetailFragment.class, intent);
            }
        });

        // Initial load with page 0, so the grid starts from the first items.
        getDate();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_recycler, container, false);

        ButterKnife.bind(this, v);

        activity.setTitle("积分商城");

        // Paired with unregister in onDestroy; without registering, actionEvent never receives
        // "mallList" posts.
        EventBus.getDefault().register(this);

        return v;
    }

    @Subscriber(tag = "mallList")
    void actionEvent(String action) {
        // Only "update" triggers a reload, which keeps the current page offset; any other action
        // string is ignored.
        switch (action) {
            case "update":
                //更新积分
                getDate();
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    public void getDate() {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("page", page);
        params.put("pagesize", pageSize);

        // The dialog is dismissed in both the failure and the success callback.
        activity.showDialog(getString(R.string.net_down));

        client.post("https://api.transit-app.example/buslk/commoditylst.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Both indicators are cleared because either gesture could have started this
                // request.
                srl.setLoading(false);
                srl.setRefreshing(false);

                activity.dialog.dismiss();

                app.toast(getString(R.string.net_err));
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                srl.setLoading(false);
                srl.setRefreshing(false);

                activity.dialog.dismiss();

                JSONObject res = XString.getJSONObject(s);
                JSONObject data = XString.getJSONObject(res, "data");
                // A false status leaves the list untouched and shows the message found in data.
                if (XString.getBoolean(res, "status")) {
                    ll_empty.setVisibility(View.GONE);

                    List<JSONObject> l = XString.getList(data, "integrallist");
                    // On a fresh load the list is cleared first, and an empty first page shows the
                    // empty view that was hidden just above.
                    if (page == 0) {
                        list.clear();
                        if (l.size() == 0) {
                            ll_empty.setVisibility(View.VISIBLE);
                        }
                    }
                    list.addAll(l);

                    // The next offset is the item count: after pages of 10 and then 8 items, page
                    // is 18.
                    page = list.size();

                    adapter.notifyDataSetChanged();

                    // Read after notifying the adapter, so it only affects the next load-more
                    // check.
                    total = XString.getInt(data, "total");

                } else {
                    app.toast(XString.getStr(data, "msg"));
                }
            }
        });
    }
}
