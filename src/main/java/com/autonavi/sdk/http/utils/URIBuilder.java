package com.autonavi.sdk.http.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adds and removes query parameters of a URL. Parameters already in the URL are kept, in order;
 * adding a name again replaces its value.
 */
public class URIBuilder {
    private final String base;
    private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    public URIBuilder(String url) {
        int q = url.indexOf('?');
        if (q < 0) {
            base = url;
            return;
        }
        base = url.substring(0, q);
        for (String pair : url.substring(q + 1).split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(name), decode(value));
        }
    }

    public URIBuilder addParameter(String name, String value) {
        params.put(name, value);
        return this;
    }

    /**
     * Removes the parameter and returns its value, or null when it was not there.
     */
    public String removeParam(String name) {
        return params.remove(name);
    }

    /**
     * The URL with its parameters encoded in the charset; without parameters, the URL without
     * "?".
     */
    public String buildString(String charset) {
        StringBuilder sb = new StringBuilder(base);
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(first ? '?' : '&');
            first = false;
            sb.append(encode(entry.getKey(), charset)).append('=');
            if (entry.getValue() != null) {
                sb.append(encode(entry.getValue(), charset));
            }
        }
        return sb.toString();
    }

    private static String encode(String s, String charset) {
        try {
            return URLEncoder.encode(s, charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            // a malformed escape is kept as written
            return s;
        }
    }
}
