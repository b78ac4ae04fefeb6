/*
 * Parameter entity for buslk/passmanuallogin.htm under the buslk_url host key, built through
 * AosURLBuilder; public fields phone, code, mtype, version and tid carry the values.
 */
package com.pelroren.server.request;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(builder = AosURLBuilder.class, host = "buslk_url", url = "buslk/passmanuallogin.htm")
public class LoginParam implements ParamEntity {

	public String phone;

	public String code;
	
	public String mtype;
	
	public String version;
	
	public String tid;
}
