/*
 * Lets the user pick a start and an end point through MapActivity, a departure time and a seat
 * count, then opens SearchListFragment2 with those values as intent extras. The screen also loads
 * a paged list of carpooling trips on every resume. The search criteria for that list come from
 * the hosting activity's intent, and the trips show in a RecyclerView with pull-to-refresh and
 * load-more. Tapping a trip opens SearchDetailFragment2 with its pid and the entered seat count.
 * mlist carries the picked addresses from onActivityResult to search(), and page is the offset
 * shared by the listeners and getData().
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

public class SearchFragment2 extends BaseFragment {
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
    /**
     * Holds the number of rows already loaded, not a page number: each successful load adds the
     * count it received, and refresh sets it back to 0. For example, two loads of 10 rows give 20.
     */
    private int page = 0;
    private int pageSize = 10;
    private boolean isload = true;
    /**
     * Two slots: index 0 is the start point and index 1 is the end point, each under key
     * "address". onActivityResult indexes it directly by request code, so the codes must stay 0
     * and 1.
     */
    List<Map<String, Object>> mlist;

    /**
     * Rows the adapter shows, in server order; cleared only when a response for offset 0 arrives.
     */
    private LinkedList<JSONObject> list;

    private RecyclerView.Adapter adapter;
    private Intent intent;
    private MapSelectAdressInfo mStartAdressinfo, mEndAdressinfo;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_search2, null);
        // Binding must come before onViewCreated, because initView uses the bound srl and rv at
        // once.
        ButterKnife.bind(this, v);
        activity.setTitle("拼巴士");
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The two empty maps are created up front so mlist.get(requestCode) in onActivityResult
        // always has a slot to write into.
        mlist = new LinkedList();
        mlist.add(new HashMap<String, Object>());
        mlist.add(new HashMap<String, Object>());
        initView();
    }

    private void initView() {
        page = 0;
        srl.setLoadNoFull(true);
        srl.setColor(R.color.green, R.color.green_p, R.color.green, R.color.green_p);
        // Load-more calls getData with the current offset so the next batch is appended; refresh
        // resets the offset first so the response replaces the list.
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
        list = new LinkedList<>();
        // The adapter is kept in a field so getData and the time dialog can call
        // notifyDataSetChanged on it.
        rv.setAdapter(adapter = new RecyclerView.Adapter<SimpleHolder>() {
            @Override
            public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final SimpleHolder holder = new SimpleHolder(
                        activity.getLayoutInflater().inflate(R.layout.f_item_pingzuo, parent, false));
                // Registers the child view ids that onBindViewHolder later fetches with getTag and
                // casts to TextView.
                holder.setTag(R.id.tv_date, R.id.tv_start, R.id.tv_end, R.id.tv_seat, R.id.tv_price, R.id.tv_empty_seat);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is created once per holder, so it reads the index stored at
                        // bind time to follow whichever row the holder shows now.
                        int index = holder.getIndex();//请用这个方法获取index
                        doClick(index);//这里是index,根据这个设置监听
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(SimpleHolder holder, int position) {
                // Records the bound position so the click listener built in onCreateViewHolder
                // acts on the right row.
                holder.setIndex(position);
                // startdate is read as a long and shown as a date plus a time, with the time
                // coloured green through an HTML font tag.
                JSONObject o = list.get(position);
                ((TextView) holder.getTag(R.id.tv_date)).setText(Html.fromHtml(" 出发时间："+ String.format("%s&nbsp;<font color='#27cf00'>%s</font>",
                        DataUtils.getTyyyyMMdd(XString.getLong(o, "startdate")),
                        DataUtils.getHHmmm(XString.getLong(o, "startdate")))));
                ((TextView) holder.getTag(R.id.tv_start)).setText(XString.getStr(o,"startaddress"));
                ((TextView) holder.getTag(R.id.tv_end)).setText(XString.getStr(o,"endaddress"));
                ((TextView) holder.getTag(R.id.tv_price)).setText("￥"+XString.getStr(o,"price")+"买票");
                ((TextView) holder.getTag(R.id.tv_empty_seat)).setText("余票："+XString.getStr(o,"seattotal")+"张");
            }

            @Override
            public int getItemCount() {
                return list.size();
            }

            private void doClick(int index) {
                JSONObject o = list.get(index);
                Intent intent = new Intent();
                intent.putExtra("pid", XString.getStr(o, "pid"));
                // An empty seat field is sent as "0" so the extra always holds a number string.
                intent.putExtra("seattotal", TextUtils.isEmpty(etSeat.getText()) ? "0" : etSeat.getText().toString());
                activity.startFragment(BackActivity.class, SearchDetailFragment2.class, intent);
            }
        });
    }

    @OnClick(R.id.tv_date)
    void pickTime(final TextView tv) {
        // The picker opens at 15 minutes from now.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, 15);
        TimeSelectDialog d = new TimeSelectDialog(activity, c);
        d.setOnSelectTimeListener(new TimeSelectDialog.SelectTimeListener() {
            @Override
            public void onSelect(String date) {
                // tv is the clicked view; when it is null the list is redrawn instead of the text
                // being set.
                if (tv == null)
                    adapter.notifyDataSetChanged();
                else
                    tv.setText(date);
            }
        });
        d.show();
    }

    @OnClick(R.id.tv_detail_address)
    void startAddress(final TextView v) {
        // Request code 0 is also the mlist slot for the start point.
        startActivityForResult(new Intent(activity, MapActivity.class), 0);
    }

    @OnClick(R.id.tv_end)
    void selectCity(final TextView v) {
        // Request code 1 is also the mlist slot for the end point.
        startActivityForResult(new Intent(activity, MapActivity.class), 1);
    }

    @OnClick(R.id.bt)
    void search() {
        if (checkData()) {
            // Either slot may still be empty if no point was picked. Its fields are read only when
            // the matching text view is non-empty, and onActivityResult fills the text and the
            // slot together.
            MapSelectAdressInfo address = (MapSelectAdressInfo) mlist.get(0).get("address");
            MapSelectAdressInfo addressend = (MapSelectAdressInfo) mlist.get(1).get("address");
            //开始搜索
            intent = new Intent();
            // startaddress is always sent, even when empty, while the end extras are sent only
            // once an end point exists.
            intent.putExtra("startaddress", tvDetailAddress.getText());
            if (!TextUtils.isEmpty(tvDetailAddress.getText())) {
                intent.putExtra("startcity", address.mCity);
                intent.putExtra("startprovince", address.mProvince);
                intent.putExtra("slon", address.lon);
                intent.putExtra("slat", address.lat);
            }
            if (!TextUtils.isEmpty(tvEnd.getText())) {
                intent.putExtra("endaddress", tvEnd.getText());
                intent.putExtra("endcity", addressend.mCity);
                intent.putExtra("endprovince", addressend.mProvince);
                intent.putExtra("elon", addressend.lon);
                intent.putExtra("elat", addressend.lat);
            }
            // The date goes as the text the dialog wrote, not as a timestamp.
            intent.putExtra("startdate", tvDate.getText().toString());
            intent.putExtra("seattotal", etSeat.getText().toString());
            activity.startFragment(BackActivity.class, SearchListFragment2.class, intent);
        }
    }

    /**
     * The empty check must come first so neither parse sees an empty string. For example, "70"
     * fails the 63 limit, "0" fails the last check, and "5" passes.
     */
    private boolean checkData() {
        boolean ok = false;
        if (TextUtils.isEmpty(etSeat.getText()))
            app.toast("请输入人数");
        else if (Double.parseDouble(etSeat.getText().toString()) > 63)
            app.toast("总人数超过63人请分开订车");
        else if (Integer.parseInt(etSeat.getText().toString()) <= 0)
            app.toast("请输入正确的人数");
        else
            ok = true;
        return ok;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MapActivity must return the ordinal of ResultType.OK as its result code; a cancelled or
        // empty result changes nothing.
        if (resultCode == ResultType.OK.ordinal() && data != null) {
            MapSelectAdressInfo info = (MapSelectAdressInfo) data.getSerializableExtra("result");
            mlist.get(requestCode).put("address", info);
            if (requestCode == 0) {
                mlist.get(0).put("address", info);
                // Shows the place name followed by its address in parentheses.
                tvDetailAddress.setText(info.mName + "(" + info.getmAdress() + ")");
                mStartAdressinfo = info ;
            } else if (requestCode == 1) {
                mlist.get(1).put("address", info);
                tvEnd.setText(info.mName + "(" + info.getmAdress() + ")");
                mEndAdressinfo = info;
            }
        }
    }

    private void getData() {
        AsyncHttpClient client = XHttp.getClient();
        // Starts from the app's base parameters, and the search fields are added to them.
        RequestParams params = app.getParams_2();
        // The criteria come from the hosting activity's intent, not from this screen's inputs, and
        // seattotal is fixed at 1.
        Intent intent = activity.getIntent();
        params.put("startdate", intent.getStringExtra("startdate"));
        params.put("startcity", intent.getStringExtra("startcity"));
        params.put("startprovince", intent.getStringExtra("startprovince"));
        params.put("startaddress", intent.getStringExtra("startaddress"));
        params.put("endcity", intent.getStringExtra("endcity"));
        params.put("endprovince", intent.getStringExtra("endprovince"));
        params.put("seattotal", 1);//人数
        SharedPreferences spf = app.getUserInfo();
        // The user's stored position is sent, or empty strings if none is stored.
        params.put("lon", spf.getString("lon", ""));
        params.put("lat", spf.getString("lat", ""));
        //以下为经纬度
        params.put("slon", intent.getStringExtra("slon"));
        params.put("slat", intent.getStringExtra("slat"));
        params.put("elon", intent.getStringExtra("elon"));
        params.put("elat", intent.getStringExtra("elat"));

        params.put("endaddress", intent.getStringExtra("endaddress"));

        // page is sent as a row offset with a batch size of 10.
        params.put("page", page);
        params.put("pagesize", pageSize);
        activity.showDialog(getString(R.string.net_down));
        client.post("https://app.coachride.example/buslk/carpooling_seachcarlist.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure the dialog and both spinners are stopped and the list is left
                // unchanged.
                activity.dialog.dismiss();
                srl.setLoading(false);
                srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                srl.setLoading(false);
                srl.setRefreshing(false);
                activity.dialog.dismiss();
                JSONObject r = XString.getJSONObject(responseString);
                JSONObject data = XString.getJSONObject(r, "data");
                if (XString.getBoolean(r, "status")) {
                    JSONArray adList = XString.getJSONArray(data, "carpoolinglst");
                    // Clearing only at offset 0 lets refresh replace the list while load-more
                    // appends. For example, offset 0 with 10 rows gives 10 rows and page 10, and
                    // the next load asks for offset 10.
                    if (page == 0)
                        list.clear();
                    // A missing array counts as zero rows, so nothing is appended and the offset
                    // stays the same.
                    int size = adList == null ? 0 : adList.length();
                    for (int i = 0; i < size; i++) {
                        list.add(XString.getJSONObject(adList, i));
                    }
                    page += size;
                    adapter.notifyDataSetChanged();
                } else app.toast(XString.getStr(data, "msg"));
            }
        });
    }

    @Override
    public void onResume() {
        // The offset is not reset here, so each resume after the first asks for the next offset
        // and appends to the list.
        getData();
        super.onResume();
    }

    /**
     * Books seats on one trip using pid and seattotal from the hosting activity's intent. On
     * success it closes the other activities and opens PayListActivity for a ticket payment.
     */
    public void userCar() {
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("pid", activity.getIntent().getStringExtra("pid"));
        params.put("seattotal", activity.getIntent().getStringExtra("seattotal"));
        client.post(activity, "https://app.coachride.example/buslk/carpooling_confirmcar.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog appears when the request starts, and both the failure and
                // success callbacks dismiss it.
                activity.showDialog(getString(R.string.net_down));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                activity.dialog.dismiss();
                app.toast(getString(R.string.net_err));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                activity.dialog.dismiss();
                JSONObject res = XString.getJSONObject(responseString);
                JSONObject data = XString.getJSONObject(res, "data");
                if (XString.getBoolean(res, "status")) {
                    app.toast("订车成功，请在10分钟内去完成支付");
                    app.finishAllWithoutRoot();
                    // The full response text goes along with the order number taken from data, so
                    // the payment screen can read either one.
                    intent = new Intent(activity, PayListActivity.class);
                    intent.putExtra("data", responseString);
                    intent.putExtra("paytype", PayListActivity.PAY_TICKET);
                    intent.putExtra("orderno", XString.getStr(data, "orderno"));
                    startActivity(intent);
                } else
                    app.toast(XString.getStr(data, "msg"));
            }
        });
    }
}
