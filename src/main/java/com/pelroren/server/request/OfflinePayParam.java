/*
 * Parameter entity for buslk/passofflinepay.htm under the buslk_url host key, built through
 * AosURLBuilder; orid, yzphone, did and prid carry the request values.
 */
package com.pelroren.server.request;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(builder = AosURLBuilder.class, host = "buslk_url", url = "buslk/passofflinepay.htm")
public class OfflinePayParam implements ParamEntity {

	public String orid;
	
	public String yzphone;
	
	public String did;

	public String prid;
}
