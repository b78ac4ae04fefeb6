/*
 * Rejects calls that come too soon after the last accepted one, with a short and a long window;
 * both checks share one static timestamp, and a rejected call leaves it unchanged, so each window
 * runs from the last accepted call.
 */
package com.pelroren.common.utils;

/**
 * 用于防止快速点击
 * isFastDoubleClick 短时间用于防止用户快速连击
 */
public class DoubleClickUtil {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A difference of zero or less, such as two calls in the same millisecond, does not count
        // as a repeat.
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    // 较长的时间间隔，防止用户重复点击
    public static boolean isLongDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1200) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
