/*
 * Lists system notifications in batches and opens the detail screen for a tapped row. getData
 * posts page and pagesize, but page is an offset: the count of rows already held, set to
 * list.size() after every success. Pull-to-refresh resets it to 0 so the next success clears the
 * list first, while pull-up loading calls getData with the current offset and appends the next
 * batch. A row click reads that row's fk_sid through the holder's index and passes it in an intent
 * to SystemDetailFragment, which reads it under the same key.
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
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import java.util.List;

import org.json.JSONObject;

public class SystemNotictionFragment extends BaseFragment {
    @Bind(R.id.rv)
    RecyclerView rv;
    private RecyclerView.Adapter adapter;
    @Bind(R.id.srl)
    SwipeRefreshLayout srl;
    private int page = 0, pageSize = 10;
    private LinkedList<JSONObject> list;
    @Bind(R.id.ll)
    LinearLayout ll_empty;

    public SystemNotictionFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_systemnociction, container, false);

        activity.setTitle("系统通知");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // Starting at offset 0 means the first load, triggered by onResume, fills the list from
        // the top.
        page = 0;
        srl.setLoadNoFull(true);
        srl.setColor(R.color.green, R.color.green_p, R.color.green, R.color.green_p);
        srl.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                getData();
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                page = 0;
                getData();
            }
        });

        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());
        list = new LinkedList<JSONObject>();
        rv.setAdapter(adapter = new RecyclerView.Adapter<SimpleHolder>() {

            @Override
            public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final SimpleHolder holder = new SimpleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_f_systemnotification, parent, false));
                holder.setTag(R.id.tv_notification_title, R.id.tv_date);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while a request is in flight, because a refresh
                        // response clears and replaces list and the tapped index could then point
                        // at a different notification.
                        if (srl.isLoading() || srl.isRefreshing()) {
                            return;
                        }
                        getOrderData(holder);
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(SimpleHolder holder, int position) {
                JSONObject info = list.get(position);
                // The index must be set on every bind because holders are recycled; getOrderData
                // relies on it to find which notification was tapped.
                holder.setIndex(position);
                holder.getTextView(R.id.tv_notification_title).setText(XString.getStr(info, "title"));
                // edittime is read as a long and turned into a month-and-day label by
                // DataUtils.getMonthDay.
                holder.getTextView(R.id.tv_date).setText(DataUtils.getMonthDay(XString.getLong(info, "edittime")));
            }

            @Override
            public int getItemCount() {
                return list.size();
            }

        });
    }

    private void getOrderData(SimpleHolder holder) {
        // The detail screen is identified by this fk_sid, not by the row position.
        String id = XString.getStr(list.get(holder.getIndex()), "fk_sid");
        Intent intent = new Intent();
        intent.putExtra("fk_sid", id);
        activity.startFragment(BackActivity.class, SystemDetailFragment.class, intent);
    }

    private void getData() {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.add("page", page + "");
        params.add("pagesize", pageSize + "");
        activity.dialog.show();
        client.post(activity, "https://app.transit.example/buslk/systemNotificationlst.htm", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                activity.dialog.dismiss();
                // Both indicators are cleared on failure so the user can pull again; page is left
                // unchanged, so a retry asks for the same offset.
                srl.setRefreshing(false);
                srl.setLoading(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                srl.setRefreshing(false);
                srl.setLoading(false);
                activity.dialog.dismiss();
                JSONObject result = XString.getJSONObject(responseString);
                if (XString.getBoolean(result, "status")) {
                    List<JSONObject> resList = XString.getList(result, "data");
                    // On a refresh the old rows are removed and announced first, so the insertion
                    // range below, starting at position 0, matches what the adapter holds.
                    if (page == 0) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    list.addAll(resList);
                    // Trace: on the first load page is 0 and 10 rows come back, so positions 0 to
                    // 9 are inserted and page becomes 10. A load-more then sends page=10 and
                    // inserts its rows from position 10 onward.
                    adapter.notifyItemRangeInserted(page, resList.size());
                    page = list.size();
                    if (list.size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        // Hiding srl also hides its pull gestures, so after an empty result only a
                        // later onResume issues another request.
                        srl.setVisibility(View.GONE);
                    } else {
                        ll_empty.setVisibility(View.GONE);
                        srl.setVisibility(View.VISIBLE);
                    }
                } else {
                    activity.dialog.dismiss();
                    activity.app.toast(XString.getStr(result, "msg"));
                }

            }
        });
    }

    public void onResume() {
        super.onResume();
        // page is not reset here. On return from the detail screen, this request therefore fetches
        // the rows after those already shown and appends them, rather than reloading from the top.
        getData();

    }

}
