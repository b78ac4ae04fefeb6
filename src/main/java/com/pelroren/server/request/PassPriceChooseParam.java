/*
 * Parameter entity for buslk/passpricechoose.htm under the buslk_url host key, built through
 * AosURLBuilder; yzphone, orid and prid carry the request values.
 */
package com.pelroren.server.request;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(builder = AosURLBuilder.class, host = "buslk_url", url = "buslk/passpricechoose.htm")
public class PassPriceChooseParam implements ParamEntity {

	public String yzphone;
	
	public String orid;
	
	public String prid;
}
