/*
 * Loader that hands back the raw InputStream unchanged, leaving reading and closing to the caller;
 * params and progress handlers are ignored.
 */
package com.autonavi.sdk.http.loader;

import com.autonavi.sdk.http.ProgressCallbackHandler;
import com.autonavi.sdk.http.RequestParams;
import com.autonavi.sdk.http.URIRequest;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamLoader implements Loader<InputStream> {
    @Override
    public void setParams(RequestParams params) {
    }

    @Override
    public void setProgressCallbackHandler(ProgressCallbackHandler progressCallbackHandler) {
    }

    @Override
    public Loader<InputStream> newInstance() {
        return new InputStreamLoader();
    }

    @Override
    public InputStream load(InputStream is) throws IOException {
        return is;
    }

    @Override
    public InputStream load(URIRequest request) throws IOException {
        // Returns the request's own stream without buffering it, so nothing is kept for caching.
        return request.getInputStream();
    }

    @Override
    public byte[] getRawCache() {
        // Null because no bytes are ever read here.
        return null;
    }
}
