/*
 * Parameter holder for fetching one order's detail by orid. yzphone and pushid are sent with it,
 * and unlike the list holders it has no paging fields.
 */
package com.pelroren.server.request;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

/**
 * 根据orderId获取订单详情
 * 
 * @file QureyOrderByIdParam.java
 */

@URLBuilder.Path(url = "buslk/driverrequiredetail.htm", builder = AosURLBuilder.class, host = "buslk_url")
public class QureyOrderByIdParam implements ParamEntity {
	public String orid; //订单id
	public String yzphone; //电话号码
	public String pushid;
}
