package com.pelroren.common.utils;

import android.view.View;

/**
 * Click listener that ignores a click coming less than MIN_CLICK_INTERVAL ms after the last
 * handled one of the same listener; subclasses handle clicks in onViewClick.
 */
public abstract class AvoidDoubleClickListener implements View.OnClickListener {

	private static final long MIN_CLICK_INTERVAL = 800;
	private long mLastClickTime = 0;

	@Override
	public final void onClick(View v) {
		long time = System.currentTimeMillis();
		// A click within 800 ms of the last handled click is dropped. It does not reset the timer,
		// so only handled clicks start a new window.
		if (time - mLastClickTime < MIN_CLICK_INTERVAL) {
			return;
		}
		mLastClickTime = time;
		onViewClick(v);
	}

	public abstract void onViewClick(View v);
}
