// Stand-in for the Baidu map SDK (not served by any registry here): a change of centre and/or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    static final float MIN_ZOOM = 3f, MAX_ZOOM = 21f;
    private final LatLng target;
    private final float zoom;
    private final float zoomBy;

    MapStatusUpdate(LatLng target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    MapStatus apply(MapStatus current) {
        float z = (Float.isNaN(zoom) ? current.zoom : zoom) + zoomBy;
        z = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
        return new MapStatus(target != null ? target : current.target, z);
    }
}
