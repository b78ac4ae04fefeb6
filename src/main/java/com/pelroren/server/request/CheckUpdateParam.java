/*
 * Parameter holder for the check-update request; the annotation names its path, builder class and
 * host key, and the class itself has no logic.
 */
package com.pelroren.server.request;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

/**
 * 检查更新请求参数
 */
@URLBuilder.Path(url = "buslk/upgrade.htm?", builder = AosURLBuilder.class, host = "buslk_url")
public class CheckUpdateParam implements ParamEntity {
	public int version; //版本号
	public int type;  //类型   0老司机  1乘客
}
