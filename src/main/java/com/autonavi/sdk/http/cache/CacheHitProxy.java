/*
 * Cache lookup hooks: derive a request's GeoPoint and its cache key, then choose the best stored
 * entry for that point.
 */
package com.autonavi.sdk.http.cache;

import com.autonavi.common.model.GeoPoint;
import com.autonavi.sdk.http.URIRequest;

public interface CacheHitProxy {
    GeoPoint matchProxy(URIRequest request);

    String generateKey(URIRequest request);

    HttpCacheEntry getBestMatchHttpCacheEntry(URIRequest request, GeoPoint geoPoint);
}
