/*
 * Contract for turning a response into a value of type T, either from a request or from a stream;
 * newInstance yields a fresh loader, which setParams and setProgressCallbackHandler configure
 * before load.
 */
package com.autonavi.sdk.http.loader;

import com.autonavi.sdk.http.ProgressCallbackHandler;
import com.autonavi.sdk.http.RequestParams;
import com.autonavi.sdk.http.URIRequest;

import java.io.IOException;
import java.io.InputStream;

public interface Loader<T> {
    byte[] getRawCache();

    T load(InputStream inputStream) throws IOException;

    T load(URIRequest request) throws IOException;

    Loader<T> newInstance();

    void setParams(RequestParams requestParams);

    void setProgressCallbackHandler(ProgressCallbackHandler progressCallbackHandler);
}
