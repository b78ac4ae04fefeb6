package com.autonavi.sdk.http.cache;

/**
 * A cached response body.
 */
public class HttpCacheEntry {
    public final byte[] data;

    public HttpCacheEntry(byte[] data) {
        this.data = data;
    }
}
