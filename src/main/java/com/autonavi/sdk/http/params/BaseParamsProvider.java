/*
 * Prepares plain http and https requests: buildURL merges query parameters into the URL,
 * initConnection sets cookie, user agent and custom headers, and syncHeaders stores any Set-Cookie
 * values from the response. Every instance shares one static cookie store, so cookies received on
 * one request are sent on later ones. buildURL also takes the ent parameter out of the URL as the
 * encryption setting and moves is_bin to the end of the query.
 */
package com.autonavi.sdk.http.params;

import android.text.TextUtils;

import com.autonavi.common.impl.CookieStore;
import com.autonavi.common.impl.io.PreferencesCookieStore;
import com.autonavi.plugin.PluginManager;
import com.autonavi.sdk.http.RequestParams;
import com.autonavi.sdk.http.URIRequest;
import com.autonavi.sdk.http.loader.FileLoader;
import com.autonavi.sdk.http.loader.Loader;
import com.autonavi.sdk.http.utils.URIBuilder;
import com.autonavi.sdk.task.Priority;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class BaseParamsProvider implements ParamsProvider {
    /**
     * Set by the first constructor call and shared by every instance afterwards.
     */
    private static CookieStore cookieStore;

    public BaseParamsProvider() {
        if (cookieStore == null) {
            cookieStore = PreferencesCookieStore.getInstance(PluginManager.getApplication());
        }
    }

    @Override
    public ParamsProvider newInstance() {
        return new BaseParamsProvider();
    }

    @Override
    public boolean match(String url, RequestParams params) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    @Override
    public URL buildURL(String url, URIRequest request) throws MalformedURLException, URISyntaxException {
        RequestParams params = request.getParams();
        // A missing params object is created and stored back on the request so later steps see the
        // same instance.
        if (params == null) {
            params = new RequestParams();
            request.setParams(params);
        }
        Loader<?> loader = request.getLoader();
        // Requests loaded by a FileLoader get background-normal priority.
        if (loader instanceof FileLoader) {
            params.setPriority(Priority.BG_NORMAL);
        }
        URIBuilder urib = new URIBuilder(url);
        HashMap<String, String> parms = params.getQueryStringParams();
        if (parms != null) {
            for (Map.Entry<String, String> entry : parms.entrySet()) {
                urib.addParameter(entry.getKey(), entry.getValue());
            }
        }
        // is_bin is moved to the end of the query string
        String is_bin = urib.removeParam("is_bin");
        String end = "";
        if ("1".equals(is_bin)) {
            end = "&is_bin=1";
        }
        // ent is removed from the URL and kept only as the encryption setting; a non-numeric value
        // throws NumberFormatException.
        String ent = urib.removeParam("ent");
        if (!TextUtils.isEmpty(ent)) {
            params.setEncrypt(Integer.valueOf(ent).intValue());
        }
        String u = urib.buildString(params.getCharset());
        if (end.length() > 0) {
            if (u.contains("?")) {
                u = u + end;
            } else {
                u = u + "?" + end;
            }
        }
        return new URL(u);
    }

    @Override
    public void initConnection(HttpURLConnection conn, RequestParams params) {
        conn.setRequestProperty("Cookie", cookieStore.getCookie());
        conn.setRequestProperty("User-Agent", "amap-android");
        if (params != null) {
            HashMap<String, String> headers = params.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    // Custom headers are set after the defaults, so a params header named Cookie
                    // or User-Agent replaces them.
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    @Override
    public void syncHeaders(HttpURLConnection conn) {
        // Starts at index 1 because index 0 is the status line, and stops at the first index with
        // no key.
        int i = 1;
        while (true) {
            String key = conn.getHeaderFieldKey(i);
            if (key != null) {
                if (key.equalsIgnoreCase("Set-Cookie")) {
                    String value = conn.getHeaderField(i);
                    cookieStore.addSetCookie(value);
                } else if (key.equalsIgnoreCase("aos-errorcode")) {
                    String errcode = conn.getHeaderField(i);
                    if ("14".equals(errcode)) {
                    }
                }
                i++;
            } else {
                return;
            }
        }
    }
}
