/*
 * Shows one system notification in detail. The fk_sid comes from the hosting activity's intent
 * extras, and every onResume posts it with the app's shared request params to the detail endpoint.
 * A successful response replaces the whole in-memory list with the returned data array and redraws
 * the RecyclerView, each row showing a content text and two images; an empty array reveals the
 * empty-state layout instead. A progress dialog is shown for each request and dismissed in both
 * the success and failure callbacks.
 */
package com.pelroren.busjie.fragment;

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
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SimpleHolder;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class SystemDetailFragment extends BaseFragment {

    @Bind(R.id.rv)
    RecyclerView rv;
    private RecyclerView.Adapter adapter;
    private int page = 0, pageSize = 10;
    private LinkedList<JSONObject> list;
    @Bind(R.id.ll)
    LinearLayout ll_empty;

    public SystemDetailFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_systemnoction_detail, container, false);
        activity.setTitle("通知详情");
        // The list fragment puts this id under the same key in the intent it hands to
        // startFragment, so the two keys must stay identical.
        fk_sid = getActivity().getIntent().getStringExtra("fk_sid");
        return v;
    }

    String fk_sid;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding must happen before initView, which dereferences rv; without it rv would still be
        // null there.
        ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
        initView();

    }

    private void initView() {

        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());
        list = new LinkedList<JSONObject>();
        rv.setAdapter(adapter = new RecyclerView.Adapter<SimpleHolder>() {

            @Override
            public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final SimpleHolder holder = new SimpleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.f_item_systemnotification_detail, parent, false));
                // The ids registered here are the ones fetched through getTextView and
                // getImageView in onBindViewHolder, so a new view in the item layout must be added
                // in both places.
                holder.setTag(R.id.tv_title, R.id.img1, R.id.img2);
                return holder;
            }

            @Override
            public void onBindViewHolder(SimpleHolder holder, int position) {
                JSONObject info = list.get(position);
                holder.setIndex(position);
                holder.getTextView(R.id.tv_title).setText(XString.getStr(info, "content"));
                // Each image URL is the fixed host prefix followed by the path in imgone (imgtwo
                // on the next line). The logo is both the placeholder while loading and the
                // fallback on error, so a missing or bad path still shows an image.
                Picasso.with(activity).load("http://app.transit.example/carApp" + XString.getStr(info, "imgone")).placeholder(R.mipmap.big_logo).error(R.mipmap.big_logo).into(holder.getImageView(R.id.img1));
                Picasso.with(activity).load("http://app.transit.example/carApp" + XString.getStr(info, "imgtwo")).placeholder(R.mipmap.big_logo).error(R.mipmap.big_logo).into(holder.getImageView(R.id.img2));
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });
    }


    private void getData() {

        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.add("fk_sid", fk_sid);
        activity.dialog.show();
        client.post(activity, "https://app.transit.example/buslk/systemNotificationConentdetail.htm", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                activity.dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtils.d(responseString);
                activity.dialog.dismiss();
                JSONObject result = XString.getJSONObject(responseString);
                if (XString.getBoolean(result, "status")) {
                    List<JSONObject> resList = XString.getList(result, "data");
                    // Clearing before addAll makes each response a full replacement, so repeated
                    // resumes never duplicate rows; notifyDataSetChanged then redraws everything
                    // because no positions are kept.
                    list.clear();
                    list.addAll(resList);
                    adapter.notifyDataSetChanged();
                    page = list.size();
                    // The empty-state layout is toggled on every success, so a later non-empty
                    // response hides it again.
                    if (list.size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                    } else {
                        ll_empty.setVisibility(View.GONE);
                    }
                } else {
                    activity.dialog.dismiss();
                    // When status is false, the server's msg field is shown as a toast and the
                    // rows already displayed are left as they were.
                    activity.app.toast(XString.getStr(result, "msg"));
                }

            }
        });
    }

    /**
     * Reloading on every resume refetches the detail each time the screen comes back into view,
     * costing one request per return.
     */
    public void onResume() {
        super.onResume();
        getData();

    }
}
