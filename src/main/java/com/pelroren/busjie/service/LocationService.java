/*
 * Keeps one LocationClient per service instance, set up once in onCreate, and takes a single fix
 * per start command: onStartCommand starts the client and onReceiveLocation stops it as soon as
 * any result arrives. Starts from anywhere other than the alarm also arm the repeating alarm,
 * which then starts the service again each interval with the repeating action. A successful fix is
 * written to the user preferences and posted to the server only when a uid is present.
 */
package com.pelroren.busjie.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelroren.busjie.MyApplication;
import com.pelroren.busjie.coanstant.Net;
import com.x.utils.xutils.data.XHttp;

import cz.msebera.android.httpclient.Header;

/**
 * 定位服务：每次启动定位一次，把位置存入 userInfo 的 lat/lon，已登录时上报服务器（positionreporting2）。
 * 首次启动时设置重复闹钟（action "com.pelroren.busjie.repeating"）定时再启动自己；退出登录时 MenuFragment 取消该闹钟。
 */
public class LocationService extends Service implements BDLocationListener {
    /**
     * Marks starts that come from the alarm, so they take a fix without arming the alarm again.
     */
    public static final String ACTION_REPEATING = "com.pelroren.busjie.repeating";
    /** 上报间隔 */
    private static final long INTERVAL = 5 * 60 * 1000;
    private LocationClient locationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        locationClient.setLocOption(option);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from a sticky restart after the process was killed, and it also arms
        // the alarm.
        if (intent == null || !ACTION_REPEATING.equals(intent.getAction())) {
            startAlarm();
        }
        locationClient.start();
        // Sticky, so the system recreates the service after killing it.
        return START_STICKY;
    }

    private void startAlarm() {
        Intent intent = new Intent(this, LocationService.class);
        intent.setAction(ACTION_REPEATING);
        PendingIntent sender = PendingIntent.getService(this, 0, intent, 0);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The interval is 300000 ms, the first firing is one interval from now, and the alarm
        // wakes the device. Arming again with the same service intent replaces the earlier alarm
        // instead of adding a second one.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, sender);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Stopped first, so the client reports one result per start; failed fix types fall through
        // the switch without storing anything.
        locationClient.stop();
        switch (location.getLocType()) {
            case BDLocation.TypeGpsLocation:
            case BDLocation.TypeOffLineLocation:
            case BDLocation.TypeNetWorkLocation:
                MyApplication app = (MyApplication) getApplication();
                String lat = String.valueOf(location.getLatitude());
                String lon = String.valueOf(location.getLongitude());
                SharedPreferences.Editor e = app.getUserInfo().edit();
                e.putString("lat", lat);
                e.putString("lon", lon);
                e.commit();
                // An empty uid means no one is logged in, so the fix is only stored locally.
                if (!TextUtils.isEmpty(app.getUid())) {
                    report(app, lat, lon);
                }
                break;
        }
    }

    /**
     * 乘客上报自己的位置
     */
    private void report(MyApplication app, String lat, String lon) {
        RequestParams params = app.getParams_2();
        params.put("lat", lat);
        params.put("lon", lon);
        XHttp.getClient().post(app, Net.POSITIONREPORTING, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops a request that may still be pending when the service goes away.
        locationClient.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
