/*
 * One intermediate stop of a trip; each public field is bound by @JSONValue to a JSON tag, and
 * time reads the tag waydate.
 */
package com.pelroren.order.mode;

import com.autonavi.sdk.util.JSONValue;

import java.io.Serializable;

public class DriverPassingStationInfo implements Serializable {		
	private static final long serialVersionUID = -4570881332796179647L;
	
	@JSONValue(tag = "waydate")
	public String time;
	
	@JSONValue(tag = "province")
	public String province;
	
	@JSONValue(tag = "city")
	public String city;
	
	@JSONValue(tag = "address")
	public String address;
}
