/*
 * Parameter holder for the identifying-code request. type uses the same 0/1 driver-or-passenger
 * split as CheckUpdateParam, sent together with phone and mid.
 */
package com.pelroren.server.request;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

/**
 * 验证码
 */
@URLBuilder.Path(url = "buslk/getidentifying.htm", builder = AosURLBuilder.class, host = "buslk_url")
public class IdentifyingCodeParam implements ParamEntity {
	public String phone; //电话号码
	public int type;  //类型   0老司机  1乘客
	public String mid; //手机IMEI 
}
