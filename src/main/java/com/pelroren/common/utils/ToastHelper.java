package com.pelroren.common.utils;

import android.widget.Toast;

import com.autonavi.plugin.PluginManager;

/**
 * Shows toasts on the application context. Only one toast is kept: a new one replaces the one
 * still showing, and cancel() hides it (used when the app exits on the second back press).
 */
public class ToastHelper {

	/**
	 * The last toast shown, or null after cancel(). This lets a later call hide it.
	 */
	private static Toast mToast;

	public static void showToast(String msg) {
		show(msg, Toast.LENGTH_SHORT);
	}

	public static void showLongToast(String msg) {
		show(msg, Toast.LENGTH_LONG);
	}

	/**
	 * @param gravity  e.g. Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
	 * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
	 * @param yOffset  vertical offset in pixels from the gravity edge
	 */
	public static void showToast(String msg, int gravity, int duration, int yOffset) {
		// Cancelling first means repeated calls replace the visible toast instead of queueing
		// behind it.
		cancel();
		mToast = Toast.makeText(PluginManager.getApplication(), msg, duration);
		mToast.setGravity(gravity, 0, yOffset);
		mToast.show();
	}

	public static void cancel() {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}

	private static void show(String msg, int duration) {
		// Same replace-not-queue rule as the positioned showToast.
		cancel();
		mToast = Toast.makeText(PluginManager.getApplication(), msg, duration);
		mToast.show();
	}
}
