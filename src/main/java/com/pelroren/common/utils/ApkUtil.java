/*
 * Reads the version name of the running package through the plugin host's application context,
 * returning an empty string when no package info comes back.
 */
package com.pelroren.common.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.autonavi.plugin.PluginManager;

public class ApkUtil {
	public static String getVersionName() {
		String clientVersion = "";
		try {
			PackageManager pk = PluginManager.getApplication()
					.getApplicationContext().getPackageManager();

			// 获取当前插件apk包信息
			PackageInfo info = pk.getPackageInfo(PluginManager.getApplication()
					.getApplicationContext().getPackageName(), 0);

			if (info != null) {
				clientVersion = info.versionName;
			} else {
				clientVersion = "";
			}

		} catch (PackageManager.NameNotFoundException e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		} catch (Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
		return clientVersion;
	}
}
