/*
 * Parameter holder for the manual driver login request. Unlike the home-page holder, it sends
 * phone and code instead of yzphone, and it has no did field.
 */
package com.pelroren.server.request;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

/**
 * 司机登陆请求参数
 */
@URLBuilder.Path(url = "buslk/drivermanuallogin.htm", builder = AosURLBuilder.class, host = "buslk_url")
public class DriverLoginParam implements ParamEntity {
	public String code; //本码
	public String phone; //电话号码  
	public int mtype;  //手机类型   android 1   iphone-2 
	public String version; //客户端版本    当前大版本内，不同小版本请传01    当前以下大版本，依次传02，03，04
	public String tid;         //终端ID
}
