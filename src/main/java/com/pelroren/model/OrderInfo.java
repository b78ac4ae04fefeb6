/*
 * Holds one order row with its database id, server ids, read/offer/pay flags, trip and driver
 * data, ticket count and car type. The flags are plain ints with 0/1 meanings, and no setter
 * checks their range. Driver and trip details are each held as a single string, not as DriverInfo
 * or TravelInfo objects.
 */
package com.pelroren.model;

import java.io.Serializable;

public class OrderInfo implements Serializable {

	/**
	 * 数据库存储自增id
	 */
	private Long _id;

	/**
	 * 后台服务器返回的id如zf线路id order_id(订单id)
	 */
	private String uid;

	/**
	 * 订单类型
	 */
	private String type;

	/**
	 * 订单号
	 */
	private String order_id;

	/**
	 * 是否已读 （0-未读 1-已读）
	 */
	private int isRead;

	/**
	 * 是否已报价 （0-未报价 1-已报价）
	 */
	private int isOffer;

	/**
	 * 是否已支付 （0-未支付 1-已支付）
	 */
	private int isPay;

	/**
	 * 司机信息（一组）
	 */
	private String driverinfo;

	/**
	 * 行程信息（一组）
	 */
	private String travelinfo;

	/**
	 * 订单时间(时间戳)
	 */
	private long time;

	/**
	 * 购买票数(人数总数量)
	 */
	private int total;

	/**
	 * 车型(车型编码) 10普通车 11小型巴士 12中型巴士 13大型巴士
	 */
	private String cartype;

	/**
	 * 是否住宿(ZF对应的) 订单状态为未完成或者未发布(0-不住宿 1-住宿)
	 */
	private int live;

	/**
	 * 是否用餐(ZF对应的) 订单状态为未完成或者未发布(0-不用餐 1-用餐)
	 */
	private int eat;

	/**
	 * 支付价格
	 */
	private String payprice;
	/**
	 * 拼车特有：日程安排
	 */
	private String days;
	/**
	 * 订单付款状态0未付款 1已付款
	 */
	private int state ;
	/**
	 * 订单表id
	 */
	private String orderno;
	/**
	 * 拼车是否取消（0未取消 1已取消）
	 */
	private int orderstate;
	/***
	 * 订单是否有变动 0无变化 1有变化
	 */
	private int isNew;
	
	
	/***
	 * 司机姓名
	 */
	private String drivername;
	
	/**
	 * Leaves every field at its default: _id null, numbers 0, strings null.
	 */
	public OrderInfo() {
	}

	/**
	 * Sets only the database id, so the object carries nothing but that key and all other fields
	 * keep their defaults.
	 */
	public OrderInfo(Long _id) {
		this._id = _id;
	}

	/**
	 * Fills every field except orderstate, isNew and drivername, which stay 0, 0 and null until
	 * their setters are called.
	 */
	public OrderInfo(Long _id, String uid, String type, String order_id, int isRead, int isOffer, int isPay,
			String driverinfos, String travelInfo, long time, int total, String cartype, int live, int eat,
			String payprice, String days, int state, String orderno) {
		this._id = _id;
		this.uid = uid;
		this.type = type;
		this.order_id = order_id;
		this.isRead = isRead;
		this.isOffer = isOffer;
		this.isPay = isPay;
		// The driverinfos parameter lands in driverinfo as one string for the whole group of
		// drivers.
		this.driverinfo = driverinfos;
		this.travelinfo = travelInfo;
		this.time = time;
		this.total = total;
		this.cartype = cartype;
		this.live = live;
		this.eat = eat;
		this.payprice = payprice;
		this.days = days;
		this.state = state;
		this.orderno = orderno;
	}

	/**
	 * _id is a boxed Long, so it is null when no id has been set, as after the no-arg constructor.
	 */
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
	 * Reads the order_id field; the accessor name drops the underscore.
	 */
	public String getOrderid() {
		return order_id;
	}

	public void setOrderid(String order_id) {
		this.order_id = order_id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Returns the isRead flag (0 unread, 1 read); isOffer and isPay below use the same getX/setX
	 * naming without the "is".
	 */
	public int getRead() {
		return isRead;
	}

	public void setRead(int isRead) {
		this.isRead = isRead;
	}

	public int getOffer() {
		return isOffer;
	}

	public void setOffer(int isOffer) {
		this.isOffer = isOffer;
	}

	public int getPay() {
		return isPay;
	}

	public void setPay(int isPay) {
		this.isPay = isPay;
	}

	/**
	 * Returns the stored driver-info string as it is; nothing is parsed here.
	 */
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

	/**
	 * The getter is spelled getPayPrice, while the setter is setPayprice.
	 */
	public String getPayPrice() {
		return payprice;
	}

	public void setPayprice(String payprice) {
		this.payprice = payprice;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	/**
	 * state is the payment status (0 unpaid, 1 paid), kept apart from orderstate, which records
	 * carpool cancellation.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * @return the orderno
	 */
	public String getOrderno() {
		return orderno;
	}

	/**
	 * @param orderno the orderno to set
	 */
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	/**
	 * @return the orderstate
	 */
	public int getOrderstate() {
		return orderstate;
	}

	/**
	 * @param orderstate the orderstate to set
	 */
	public void setOrderstate(int orderstate) {
		this.orderstate = orderstate;
	}

	/**
	 * @return the isNew
	 */
	public int getIsNew() {
		return isNew;
	}

	/**
	 * @param isNew the isNew to set
	 */
	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	/**
	 * @return the drivername
	 */
	public String getDrivername() {
		return drivername;
	}

	/**
	 * @param drivername the drivername to set
	 */
	public void setDrivername(String drivername) {
		this.drivername = drivername;
	}
	
}
