/*
 * Button whose text size cancels the system font scale, so text renders as if its sp size were dp.
 */
package com.pelroren.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.Button;

public class AmapButton  extends Button {

	private float mScaledDensity;
	private float mDensity;
	
	public AmapButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public AmapButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public AmapButton(Context context) {
		super(context);
		init();
	}
	private void init(){
		DisplayMetrics dm=getResources().getDisplayMetrics();
		mScaledDensity = dm.scaledDensity;
		mDensity = dm.density;

		// getTextSize returns pixels; passing it back through the override converts and
		// compensates the size set during construction.
		setTextSize(getTextSize());
	}
	
	@Override
	public void setTextSize(float size) {
		
		float textsize = getScaleSpSize(size);
		
		super.setTextSize(textsize);
	}
	/**
	 * 像素值转换为sp，并抵消字体缩放
	 */
	private float getScaleSpSize(float size){
		float resultSize = size;
		// Before init runs, the density is still 0 and the size passes through unchanged.
		if(mScaledDensity > 0){
			resultSize = size/mScaledDensity;
			if(mScaledDensity != mDensity){
				// With density 2 and scaledDensity 2.4, 48 px becomes 20, then 16.67 sp, drawn at
				// 40 px.
				resultSize = resultSize /(mScaledDensity/mDensity);
			}
		}
		return resultSize;
	}

}
