/*
 * Drives the device vibrator for a single pulse or a pulse pattern. getInstance stores the
 * Vibrator service in a static field on its first call only, so every returned instance shares it,
 * and cancelVibrator on any one stops vibration started through another.
 */
package com.pelroren.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

public class VibratorUtil {

	private static Vibrator mVibrator;

	/**
	 * 描述 : 获取震动器，用于控制手机的震动
	 * 
	 * @param context
	 * @return
	 */
	public static VibratorUtil getInstance(Context context) {
		if (null == mVibrator) {
			mVibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
		}
		return new VibratorUtil();
	}

	/**
	 * 描述 : 震动器控制方法
	 * 
	 * @param sumVibratortime
	 *            总共震动的时间
	 * @param singleVibratortime
	 *            单次震动的时间
	 * @param intervaltime
	 *            震动间隔的时间
	 * @param isrepeat
	 *            是否重复
	 */
	@SuppressLint({ "NewApi", "NewApi" })
	public void startVibrator(long sumVibratortime, long singleVibratortime,
			long intervaltime, boolean isrepeat) {
		long[] pattern;
		// The total is split into whole wait-then-pulse cycles. For example, a total of 1000 with
		// a pulse of 200 and a gap of 300 gives 1000/500 = 2 cycles and the pattern {300, 200,
		// 300, 200}. A total shorter than one cycle gives an empty pattern, and a pulse plus gap
		// of zero throws ArithmeticException.
		int times = (int) (sumVibratortime / (singleVibratortime + intervaltime));
		pattern = new long[times * 2];
		for (int i = 0; i < times * 2; i += 2) {
			pattern[i] = intervaltime;
			pattern[i + 1] = singleVibratortime;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && mVibrator.hasVibrator()) {
			// A repeat index of -1 plays the pattern once.
			mVibrator.vibrate(pattern, -1);
		} else {
			// On older platforms, or when no vibrator is reported, the call is still tried and any
			// exception is only printed.
			try {
				mVibrator.vibrate(pattern, -1);
			} catch (Exception e) {
				CatchExceptionUtil.normalPrintStackTrace(e);
			}
		}
	}
	
	/**
	 * 调用Vibrator震动milliseconds毫秒
	 * @param milliseconds 毫秒数
	 */
	@SuppressLint({ "NewApi", "NewApi" })
	public void startVibrator(long milliseconds) {
		// Does nothing when no vibrator service was obtained.
		if (mVibrator != null){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				if (mVibrator.hasVibrator()) {
					mVibrator.vibrate(milliseconds);
				}
			} else {
				try {
					mVibrator.vibrate(milliseconds);
				} catch (Exception e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				}
			}
		}
	}

	/**
	 * 描述 : 取消震动
	 */
	public void cancelVibrator() {
		if (mVibrator != null) {
			mVibrator.cancel();
		}
	}
}
