// Stand-in for the Baidu map SDK (not served by any registry here): a marker overlay made from MarkerOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final MarkerOptions options;

    Marker(MarkerOptions options) {
        super(options.zIndex);
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }
}
