package com.autonavi.sdk.http.cache;

import android.util.LruCache;

/**
 * Holds the in-memory cache of HTTP responses, keyed by request.
 */
public class HttpCacheImpl {
    private static final int MEM_CACHE_ENTRIES = 32;

    private static HttpCacheImpl instance;

    private final LruCache<String, HttpCacheEntry> memCache = new LruCache<String, HttpCacheEntry>(MEM_CACHE_ENTRIES);

    private HttpCacheImpl() {
    }

    public static synchronized HttpCacheImpl getInstance() {
        if (instance == null) {
            instance = new HttpCacheImpl();
        }
        return instance;
    }

    public LruCache<String, HttpCacheEntry> getMemCacheInstance() {
        return memCache;
    }
}
