/*
 * Shows a paged list of wallet transactions in a single-column RecyclerView with pull-to-refresh
 * and load-more. onViewCreated calls initView, which creates the shared list and adapter and wires
 * the swipe gestures; onResume and both gestures then call getData. getData posts the current page
 * offset and page size, and on success either replaces or extends the list that the adapter reads.
 * The page field is the shared state between these paths: it is reset to 0 on refresh and set to
 * the list size after each successful response.
 */
package com.pelroren.busjie.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelroren.busjie.R;
import com.pelroren.busjie.utils.AppUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XDataUtils;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.string.DataUtils;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SimpleHolder;
import com.x.utils.xutils.view.SwipeRefreshLayout;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangListFragment extends BaseFragment {

    @Bind(R.id.srl)
    SwipeRefreshLayout srl;
    @Bind(R.id.rv)
    RecyclerView rv;
    private LinkedList<JSONObject> list;
    private RecyclerView.Adapter adapter;
    /**
     * A value of 0 also tells the next successful response to clear the list instead of appending
     * to it.
     */
    private int page = 0;
    private int pageSize = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout attributes on the layout's root are not
        // resolved against the container.
        View v=inflater.inflate(R.layout.f_recycler,null);
        ButterKnife.bind(this, v);
        activity.setTitle("零钱明细");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        // Each resume requests again using the current page value, so after a first load of 10
        // items a later resume asks for offset 10 and appends.
        getData();
        super.onResume();
    }

    private void initView(){
        page=0;
        srl.setLoadNoFull(true);
        srl.setColor(R.color.green, R.color.green_p, R.color.green, R.color.green_p);
        srl.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more reuses the current page offset as is; only onSuccess advances it.
                getData();
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page before fetching makes onSuccess clear the old rows rather than
                // append duplicates.
                page=0;
                new XDataUtils(app).deleteData("https://api.example/app/pricelist_carmany.htm",0);
                getData();
            }
        });
        // A span count of 1 makes the grid behave as a plain vertical list.
        rv.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());
        list=new LinkedList<>();
        rv.setAdapter(adapter=new RecyclerView.Adapter<SimpleHolder>() {
            @Override
            public SimpleHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                SimpleHolder holder = new SimpleHolder(activity.getLayoutInflater().inflate(R.layout.i_chang_list, null));
                // These ids are registered with the holder, and onBindViewHolder fetches each view
                // through getTag with the same ids, so any view used there must be listed here.
                holder.setTag(R.id.tv, R.id.tv_1, R.id.iv, R.id.tv_2,R.id.tv_order_no,R.id.tv_look);
                return holder;
            }

            @Override
            public void onBindViewHolder(SimpleHolder viewHolder, int i) {
                viewHolder.setIndex(i);
                // Status, pay type and resource type are mapped through AppUtils; money is
                // formatted to two decimals after the pay-type text (3.5 becomes "3.50"), and the
                // order label is left empty when orderno is empty.
                JSONObject o=list.get(i);
                ((TextView)viewHolder.getTag(R.id.tv)).setText(AppUtils.getPayState(XString.getInt(o, "state")));
                ((TextView)viewHolder.getTag(R.id.tv_look)).setText(XString.getStr(o, "remarks_look"));
                ((ImageView)viewHolder.getTag(R.id.iv)).setImageResource(AppUtils.getResourceTypeIocn(XString.getInt(o,"resourcetype")));
                ((TextView)viewHolder.getTag(R.id.tv_1)).setText(DataUtils.getSimpleFormatTime(XString.getLong(o, "addtime")));
                ((TextView)viewHolder.getTag(R.id.tv_2)).setText(AppUtils.getPayType(XString.getInt(o,"paytype"))+String.format("%.2f",XString.getDouble(o,"money")));
                ((TextView)viewHolder.getTag(R.id.tv_order_no)).setText(!"".equals(XString.getStr(o,"orderno"))?"编号："+XString.getStr(o,"orderno"):"");
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });
    }

    private void getData(){
        AsyncHttpClient client= XHttp.getClient();
        // Paging fields are added to the base parameters that the app object supplies.
        RequestParams params=app.getParams_2();
        params.put("page",page);
        params.put("pagesize",pageSize);
        client.post("https://api.example/app/pocketmoneylst.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog opened here is dismissed in both onFailure and onSuccess.
                activity.showDialog(getString(R.string.net_down));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure the list and page stay unchanged, so the next pull or resume retries
                // the same offset.
                srl.setRefreshing(false);
                srl.setLoading(false);
                activity.dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                srl.setRefreshing(false);
                srl.setLoading(false);
                activity.dialog.dismiss();
                JSONObject result=XString.getJSONObject(responseString);
                JSONObject data=XString.getJSONObject(result, "data");
                // The list changes only when status is true; otherwise the server message inside
                // data is shown.
                if(XString.getBoolean(result, "status")){
                    JSONArray walletList=XString.getJSONArray(data,"walletlst");
                    int size=walletList.length();
                    // For example, with 10 rows and page 10, a response of 5 items gives 15 rows
                    // and page 15; an empty array adds nothing and leaves page at 10.
                    if(page==0){
                        list.clear();
                    }
                    for (int i=0;i<size;i++){
                        list.add(XString.getJSONObject(walletList,i));
                    }
                    adapter.notifyDataSetChanged();
                    // page is used as the offset of the next item to load
                    page=list.size();
                }else {
                    // The message is read from the data object, not from the top-level result.
                    activity.app.toast(XString.getStr(data,"msg"));
                }
            }
        });
    }

}
