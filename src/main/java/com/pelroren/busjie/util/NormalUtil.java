/*
 * Static helpers that decide forced portrait from screen density and turn order-type and
 * quote-status codes into Chinese labels.
 */
package com.pelroren.busjie.util;

import com.autonavi.plugin.PluginManager;
import com.autonavi.sdk.util.DeviceInfo;

public class NormalUtil {

	/**
	 * 是否强制竖屏
	 */
	public static boolean isForcePortrait() {
		// Densities under 2.0 force portrait, e.g. 1.5 gives true and 2.0 gives false.
		boolean isForce = false;
		if (DeviceInfo.getInstance(PluginManager.getApplication())
				.getScreenDensity() < 2.0f) {
			isForce = true;
		}
		return isForce;
	}
	/**
	 * Any code outside 1 to 8 returns null, so callers must check before using the label.
	 */
	public static String getOrderType(int ordertype){
		return ordertype == 1 ? "接飞机" : ordertype == 2 ? "送飞机"
				: ordertype == 3 ? "接火车" : ordertype == 4 ? "送火车"
						: ordertype == 5 ? "旅游包车" : ordertype == 6 ? "单位班车"
								: ordertype == 7 ? "会议用车" : ordertype == 8 ? "预约巴士"
										: null;
	}
	/**
	 * Codes outside 1 to 4 return null.
	 */
	public static String getMflag(int mflag){
		return   mflag == 1 ? "可报价"
					:  mflag == 2 ? "被抢单了"
					:  mflag == 3 ? "已报价"
					:  mflag == 4 ? "订单已取消" : null;
		 
	}
}
