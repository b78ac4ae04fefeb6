// Stand-in for the Baidu map SDK (not served by any registry here): flat screen-to-map projection around the map centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    /** Point in MapView pixels; the view centre is the map status target, 256 px span 360 degrees at zoom 0. */
    public LatLng fromScreenLocation(Point point) {
        MapStatus s = map.getMapStatus();
        double degreesPerPixel = 360.0 / (256 * Math.pow(2, s.zoom));
        double dx = point.x - map.view.getWidth() / 2.0;
        double dy = point.y - map.view.getHeight() / 2.0;
        return new LatLng(s.target.latitude - dy * degreesPerPixel, s.target.longitude + dx * degreesPerPixel);
    }
}
