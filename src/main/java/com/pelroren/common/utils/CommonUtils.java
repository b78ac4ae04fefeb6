/*
 * Static app helpers: an 800 ms double-click guard, soft keyboard hiding, a byte encoding of
 * URL-encoded text, and version name, code and beta checks read from the plugin host application's
 * package info. Failures in the version readers go through CatchExceptionUtil, which rethrows most
 * of them.
 */
package com.pelroren.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.autonavi.plugin.PluginManager;

import java.net.URLEncoder;

public class CommonUtils {
	/**
	 * Shared by all callers and separate from ClickUtil's timestamp, so the two guards do not see
	 * each other's clicks.
	 */
	private static  long lastClickTime = 0;
	/**
	 * 是否为快速点击:
	 * 
	 * @return 如果在小于0.8秒的时间内连续点击两次将返回true
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Rejected clicks leave the timestamp unchanged: clicks at 1000, 1500 and 1900 ms give
		// false, true, false. A zero or negative gap, as in the same millisecond or a clock set
		// back, counts as a normal click.
		if (0 < timeD && timeD < 800) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	
	/**
	 * 隐藏桌面键盘<br/>
	 * 
	 * @param context
	 * @param layout
	 *            页面布局
	 */
	public static void hideVirtualKeyboard(Context context, View layout) {
		if (context == null || layout == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(layout.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * 获取加密数据：URL编码后每个字节加0x10
	 * 
	 * @param str
	 * @return 字符串为空时返回null
	 */
	public static byte[] encode(String str) {
		if(TextUtils.isEmpty(str)){
			return null;
		}
		byte[] byteArray = null;
		try {
			// URL encoding leaves only ASCII, so each byte shifts by 0x10 and wraps in the signed
			// byte: 'a' (0x61) becomes 0x71, 'z' (0x7A) becomes -118.
			byteArray = URLEncoder.encode(str, "UTF-8").getBytes("UTF-8");
			for (int i = 0; i < byteArray.length; i++) {
				byteArray[i] += 0x10;
			}
		} catch (Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
		return byteArray;
	}
	

	public static String getAppVersionName() {
		String versionName = "";
		try {
			PackageManager pm = PluginManager.getApplication()
					.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(PluginManager.getApplication()
					.getPackageName(), 0);
			versionName = pi.versionName;
			// Turning null into an empty string lets isBetaVersion call toLowerCase without a null
			// check.
			if (versionName == null || versionName.length() <= 0) {
				versionName = "";
			}
		} catch (Exception ex) {
			CatchExceptionUtil.normalPrintStackTrace(ex);
		}
		return versionName;
	}
	
	public static int getAppVersionCode() {
		int versionCode = 0;
		try {
			PackageManager pm = PluginManager.getApplication()
					.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(PluginManager.getApplication()
					.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception ex) {
			CatchExceptionUtil.normalPrintStackTrace(ex);
		}
		return versionCode;
	}
	
	/**
	 * 判断当前APP是否为测试版本
	 */
	public static boolean isBetaVersion() {
		String vName = getAppVersionName();

		// 小写转化保证兼容性
		return vName.toLowerCase().contains("beta");
	}
	
	
}
