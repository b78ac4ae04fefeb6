/*
 * Describes one stop on a route: province, city, address and arrival time, each a string bound by
 * @JSONValue to the JSON key of the same name.
 */
package com.pelroren.model;

import com.autonavi.sdk.util.JSONValue;

import java.io.Serializable;

public class PassingStationInfo implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after compatible class changes.
	 */
	private static final long serialVersionUID = -4570881332796179647L;

	/**
	 * 途径城市
	 */
	@JSONValue(tag = "city")
	public String city;

	/**
	 * 途径地址
	 */
	@JSONValue(tag = "address")
	public String address;

	/**
	 * 途径省份
	 */
	@JSONValue(tag = "province")
	public String province;

	/**
	 * 到站 时间
	 */
	@JSONValue(tag = "time")
	public String time;

}
