/*
 * Builds its content in code: a padded horizontal row holding a spinner and the message text.
 */
package com.pelroren.busjie.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Waiting dialog: a spinner beside a message. The title is shown only when not empty.
 */
public class ProgressDlg extends Dialog {
	public ProgressDlg(Activity activity, String msg) {
		this(activity, msg, "");
	}

	public ProgressDlg(Activity activity, String msg, String title) {
		super(activity);
		// requestWindowFeature must come before setContentView, which this constructor calls last.
		if (TextUtils.isEmpty(title)) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else {
			setTitle(title);
		}
		// 16 dp converted to pixels, for example 32 px at density 2; applyDimension returns a
		// float, which the cast truncates.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				activity.getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(activity));
		TextView tvMessage = new TextView(activity);
		// Left padding only, as a gap between the spinner and the text.
		tvMessage.setPadding(padding, 0, 0, 0);
		tvMessage.setText(msg);
		layout.addView(tvMessage);
		setContentView(layout);
	}
}
