/*
 * Reports a click as a fast repeat when it comes under 500 ms after the last accepted click, using
 * one static timestamp.
 */
package com.pelroren.common.utils;

/**
 * @Description 用来判断是否快速点击
 */
public class ClickUtil {
	private static long mLastClickTime = 0;
	public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        if (timeD < 500) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }
}
