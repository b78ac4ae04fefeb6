/*
 * Parameter entity for buslk/updatepassenger.htm under the buslk_url host key, built through
 * AosURLBuilder; its fields carry profile values such as province, city, username, email, gender,
 * entname and headdata.
 */
package com.pelroren.server.request;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(builder = AosURLBuilder.class, host = "buslk_url", url = "buslk/updatepassenger.htm")
public class UpdatePassengerParam implements ParamEntity {

	public String yzphone;
	
	public String uid;
	
	public String headdata;

	public String province;

	public String city;

	public String username;

	public String email;

	/**
	 * gender is an int and is 0 unless set.
	 */
	public int gender;

	public String entname;
	
	public String mtype;
}
