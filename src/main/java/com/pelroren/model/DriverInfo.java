/*
 * Holds one driver's quote for an order: the car, the driver, the price, and a flag marking
 * whether this quote is the chosen one. Each public field has a @JSONValue tag naming the JSON key
 * it is bound to, and every tag matches its field name.
 */
package com.pelroren.model;

import com.autonavi.sdk.util.JSONValue;

import java.io.Serializable;

/**
 * Most fields are strings, even numeric-looking ones such as price, seatnum and driverage; only
 * driverstar and cartype are ints, and ischoice is a boolean.
 */
public class DriverInfo implements Serializable {


	/**
	 * 车牌照号
	 */

	@JSONValue(tag = "carnumber")
	public String carnumber;

	/**
	 * 车型
	 */
	@JSONValue(tag = "carmodel")
	public String carmodel;

	/**
	 * 车照片url
	 */
	@JSONValue(tag = "carimgurl")
	public String carimgurl;

	/**
	 * 所属公司
	 */
	@JSONValue(tag = "company")
	public String company;

	/**
	 * 驾龄
	 */
	@JSONValue(tag = "driverage")
	public String driverage;

	/**
	 * 司机星级
	 */
	@JSONValue(tag = "driverstar")
	public int driverstar;

	/**
	 * 司机照片url
	 */
	@JSONValue(tag = "driverheadurl")
	public String driverheadurl;

	/**
	 * 姓名
	 */
	@JSONValue(tag = "drivername")
	public String drivername;

	/**
	 * 联系电话
	 */
	@JSONValue(tag = "phone")
	public String phone;

	/**
	 * 报价id
	 */
	@JSONValue(tag = "prid")
	public String prid;

	/**
	 * 报价
	 */
	@JSONValue(tag = "price")
	public String price;

	/**
	 * 座位数
	 */
	@JSONValue(tag = "seatnum")
	public String seatnum;

	/**
	 * 车类型 1普通车(普通) 2卧铺车(高级)
	 */
	@JSONValue(tag = "cartype")
	public int cartype;

	/**
	 * 是否选中
	 */
	@JSONValue(tag = "ischoice")
	public boolean ischoice;

	/**
	 * 司机id
	 */
	@JSONValue(tag = "driverid")
	public String driverid;

}
