/*
 * Parameter holder for reporting a price on an order. quoted is sent as a string, and carid and
 * reqcarid are two separate car ids.
 */
package com.pelroren.server.request;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

/**
 * 乘客上报运价
 */
@URLBuilder.Path(url = "buslk/orderprice.htm", builder = AosURLBuilder.class, host = "buslk_url")
public class ReportPriceParam implements ParamEntity {
	public String yzphone; //电话号码
	public String orid; //订单id
	public String carid;//车辆id定义为9999999
	public String quoted;//报价
	public String reqcarid;//司机报的carid
}
