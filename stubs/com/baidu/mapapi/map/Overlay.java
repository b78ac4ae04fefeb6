// Stand-in for the Baidu map SDK (not served by any registry here): something added to a BaiduMap.
package com.baidu.mapapi.map;

public abstract class Overlay {
    final int zIndex;

    Overlay(int zIndex) {
        this.zIndex = zIndex;
    }
}
