/*
 * Parameter entity for buslk/passlistrequire.htm under the buslk_url host key, built through
 * AosURLBuilder, carrying yzphone, uid and paging values.
 */
package com.pelroren.server.request;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(builder = AosURLBuilder.class, host = "buslk_url", url = "buslk/passlistrequire.htm")
public class OrderListParam implements ParamEntity {

	public String yzphone;
	
	public String uid;
	
	/**
	 * Both paging fields are ints, so they stay 0 unless a caller sets them.
	 */
	public int page;
	
	public int pagesize;
}
