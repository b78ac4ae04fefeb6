/*
 * Parameter entity for buslk/pricelist.htm under the buslk_url host key, built through
 * AosURLBuilder; yzphone and orid carry the request values.
 */
package com.pelroren.server.request;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(builder = AosURLBuilder.class, host = "buslk_url", url = "buslk/pricelist.htm")
public class QureyQuotedDriverListParam implements ParamEntity {

	public String yzphone;
	
	public String orid;
}
