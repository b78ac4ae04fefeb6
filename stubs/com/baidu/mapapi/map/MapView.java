// Stand-in for the Baidu map SDK (not served by any registry here): a plain View holding one BaiduMap, no rendering.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    boolean scaleControl = true, zoomControls = true;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
        scaleControl = show;
    }

    public void showZoomControls(boolean show) {
        zoomControls = show;
    }

    /**
     * Only clears the overlays, unlike the SDK's MapView, which also releases the map.
     */
    public void onDestroy() {
        map.clear();
    }
}
