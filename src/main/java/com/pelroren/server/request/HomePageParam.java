/*
 * Parameter entity for buslk/passengerhomepage.htm under the buslk_url host key, built through
 * AosURLBuilder; its five public string fields carry the request values.
 */
package com.pelroren.server.request;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(builder = AosURLBuilder.class, host = "buslk_url", url = "buslk/passengerhomepage.htm")
public class HomePageParam implements ParamEntity {

	public String yzphone;
	
	public String mtype;
	
	public String version;

	public String uid;

	public String tid;

}
