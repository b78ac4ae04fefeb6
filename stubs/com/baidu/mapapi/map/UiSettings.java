// Stand-in for the Baidu map SDK (not served by any registry here): the gesture switches of a BaiduMap.
package com.baidu.mapapi.map;

public class UiSettings {
    boolean rotateGestures = true, overlookingGestures = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGestures = enabled;
    }
}
