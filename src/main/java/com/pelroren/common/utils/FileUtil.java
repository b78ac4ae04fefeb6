package com.pelroren.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.autonavi.plugin.PluginManager;
import com.autonavi.sdk.http.app.ConfigerHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * File and package helpers working on the application context.
 */
public class FileUtil {

	/**
	 * Reads a whole file. A null or empty path, a path that is not a readable file (for example a
	 * server URL) or a read error gives null.
	 */
	public static byte[] readFileContents(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		File file = new File(path);
		// isFile() is false for directories and for paths that do not exist, so those return null
		// without opening a stream.
		if (!file.isFile()) {
			return null;
		}
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(file);
			// The length only sizes the initial buffer. The loop reads to end of stream, so a file
			// that changes size meanwhile is still read whole.
			ByteArrayOutputStream bout = new ByteArrayOutputStream((int) file.length());
			byte[] buffer = new byte[4096];
			int count;
			while ((count = fin.read(buffer)) != -1) {
				bout.write(buffer, 0, count);
			}
			return bout.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns true when the package manager knows packageName. A null or empty name returns false
	 * without a lookup.
	 */
	public static boolean isAppInstalled(String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			PluginManager.getApplication().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Starts the launcher activity of an installed app; nothing happens when it has none.
	 */
	public static void launchApp(Activity activity, String packageName) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			// NEW_TASK opens the other app in its own task rather than on top of this app's back
			// stack.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
	}

	/**
	 * The application's private files directory.
	 */
	public static File getFilesDir() {
		return PluginManager.getApplication().getFilesDir();
	}

	/**
	 * 获取外置存储路径
	 */
	public static String getExternalStroragePath(Context context) {
		return ConfigerHelper.getExternalStroragePath(context);
	}
}
