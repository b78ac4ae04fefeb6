/*
 * Writes info-level logs tagged PerfLog, or PerfLog_ plus a sub id, only when DebugLog reports
 * debug mode; objects are logged via String.valueOf.
 */
package com.autonavi.common.impl;

import android.util.Log;

/**
 * Log辅助工具
 */
public class PerfLog {
	private static final String TagPrefix = "PerfLog";

	/**
	 * 输出普通调试信息
	 */
	public static void info(Object o) {
		if (DebugLog.isDebug()) {
			Log.i(TagPrefix, String.valueOf(o));
		}
	}

	/**
	 * 输出普通调试信息
	 */
	public static void info(String subId, Object o) {
		if (DebugLog.isDebug()) {
			Log.i(TagPrefix + "_" + subId, String.valueOf(o));
		}
	}
}
