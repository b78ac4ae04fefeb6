/*
 * Serializable data holder for one driver-side order: identifiers, read, offer and pay flags, head
 * count, lodging and meal counts, quote, state, and push and fleet references, plus driver, travel
 * and passenger data kept as raw strings. It is filled field by field through setters or all at
 * once through the long constructor. List code such as DriverOrderListAdapter reads orderno, time,
 * isnews and orderstate from it to build each row.
 */
package com.pelroren.order.mode;

import java.io.Serializable;

public class DriverOrderInfo implements Serializable {

	private String vid;
	/**
	 * Boxed Long, so an order can have no id (null) until one is assigned; the one-argument
	 * constructor sets only this field.
	 */
	private Long _id;
	private String type;// 申请类型 座位 或答应
	private String order_id;// 订单号
	private String uid;// 旅行社id
	private int isRead;// 订单是否已读
	private int isOffer;// 是否报价
	private int isPay;// 是否支付
	private String driverinfo;// 车信息
	private String travelinfo;// 出行信息
	/**
	 * Epoch milliseconds; DriverOrderListAdapter formats it directly as a date with the pattern
	 * yyyy-MM-dd.
	 */
	private long time;// 订单时间
	private int total;// 总人数
	private String cartype;// 车型
	private int live;// 住宿
	private int eat;// 餐数
	private String days;// 天数
	private int quoted;// 报价
	private String orderno;// 订单号
	/**
	 * DriverOrderListAdapter maps values 1 to 6 to status labels; any other value leaves the label
	 * unchanged.
	 */
	private int orderstate;// 订单状态 未报价等
	private String pushid;
	/**
	 * DriverOrderListAdapter shows the red dot only when this equals 1; every other value hides
	 * it.
	 */
	private int isnews;//1为没有查看过的新订单
	private String carid;//车队id
	private String reqcarid;//出车申请id
	private String passengerinfo;//乘客信息
	

	public DriverOrderInfo() {
	}

	public DriverOrderInfo(Long id) {
		this._id = id;
	}

	/**
	 * Parameters come in a different order from the field declarations (uid comes before type), so
	 * callers must follow this signature rather than the field list; vid is not among them.
	 */
	public DriverOrderInfo(Long _id, String uid, String type, String order_id,
			int isRead, int isOffer, int isPay, String driverinfos,
			String travelInfo, long time, int total, String cartype, int live,
			int eat, String days, int quoted, String orderno, int orderstate,
			String pushid,int isnews,String carid,String reqcarid,String passengerinfo) {
		this._id = _id;
		this.uid = uid;
		this.type = type;
		this.order_id = order_id;
		this.isRead = isRead;
		this.isOffer = isOffer;
		this.isPay = isPay;
		this.driverinfo = driverinfos;
		this.travelinfo = travelInfo;
		this.time = time;
		this.total = total;
		this.cartype = cartype;
		this.live = live;
		this.eat = eat;
		this.days = days;
		this.quoted = quoted;
		this.orderno=orderno;
		this.orderstate=orderstate;
		this.pushid=pushid;
		this.isnews=isnews;
		this.carid=carid;
		this.reqcarid=reqcarid;
		this.passengerinfo=passengerinfo;
	}

	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Accessor names drop the underscore and the is prefix: this returns order_id, which is a
	 * separate field from orderno.
	 */
	public String getOrderid() {
		return order_id;
	}

	public void setOrderid(String orderid) {
		this.order_id = orderid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String driverid) {
		this.uid = driverid;
	}

	public int getRead() {
		return isRead;
	}

	public void setRead(int isread) {
		this.isRead = isread;
	}

	public int getOffer() {
		return isOffer;
	}

	public void setOffer(int isoffer) {
		this.isOffer = isoffer;
	}

	public int getPay() {
		return isPay;
	}

	public void setPay(int ispay) {
		this.isPay = ispay;
	}

	public String getDriverInfo() {
		return driverinfo;
	}

	public void setDriverInfo(String list) {
		this.driverinfo = list;
	}

	public String getTravelInfo() {
		return travelinfo;
	}

	public void setTravelInfo(String travelinfo) {
		this.travelinfo = travelinfo;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getCartype() {
		return cartype;
	}

	public void setCartype(String cartype) {
		this.cartype = cartype;
	}

	public int getLive() {
		return live;
	}

	public void setLive(int live) {
		this.live = live;
	}

	public int getEat() {
		return eat;
	}

	public void setEat(int eat) {
		this.eat = eat;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getDays() {
		return days;
	}

	public void setQuoted(int quoted) {
		this.quoted = quoted;
	}

	public int getQuoted() {
		return quoted;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderState(int orderstate) {
		this.orderstate = orderstate;
	}

	public int getOrderState() {
		return orderstate;
	}
	
	public void setPushid(String pushid) {
		this.pushid = pushid;
	}

	public String getPushid() {
		return pushid;
	}
	
	/**
	 * The getter and setter of the same field isnews are named differently (getIsNew and
	 * setIsnews).
	 */
	public int getIsNew() {
		return isnews;
	}
	
	public void setIsnews(int isnews) {
		this.isnews = isnews;
	}
	
	public void setCarid(String carid) {
		this.carid = carid;
	}
	
	public String getCarid() {
		return carid;
	}
	
	public void setReqCarid(String reqcarid) {
		this.reqcarid = reqcarid;
	}
	
	public String getReqcarid() {
		return reqcarid;
	}
	
	public void setPassengerinfo(String passengerinfo) {
		this.passengerinfo = passengerinfo;
	}
	
	public String getPassengerinfo() {
		return passengerinfo;
	}
}
