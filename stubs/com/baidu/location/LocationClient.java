// Stand-in for the Baidu location SDK (not served by any registry here): reports the position set in system
// properties baidu.location.lat/.lon/.city/.address (default 39.915,116.404 in 北京市) on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** One fix per start()/requestLocation(); the scan span does not repeat it here. */
    public void start() {
        started = true;
        deliver();
    }

    public void requestLocation() {
        if (started) deliver();
    }

    public void stop() {
        started = false;
    }

    private void deliver() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation location = current(option.isNeedAddress);
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    /** City and address come only when the option asks for the address. */
    static BDLocation current(boolean withAddress) {
        double lat = Double.parseDouble(System.getProperty("baidu.location.lat", "39.915"));
        double lon = Double.parseDouble(System.getProperty("baidu.location.lon", "116.404"));
        String city = System.getProperty("baidu.location.city", "北京市");
        String address = System.getProperty("baidu.location.address",
                String.format(Locale.US, "%.6f,%.6f", lat, lon));
        return new BDLocation(BDLocation.TypeGpsLocation, lat, lon, 10f,
                withAddress ? city : null, withAddress ? address : null);
    }
}
