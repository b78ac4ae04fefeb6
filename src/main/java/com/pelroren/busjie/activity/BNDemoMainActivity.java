package com.pelroren.busjie.activity;

import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.pelroren.busjie.R;

/**
 * 导航到上车点：地图上标出 "slat"/"slon"（"startaddress"）处的上车点和自己的位置，并显示两者的直线距离。
 */
public class BNDemoMainActivity extends BaseActivity {
    Toolbar toolbar;
    TextView tvAddress, tvDistance;
    MapView mapView;
    BaiduMap map;
    LocationClient locationClient;
    LatLng end;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_bn_demo_main);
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
        setTitle("导航到上车点");
        tvAddress = (TextView) findViewById(R.id.tv);
        tvDistance = (TextView) findViewById(R.id.tv_1);
        mapView = (MapView) findViewById(R.id.mv);
        map = mapView.getMap();

        try {
            end = new LatLng(Double.parseDouble(getIntent().getStringExtra("slat")),
                    Double.parseDouble(getIntent().getStringExtra("slon")));
        } catch (RuntimeException e) {
            app.toast(getString(R.string.para_wrong));
            finish();
            return;
        }
        tvAddress.setText(String.format("上车点：%s", getIntent().getStringExtra("startaddress")));
        map.addOverlay(new MarkerOptions().position(end).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_car)));
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(end));
        map.setMyLocationEnabled(true);

        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                onLocation(location);
            }
        });
        locationClient.start();
    }

    /** 自己的位置：在地图上标出，并显示到上车点的直线距离。 */
    void onLocation(BDLocation location) {
        map.setMyLocationData(new MyLocationData.Builder().latitude(location.getLatitude())
                .longitude(location.getLongitude()).accuracy(location.getRadius()).build());
        float[] meters = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), end.latitude, end.longitude, meters);
        tvDistance.setText(meters[0] < 1000 ? String.format("距上车点约%d米", Math.round(meters[0]))
                : String.format("距上车点约%.1f公里", meters[0] / 1000));
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.stop();
        }
        mapView.onDestroy();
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
