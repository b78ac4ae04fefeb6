/*
 * Parameter holder for the driver verification-state request named in the annotation. It carries
 * only yzphone and did.
 */
package com.pelroren.server.request;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

/**
 * 司机验证状态
 */
@URLBuilder.Path(url = "buslk/driverregistermsg.htm?", builder = AosURLBuilder.class, host = "buslk_url")
public class DriverVerityParam implements ParamEntity {
	public String yzphone; //电话号码加密
	public String did; //用户id
}
