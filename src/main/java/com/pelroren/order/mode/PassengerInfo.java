/*
 * One passenger entry whose public fields are bound by @JSONValue to JSON tags of the same names;
 * it shares its serialVersionUID value with DriverPassingStationInfo.
 */
package com.pelroren.order.mode;

import com.autonavi.sdk.util.JSONValue;

import java.io.Serializable;

public class PassengerInfo implements Serializable {		
	private static final long serialVersionUID = -4570881332796179647L;
	
	@JSONValue(tag = "uid")
	public String uid;
	
	@JSONValue(tag = "img")
	public String img;
	
	@JSONValue(tag = "name")
	public String name;
	
	@JSONValue(tag = "phone")
	public String phone;
	
	@JSONValue(tag = "entname")
	public String entname;
}
