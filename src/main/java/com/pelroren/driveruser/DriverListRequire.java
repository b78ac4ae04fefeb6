/*
 * Plain data holder for one row of a driver's order list, carrying route endpoints, start date and
 * hour, duration, state and a read flag. It has no logic beyond getters, setters and a debug
 * string.
 */
package com.pelroren.driveruser;

public class DriverListRequire {
	private String orderno; // 任务 设置已读

	private String startdate;
	/**
	 * The start hour is a plain int kept apart from startdate; nothing here checks that it falls
	 * between 0 and 23.
	 */
	private int starthour;
	private String startprovince;
	private String startcity;

	private String endprovince;
	private String endcity;

	/**
	 * The day count is stored as text, so callers must parse it before doing arithmetic with it.
	 */
	private String days;

	private String orid; // 抢单 设置已读
    /**
     * The read state is an int flag, not a boolean, and this class gives no meaning to its values.
     */
    private int isread;  // 是否已读

	private int orderstate;// 订单状态

	private String pushid; // 如果是抢单数据需要显示这个

	@Override
	public String toString() {
		// Lists every field with isread printed last, even though it is declared before
		// orderstate. The output is meant for logs, not for parsing.
		return "DriverListRequire [orderno=" + orderno + ", startdate="
				+ startdate + ", starthour=" + starthour + ", startprovince="
				+ startprovince + ", startcity=" + startcity + ", endprovince="
				+ endprovince + ", endcity=" + endcity + ", days=" + days
				+ ", orid=" + orid + ", orderstate=" + orderstate + ", pushid="
				+ pushid + ", isread=" + isread + "]";
	}

	/**
	 * Arguments are positional, and their order differs from the field order: orid, orderstate,
	 * pushid and isread come last. Because orderstate and isread are both int, passing one in the
	 * other's place compiles without error.
	 */
	public DriverListRequire(String orderno, String startdate, int starthour,
			String startprovince, String startcity, String endprovince,
			String endcity, String days, String orid, int orderstate,String pushid,int isread) {
		super();
		this.orderno = orderno;
		this.startdate = startdate;
		this.starthour = starthour;
		this.startprovince = startprovince;
		this.startcity = startcity;
		this.endprovince = endprovince;
		this.endcity = endcity;
		this.days = days;
		this.orid = orid;
		this.orderstate = orderstate;
		this.pushid=pushid;
		this.isread=isread;
	}

	public DriverListRequire() {
		super();
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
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

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getOrid() {
		return orid;
	}

	public void setOrid(String orid) {
		this.orid = orid;
	}

	public int getOrderstate() {
		return orderstate;
	}

	public void setOrderstate(int orderstate) {
		this.orderstate = orderstate;
	}

	public String getPushid() {
		return pushid;
	}

	public void setPushid(String pushid) {
		this.pushid = pushid;
	}

	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}

}
