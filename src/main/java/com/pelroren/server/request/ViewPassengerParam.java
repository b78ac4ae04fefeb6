/*
 * Parameter entity for buslk/viewpassenger.htm under the buslk_url host key, built through
 * AosURLBuilder; yzphone and uid carry the request values.
 */
package com.pelroren.server.request;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(builder = AosURLBuilder.class, host = "buslk_url", url = "buslk/viewpassenger.htm")
public class ViewPassengerParam implements ParamEntity {

	public String yzphone;
	
	public String uid;
}
