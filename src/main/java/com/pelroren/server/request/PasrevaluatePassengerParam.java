/*
 * Parameter holder for rating a passenger. orid picks the order, star gives the rating and valuate
 * the text, beside uid, yzphone and did.
 */
package com.pelroren.server.request;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

/**
 * 评价乘客
 */
@URLBuilder.Path(url = "buslk/pasrevaluate.htm", builder = AosURLBuilder.class, host = "buslk_url")
public class PasrevaluatePassengerParam implements ParamEntity {
	public String uid; //用户id
	public String yzphone;		//电话号码
	public String did;//司机ID
	public String orid; //订单ID
	public int star; //星级
	public String valuate; //评价内容
}
