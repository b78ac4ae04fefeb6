/*
 * Chooses the day or night weather icon array from a time string and returns one drawable from it.
 */
package com.pelroren.busjie.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.pelroren.busjie.R;

public class TypeHelp {

	/**
	 * 根据当前时间获取天气场景，6:00:00-17:59:59算是白天，其他时间算晚上
	 * 
	 * @param tiem
	 */
	public static TypedArray getWeather(String tiem, Context context) {
		// This is a lexicographic string comparison, which works as a time test only for
		// zero-padded HH:mm:ss text. For example, "05:59:59" and "18:00:00" give night, while
		// "12:30:00" gives day.
		if ("06:00:00".compareTo(tiem) > 0 || "18:00:00".compareTo(tiem) <= 0) {
			return context.getResources().obtainTypedArray(R.array.ic_weather_night);
		} else {
			return context.getResources().obtainTypedArray(R.array.ic_weather);
		}
	}

	/**
	 * 获得天气图标
	 * 
	 * @param img
	 * @return
	 */
	public static Drawable getIcWeather(String tiem, int img, Context context) {
		// An img of 33 reads slot 32. Any other value above 31 or below 0 reads slot 1, so 32 and
		// -1 both give slot 1.
		if (img == 33) {
			return getWeather(tiem, context).getDrawable(32);
		} else if (img > 31 || img < 0) {
			return getWeather(tiem, context).getDrawable(1);
		} else {
			return getWeather(tiem, context).getDrawable(img);
		}
	}

}
