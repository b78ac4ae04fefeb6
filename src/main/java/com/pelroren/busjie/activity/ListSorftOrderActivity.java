/*
 * Lets the user pick a city and then one of its stations or airports, and returns that station to
 * the caller. onCreate wires both lists and waits for DataUtils.initData before showCities fills
 * and sorts the city list, which then loads the first city's stations. showStations refills the
 * shared stations and names lists in step, so a row position in the right list indexes stations
 * directly. It also remembers the city that select later copies into the result.
 */
package com.pelroren.busjie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelroren.busjie.R;
import com.pelroren.busjie.entity.MapSelectAdressInfo;
import com.pelroren.busjie.entity.ResultType;
import com.pelroren.busjie.entity.TrainOrder;
import com.pelroren.busjie.utils.DataUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 选择火车站或飞机场（"jump_from" 为 "接送火车" 时为火车站，否则为飞机场）：左边是按拼音排序的城市，右边是所选城市的
 * 车站或机场（utils.DataUtils 的数据库）。选中后以 ResultType.OK 和 "result"（entity.MapSelectAdressInfo，
 * mName、mCity 为城市，mAdress 为站名）返回。
 */
public class ListSorftOrderActivity extends BaseActivity {
    Toolbar toolbar;
    ListView lv;
    ListView lv1;
    boolean isTrain;
    final List<String> cities = new ArrayList<>();
    final List<Map<String, String>> stations = new ArrayList<>();
    final List<String> names = new ArrayList<>();
    ArrayAdapter<String> stationAdapter;
    String city;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_list_sorft);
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
        // Any other or missing "jump_from" value selects airports.
        isTrain = "接送火车".equals(getIntent().getStringExtra("jump_from"));
        setTitle(isTrain ? "选择火车站" : "选择飞机场");
        lv = (ListView) findViewById(R.id.lv);
        lv1 = (ListView) findViewById(R.id.lv_1);
        // The adapter wraps names itself, so showStations only refills that list and notifies
        // instead of building a new adapter.
        stationAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        lv1.setAdapter(stationAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showStations(cities.get(position));
            }
        });
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(stations.get(position));
            }
        });
        // Cities are read only in the callback, after initData reports back.
        DataUtils.initData(this, new DataUtils.CallBack() {
            @Override
            public void doBack() {
                showCities();
            }
        });
    }

    void showCities() {
        cities.clear();
        List<TrainOrder> list = isTrain ? DataUtils.getCityTrain(this) : DataUtils.getCityAirports(this);
        for (TrainOrder t : list) {
            cities.add(t.getCityName());
        }
        // A Collator for the Chinese locale orders the Chinese city names; a plain String sort
        // would order them by code point.
        Collections.sort(cities, Collator.getInstance(Locale.CHINA));
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cities));
        // Preselects the first city so the station list is not left empty; with no cities it stays
        // empty.
        if (!cities.isEmpty()) {
            showStations(cities.get(0));
        }
    }

    void showStations(String city) {
        this.city = city;
        stations.clear();
        stations.addAll(isTrain ? DataUtils.getTrain(this, city) : DataUtils.getAirports(this, city));
        names.clear();
        // names is rebuilt in the same order as stations, so both lists share the same indices.
        for (Map<String, String> m : stations) {
            names.add(m.get("staName"));
        }
        stationAdapter.notifyDataSetChanged();
    }

    void select(Map<String, String> station) {
        MapSelectAdressInfo info = new MapSelectAdressInfo();
        // Both fields take the city of the list on screen, which is the one whose station was
        // tapped. Missing map keys leave the matching fields null.
        info.mName = city;
        info.mCity = city;
        info.mProvince = station.get("provinceName");
        info.mAdress = station.get("staName");
        info.lat = station.get("lat");
        info.lon = station.get("lon");
        Intent data = new Intent();
        data.putExtra("result", info);
        setResult(ResultType.OK.ordinal(), data);
        finish();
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
