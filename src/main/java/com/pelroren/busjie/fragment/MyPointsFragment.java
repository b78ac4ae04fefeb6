/*
 * Shows the user's point balance and a paged list of point records, and opens three other screens
 * from buttons. Each resume animates the header frame and calls getPoint, which fetches the
 * balance and an iid and, only on success, calls getList for the first page, since the list
 * request sends that iid. The fields page, total and list are shared by getList, the swipe
 * listeners and the adapter, and page holds how many rows are loaded rather than a page index. One
 * Intent, filled with the balance and iid, is reused by all three click handlers.
 */
package com.pelroren.busjie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.utils.AppUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.string.DataUtils;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.MyLinearLayoutManager;
import com.x.utils.xutils.view.SimpleHolder;
import com.x.utils.xutils.view.SwipeRefreshLayout;
import com.x.utils.xutils.view.ViewHolder;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class MyPointsFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are fetched later by id through vh, so the ids registered here are the only ones
        // getTag can return; ButterKnife.bind is needed for the @OnClick handlers below.
        View v = inflater.inflate(R.layout.f_my_point,container,false);
        vh=new ViewHolder(v);
        vh.setTag(R.id.tv,R.id.rv,R.id.srl,R.id.fl);
        ButterKnife.bind(this,v);
        return v;
    }
    /**
     * Rows asked for per request. page is set to list.size() after each load, so it works as an
     * offset; total is read only when a first-page response arrives.
     */
    int pageSize=10;
    int page,total;
    RecyclerView.Adapter adapter;

    List<JSONObject> list;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.setTitle("我的积分");
        page=0;
        intent=new Intent();
        ((SwipeRefreshLayout)vh.getTag(R.id.srl)).setLoadNoFull(true);
        ((SwipeRefreshLayout)vh.getTag(R.id.srl)).setColor(R.color.green,R.color.green_p,R.color.green,R.color.green_p);
        ((SwipeRefreshLayout)vh.getTag(R.id.srl)).setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Stops paging once the loaded count reaches the server total; the page!=0 check
                // lets the first load through while total is still 0. With total 23 and ten rows
                // per load, loads bring page to 10, 20 and 23, and the next pull only shows the
                // no-more-data toast.
                if(page>=total&&page!=0){
                    app.toast("没有更多数据");
                    ((SwipeRefreshLayout)vh.getTag(R.id.srl)).setLoading(false);
                }else {
                    getList();
                }
            }
        });
        ((SwipeRefreshLayout)vh.getTag(R.id.srl)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page makes getList clear the list and reread total instead of
                // appending.
                page=0;
                getList();
            }
        });

        ((RecyclerView)vh.getTag(R.id.rv)).setLayoutManager(new MyLinearLayoutManager(activity,1,false));
        ((RecyclerView)vh.getTag(R.id.rv)).setItemAnimator(new DefaultItemAnimator());
        // The list must exist before the adapter is set, since getItemCount reads its size.
        list=new LinkedList<>();
        ((RecyclerView)vh.getTag(R.id.rv)).setAdapter(adapter=new RecyclerView.Adapter<SimpleHolder>() {
            @Override
            public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                SimpleHolder sh=new SimpleHolder(activity.getLayoutInflater().inflate(R.layout.i_point_list,parent,false));
                sh.setTag(R.id.tv,R.id.tv_1,R.id.tv_2,R.id.tv_order_nb);
                return sh;
            }

            @Override
            public void onBindViewHolder(SimpleHolder holder, int position) {
                holder.setIndex(position);
                JSONObject o=list.get(position);
                ((TextView)holder.getTag(R.id.tv)).setText(XString.getStr(o,"remarks"));
                ((TextView)holder.getTag(R.id.tv_1)).setText(DataUtils.getSimpleFormatTime(XString.getLong(o,"addtime")));
                ((TextView)holder.getTag(R.id.tv_2)).setText(AppUtils.getPayType(XString.getInt(o,"paytype")));
                ((TextView)holder.getTag(R.id.tv_order_nb)).setText(XString.getStr(o,"orderno"));
                ((TextView)holder.getTag(R.id.tv_2)).append(XString.getStr(o,"integral"));
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        FrameLayout fl=(FrameLayout) vh.getTag(R.id.fl);

        // Scales from 60% to full size around the frame's centre; with the bounce interpolator
        // over 800 ms it bounces as it reaches full size.
        ScaleAnimation animation=new ScaleAnimation(0.6f,1,0.6f,1,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation.setInterpolator(new BounceInterpolator());
        animation.setDuration(800);
        fl.startAnimation(animation);

        // Each resume reloads from the first page, because getPoint ends by calling getList while
        // page is 0.
        page=0;
        getPoint();
    }

    private void getPoint(){
        AsyncHttpClient client= XHttp.getClient();
        RequestParams params=app.getParams_2();
        client.post("https://app.coachline.example/app/myintegral.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                app.toast(app.getString(R.string.net_err));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject res= XString.getJSONObject(responseString);
                JSONObject data=XString.getJSONObject(res,"data");

                // On success the balance goes both on screen and into the shared intent, and iid
                // is stored before getList is called, since getList sends it. On failure the
                // message is read from data.
                if(XString.getBoolean(res,"status")){
                    ((TextView)vh.getTag(R.id.tv)).setText(XString.getStr(data,"integralsum"));
                    intent.putExtra("integralsum",XString.getInt(data,"integralsum"));
                    iid=XString.getStr(data,"iid");
                    intent.putExtra("iid",iid);
                    getList();
                }else{
                    app.toast(XString.getStr(data,"msg"));
                }

            }
        });
    }
    String iid;
    Intent intent;

    /**
     * Each handler passes the same intent, so extras put by one handler, such as url here, stay on
     * it for screens opened later.
     */
    @OnClick(R.id.bt)void toWeb(){
        intent.putExtra("url","http://app.coachline.example/app/passengerintegralrule.htm");
        activity.startFragment(BackActivity.class,WebFragment.class,intent);
    }

    @OnClick(R.id.bt_1)void toMallList(){
        activity.startFragment(BackActivity.class,MallListFragment.class,intent);
    }

    @OnClick(R.id.bt_2)void toExchangList(){
        activity.startFragment(BackActivity.class,ExchangeListFragment.class,intent);
    }

    ViewHolder vh;

    public void getList(){
        AsyncHttpClient client= XHttp.getClient();
        RequestParams params=app.getParams_2();
        // page is sent as the count of rows already held, not a page index.
        params.put("iid",iid);
        params.put("page",page);
        params.put("pagesize",pageSize);
        client.post("https://app.coachline.example/app/myintegraldetaillst.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                app.toast(app.getString(R.string.net_err));
                ((SwipeRefreshLayout)vh.getTag(R.id.srl)).setLoading(false);
                ((SwipeRefreshLayout)vh.getTag(R.id.srl)).setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ((SwipeRefreshLayout)vh.getTag(R.id.srl)).setLoading(false);
                ((SwipeRefreshLayout)vh.getTag(R.id.srl)).setRefreshing(false);
                JSONObject res= XString.getJSONObject(responseString);
                JSONObject data=XString.getJSONObject(res,"data");
                if(XString.getBoolean(res,"status")){
                    List<JSONObject> l=XString.getList(data,"integrallist");
                    // A first-page response replaces the list and sets total; later ones only
                    // append. Then page becomes the new row count, so a refresh of 10 rows
                    // followed by one load of 10 leaves page at 20.
                    if(page==0){
                        list.clear();
                        total=XString.getInt(data,"total");
                    }
                    list.addAll(l);
                    page=list.size();
                    adapter.notifyDataSetChanged();

                }else{
                    app.toast(XString.getStr(data,"msg"));
                }

            }
        });
    }

}
