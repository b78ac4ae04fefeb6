/*
 * Contract for URL and connection preparation: match tells whether a provider handles a URL,
 * buildURL forms the final URL, initConnection sets request headers, and syncHeaders reads the
 * response headers.
 */
package com.autonavi.sdk.http.params;

import com.autonavi.sdk.http.RequestParams;
import com.autonavi.sdk.http.URIRequest;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

public interface ParamsProvider {
    URL buildURL(String url, URIRequest request) throws MalformedURLException, URISyntaxException;

    void initConnection(HttpURLConnection httpURLConnection, RequestParams requestParams);

    boolean match(String url, RequestParams requestParams);

    ParamsProvider newInstance();

    void syncHeaders(HttpURLConnection httpURLConnection);
}
