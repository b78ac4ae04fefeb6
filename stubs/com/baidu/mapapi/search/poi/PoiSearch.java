// Stand-in for the Baidu search SDK (not served by any registry here): the POI search object (no query is made here).
package com.baidu.mapapi.search.poi;

public class PoiSearch {
    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void destroy() {
    }
}
