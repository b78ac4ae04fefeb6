/*
 * Data holder for one order request as shown to a driver, with fields preset to sample values. A
 * fresh instance from the no-arg constructor therefore already carries a full set of route, time
 * and identifier data. The 26-argument constructor overwrites every field except isRead, which
 * keeps its preset true. Unlike DriverOrderDetail, it stores codes as a single String and adds a
 * price-increase flag and mflag.
 */
package com.pelroren.driveruser;

public class DriverRequireDetail {

    
    /**
     * Defaults to true and no constructor changes it; only setRead does. The accessors are isRead
     * and setRead, so bean-style tools see a property named read.
     */
    private boolean isRead=true;
    
    
	/**
	 * Kept as text, so compare it against "1" or "0" as strings.
	 */
	private String isonline="1";// 是否加价 1已加价 0未加价

	private String orderno="1111111";
	/**
	 * An int flag preset to 1; this class gives no meaning to its values.
	 */
	private int mflag=1;
	
	
	/**
	 * The preset values below are sample data, not derived from anything. An instance built with
	 * the no-arg constructor carries them unchanged unless setters overwrite them.
	 */
	private int ordertype=5;

	private String trainnumber="KB12121"; // 车号
	private String flightnumber="100001";// 航班号

	private int islive=1;// 是否需要接机
	private int iseat=1;// 是否接受拼车
	private String addtime="2013-2-2 18:39"; // 发单时间
	private int total=10;// 车数

	private String startdate="2013-2-2 "; // 开始日期
	private int starthour=5; // 开始时
	private String enddate="2014-2-2"; // 结束日期
	private int endhour=8; // 结束时

	private String days="3"; // 租赁天数
	private String cartype="3";// 用车类型

	private String startprovince="北京市";// 开始地址段 start
	private String startcity ="北京市";
	private String startaddress="海淀区中关村12号";// 详细地址
	private String endprovince="天津市";// 结束地址段 end
	private String endcity="天津市";
	private String endaddress="海淀区中关村13号";

	/**
	 * This is the only String field without a preset, so it starts null after the no-arg
	 * constructor. DriverOrderDetail holds the same data as a List.
	 */
	private String codes;// 所需司机人数编码

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public String getIsonline() {
		return isonline;
	}

	public void setIsonline(String isonline) {
		this.isonline = isonline;
	}

	/**
	 * These fields are declared after some methods, but field initializers still run in textual
	 * order before any constructor body. Their presets are therefore in place in both constructors
	 * before the argument assignments run.
	 */
	private String orid="494494"; // 用于抢单
	private String reqcarid="3421111";//发单编号
	/**
	 * Has no preset, so it starts at 0.0 with the no-arg constructor.
	 */
	private double quoted; // 报价

	/**
	 * Leaves every preset in place.
	 */
	public DriverRequireDetail() {
		super();
	}

	/**
	 * Argument order follows field order after isRead. Each argument replaces its field's preset,
	 * and null is accepted for the String fields.
	 */
	public DriverRequireDetail(String isonline, String orderno, int mflag,
			int ordertype, String trainnumber, String flightnumber,
			int islive, int iseat, String addtime, int total, String startdate,
			int starthour, String enddate, int endhour, String days,
			String cartype, String startprovince, String startcity,
			String startaddress, String endprovince, String endcity,
			String endaddress, String codes, String orid, String reqcarid,
			double quoted) {
		super();
		this.isonline = isonline;
		this.orderno = orderno;
		this.mflag = mflag;
		this.ordertype = ordertype;
		this.trainnumber = trainnumber;
		this.flightnumber = flightnumber;
		this.islive = islive;
		this.iseat = iseat;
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
		this.codes = codes;
		this.orid = orid;
		this.reqcarid = reqcarid;
		this.quoted = quoted;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public int getMflag() {
		return mflag;
	}

	public void setMflag(int mflag) {
		this.mflag = mflag;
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

	public String getCodes() {
		return codes;
	}

	public void setCodes(String codes) {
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

	/**
	 * The output is labelled DriverOrderDetail rather than with this class's name, and it leaves
	 * out isRead. Entries such as isonline and mflag, which that class lacks, tell the two apart
	 * in logs.
	 */
	@Override
	public String toString() {
		return "DriverOrderDetail [isonline=" + isonline + ", orderno="
				+ orderno + ", mflag=" + mflag + ", ordertype=" + ordertype
				+ ", trainnumber=" + trainnumber + ", flightnumber="
				+ flightnumber + ", islive=" + islive + ", iseat=" + iseat
				+ ", addtime=" + addtime + ", total=" + total + ", startdate="
				+ startdate + ", starthour=" + starthour + ", enddate="
				+ enddate + ", endhour=" + endhour + ", days=" + days
				+ ", cartype=" + cartype + ", startprovince=" + startprovince
				+ ", startcity=" + startcity + ", startaddress=" + startaddress
				+ ", endprovince=" + endprovince + ", endcity=" + endcity
				+ ", endaddress=" + endaddress + ", codes=" + codes + ", orid="
				+ orid + ", reqcarid=" + reqcarid + ", quoted=" + quoted + "]";
	}

}
