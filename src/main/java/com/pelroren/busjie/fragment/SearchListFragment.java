/*
 * Lists chartered-car search results in a RecyclerView backed by a LinkedList of JSON rows. The
 * search criteria are read from the host intent on each request, so pull-to-refresh repeats the
 * same search. A successful response replaces the whole list instead of adding to it. Each row
 * shows a round car image and four labelled fields, and a click passes the row's did and cfid to
 * the detail screen.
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

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.x.utils.xutils.bitmap.CircleTransform;
import com.x.utils.xutils.data.XDataUtils;
import com.x.utils.xutils.data.XDataUtilsImpl;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SimpleHolder;
import com.x.utils.xutils.view.SwipeRefreshLayout;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 包车找车结果：按 SearchFragment 传来的日期、城市和座位数列出可包的车，点击进入 SearchDetailFragment。
 */
public class SearchListFragment extends BaseFragment {
    /**
     * Pull-to-refresh container; both data callbacks stop its spinner.
     */
    SwipeRefreshLayout srl;
    RecyclerView rv;
    /**
     * Empty-state view, made visible only when a successful response holds no cars.
     */
    LinearLayout ll;
    /**
     * Kept so notifyDataSetChanged can be called after the list is replaced.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Rows in display order. It is created in onViewCreated before the adapter and the first
     * fetch, and both of them read it.
     */
    private LinkedList<JSONObject> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_recycler, null);
        srl = (SwipeRefreshLayout) v.findViewById(R.id.srl);
        rv = (RecyclerView) v.findViewById(R.id.rv);
        ll = (LinearLayout) v.findViewById(R.id.ll);
        activity.setTitle("搜索结果");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        srl.setColor(R.color.green, R.color.green_p, R.color.green, R.color.green_p);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());
        // The list has to exist before setAdapter, because getItemCount reads its size as soon as
        // the RecyclerView lays out.
        list = new LinkedList<>();
        rv.setAdapter(adapter = new RecyclerView.Adapter<SimpleHolder>() {
            @Override
            public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final SimpleHolder holder = new SimpleHolder(
                        activity.getLayoutInflater().inflate(R.layout.i_driver, parent, false));
                // Registers these ids with the holder so getTag and getTextView can return their
                // views while binding.
                holder.setTag(R.id.iv, R.id.tv, R.id.tv_1, R.id.tv_2, R.id.tv_3);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click reads the index stored at bind time, not a position captured
                        // when the holder was made, because a holder is reused for other rows.
                        JSONObject o = list.get(holder.getIndex());
                        Intent intent = new Intent();
                        intent.putExtra("did", XString.getStr(o, "did"));
                        intent.putExtra("cfid", XString.getStr(o, "cfid"));
                        activity.startFragment(BackActivity.class, SearchDetailFragment.class, intent);
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(SimpleHolder holder, int position) {
                // Records which row this reused holder now shows, for the click listener.
                holder.setIndex(position);
                JSONObject o = list.get(position);
                // The URL is the fixed base followed by carimg. The car icon shows while loading
                // and on error, and the loaded image goes through CircleTransform.
                Picasso.with(activity).load("http://app.coach.example/carApp" + XString.getStr(o, "carimg"))
                        .placeholder(R.mipmap.icon_car)
                        .error(R.mipmap.icon_car)
                        .transform(new CircleTransform())
                        .into((ImageView) holder.getTag(R.id.iv));
                holder.getTextView(R.id.tv).setText("车牌：" + XString.getStr(o, "carnumber"));
                holder.getTextView(R.id.tv_1).setText("司机：" + XString.getStr(o, "nickname"));
                holder.getTextView(R.id.tv_2).setText("座位：" + XString.getStr(o, "seat"));
                holder.getTextView(R.id.tv_3).setText("车龄：" + XString.getStr(o, "carage"));
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });
        // The first search runs only after the adapter is attached, so its result can be shown as
        // soon as it arrives.
        getData();
    }

    private void getData() {
        Intent intent = activity.getIntent();
        RequestParams params = app.getParams_2();
        params.put("startdate", intent.getStringExtra("startdate"));
        params.put("enddate", intent.getStringExtra("enddate"));
        params.put("startcity", intent.getStringExtra("startcity"));
        params.put("endcity", intent.getStringExtra("endcity"));
        params.put("total", intent.getStringExtra("total"));
        activity.showDialog(getString(R.string.net_down));
        new XDataUtils(app).getData("https://app.example/api/searchcar.htm", params, new XDataUtilsImpl.CallBack() {
            @Override
            public void doRes(String res) {
                activity.dialog.dismiss();
                srl.setRefreshing(false);
                JSONObject jo = XString.getJSONObject(res);
                JSONObject data = XString.getJSONObject(jo, "data");
                if (XString.getBoolean(jo, "status")) {
                    // Clearing before adding makes each response replace the last one, so a
                    // refresh that returns fewer cars leaves no old rows behind.
                    list.clear();
                    list.addAll(XString.getList(data, "adlist"));
                    // An adlist with zero items shows the empty view; one or more rows hide it
                    // again.
                    ll.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    adapter.notifyDataSetChanged();
                } else app.toast(XString.getStr(data, "msg"));
            }

            @Override
            public void doNetErr() {
                activity.dialog.dismiss();
                srl.setRefreshing(false);
            }
        }, 0, false);
    }
}
