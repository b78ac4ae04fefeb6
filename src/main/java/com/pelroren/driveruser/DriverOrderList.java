/*
 * Plain data holder for one entry in a driver's order list, with route, start date and hour,
 * duration, a command code, a read flag and a status. Apart from getters, setters and a debug
 * string it has no behavior. toString sits between the start-province getter and its setter, but
 * every field still has both accessors.
 */
package com.pelroren.driveruser;

public class DriverOrderList {
	private String orderno; // 任务

	private String startdate;
	private int starthour;
	private String startprovince;
	private String startcity;

	private String endprovince;
	private String endcity;

	private String days;

	private String orid; // 抢单

	/**
	 * The command code is a String, so compare it with the listed codes as text, not as ints.
	 */
	private String did; // 命令 1来接订状单 2 尾款 3加价(追加) 4尾款后加价
    private int isread;  // 是否已读
    /**
     * The status is an int with no allowed values enforced here.
     */
    private int state_two;
	public DriverOrderList() {
		super();
	}

	/**
	 * Positional arguments follow field order. did is a String, and isread and state_two are the
	 * two trailing ints, so passing those two the wrong way round still compiles.
	 */
	public DriverOrderList(String orderno, String startdate, int starthour,
			String startprovince, String startcity, String endprovince,
			String endcity, String days, String orid, String did,int isread,int state_two) {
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
		this.did = did;
		this.isread=isread;
		this.state_two=state_two;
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

	@Override
	public String toString() {
		// Lists every field in declaration order, for use in logs.
		return "DriverOrderList [ orderno="
				+ orderno + ", startdate=" + startdate + ", starthour="
				+ starthour + ", startprovince=" + startprovince
				+ ", startcity=" + startcity + ", endprovince=" + endprovince
				+ ", endcity=" + endcity + ", days=" + days + ", orid=" + orid
				+ ", did=" + did + ", isread=" + isread + ", state_two="
				+ state_two + "]";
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

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}

	public int getState_two() {
		return state_two;
	}

	public void setState_two(int state_two) {
		this.state_two = state_two;
	}

	/**
	 * Setter for startprovince, separated from its getter by toString.
	 */
	public void setStartprovince(String startprovince) {
		this.startprovince = startprovince;
	}
}
