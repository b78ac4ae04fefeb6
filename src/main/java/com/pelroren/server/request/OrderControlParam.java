/*
 * Parameter holder for the order-taking control request. It carries only yzphone and did, as plain
 * values with no logic.
 */
package com.pelroren.server.request;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

/**
 * 接单控制
 */
@URLBuilder.Path(url = "buslk/ordercontrol.htm?", builder = AosURLBuilder.class, host = "buslk_url")
public class OrderControlParam implements ParamEntity {
	public String yzphone; //电话号码
	public String did; //司机id
}
