package com.autonavi.sdk.http;

import com.autonavi.sdk.http.entity.HttpEntity;
import com.autonavi.sdk.http.loader.Loader;
import com.autonavi.sdk.http.params.BaseParamsProvider;
import com.autonavi.sdk.http.params.ParamsProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * One HTTP request over HttpURLConnection: the params provider builds the URL and headers, a body
 * entity makes it a POST, and the loader reads the response.
 */
public class URIRequest {
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private final String url;
    private RequestParams params;
    private final Loader<?> loader;
    private HttpURLConnection conn;

    public URIRequest(String url, RequestParams params, Loader<?> loader) {
        this.url = url;
        this.params = params;
        this.loader = loader;
    }

    public RequestParams getParams() {
        return params;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public Loader<?> getLoader() {
        return loader;
    }

    /**
     * Connects, sends the body if there is one and reads the status; a status other than 2xx
     * throws.
     */
    public void send() throws IOException {
        ParamsProvider provider = new BaseParamsProvider();
        if (!provider.match(url, params)) {
            throw new MalformedURLException("not an http(s) url: " + url);
        }
        URL u;
        try {
            u = provider.buildURL(url, this);
        } catch (URISyntaxException e) {
            throw new MalformedURLException(e.getMessage());
        }
        conn = (HttpURLConnection) u.openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        provider.initConnection(conn, params);
        HttpEntity body = params.getBodyEntity();
        if (body != null) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", body.getContentType());
            OutputStream out = conn.getOutputStream();
            try {
                body.writeTo(out);
            } finally {
                out.close();
            }
        } else {
            conn.setRequestMethod("GET");
        }
        int status = conn.getResponseCode();
        provider.syncHeaders(conn);
        if (status < 200 || status >= 300) {
            throw new IOException("HTTP " + status + " for " + u);
        }
    }

    public InputStream getInputStream() throws IOException {
        return conn.getInputStream();
    }

    /**
     * Length of the response body, -1 when the server did not give it.
     */
    public long getContentLength() {
        return conn == null ? -1 : conn.getContentLength();
    }

    public void close() {
        if (conn != null) {
            conn.disconnect();
        }
    }
}
