package com.autonavi.sdk.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Facts about the device and its screen, read once from the application context.
 */
public class DeviceInfo {

	private static DeviceInfo instance;

	private final float screenDensity;
	private final int screenWidth;
	private final int screenHeight;

	private DeviceInfo(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenDensity = dm.density;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	public static synchronized DeviceInfo getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfo(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Logical density of the screen (1.0 at 160 dpi, 2.0 at 320 dpi).
	 */
	public float getScreenDensity() {
		return screenDensity;
	}

	/**
	 * One line for log headers: maker, model, Android release, SDK level and screen.
	 */
	@Override
	public String toString() {
		return Build.MANUFACTURER + "," + Build.MODEL + ",Android " + Build.VERSION.RELEASE
				+ ",sdk " + Build.VERSION.SDK_INT + "," + screenWidth + "x" + screenHeight
				+ ",density " + screenDensity;
	}
}
