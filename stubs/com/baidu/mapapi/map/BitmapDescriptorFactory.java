// Stand-in for the Baidu map SDK (not served by any registry here): makes BitmapDescriptors from resource ids.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
