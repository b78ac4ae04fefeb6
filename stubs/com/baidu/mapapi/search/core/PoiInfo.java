// Stand-in for the Baidu search SDK (not served by any registry here): a place found near a searched point.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String city;
    public String postCode;
    public LatLng location;
}
