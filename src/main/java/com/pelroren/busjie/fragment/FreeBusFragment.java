/*
 * Search screen for shared rides: the user picks a start and an end point in MapActivity, a date
 * in TimeSelectDialog, and a seat count, and search checks the count and opens
 * FreeBusSearchListFragment with those values as extras. onActivityResult stores each map pick in
 * mlist slot 0 or 1 by request code, and search reads it from there. Separately, getData posts a
 * paged query built from the hosting activity's intent and fills the RecyclerView list; it runs on
 * every resume, refresh and load-more. Tapping a row opens FreeBusSearchDetailFragment with that
 * row's pk_id. userCar posts a booking and opens PayListActivity on success.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.activity.MapActivity;
import com.pelroren.busjie.activity.PayListActivity;
import com.pelroren.busjie.entity.MapSelectAdressInfo;
import com.pelroren.busjie.entity.ResultType;
import com.pelroren.busjie.view.TimeSelectDialog;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.string.DataUtils;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.SimpleHolder;
import com.x.utils.xutils.view.SwipeRefreshLayout;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FreeBusFragment extends BaseFragment
{

    @Bind(R.id.tv_detail_address)
    TextView tvDetailAddress;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.et_seat)
    EditText etSeat;
    @Bind(R.id.tv_end)
    TextView tvEnd;
    @Bind(R.id.rv)
    RecyclerView rv;
    @Bind(R.id.srl)
    SwipeRefreshLayout srl;
    @Bind(R.id.ll)
    LinearLayout ll;
    /**
     * Two maps keyed "address": index 0 holds the start pick and index 1 the end pick, matching
     * request codes 0 and 1.
     */
    List<Map<String, Object>>  mlist;
    private Intent intent;
    private RecyclerView.Adapter adapter;
    private LinkedList<JSONObject> list;
    /**
     * Counts rows already loaded rather than pages: getData adds the size of each response to it,
     * and refresh sets it back to 0.
     */
    private int page = 0;
    private int pageSize = 10;
    private boolean isload = true;
    private MapSelectAdressInfo mStartAdressinfo,mEndAdressinfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.f_freebus, null);
        // Binding has to happen before initView, which uses srl and rv.
        ButterKnife.bind(this, v);
        activity.setTitle("顺风车");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Both slots exist before any map result arrives, so onActivityResult can call
        // mlist.get(requestCode) for code 0 or 1.
        mlist=new LinkedList<>();
        mlist.add(new HashMap());
        mlist.add(new HashMap());
        initView();
    }

    private void initView()
    {
        page = 0;
        srl.setLoadNoFull(true);
        srl.setColor(R.color.green, R.color.green_p, R.color.green, R.color.green_p);
        // Load-more leaves page as it is, so the next request starts after the rows already shown.
        srl.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener()
        {
            @Override
            public void onLoad()
            {
                getData();
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Resetting page makes onSuccess clear the list before adding rows, so a refresh
                // replaces the data instead of appending to it.
                page = 0;
                getData();
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv.setItemAnimator(new DefaultItemAnimator());
        list = new LinkedList<>();
        rv.setAdapter(adapter = new RecyclerView.Adapter<SimpleHolder>()
        {
            @Override
            public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType)
            {
                final SimpleHolder holder = new SimpleHolder(activity.getLayoutInflater().inflate(R.layout.f_item_pingzuo, parent, false));
                /**
                 * 绑定所以子view，然后就可以使用holder.getTag拿到这个view了
                 */
                holder.setTag(R.id.tv_date, R.id.tv_start, R.id.tv_end, R.id.tv_seat, R.id.tv_price, R.id.tv_empty_seat);
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The index is the one stored by the latest onBindViewHolder on this
                        // holder, so it follows recycling.
                        final int index = holder.getIndex();//这个方法是获取这个holder属于list的第几个item
                        doClick(index);
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(SimpleHolder holder, int position)
            {

                // Stores the position for the click listener set in onCreateViewHolder.
                holder.setIndex(position);
                // startdate is read as a long and shown as a date followed by the time in green,
                // rendered through Html.fromHtml.
                JSONObject o = list.get(position);

                ((TextView) holder.getTag(R.id.tv_date)).setText(Html.fromHtml(" 出发时间："+String.format("%s&nbsp;<font color='#27cf00'>%s</font>",
                        DataUtils.getTyyyyMMdd(XString.getLong(o, "startdate")),DataUtils.getHHmmm(XString.getLong(o, "startdate")))));
                ((TextView) holder.getTag(R.id.tv_start)).setText(XString.getStr(o, "startaddress"));
                ((TextView) holder.getTag(R.id.tv_end)).setText(XString.getStr(o, "endaddress"));
                ((TextView) holder.getTag(R.id.tv_price)).setText("￥" + XString.getStr(o, "quoted") + "订车");
                ((TextView) holder.getTag(R.id.tv_empty_seat)).setText("座位：" + XString.getStr(o, "seat") + "座");
            }

            @Override
            public int getItemCount()
            {
                // The count follows list directly, so every change to list is followed by
                // notifyDataSetChanged.
                return list.size();
            }

            private void doClick(int index)
            {
                JSONObject o = list.get(index);
                Intent intent = new Intent();
                // An empty seat field is sent as "0" rather than blocked, unlike search, which
                // requires a valid count.
                intent.putExtra("seattotal", TextUtils.isEmpty(etSeat.getText())?"0":etSeat.getText().toString());
                intent.putExtra("pk_id", XString.getStr(o, "pk_id"));
                activity.startFragment(BackActivity.class, FreeBusSearchDetailFragment.class, intent);
            }
        });
    }

    @OnClick(R.id.tv_date)
    void pickTime(final TextView tv)
    {
        // The dialog opens at the current time plus 15 minutes.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, 15);
        TimeSelectDialog d = new TimeSelectDialog(activity, c);
        d.setOnSelectTimeListener(new TimeSelectDialog.SelectTimeListener()
        {
            @Override
            public void onSelect(String date)
            {
                // With no TextView to write into, the picked date is dropped and only the list is
                // redrawn.
                if (tv == null) adapter.notifyDataSetChanged();
                else tv.setText(date);
            }
        });
        d.show();
    }
    @OnClick(R.id.tv_detail_address)
     void startAddress(final TextView v){
        // Request code 0 marks the pick as the start point; onActivityResult stores it in mlist
        // slot 0.
        startActivityForResult(new Intent(activity, MapActivity.class), 0);
    }
    @OnClick(R.id.tv_end)
    void selectCity(final TextView v){
        // Request code 1 marks the end point, stored in mlist slot 1.
        startActivityForResult(new Intent(activity, MapActivity.class), 1);
    }

    @OnClick(R.id.bt)
    void search()
    {
        if (checkData())
        {
            // These casts are null until a pick has arrived. Their fields are read only when the
            // matching text view is non-empty, and onActivityResult sets that text together with
            // the stored address.
            MapSelectAdressInfo address = (MapSelectAdressInfo) mlist.get(0).get("address");
            MapSelectAdressInfo addressend = (MapSelectAdressInfo) mlist.get(1).get("address");
            intent = new Intent();
            // The start text is always sent, even when empty, while the end fields are all skipped
            // when tvEnd is empty.
            intent.putExtra("startaddress", tvDetailAddress.getText());
            if(!TextUtils.isEmpty(tvDetailAddress.getText())){
                intent.putExtra("startcity", address.mCity);
                intent.putExtra("startprovince",address.mProvince);
                intent.putExtra("slon",address.lon);
                intent.putExtra("slat",address.lat);
            }
            if(!TextUtils.isEmpty(tvEnd.getText())) {
                intent.putExtra("endaddress", tvEnd.getText());
                intent.putExtra("endcity",addressend.mCity);
                intent.putExtra("endprovince", addressend.mProvince);
                intent.putExtra("elon", addressend.lon);
                intent.putExtra("elat", addressend.lat);
            }

            // The date goes as the displayed text, in whatever format TimeSelectDialog returned.
            intent.putExtra("startdate", tvDate.getText().toString());
            intent.putExtra("seattotal", etSeat.getText().toString());

            activity.startFragment(BackActivity.class, FreeBusSearchListFragment.class, intent);
        }
    }

    private boolean checkData()
    {
        boolean result = false;
        // Valid counts run from 1 to 63. The checks run in order, so an empty field never reaches
        // the parse, and a count too long for an int is over 63 before parseInt sees it. The parse
        // would still throw on non-numeric input, which cannot be excluded here.
        if (TextUtils.isEmpty(etSeat.getText()))
        {
            app.toast("请输入人数");
        }
        else if (Double.parseDouble(etSeat.getText().toString()) > 63)
        {
            app.toast("总人数超过63人请分开订车");
        }
        else if (Integer.parseInt(etSeat.getText().toString()) <=0)
        {
            // For example, "0" is not over 63, so it reaches this branch and shows the toast; "5"
            // passes all three checks.
            app.toast("请输入正确的人数");
        }
        else
        {
            result = true;
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is compared with ResultType.OK's ordinal, so MapActivity has to return
        // that ordinal for a pick to count.
        if (resultCode == ResultType.OK.ordinal())
        {
            if (data != null)
            {
                MapSelectAdressInfo info = (MapSelectAdressInfo) data.getSerializableExtra("result");
                // Only request codes 0 and 1 have slots in mlist; the branches below also set the
                // text and keep the info in a field.
                mlist.get(requestCode).put("address",info);
                if(requestCode == 0 )
                {
                    mlist.get(0).put("address",info);
                    tvDetailAddress.setText(info.mName + "(" + info.getmAdress() + ")");
                    mStartAdressinfo=info;
                }
                else if(requestCode == 1 )
                {
                    mlist.get(1).put("address",info);
                    tvEnd.setText(info.mName + "(" + info.getmAdress() + ")");
                    mEndAdressinfo=info;
                }
            }
        }
    }

    private void getData()
    {
        final AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        // The query filters come from the extras the hosting activity was started with, not from
        // this fragment's input fields.
        final Intent intent = activity.getIntent();
        params.put("startdate", intent.getStringExtra("startdate"));
        params.put("startcity", intent.getStringExtra("startcity"));
        params.put("startprovince", intent.getStringExtra("startprovince"));
        params.put("startaddress", intent.getStringExtra("startaddress"));
        params.put("endcity", intent.getStringExtra("endcity"));
        params.put("endprovince", intent.getStringExtra("endprovince"));
        SharedPreferences spf = app.getUserInfo();
        // The user's own position comes from saved user info and defaults to an empty string.
        params.put("lon", spf.getString("lon", ""));
        params.put("lat", spf.getString("lat", ""));
        params.put("slon", intent.getStringExtra("slon"));
        params.put("slat", intent.getStringExtra("slat"));
        params.put("elon", intent.getStringExtra("elon"));
        params.put("elat", intent.getStringExtra("elat"));
        params.put("endaddress", intent.getStringExtra("endaddress"));
        params.put("page", page);
        params.put("pagesize", pageSize);

        // The dialog opens before the post, and both callbacks dismiss it and stop the refresh and
        // load spinners.
        activity.showDialog(getString(R.string.net_down));
        client.post("https://api.example/app/ride_searchT_CAR_emptycarpublishLst.htm", params, new TextHttpResponseHandler()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                activity.dialog.dismiss();
                srl.setLoading(false);
                srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                LogUtils.d(responseString);
                srl.setLoading(false);
                srl.setRefreshing(false);
                activity.dialog.dismiss();
                JSONObject r = XString.getJSONObject(responseString);
                // ll is hidden on any successful response, whatever its status.
                ll.setVisibility(View.GONE);

                if (XString.getBoolean(r, "status"))
                {
                    JSONArray data = XString.getJSONArray(r, "data");

                    // Offset 0 means a first page, so earlier rows are dropped before adding.
                    if (page == 0) list.clear();

                    //判断json里返回的数据列表里面是否有数据

                    int size = (data != null) ? data.length() : 0;
                    // A missing "data" array gives size 0, so nothing is added and page stays
                    // unchanged.
                    for (int i = 0; i < size; ++i)
                    {
                        list.add(XString.getJSONObject(data, i));
                    }
                    // For example, two loads returning 10 and then 4 rows move page from 0 to 10
                    // to 14.
                    page += size;
                    adapter.notifyDataSetChanged();
                 }else{
                    // With status false, the server's msg is shown and list and page are left as
                    // they were.
                    app.toast(XString.getStr(r, "msg"));
                }
            }
        });
    }

    @Override
    public void onResume() {
        // page is not reset here, so returning to this screen after loading rows appends the next
        // rows from the current offset.
        this.getData();
        super.onResume();
    }

    /**
     * Books a ride with pid and seattotal from the hosting activity's intent, then on success
     * closes every activity except the root and opens payment.
     */
    public void userCar(){
        final AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("pid", activity.getIntent().getStringExtra("pid"));
        params.put("seattotal",activity.getIntent().getStringExtra("seattotal"));
        client.post(activity, "https://api.example/app/carpooling_confirmcar.htm", params, new TextHttpResponseHandler()
        {

            @Override
            public void onStart() {
                super.onStart();
                // The dialog opens once the request starts; both result callbacks dismiss it.
                activity.showDialog(getString(R.string.net_down));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                activity.dialog.dismiss();
                app.toast(getString(R.string.net_err));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                activity.dialog.dismiss();
                JSONObject res = XString.getJSONObject(responseString);
                JSONObject data = XString.getJSONObject(res, "data");

                if (XString.getBoolean(res, "status"))
                {
                    app.toast("订车成功，请在10分钟内去完成支付");
                    // The other activities are finished before PayListActivity starts, and the
                    // intent field is reused for it.
                    app.finishAllWithoutRoot();
                    intent = new Intent(activity, PayListActivity.class);
                    intent.putExtra("data", responseString);
                    intent.putExtra("paytype", PayListActivity.PAY_TICKET);
                    // orderno comes from the "data" object, while the full raw response is also
                    // passed as "data".
                    intent.putExtra("orderno", XString.getStr(data, "orderno"));
                    startActivity(intent);

                }
                else
                {
                    // On failure msg is read from the "data" object, not from the top level as
                    // getData does.
                    app.toast(XString.getStr(data, "msg"));
                }
            }
        });
    }


}
