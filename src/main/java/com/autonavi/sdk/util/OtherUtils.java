package com.autonavi.sdk.util;

public class OtherUtils {
    private OtherUtils() {
    }

    /**
     * True when the text is an http:// or https:// address (letter case ignored).
     */
    public static boolean isHttpProtocol(String url) {
        return url != null
                && (url.regionMatches(true, 0, "http://", 0, 7) || url.regionMatches(true, 0, "https://", 0, 8));
    }
}
