/*
 * Lets the user book a chartered bus in one city. It fetches priced vehicle types for a city code
 * and shows them both as an image pager and as a selector list, which stay in step through the
 * shared index field; the vehicle count runs from 1 to 10 and sets the total. Start and end
 * addresses come back from map activities through onActivityResult, the start time from a time
 * dialog, and a city dialog refetches the types. Call order matters: onCreateView binds views,
 * onViewCreated builds the dialog and runs getData, which creates both adapters, and refresh
 * reuses them later.
 */
package com.pelroren.busjie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.HaMmapActivity;
import com.pelroren.busjie.activity.MapActivity;
import com.pelroren.busjie.entity.MapSelectAdressInfo;
import com.pelroren.busjie.entity.ResultType;
import com.pelroren.busjie.utils.AppUtils;
import com.pelroren.busjie.view.TimeSelectDialog;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.x.utils.xutils.data.XHttp;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.string.XString;
import com.x.utils.xutils.view.MyLinearLayoutManager;
import com.x.utils.xutils.view.SimpleHolder;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Fragment that relies on the inherited activity field for the host screen and progress dialog,
 * and on the inherited app field for toasts and the shared request parameters used by every post.
 */
public class Chartered2Fragment extends BaseFragment {

    /**
     * One page per vehicle type; selecting a page sets index and jobj and redraws the list.
     */
    @Bind(R.id.vp_car)
    ViewPager vpCar;
    /**
     * Vehicle-type name list; tapping a row moves the pager, and the row whose position equals
     * index is drawn as selected.
     */
    @Bind(R.id.rv)
    RecyclerView rv;
    /**
     * Price, package, count, total and overtime labels are written only while the selected row is
     * being bound in onBindViewHolder, and count/total again from the plus and minus buttons.
     */
    @Bind(R.id.tv_price)
    TextView tvPrice;

    @Bind(R.id.tv_time)
    TextView tvTime;

    @Bind(R.id.tv_number)
    TextView tvNumber;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.tv_over)
    TextView tvOver;
    /**
     * Holds the start time chosen in the time dialog; checkData parses it with the pattern
     * yyyy-MM-dd HH:mm.
     */
    @Bind(R.id.tv_2)
    TextView tvStarttime;
    /**
     * Start-address label; it is set together with mStartAdressinfo and cleared when the user
     * picks a city that differs from backCity.
     */
    @Bind(R.id.tv_3)
    TextView tvStartplace;
    @Bind(R.id.tv_4)
    TextView tvEndplace;
    /**
     * Disabled while an order post is in flight and enabled again on success or failure.
     */
    @Bind(R.id.bt_send)
    TextView btSend;
    @Bind(R.id.bt_reduce)
    Button btReduce;
    @Bind(R.id.bt_add)
    Button btAdd;

    /**
     * Number of vehicles, kept between 1 and 10 by onClick; multiplied by unitPrice for the shown
     * total and the posted pricesum.
     */
    private int count = 1;
    /**
     * Position shared by the pager and the list. Page changes and row taps write it, refresh
     * resets it to 0, and onBindViewHolder reads it to pick the highlighted row.
     */
    int index;//当前点击的项
    PagerAdapter pAdapter;
    RecyclerView.Adapter adapter;
    /**
     * Parsed from the selected type's price string each time the selected row is bound, so it
     * stays 0 until that first bind; the price must be an integer string for parseInt.
     */
    int unitPrice;//该车类型的单价
    @Bind(R.id.chart_citv_tv)
    TextView tvLocation;
    @Bind(R.id.chart_city_btn)
    LinearLayout btn_selectCity;
    /**
     * City used to limit the start address and passed to the start map picker; filled by the
     * location callback or the city dialog, null before either.
     */
    private String cityName;
    private AlertDialog cityDialog;
    /**
     * City of the most recently returned start address, recorded even when that address is
     * rejected.
     */
    private String backCity;

    /**
     * Set in onActivityResult alongside the start and end labels; postOrder reads their fields
     * directly, so both must be set before it runs.
     */
    private MapSelectAdressInfo mStartAdressinfo;
    private MapSelectAdressInfo mEndAdressinfo;
    /**
     * Two slots, one per map request code (0 start, 1 end), each storing the returned address
     * under the key address.
     */
    List<Map<String, Object>> mlist;
    /**
     * Vehicle types kept from the last fetch (only cdaytype 2); backs both adapters and is cleared
     * and refilled by every fetch.
     */
    List<JSONObject> mCarTypelist=new ArrayList<>();
    /**
     * Selected type object; set on page change and again in postOrder from the pager's current
     * page.
     */
    JSONObject jobj;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound by ButterKnife here, before initView or any callback touches the fields;
        // the title comes from the intent extra title.
        View v = inflater.inflate(R.layout.f_chartered, container, false);
        ButterKnife.bind(this, v);
        activity.setTitle(activity.getIntent().getStringExtra("title"));
        initLocation();
        return v;
    }


    /**
     * Maps the intent's cityName extra to a numeric code for the first fetch. A null extra or any
     * name outside the chain falls back to the 110000 code; the chain has no entry for 郑州市, which
     * the city dialog does offer, so it too falls back.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // The null check has to come first, since every later branch calls equals on the same
        // extra.
        if (activity.getIntent().getStringExtra("cityName") == null) {
            getData(110000);
        } else if (activity.getIntent().getStringExtra("cityName").equals("北京市")) {
            getData(110000);
        } else if (activity.getIntent().getStringExtra("cityName").equals("上海市")) {
            getData(310000);
        } else if (activity.getIntent().getStringExtra("cityName").equals("深圳市")) {
            getData(440300);
        } else if (activity.getIntent().getStringExtra("cityName").equals("长沙市")) {
            getData(430100);
        } else if (activity.getIntent().getStringExtra("cityName").equals("成都市")) {
            getData(510100);
        } else if (activity.getIntent().getStringExtra("cityName").equals("天津市")) {
            getData(120000);
        } else if (activity.getIntent().getStringExtra("cityName").equals("杭州市")) {
            getData(330100);
        } else if (activity.getIntent().getStringExtra("cityName").equals("南京市")) {
            getData(320100);
        }else if (activity.getIntent().getStringExtra("cityName").equals("张家界市")) {
            getData(430800);
        }else {
            getData(110000);
        }

    }

    /**
     * Prepares mlist, builds the city dialog and wires the city button and the pager listener; it
     * runs before getData so the dialog and listener exist when the adapters arrive.
     */
    private void initView() {
        mlist = new LinkedList<>();
        // Two empty maps are added up front so mlist.get(0) and mlist.get(1) in onActivityResult
        // always find a slot.
        mlist.add(new HashMap<String, Object>());
        mlist.add(new HashMap<String, Object>());
        chooseCity();

        btn_selectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only while a network is available, because every choice in it
                // starts a request.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    cityDialog.show();
                } else {
                    app.toast("当前没有网络");
                }
            }
        });


        vpCar.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping keeps the list in step: for example, swiping to page 2 sets index 2, the
                // list redraws row 2 as selected, and that row's bind refreshes the price labels.
                index = position;
                jobj = mCarTypelist.get(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Builds the city dialog once and reuses it. It cannot be cancelled, so it closes only through
     * a successful city choice or the close icon. Each choice sets the label and cityName,
     * refetches with that city's code, clears the start label if backCity differs, then dismisses.
     */
    private void chooseCity() {
        cityDialog = new android.support.v7.app.AlertDialog.Builder(activity).create();
        cityDialog.setCancelable(false);
        View v = View.inflate(activity, R.layout.f_select_days, null);
        Button button = (Button) v.findViewById(R.id.bt);
        ImageView iv_close = (ImageView) v.findViewById(R.id.iv_close);
        RadioGroup rg = (RadioGroup) v.findViewById(R.id.rg);

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Network is checked again when a choice is made; without it the dialog stays open
                // and only a toast appears.
                if (AppUtils.isNetworkAvailable(getActivity())) {

                    switch (checkedId) {
                        case R.id.rb_beijing:
                            tvLocation.setText("北京市");
                            cityName = "北京市";
                            refresh(110000);
                            // For example, backCity 北京市 and choosing 上海市 clears the start label,
                            // choosing 北京市 keeps it, and a null backCity (no start picked yet)
                            // leaves it alone. An empty label then stops checkData until a new
                            // start is chosen.
                            if (backCity != null) {
                                if (!backCity.equals(cityName)) {
                                    tvStartplace.setText("");
                                }
                            }
                            cityDialog.dismiss();
                            break;
                        case R.id.rb_shanghai:
                            tvLocation.setText("上海市");
                            cityName = "上海市";
                            refresh(310000);
                            if (backCity != null) {
                                if (!backCity.equals(cityName)) {
                                    tvStartplace.setText("");

                                }
                            }
                            cityDialog.dismiss();
                            break;
                        case R.id.rb_shenzhen:
                            tvLocation.setText("深圳市");
                            cityName = "深圳市";
                            refresh(440300);
                            if (backCity != null) {
                                if (!backCity.equals(cityName)) {
                                    tvStartplace.setText("");

                                }
                            }
                            cityDialog.dismiss();
                            break;
                        case R.id.rb_changsha:
                            tvLocation.setText("长沙市");
                            cityName = "长沙市";
                            refresh(430100);
                            if (backCity != null) {
                                if (!backCity.equals(cityName)) {
                                    tvStartplace.setText("");

                                }
                            }
                            cityDialog.dismiss();
                            break;
                        case R.id.rb_chengdu:
                            tvLocation.setText("成都市");
                            cityName = "成都市";
                            refresh(510100);
                            if (backCity != null) {
                                if (!backCity.equals(cityName)) {
                                    tvStartplace.setText("");

                                }
                            }
                            cityDialog.dismiss();
                            break;
                        case R.id.rb_tianjin:
                            tvLocation.setText("天津市");
                            cityName = "天津市";
                            refresh(120000);
                            if (backCity != null) {
                                if (!backCity.equals(cityName)) {
                                    tvStartplace.setText("");

                                }
                            }
                            cityDialog.dismiss();
                            break;
                        case R.id.rb_hangzhou:
                            tvLocation.setText("杭州市");
                            cityName = "杭州市";
                            refresh(330100);
                            if (backCity != null) {
                                if (!backCity.equals(cityName)) {
                                    tvStartplace.setText("");

                                }
                            }
                            cityDialog.dismiss();
                            break;
                        case R.id.rb_zhengzhou:
                            tvLocation.setText("郑州市");
                            cityName = "郑州市";
                            refresh(410100);
                            if (backCity != null) {
                                if (!backCity.equals(cityName)) {
                                    tvStartplace.setText("");

                                }
                            }
                            cityDialog.dismiss();
                            break;
                        case R.id.rb_nanjing:
                            tvLocation.setText("南京市");
                            cityName = "南京市";
                            refresh(320100);
                            if (backCity != null) {
                                if (!backCity.equals(cityName)) {
                                    tvStartplace.setText("");

                                }
                            }
                            cityDialog.dismiss();
                            break;
                        case R.id.rb_zhangjiajie:
                            tvLocation.setText("张家界市");
                            cityName = "张家界市";
                            refresh(430800);
                            if (backCity != null) {
                                if (!backCity.equals(cityName)) {
                                    tvStartplace.setText("");

                                }
                            }
                            cityDialog.dismiss();
                            break;
                    }
                } else {
                    app.toast("当前没有网络");
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityDialog.dismiss();
            }
        });

        // The content view is attached here; the dialog is only shown later by the city button.
        cityDialog.setView(v);
    }
/**
 * Refetches types for a new city. If either adapter is still null (the first getData has not
 * succeeded yet), it falls back to getData, which builds them. Otherwise it reruns the same
 * request and filter, sets index to 0, notifies the list and sets the pager adapter again so the
 * pager rebuilds its pages from the new list.
 */
private void refresh(int citycode){
    if (adapter == null || pAdapter == null) {
        getData(citycode);
        return;
    }
    AsyncHttpClient client = XHttp.getClient();
    // The shared request parameters come from app, with the city code added.
    RequestParams params = app.getParams_2();
    params.put("citycode", citycode);
    client.post("https://app.charter.example/api/charteredbus_pricecontrolLst.htm", params, new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            // On failure the old list and views stay as they were.
            app.toast("网络失败");
            Log.e("tester","走到了该方法");


        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            LogUtils.d(responseString);
            JSONObject data = XString.getJSONObject(responseString);
            JSONArray jsonArray = XString.getJSONArray(data, "data");
            // A missing or non-array data field leaves size at 0, so the list is cleared and both
            // views end up empty.
            int size = 0;
            if (jsonArray != null){
                size =  jsonArray.length();
            }
            mCarTypelist.clear();
            // Index goes back to 0 so the selection cannot point past the end of a shorter new
            // list.
            index = 0;

            for(int i=0;i<size;i++){
                try {
                    // Only entries whose cdaytype is 2 are kept, each copied as a new object whose
                    // listed fields are stored as strings; a JSONException on one entry skips only
                    // that entry.
                    if(XString.getInt(jsonArray.getJSONObject(i),"cdaytype")==2){
                        JSONObject mCarTypeMap=new JSONObject();
                        mCarTypeMap.put("cdaytype", XString.getStr(jsonArray.getJSONObject(i), "cdaytype"));
                        mCarTypeMap.put("distance", XString.getStr(jsonArray.getJSONObject(i), "distance"));
                        mCarTypeMap.put("time", XString.getStr(jsonArray.getJSONObject(i), "time"));
                        mCarTypeMap.put("price", XString.getStr(jsonArray.getJSONObject(i), "price"));
                        mCarTypeMap.put("cartype", XString.getStr(jsonArray.getJSONObject(i), "cartype"));
                        mCarTypeMap.put("carname", XString.getStr(jsonArray.getJSONObject(i), "carname"));
                        mCarTypeMap.put("caritypeimg", XString.getStr(jsonArray.getJSONObject(i), "caritypeimg"));
                        mCarTypeMap.put("overtime", XString.getStr(jsonArray.getJSONObject(i), "overtime"));
                        mCarTypeMap.put("supermileage",XString.getStr(jsonArray.getJSONObject(i),"supermileage"));

                        mCarTypelist.add(mCarTypeMap);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                for(int i=0;i<mCarTypelist.size();i++){
                    LogUtils.d((String) mCarTypelist.get(i).get("cartype"));
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }

            // The list is notified before the pager adapter is set again, so the row at index 0 is
            // rebound and refreshes the price labels.
            adapter.notifyDataSetChanged();
            vpCar.setAdapter(pAdapter);

        }
    });
}
    /**
     * First fetch for a city. On success it fills mCarTypelist with the same filter as refresh and
     * creates both adapters, which refresh later reuses. Unlike refresh, it leaves index
     * unchanged.
     */
    private void getData(int citycode) {

        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("citycode",citycode);
        client.post("https://app.charter.example/api/charteredbus_pricecontrolLst.htm", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                app.toast("网络失败");

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtils.d(responseString);
                JSONObject data = XString.getJSONObject(responseString);
                JSONArray jsonArray = XString.getJSONArray(data, "data");
                int size = 0;
                if (jsonArray != null){
                    size =  jsonArray.length();
                }
                // Clearing first keeps a second call from appending duplicate types.
                mCarTypelist.clear();

                for(int i=0;i<size;i++){
                    try {
                        if(XString.getInt(jsonArray.getJSONObject(i),"cdaytype")==2){
                            JSONObject mCarTypeMap=new JSONObject();
                            mCarTypeMap.put("cdaytype", XString.getStr(jsonArray.getJSONObject(i), "cdaytype"));
                            mCarTypeMap.put("distance", XString.getStr(jsonArray.getJSONObject(i), "distance"));
                            mCarTypeMap.put("time", XString.getStr(jsonArray.getJSONObject(i), "time"));
                            mCarTypeMap.put("price", XString.getStr(jsonArray.getJSONObject(i), "price"));
                            mCarTypeMap.put("cartype", XString.getStr(jsonArray.getJSONObject(i), "cartype"));
                            mCarTypeMap.put("carname", XString.getStr(jsonArray.getJSONObject(i), "carname"));
                            mCarTypeMap.put("caritypeimg", XString.getStr(jsonArray.getJSONObject(i), "caritypeimg"));
                            mCarTypeMap.put("overtime", XString.getStr(jsonArray.getJSONObject(i), "overtime"));
                            mCarTypeMap.put("supermileage",XString.getStr(jsonArray.getJSONObject(i),"supermileage"));

                            mCarTypelist.add(mCarTypeMap);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    for(int i=0;i<mCarTypelist.size();i++){
                        LogUtils.d((String) mCarTypelist.get(i).get("cartype"));
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }

                // Each page is a bare ImageView, and instantiateItem returns that view, so
                // isViewFromObject can compare by identity.
                vpCar.setAdapter(pAdapter = new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return mCarTypelist == null ? 0 : mCarTypelist.size();
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        ImageView v = new ImageView(activity);
                        v.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        try {
                            // The type's caritypeimg path is appended to a fixed host prefix and
                            // loaded by Picasso.
                            Picasso.with(activity).load("http://app.charter.example/carApp" + mCarTypelist.get(position).get("caritypeimg")).into(v);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        container.addView(v);
                        return v;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        // Removes the page view, matching the addView in instantiateItem.
                        container.removeView((View) object);
                    }
                });


                rv.setLayoutManager(new MyLinearLayoutManager(activity, 0, false));
                rv.setItemAnimator(new DefaultItemAnimator());
                rv.setAdapter(adapter = new RecyclerView.Adapter<SimpleHolder>() {
                    @Override
                    public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        // The iv and tv ids are registered on the holder so onBindViewHolder can
                        // read those views back through getTag.
                        final SimpleHolder sh = new SimpleHolder(getActivity().getLayoutInflater().inflate(R.layout.i_chartered_car_type, parent, false));
                        sh.setTag(R.id.iv, R.id.tv);
                        sh.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row's position comes from the index stored at bind time.
                                // setCurrentItem then moves the pager, which fires onPageSelected
                                // and sets jobj when the page actually changes.
                                index = sh.getIndex();
                                adapter.notifyDataSetChanged();
                                vpCar.setCurrentItem(index);
                            }
                        });

                        return sh;
                    }

                    @Override
                    public void onBindViewHolder(SimpleHolder holder, int position) {
                        // The position is stored on the holder so the click listener can read it
                        // later.
                        holder.setIndex(position);
                        JSONObject jo = mCarTypelist.get(holder.getIndex());
                        ((TextView) holder.getTag(R.id.tv)).setText(XString.getStr(jo, "carname"));
                        // The selected row is highlighted and fills the summary labels. For
                        // example, price 800, time 8 and count 3 give 800元, 8小时…公里 and a total of
                        // 2400; the list also scrolls to keep this row in view.
                        if (index == position) {
                            ((ImageView) holder.getTag(R.id.iv)).setImageResource(R.mipmap.icon_cricle_s);
                            ((TextView) holder.getTag(R.id.tv)).setTextColor(getResources().getColor(R.color.text_green));
                            tvPrice.setText(String.format("%s元", XString.getStr(jo, "price")));
                            unitPrice = Integer.parseInt(XString.getStr(jo, "price"));//初始化车型的单价
                            tvTime.setText(String.format("%s小时%s公里", XString.getStr(jo, "time"), XString.getStr(jo, "distance")));
                            tvNumber.setText(String.valueOf(count));
                            tvTotal.setText(String.format("总计：%s元", unitPrice * count).toString());
                            tvOver.setText(String.format("%s %s", XString.getStr(jo, "overtime"),XString.getStr(jo, "supermileage")));
                            rv.scrollToPosition(index);
                        } else {
                            ((TextView) holder.getTag(R.id.tv)).setTextColor(getResources().getColor(R.color.text_secead));
                            ((ImageView) holder.getTag(R.id.iv)).setImageResource(R.mipmap.icon_cricle);
                        }
                    }

                    @Override
                    public int getItemCount() {
                        return mCarTypelist == null ? 0 : mCarTypelist.size();
                    }
                });
            }
        });

    }


    /**
     * ButterKnife routes all six bound ids here.
     */
    @OnClick({R.id.bt_reduce, R.id.bt_add, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.bt_send})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reduce:
                // Minus works only above 1. Going from 2 to 1 greys the minus button and keeps
                // plus green, then the count and total labels are recomputed from unitPrice.
                if (count > 1) {
                    count--;
                    if (count == 1) {
                        btReduce.setTextColor(getResources().getColor(R.color.grey_d));

                    } else {
                        btReduce.setTextColor(getResources().getColor(R.color.text_green));

                    }
                    if (count == 10) {
                        btAdd.setTextColor(getResources().getColor(R.color.grey_d));

                    } else {
                        btAdd.setTextColor(getResources().getColor(R.color.green));
                    }
                    tvNumber.setText(String.valueOf(count));
                    tvTotal.setText(String.format("总计：%s元", unitPrice * count).toString());
                }
                break;
            case R.id.bt_add:
                // Plus works only below 10. Going from 9 to 10 greys the plus button and turns
                // minus green.
                if (count < 10) {
                    count++;
                    if (count == 1) {
                        btReduce.setTextColor(getResources().getColor(R.color.grey_d));
                    } else {
                        btReduce.setTextColor(getResources().getColor(R.color.text_green));
                    }
                    if (count == 10) {
                        btAdd.setTextColor(getResources().getColor(R.color.grey_d));

                    } else {
                        btAdd.setTextColor(getResources().getColor(R.color.green));
                    }
                    tvNumber.setText(String.valueOf(count));
                    tvTotal.setText(String.format("总计：%s元", unitPrice * count).toString());
                }
                break;
            case R.id.tv_2:
                // The chosen time is written straight into the start-time label.
                selectTime(tvStarttime, 0);
                break;
            case R.id.tv_3:
                // Request code 0 sends the result to the start-address branch of onActivityResult,
                // with the current city passed along.
                Intent intent=new Intent(activity,HaMmapActivity.class);
                intent.putExtra("cityName",cityName);

                startActivityForResult(intent, 0);

                break;
            case R.id.tv_4:
                Intent intent1=new Intent(activity,MapActivity.class);
                intent1.putExtra("cityName", cityName);

                // Request code 1 sends the result to the end-address branch and the second mlist
                // slot.
                startActivityForResult(new Intent(activity, MapActivity.class), 1);
                break;
            case R.id.bt_send:
                // An order is posted only after every checkData check has passed.
                if (checkData()) {
                    postOrder();
                }
                break;
        }
    }

    /**
     * Builds the order from both addresses, the start-time label, the type on the pager's current
     * page and the count. Fixed values are total 0, ordertype 10 and cdaytype 2. The price fields
     * use unitPrice: for 800 and 3 vehicles, priceone is 800 and pricesum 2400. The guard stops an
     * empty city from indexing the list.
     */
    private void postOrder() {
        if (mCarTypelist.isEmpty()) {
            app.toast("当前城市暂无可用车型");
            return;
        }
        // The type comes from the pager's current page rather than index, so a swipe or tap that
        // was not followed by a page change still posts what the pager shows.
        jobj = mCarTypelist.get(vpCar.getCurrentItem());
        AsyncHttpClient client = XHttp.getClient();
        RequestParams params = app.getParams_2();
        params.put("startcity", mStartAdressinfo.mCity);
        params.put("slon", mStartAdressinfo.lon);
        params.put("slat", mStartAdressinfo.lat);
        params.put("starttime", tvStarttime.getText().toString());
        params.put("startprovince", mStartAdressinfo.mProvince);
        params.put("startaddress", mStartAdressinfo.mAdress);
        params.put("endcity", mEndAdressinfo.mCity);
        params.put("elon", mEndAdressinfo.lon);
        params.put("elat", mEndAdressinfo.lat);
        params.put("endaddress", mEndAdressinfo.mAdress);
        params.put("endprovince",mEndAdressinfo.mProvince);
        params.put("total", "0");
        params.put("ordertype", "10");
        params.put("cdaytype", "2");
        Log.d("TAG",XString.getStr(jobj, "distance"));
        params.put("distance", XString.getStr(jobj, "distance"));
        params.put("time", XString.getStr(jobj, "time"));
        params.put("carsum", tvNumber.getText().toString());
        params.put("pricesum", unitPrice * count);
        params.put("priceone", unitPrice);
        params.put("ccartype", XString.getStr(jobj, "cartype"));
        String type = XString.getStr(jobj, "cartype");
        Log.d("TAG","提交的jobj的type："+type);

        client.post("https://app.charter.example/api/day_placeanorder.htm", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                btSend.setEnabled(false);
                activity.dialog.setMessage("数据提交中...");
                activity.dialog.show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                btSend.setEnabled(true);
                activity.dialog.dismiss();
                app.toast("提交失败，请检查网络后，再提交");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                btSend.setEnabled(true);
                activity.dialog.dismiss();
                try {
                    JSONObject result = new JSONObject(responseString);
                    JSONObject data = XString.getJSONObject(result, "data");
                    boolean status = XString.getBoolean(result, "status");
                    // Status true reads pushcount. Zero keeps the screen open with a no-driver
                    // toast, while any other value names the count and finishes the activity.
                    // Status false shows the server's msg. In both cases an event tagged main is
                    // posted; a parse exception skips it.
                    if (status) {
                        // This local count shadows the vehicle count field.
                        int count = XString.getInt(data, "pushcount");
                        app.toast(count == 0 ? "没有合适的司机，请稍后再试！" : "推送给" + count + "个司机，请等待司机报价");
                        if (count != 0) {
                            activity.finish();
                        }
                    } else {
                        app.toast(XString.getStr(data, "msg"));
                    }
                    EventBus.getDefault().post(new MyEvent(""), "main");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Checks run in order and stop at the first failure, each with its own toast: a time is set,
     * it is more than 10 minutes away, a start is set, start and end differ, and an end is set. A
     * time that fails to parse returns false without a toast.
     */
    private boolean checkData() {

        try {
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long time=0;

            if (tvStarttime.getText().toString().isEmpty()) {
                app.toast("请选择出发时间");
                return false;
            }
            else{
                time=dateformat.parse(tvStarttime.getText().toString()).getTime();
            }
            // For example, at 12:00 a start of 12:10 is exactly 600000 ms away and is rejected,
            // while 12:11 passes.
            if(time-System.currentTimeMillis()<=10*60*1000){
                app.toast(String.format("出发时间需大于当前时间10分钟"));
                return false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

            // Start and end are compared by their label text, which includes the name in brackets
            // and the address.
            if (tvStartplace.getText().toString().isEmpty()) {
                app.toast("请选择出发地点");
            } else if (tvStartplace.getText().toString().equals(tvEndplace.getText().toString())) {
                app.toast("出发地点和目的地重复");
            } else if (tvEndplace.getText().toString().isEmpty()) {
                app.toast("请选择目的地点");
            } else {
                return true;
            }

        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ResultType.OK.ordinal() && data != null) {
            MapSelectAdressInfo info = (MapSelectAdressInfo) data.getSerializableExtra("result");
            mlist.get(requestCode).put("address", info);
            if (requestCode == 0) {
                // backCity is updated before the city check, so even a rejected start address
                // changes what the city dialog compares against.
                backCity = info.getmCity();
                if (cityName == null || info.getmCity().equals(cityName)) {
                    tvStartplace.setText("(" + info.mName+")"+info.getmAdress());
                    mStartAdressinfo=info;

                } else {
                    // Duration 0 is Toast.LENGTH_SHORT; the old start label and mStartAdressinfo
                    // stay unchanged.
                    Toast.makeText(activity,"该地址不在当前城市，请重新选择",0).show();

                }

            }else if(requestCode==1){
                tvEndplace.setText("(" + info.mName+ ")" + info.getmAdress());
                mEndAdressinfo=info;

            }
        }

    }


    /**
     * Opens a time dialog and writes the chosen string into textView, or only notifies the list
     * adapter when textView is null.
     */
    public void selectTime(final TextView textView, int position) {
        final Calendar c = Calendar.getInstance();//获取当前时间

        // Starting 15 minutes ahead means the default choice clears checkData's 10-minute minimum
        // if it is submitted promptly.
        c.add(Calendar.MINUTE, 15);//获取当前时间推后15分钟

        TimeSelectDialog d = new TimeSelectDialog(activity, c);

        d.setOnSelectTimeListener(new TimeSelectDialog.SelectTimeListener() {
            @Override
            public void onSelect(String date) {

                if (textView == null) {
                    adapter.notifyDataSetChanged();
                } else {
                    textView.setText(date);
                }
            }
        });
        d.show();
    }


    // 百度定位
    private void initLocation() {
        // Runs the Baidu location client once. A GPS, offline or network fix sets cityName and the
        // label; if the city is null the label shows 北京市 while cityName stays null. Any other
        // result shows 定位失败. The first callback always stops the client, so the 1000 ms scan span
        // never repeats.
        final LocationClient mLocationClient = new LocationClient(getActivity());
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                switch (location.getLocType()) {
                    case BDLocation.TypeGpsLocation: // GPS定位结果
                    case BDLocation.TypeOffLineLocation://代表离线定位结果
                    case BDLocation.TypeNetWorkLocation://代表网络定位结果
                        cityName = location.getCity();
                        tvLocation.setText(location.getCity());
                        if(location.getCity()==null){
                            tvLocation.setText("北京市");
                        }

                        break;
                    default:
                        tvLocation.setText("定位失败");
                        break;
                }
                mLocationClient.stop();  //停止定位服务
            }

        });  //注册位置监听器
        LocationClientOption option = new LocationClientOption();

        // High-accuracy mode with bd09ll coordinates; setIsNeedAddress below is what makes getCity
        // available in the callback.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
//        可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");
//        可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        int span = 1000;
        option.setScanSpan(span);
//        可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);
//        可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);
//        可选，默认false,设置是否使用gps
        option.setLocationNotify(true);
//        可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        mLocationClient.setLocOption(option);
        // start begins the service and requestLocation asks for a fix at once.
        mLocationClient.start();  //调用此方法开始定位
        mLocationClient.requestLocation();

    }
}
