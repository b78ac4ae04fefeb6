/*
 * Parameter holder for the driver home-page request named in the annotation. Its five public
 * fields are plain values with no logic.
 */
package com.pelroren.server.request;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

/**
 * 司机首页
 */
@URLBuilder.Path(url = "buslk/driverhomepage.htm?", builder = AosURLBuilder.class, host = "buslk_url")
public class DriverHomePageParam implements ParamEntity {
	public String yzphone; //电话号码加密
	public int mtype;      //手机类型   android 1   iphone-2
	public String version; //客户端版本    当前大版本内，不同小版本请传01    当前以下大版本，依次传02，03，04
	public String tid;         //终端ID
	public String did;         //手机厂商div	
}
