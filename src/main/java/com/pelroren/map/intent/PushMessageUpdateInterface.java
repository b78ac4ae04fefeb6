/*
 * Callback that lets global message handling refresh the main page order view.
 */
package com.pelroren.map.intent;

public interface PushMessageUpdateInterface
{
	/**
	 * 全局获取消息，更新订单状态
	 * 
	 * @param flag
	 */
	void updateMainPageOrderView(boolean flag);
}
