// Stand-in for the Baidu search SDK (not served by any registry here): answers (reverse) geocodes from the query and
// the system properties baidu.location.city/.province/.district, "lat,lon" as address; results on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.Locale;

public class GeoCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Answers still on the way are dropped. */
    public void destroy() {
        listener = null;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult r = new ReverseGeoCodeResult();
        LatLng p = option.location;
        if (p == null) {
            r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            ReverseGeoCodeResult.AddressComponent a = new ReverseGeoCodeResult.AddressComponent();
            a.city = System.getProperty("baidu.location.city", "北京市");
            a.province = System.getProperty("baidu.location.province", a.city);
            a.district = System.getProperty("baidu.location.district", "");
            PoiInfo poi = new PoiInfo();
            poi.name = String.format(Locale.US, "%.6f,%.6f", p.latitude, p.longitude);
            poi.city = a.city;
            poi.location = p;
            r.addressDetail = a;
            r.poiList = Collections.singletonList(poi);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(r);
            }
        });
        return true;
    }

    /** A "lat,lon" address gives that point; any other address a fixed point within 0.05° of the set position. */
    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult r = new GeoCodeResult();
        String address = option.address == null ? "" : option.address.trim();
        String[] parts = address.split(",");
        try {
            r.location = new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
        } catch (RuntimeException notAPoint) {
            if (address.isEmpty()) {
                r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            } else {
                // No lookup is made, unlike the SDK's online geocoding: city and address hash to a
                // repeatable offset from the set position, the low 16 bits moving latitude and the
                // high 16 bits longitude, each from -0.05 to +0.05 degrees.
                int h = (option.city + "|" + address).hashCode();
                double lat = Double.parseDouble(System.getProperty("baidu.location.lat", "39.915"));
                double lon = Double.parseDouble(System.getProperty("baidu.location.lon", "116.404"));
                r.location = new LatLng(lat + ((h & 0xffff) / 65535.0 - 0.5) / 10,
                        lon + (((h >>> 16) & 0xffff) / 65535.0 - 0.5) / 10);
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetGeoCodeResult(r);
            }
        });
        return true;
    }
}
