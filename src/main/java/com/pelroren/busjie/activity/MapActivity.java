/*
 * Looks up places as the user types and resolves the tapped one into a full address to return.
 * Each text change runs search, whose suggestions replace the list. A tap stores the row in
 * selected and geocodes its name within city; the coordinates feed a reverse geocode, whose
 * province and city complete selected before check decides whether to return it. city comes from
 * the intent or, failing that, from one location fix, and search sends nothing until it is known.
 */
package com.pelroren.busjie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.pelroren.busjie.R;
import com.pelroren.busjie.entity.MapSelectAdressInfo;
import com.pelroren.busjie.entity.ResultType;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址：在城市 "cityName"（没有时为 "nextcity"，都没有时为定位到的城市）中按输入的关键字检索地点；
 * 选中一条后解析出它的坐标、省和市，以 ResultType.OK 和 "result"（entity.MapSelectAdressInfo）返回。
 * mName 为市加区，mAdress 为地点名。
 */
public class MapActivity extends BaseActivity implements OnGetSuggestionResultListener, OnGetGeoCoderResultListener {
    Toolbar toolbar;
    TextView tvCity;
    EditText etSearch;
    ListView lv;
    String city;
    /**
     * Shared with adapter: onGetSuggestionResult refills this same list in place and notifies.
     */
    List<MapSelectAdressInfo> list = new ArrayList<>();
    ArrayAdapter<MapSelectAdressInfo> adapter;
    /**
     * Row being resolved. It carries state across the two geocoder callbacks, and a later tap
     * replaces it.
     */
    MapSelectAdressInfo selected;
    private SuggestionSearch suggestionSearch;
    private GeoCoder geoCoder;
    private LocationClient locationClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_map);
        toolbar = (Toolbar) findViewById(R.id.title);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle("选择地点");
        tvCity = (TextView) findViewById(R.id.tv_city);
        etSearch = (EditText) findViewById(R.id.et_search);
        lv = (ListView) findViewById(R.id.lv);
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        // Two-line rows: the base getView fills text1 with toString, then it is overwritten with
        // mAdress and text2 is set to mName.
        adapter = new ArrayAdapter<MapSelectAdressInfo>(this, android.R.layout.simple_list_item_2, android.R.id.text1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                MapSelectAdressInfo info = getItem(position);
                ((TextView) v.findViewById(android.R.id.text1)).setText(info.mAdress);
                ((TextView) v.findViewById(android.R.id.text2)).setText(info.mName);
                return v;
            }
        };
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = list.get(position);
                // The result arrives in onGetGeoCodeResult; nothing is returned until the reverse
                // geocode after it succeeds.
                geoCoder.geocode(new GeoCodeOption().city(city).address(selected.mAdress));
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit may send a new request; results replace the list in whatever order
                // they come back.
                search();
            }
        });
        city = getIntent().getStringExtra("cityName");
        if (TextUtils.isEmpty(city)) {
            city = getIntent().getStringExtra("nextcity");
        }
        // Empty means both extras were missing or blank; the city then comes from a location fix,
        // and tvCity shows progress until it arrives.
        if (TextUtils.isEmpty(city)) {
            locate();
        } else {
            tvCity.setText(city);
        }
    }

    /**
     * 没有给城市时取定位到的城市，之后按它检索已输入的关键字。
     */
    private void locate() {
        tvCity.setText(R.string.locating);
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // One fix is enough, so the client stops at the first callback whether or not that
                // callback has a city.
                locationClient.stop();
                if (location.getCity() == null) {
                    tvCity.setText("定位失败");
                    return;
                }
                city = location.getCity();
                tvCity.setText(city);
                // Runs the search for text already typed while locating, since search skipped it
                // while city was null.
                search();
            }
        });
        LocationClientOption option = new LocationClientOption();
        // Address details are needed for getCity to be filled; coordinates are requested in the
        // bd09ll system.
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        locationClient.setLocOption(option);
        locationClient.start();
    }

    void search() {
        String key = etSearch.getText().toString().trim();
        // Blank or whitespace-only input and an unknown city send nothing and leave the current
        // list as it is.
        if (key.length() > 0 && city != null) {
            suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(key).city(city));
        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // A missing result leaves the old list in place rather than clearing it.
        if (res == null || res.getAllSuggestions() == null) {
            return;
        }
        list.clear();
        for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
            // Suggestions without a key are skipped, because key becomes the address that is
            // geocoded on a tap.
            if (info.key != null) {
                MapSelectAdressInfo m = new MapSelectAdressInfo();
                // Joins city and district, skipping null parts: city "A" with district "B" gives
                // "AB", and with no district just "A".
                m.mName = (info.city == null ? "" : info.city) + (info.district == null ? "" : info.district);
                m.mAdress = info.key;
                list.add(m);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        LatLng latLng = result == null ? null : result.getLocation();
        // A failed lookup, or a result with no tapped row, shows the toast and keeps the screen
        // open for another pick.
        if (latLng == null || selected == null) {
            app.toast("请输入正确地址");
            return;
        }
        selected.lat = String.valueOf(latLng.latitude);
        selected.lon = String.valueOf(latLng.longitude);
        // The geocoded point, not the suggestion text, supplies province and city, so check sees
        // the resolved city.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || selected == null) {
            app.toast("请输入正确地址");
            return;
        }
        ReverseGeoCodeResult.AddressComponent a = result.getAddressDetail();
        selected.mProvince = a.province;
        selected.mCity = a.city;
        // When check refuses, the screen stays open and selected keeps its coordinates until the
        // next tap replaces it.
        if (check(selected)) {
            Intent data = new Intent();
            data.putExtra("result", selected);
            setResult(ResultType.OK.ordinal(), data);
            finish();
        }
    }

    /**
     * 选中的地点能否返回。
     */
    protected boolean check(MapSelectAdressInfo info) {
        return true;
    }

    @Override
    protected void onDestroy() {
        // locationClient exists only when locate ran.
        if (locationClient != null) {
            locationClient.stop();
        }
        suggestionSearch.destroy();
        geoCoder.destroy();
        super.onDestroy();
    }

    @Override
    public Toolbar getToobar() {
        return toolbar;
    }

    @Override
    public void setTitle(String title) {
        toolbar.setSubtitle(title);
    }
}
