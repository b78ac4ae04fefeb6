/*
 * Parameter holder for the paged driver order list request. page and pagesize choose which slice
 * is asked for, sent alongside uid and yzphone.
 */
package com.pelroren.server.request;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

/**
 * 司机订单列表参数
 */
@URLBuilder.Path(url = "buslk/driverlistrequire.htm", builder = AosURLBuilder.class, host = "buslk_url")
public class DriverOrderListParam implements ParamEntity {
	public String uid; //用户id加密
	public String yzphone; //电话号码
	public int page;
	public int pagesize;
}
