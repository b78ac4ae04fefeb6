/*
 * Plain data holder for one user's profile: twelve private fields, a no-argument constructor, a
 * constructor that takes every field in declaration order, and a getter and setter for each field.
 * None of these check or convert their values.
 */
package com.pelroren.model;

/**
 * The signed-in passenger, kept as the single row of the user table (UserInfoDao).
 */
public class UserInfo {
	/**
	 * A boxed Long, so it can be null, for example before an id has been assigned. Every other
	 * field except sex is a String that stays null until it is set.
	 */
	private Long _id;
	private String uid;
	private String type;
	private String mobile;
	private String bdapp_id;
	private String bduser_id;
	private String bdchannel_id;
	private String headurl;
	private String name;// 用户姓名
	/**
	 * A primitive int, so it is 0 when never set; the codes it may hold are not checked here.
	 */
	private int sex;// 性别
	private String company;// 所属公司
	private String address;// 所在城市

	public UserInfo() {
	}

	/**
	 * Arguments come in field order. Most of them are Strings side by side, such as bdapp_id,
	 * bduser_id and bdchannel_id, so two swapped at a call site still compile.
	 */
	public UserInfo(Long _id, String uid, String type, String mobile,
			String bdapp_id, String bduser_id, String bdchannel_id,
			String headurl, String name, int sex, String company,
			String address) {
		this._id = _id;
		this.uid = uid;
		this.type = type;
		this.mobile = mobile;
		this.bdapp_id = bdapp_id;
		this.bduser_id = bduser_id;
		this.bdchannel_id = bdchannel_id;
		this.headurl = headurl;
		this.name = name;
		this.sex = sex;
		this.company = company;
		this.address = address;
	}

	/**
	 * Null for an object whose id was never set, whichever constructor made it.
	 */
	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getBdapp_id() {
		return bdapp_id;
	}

	public void setBdapp_id(String bdapp_id) {
		this.bdapp_id = bdapp_id;
	}

	public String getBduser_id() {
		return bduser_id;
	}

	public void setBduser_id(String bduser_id) {
		this.bduser_id = bduser_id;
	}

	public String getBdchannel_id() {
		return bdchannel_id;
	}

	public void setBdchannel_id(String bdchannel_id) {
		this.bdchannel_id = bdchannel_id;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
