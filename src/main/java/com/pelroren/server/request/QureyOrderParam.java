/*
 * Parameter holder for a paged order query to passlistrequire.htm. It has the same uid, yzphone,
 * page and pagesize shape as DriverOrderListParam.
 */
package com.pelroren.server.request;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

/**
 * 查询司机订单
 */
@URLBuilder.Path(url = "buslk/passlistrequire.htm", builder = AosURLBuilder.class, host = "buslk_url")
public class QureyOrderParam implements ParamEntity {
	public String uid; //用户id
	public String yzphone; //电话号码
	public int page; //页数：从第一页开始
	public int pagesize;//每页条数
}
