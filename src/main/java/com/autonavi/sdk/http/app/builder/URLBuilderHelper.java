/*
 * Joins a URL prefix with a path and makes sure the result carries a '?', so callers can append
 * query parameters directly.
 */
package com.autonavi.sdk.http.app.builder;

import android.text.TextUtils;

import com.autonavi.sdk.http.app.ConfigerHelper;
import com.autonavi.sdk.util.OtherUtils;

class URLBuilderHelper {
    private URLBuilderHelper() {
    }

    static String convertUrl(String protocolKey, String url) {
        String reqUrl;
        if (!TextUtils.isEmpty(protocolKey)) {
            // A protocolKey that passes isHttpProtocol is itself the prefix; otherwise it names a
            // configuration key whose value is the prefix.
            reqUrl = OtherUtils.isHttpProtocol(protocolKey) ? protocolKey : ConfigerHelper.getInstance().getKeyValue(protocolKey);
        } else {
            // a full url is used as given; otherwise the default bus host is prepended
            reqUrl = OtherUtils.isHttpProtocol(url) ? "" : ConfigerHelper.getInstance().getKeyValue("buslk_url");
        }
        String requestUrl = reqUrl + url;
        return !requestUrl.contains("?") ? requestUrl + "?" : requestUrl;
    }
}
