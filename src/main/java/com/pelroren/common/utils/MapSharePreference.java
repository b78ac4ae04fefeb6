package com.pelroren.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.autonavi.plugin.PluginManager;

/**
 * SharedPreferences of the application, one file per SharePreferenceName (the file name is the
 * constant's name) and one key per SharePreferenceKeyEnum constant.
 */
public class MapSharePreference {

	/**
	 * Constant names are the preference file names. Renaming a constant leaves the values in the
	 * old file unread.
	 */
	public enum SharePreferenceName {
		SharedPreferences, appDownloadUrl
	}

	/**
	 * Keys are stored under the constant's name, so renaming a constant loses the value saved
	 * under the old name.
	 */
	public enum SharePreferenceKeyEnum {
		screenon, // 屏幕常亮
		mDownloadUrl,
		SplashAppUrl,
		UpdateAmapUrl,
		UpdateAppUrl,
		isDownload,
		Disclaimer, // 免责声明
		showAccurate
	}

	private final SharedPreferences mSharedPreferences;

	public MapSharePreference(SharePreferenceName name) {
		mSharedPreferences = PluginManager.getApplication().getSharedPreferences(name.name(),
				Context.MODE_PRIVATE);
	}

	public boolean getBooleanValue(SharePreferenceKeyEnum key, boolean defValue) {
		return mSharedPreferences.getBoolean(key.name(), defValue);
	}

	public String getStringValue(SharePreferenceKeyEnum key, String defValue) {
		return mSharedPreferences.getString(key.name(), defValue);
	}

	public void putBooleanValue(SharePreferenceKeyEnum key, boolean value) {
		// apply() writes to disk asynchronously, but reads through this object see the new value
		// right away.
		mSharedPreferences.edit().putBoolean(key.name(), value).apply();
	}
}
