/*
 * Parameter entity for buslk/orderrequire.htm under the buslk_url host key, built through
 * AosURLBuilder; its public fields carry the order's start and end places and times, transport
 * numbers, car type, codes and counts.
 */
package com.pelroren.server.request;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(builder = AosURLBuilder.class, host = "buslk_url", url = "buslk/orderrequire.htm")
public class PassengerRequireParam implements ParamEntity {

	public String yzphone;
	
	public String uid;
	
	public String ordertype;
	
	/**
	 * total, live and eat are ints and default to 0 when a caller leaves them unset, while the
	 * string fields default to null.
	 */
	public int total;

	public String starttime;
	
	public String startprovince;
	
	public String startcity;
	
	public String startaddress;
	
	public String endtime;

	public String endprovince;
	
	public String endcity;

	public String endaddress;

	public String flightnumber;

	public String trainnumber;
	
	public String cartype;
	
	public String codes;

	public int live;
	
	public int eat;
}
