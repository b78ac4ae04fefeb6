/*
 * Plain data holder for the full detail of one rental order as a driver sees it: timing, route,
 * vehicle needs, pricing, payments, ratings between driver and passenger, customer contact, and
 * travel numbers. The full constructor takes every field in declaration order and copies each one
 * directly. The no-arg constructor leaves the strings and the list null and the numbers zero,
 * ready to be filled through setters. Getters and setters pass values through without checks.
 */
package com.pelroren.driveruser;

import java.util.List;

public class DriverOrderDetail {
	private String orderno;
	private String addtime; // 发单时间
	private int total;// 车数

	private String startdate; // 开始日期
	/**
	 * Hours are int fields beside the date strings, so a full start or end moment is the date plus
	 * the hour. No range check is made.
	 */
	private int starthour; // 开始时
	private String enddate; // 结束日期
	private int endhour; // 结束时

	/**
	 * The day count is text, unlike the int car count above, so parse it before using it as a
	 * number.
	 */
	private String days; // 租赁天数
	private String cartype;// 用车类型

	private String startprovince;// 开始地址段 start
	private String startcity;
	private String startaddress; // 详细地址
	private String endprovince;// 结束地址段 end
	private String endcity;
	private String endaddress;

	/**
	 * This is a raw List with no element type, so reads need a cast and the compiler cannot catch
	 * a wrong element type.
	 */
	private List codes; // 所需司机人数编码

	private String orid; // 用于抢单
	private String reqcarid; // 发单编号
	/**
	 * The quote is a double while the two payment fields below are ints, so mixing them in a sum
	 * promotes the result to double.
	 */
	private double quoted;// 报价 单价

	/**
	 * This is the only status field in the class, and nothing here limits which int values it may
	 * hold.
	 */
	private int state_two;// 订单状态

	private int payone;// 预付款
	private int paytwo;// 尾款

	/**
	 * The rating is stored as text, not as a number.
	 */
	private String dstar;// 司机对乘客评分
	private String dvaluate;// 司机对乘客评价

	private String canval;// 乘客取消订单说明
	private String pvaluate;// 乘客对司机评价

	private String username;// 用户名
	private String phone;// 电话

	/**
	 * The order type and the two flags below are ints with no enforced set of values.
	 */
	private int ordertype; // 订单类型

	private String trainnumber; // 车号
	private String flightnumber;// 航班号

	/**
	 * These flags are ints rather than booleans, so any number can be stored; callers decide which
	 * value counts as yes.
	 */
	private int islive;// 是否需要接机
	private int iseat;// 是否接受拼车

	public DriverOrderDetail() {
		super();
	}

	/**
	 * All 33 arguments map one-to-one, in order, onto the fields. With so many neighbouring String
	 * and int parameters, a shifted argument usually still compiles, so match each one by name
	 * when calling.
	 */
	public DriverOrderDetail(String orderno, String addtime, int total,
			String startdate, int starthour, String enddate, int endhour,
			String days, String cartype, String startprovince,
			String startcity, String startaddress, String endprovince,
			String endcity, String endaddress, List codes, String orid,
			String reqcarid, double quoted, int state_two, int payone,
			int paytwo, String dstar, String dvaluate, String canval,
			String pvaluate, String username, String phone, int ordertype,
			String trainnumber, String flightnumber, int islive, int iseat) {
		super();
		this.orderno = orderno;
		this.addtime = addtime;
		this.total = total;
		this.startdate = startdate;
		this.starthour = starthour;
		this.enddate = enddate;
		this.endhour = endhour;
		this.days = days;
		this.cartype = cartype;
		this.startprovince = startprovince;
		this.startcity = startcity;
		this.startaddress = startaddress;
		this.endprovince = endprovince;
		this.endcity = endcity;
		this.endaddress = endaddress;
		// The list reference is stored as given, so later changes the caller makes through that
		// list show up here too.
		this.codes = codes;
		this.orid = orid;
		this.reqcarid = reqcarid;
		this.quoted = quoted;
		this.state_two = state_two;
		this.payone = payone;
		this.paytwo = paytwo;
		this.dstar = dstar;
		this.dvaluate = dvaluate;
		this.canval = canval;
		this.pvaluate = pvaluate;
		this.username = username;
		this.phone = phone;
		this.ordertype = ordertype;
		this.trainnumber = trainnumber;
		this.flightnumber = flightnumber;
		this.islive = islive;
		this.iseat = iseat;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public int getStarthour() {
		return starthour;
	}

	public void setStarthour(int starthour) {
		this.starthour = starthour;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public int getEndhour() {
		return endhour;
	}

	public void setEndhour(int endhour) {
		this.endhour = endhour;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getCartype() {
		return cartype;
	}

	public void setCartype(String cartype) {
		this.cartype = cartype;
	}

	public String getStartprovince() {
		return startprovince;
	}

	public void setStartprovince(String startprovince) {
		this.startprovince = startprovince;
	}

	public String getStartcity() {
		return startcity;
	}

	public void setStartcity(String startcity) {
		this.startcity = startcity;
	}

	public String getStartaddress() {
		return startaddress;
	}

	public void setStartaddress(String startaddress) {
		this.startaddress = startaddress;
	}

	public String getEndprovince() {
		return endprovince;
	}

	public void setEndprovince(String endprovince) {
		this.endprovince = endprovince;
	}

	public String getEndcity() {
		return endcity;
	}

	public void setEndcity(String endcity) {
		this.endcity = endcity;
	}

	public String getEndaddress() {
		return endaddress;
	}

	public void setEndaddress(String endaddress) {
		this.endaddress = endaddress;
	}

	/**
	 * Returns the stored list itself, so modifying it changes this object's codes.
	 */
	public List getCodes() {
		return codes;
	}

	/**
	 * Replaces only the reference; null is accepted, and getCodes then returns null.
	 */
	public void setCodes(List codes) {
		this.codes = codes;
	}

	public String getOrid() {
		return orid;
	}

	public void setOrid(String orid) {
		this.orid = orid;
	}

	public String getReqcarid() {
		return reqcarid;
	}

	public void setReqcarid(String reqcarid) {
		this.reqcarid = reqcarid;
	}

	public double getQuoted() {
		return quoted;
	}

	public void setQuoted(double quoted) {
		this.quoted = quoted;
	}
	

	public int getState_two() {
		return state_two;
	}

	public void setState_two(int state_two) {
		this.state_two = state_two;
	}

	/**
	 * Payment amounts are whole-number ints, so any fractional part must be dropped before
	 * storing.
	 */
	public int getPayone() {
		return payone;
	}

	public void setPayone(int payone) {
		this.payone = payone;
	}

	public int getPaytwo() {
		return paytwo;
	}

	public void setPaytwo(int paytwo) {
		this.paytwo = paytwo;
	}

	public String getDstar() {
		return dstar;
	}

	public void setDstar(String dstar) {
		this.dstar = dstar;
	}

	public String getDvaluate() {
		return dvaluate;
	}

	public void setDvaluate(String dvaluate) {
		this.dvaluate = dvaluate;
	}

	public String getCanval() {
		return canval;
	}

	public void setCanval(String canval) {
		this.canval = canval;
	}

	public String getPvaluate() {
		return pvaluate;
	}

	public void setPvaluate(String pvaluate) {
		this.pvaluate = pvaluate;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getOrdertype() {
		return ordertype;
	}

	public void setOrdertype(int ordertype) {
		this.ordertype = ordertype;
	}

	public String getTrainnumber() {
		return trainnumber;
	}

	public void setTrainnumber(String trainnumber) {
		this.trainnumber = trainnumber;
	}

	public String getFlightnumber() {
		return flightnumber;
	}

	public void setFlightnumber(String flightnumber) {
		this.flightnumber = flightnumber;
	}

	public int getIslive() {
		return islive;
	}

	public void setIslive(int islive) {
		this.islive = islive;
	}

	public int getIseat() {
		return iseat;
	}

	public void setIseat(int iseat) {
		this.iseat = iseat;
	}

	@Override
	public String toString() {
		// Prints all 33 fields in declaration order; codes appears through the list's own
		// toString, or as null.
		return "DriverOrderDetail [orderno=" + orderno + ", addtime="
				+ addtime + ", total=" + total + ", startdate=" + startdate
				+ ", starthour=" + starthour + ", enddate=" + enddate
				+ ", endhour=" + endhour + ", days=" + days + ", cartype="
				+ cartype + ", startprovince=" + startprovince + ", startcity="
				+ startcity + ", startaddress=" + startaddress
				+ ", endprovince=" + endprovince + ", endcity=" + endcity
				+ ", endaddress=" + endaddress + ", codes=" + codes + ", orid="
				+ orid + ", reqcarid=" + reqcarid + ", quoted=" + quoted
				+ ", state_two=" + state_two + ", payone=" + payone
				+ ", paytwo=" + paytwo + ", dstar=" + dstar + ", dvaluate="
				+ dvaluate + ", canval=" + canval + ", pvaluate=" + pvaluate
				+ ", username=" + username + ", phone=" + phone
				+ ", ordertype=" + ordertype + ", trainnumber=" + trainnumber
				+ ", flightnumber=" + flightnumber + ", islive=" + islive
				+ ", iseat=" + iseat + "]";
	}

}
