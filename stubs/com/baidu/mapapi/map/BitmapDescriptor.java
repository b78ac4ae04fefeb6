// Stand-in for the Baidu map SDK (not served by any registry here): a marker icon, kept as its resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;
    boolean recycled;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Only sets a flag, unlike the SDK, which frees the bitmap behind the descriptor.
     */
    public void recycle() {
        recycled = true;
    }
}
