/*
 * Builds the normal page view, then places it inside a new FrameLayout filled with the
 * semi-transparent DIALOG_BG_COLOR, so subclass content sits centered over a dimmed background and
 * the shell is what the caller receives.
 */
package com.pelroren.map.fragmentcontainer;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 封装一个NodeFragment用于支持模态窗口
 * 内容居中显示，背景为半透明
 *
 */
public abstract class DialogFragment extends NodeFragment {

	/*style mode*/
	public static final int STYLE_NORMAL = 1;

	public static final int DIALOG_BG_COLOR = 0xA0000000;

	@Override
	protected View performCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View realView = super.performCreateView(inflater, container, savedInstanceState);

		FrameLayout shellFrameLayout = new FrameLayout(getContext());
		shellFrameLayout.setBackgroundColor(DIALOG_BG_COLOR);

		// Full width but its own height; CENTER gravity then keeps the content vertically centered
		// in the shell.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		shellFrameLayout.addView(realView,lp);

		return  shellFrameLayout;
	}

}
