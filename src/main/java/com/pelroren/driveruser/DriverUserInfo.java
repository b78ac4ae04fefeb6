/*
 * Holds one driver's account, profile, vehicle and verification fields as a plain mutable bean,
 * along with raw bytes for eight document and photo images. The full constructor copies each value
 * in. For each of the eight image URLs it also fills the matching byte array through
 * FileUtil.readFileContents. After construction, URL fields and data fields change only through
 * their own setters and never refresh each other. Status fields are plain int codes whose meanings
 * sit beside the fields, and nothing in the class checks their ranges.
 */
package com.pelroren.driveruser;

import com.pelroren.common.utils.FileUtil;

public class DriverUserInfo {
	/**
	 * Boxed Long, so it can be null: the no-argument constructor leaves it null. The one-argument
	 * constructor sets only this field, leaving every other reference field null and every int at
	 * 0.
	 */
	private Long _id;
	private String uid;
	private String mobile;
	private String type;
	private String headurl;
	private String idcardurl;
	private String jobcardurl;
	private String drivercardurl;
	private String name;// 用户姓名
	private int sex;// 性别
	private String company;// 所属公司
	private String phone_bak;// 备用电话
	private String busface_img_url; // 车辆挡风正面照
	private String bus_number; // 车辆牌照
	private String bus_city; // 户籍所在地（车牌属地）
	private String bus_brand; // 车辆型号（车厂品牌）
	private String bus_seat_number; // 乘载人数
	private int bus_model;// Int类型 车辆型号 10大（远中途）RU/20小（小巴士）SD
	private String bus_business_license_imgurl; // 车辆行车证
	private String bus_insurance_imgurl; // 保险单-保单号 String类型图片
	private String bus_route_transport_card_imgurl; // 路线运营卡 String类型图片
	private String cid;// 推送设备
	private int state; // 司机状态 1-接单；2-不接单
	private int isReg;// 是否完成注册信息
	private int star;// 司机星级
	private int sum;// 剩余推荐人数
	private int ordersum;// 司机完成单数
	private int ranking;// 司机排名
	private int isnews;// 是否有新消息 0-没有，1-有
	private int iscontrol;// 是否被系统禁号 0-正常，1-拉黑
	private String cause;// 失败或拉黑原因
	private int cveritystate;// 认证状态 0-从未认证，1-认证成功，2-认证失败，3-认证中
	/**
	 * Image bytes paired with the URL fields above: headdata with headurl, idcarddata with
	 * idcardurl, jobcarddata with jobcardurl, driverdata with drivercardurl, and the four bus
	 * arrays with the three bus document URLs and busface_img_url. Only the full constructor fills
	 * a URL and its bytes together.
	 */
	private byte[] headdata;
	private byte[] idcarddata;
	private byte[] jobcarddata;
	private byte[] driverdata;
	private byte[] busfacedata;
	private byte[] bus_business_license_data;
	private byte[] bus_insurance_data;
	private byte[] bus_route_transport_card_data;
	private String bduser_id;
	private String bdapp_id;
	private String bdchannel_id;
	/**
	 * The only field the full constructor never sets; it stays null until setSn is called.
	 */
	private String sn;

	public static final String HEAD_IMAGE_NAME = "head.jpg";
	public static final String IDCARD_IMAGE_NAME = "idcard.jpg";
	public static final String DRIVERCARD_IMAGE_NAME = "drivercard.jpg";
	public static final String JOBCARD_IMAGE_NAME = "jobcard.jpg";

	public static final String BUSFACE_IMAGE_NAME = "busface.jpg";
	public static final String BUSINESSLICENSE_IMAGE_NAME = "businesslicense.jpg";
	public static final String BUSINSURANCE_IMAGE_NAME = "insurance.jpg";
	public static final String BUSROUTETRANSPORTCARD_IMAGE_NAME = "routetransportcard.jpg";

	public DriverUserInfo() {
	}

	public DriverUserInfo(Long _id) {
		this._id = _id;
	}

	/**
	 * Argument order differs from field order: type comes before mobile, the three bd ids follow
	 * mobile, and bus_face_img_url feeds busface_img_url. With 35 positional parameters, many of
	 * them adjacent Strings or ints, a swapped pair still compiles, so callers must match this
	 * order exactly.
	 */
	public DriverUserInfo(Long _id, String uid, String type, String mobile,
			String appid, String userid, String channelid, String headurl,
			String idcardurl, String jobcardurl, String drivercardurl,
			String name, int sex, String company, String phone_bak,
			String bus_face_img_url, String bus_number, String bus_city,
			String bus_brand, String bus_seat_number, int bus_model,
			String bus_business_license_imgurl, String bus_insurance_imgurl,
			String bus_route_transport_card_imgurl, String cid, int state,
			int isReg, int star, int sum, int ordersum, int ranking,
			int isnews, int iscontrol, String cause, int cveritystate) {
		this._id = _id;
		this.uid = uid;
		this.type = type;
		this.mobile = mobile;

		// Mapping is appid to bdapp_id, userid to bduser_id and channelid to bdchannel_id, not in
		// the order the fields are declared.
		this.bdapp_id = appid;
		this.bduser_id = userid;
		this.bdchannel_id = channelid;

		this.headurl = headurl;
		// Each URL is stored and then passed to FileUtil.readFileContents, keeping what it
		// returns. These reads happen only here: the URL setters further down store the string and
		// load nothing.
		this.headdata = FileUtil.readFileContents(headurl);

		this.idcardurl = idcardurl;
		this.idcarddata = FileUtil.readFileContents(idcardurl);

		this.jobcardurl = jobcardurl;
		this.jobcarddata = FileUtil.readFileContents(jobcardurl);

		this.drivercardurl = drivercardurl;
		this.driverdata = FileUtil.readFileContents(drivercardurl);

		this.name = name;
		this.sex = sex;

		this.company = company;
		this.phone_bak = phone_bak;

		this.busface_img_url = bus_face_img_url;
		this.busfacedata = FileUtil.readFileContents(bus_face_img_url);

		this.bus_number = bus_number;
		this.bus_city = bus_city;
		this.bus_brand = bus_brand;
		this.bus_seat_number = bus_seat_number;
		this.bus_model = bus_model;

		this.bus_business_license_imgurl = bus_business_license_imgurl;
		this.bus_business_license_data = FileUtil
				.readFileContents(bus_business_license_imgurl);

		this.bus_insurance_imgurl = bus_insurance_imgurl;
		this.bus_insurance_data = FileUtil
				.readFileContents(bus_insurance_imgurl);

		this.bus_route_transport_card_imgurl = bus_route_transport_card_imgurl;
		this.bus_route_transport_card_data = FileUtil
				.readFileContents(bus_route_transport_card_imgurl);

		this.cid = cid;

		this.state = state;
		this.isReg = isReg;
		this.star = star;
		this.sum = sum;
		this.ordersum = ordersum;
		this.ranking = ranking;
		this.isnews = isnews;
		this.iscontrol = iscontrol;
		this.cause = cause;
		this.cveritystate = cveritystate;
	}

	public Long get_id() {
		return _id;
	}

	/**
	 * Replaces only the head image bytes; headurl keeps its old value, so a caller changing the
	 * photo must also call setHeadurl to keep the pair in step.
	 */
	public void setHeadData(byte[] data) {
		this.headdata = data;
	}

	/**
	 * Returns the stored array itself, not a copy, so writes into it change this object's data;
	 * the other byte[] getters behave the same way.
	 */
	public byte[] getHeaddata() {
		return headdata;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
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

	/**
	 * Data accessors use camel case (setIdCardData, getIdCardData) while the URL accessors keep
	 * the field spelling (getIdcardurl).
	 */
	public void setIdCardData(byte[] data) {
		this.idcarddata = data;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public byte[] getIdCardData() {
		return idcarddata;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setJobCardData(byte[] data) {
		this.jobcarddata = data;
	}

	public byte[] getJobCardData() {
		return jobcarddata;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getBduser_id() {
		return bduser_id;
	}

	public void setBduser_id(String bduser_id) {
		this.bduser_id = bduser_id;
	}

	public String getBdapp_id() {
		return bdapp_id;
	}

	public void setBdapp_id(String bdapp_id) {
		this.bdapp_id = bdapp_id;
	}

	public String getBdchannel_id() {
		return bdchannel_id;
	}

	public void setBdchannel_id(String bdchannel_id) {
		this.bdchannel_id = bdchannel_id;
	}

	public String getIdcardurl() {
		return idcardurl;
	}

	public void setIdcardurl(String idcardurl) {
		this.idcardurl = idcardurl;
	}

	public String getJobcardurl() {
		return jobcardurl;
	}

	public void setJobcardurl(String jobcardurl) {
		this.jobcardurl = jobcardurl;
	}

	public String getDrivercardurl() {
		return drivercardurl;
	}

	public void setDrivercardurl(String drivercardurl) {
		this.drivercardurl = drivercardurl;
	}

	/**
	 * Reads driverdata, which pairs with drivercardurl; the accessor names say DriverCard rather
	 * than the field name.
	 */
	public byte[] getDriverCardData() {
		return this.driverdata;
	}

	public void setDriverCardData(byte[] data) {
		this.driverdata = data;
	}

	/** 用户姓名 */

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** 用户性别 */

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getSex() {
		return sex;
	}

	/** 所属公司 */
	public void setCompany(String company) {
		this.company = company;
	}

	public String getCompany() {
		return company;
	}

	/** 备用电话 */
	public void setPhoneBak(String phone_bak) {
		this.phone_bak = phone_bak;
	}

	/**
	 * Backed by phone_bak; the accessor names drop the underscore.
	 */
	public String getPhoneBak() {
		return phone_bak;
	}

	/** 车辆牌照 */
	public void setBusNumber(String number) {
		bus_number = number;
	}

	public String getBusNumber() {
		return bus_number;
	}

	/** 户籍所在地（车牌属地） */
	public void setBusCity(String city) {
		this.bus_city = city;
	}

	public String getBusCity() {
		return bus_city;
	}

	/** 车辆型号（车厂品牌） */
	public void setBusBrand(String brand) {
		this.bus_brand = brand;
	}

	public String getBusBrand() {
		return bus_brand;
	}

	/** 乘载人数 */
	public void setBusSeats(String seats) {
		// The seat count is kept as a String, so setBusSeats and getBusSeats pass text through
		// with no numeric parsing or range check.
		this.bus_seat_number = seats;
	}

	public String getBusSeats() {
		return bus_seat_number;
	}

	/** 车辆型号 */
	public void setBusModel(int model) {
		this.bus_model = model;
	}

	/**
	 * Returns the raw int code as stored; no mapping to the codes listed on the field is done
	 * here.
	 */
	public int getBusModel() {
		return bus_model;
	}

	/** 车辆挡风正面照-URL */
	public void setBusFaceUrl(String faceurl) {
		this.busface_img_url = faceurl;
	}

	/**
	 * Spelled getBusfaceUrl, while the setter is setBusFaceUrl; both work on busface_img_url.
	 */
	public String getBusfaceUrl() {
		return busface_img_url;
	}

	/** 车辆挡风正面照-数据 */
	public void setBusFaceData(byte[] data) {
		this.busfacedata = data;
	}

	public byte[] getBusFaceData() {
		return busfacedata;
	}

	/** 车辆行驶证-URL */
	public void setBusinessLicenseUrl(String url) {
		this.bus_business_license_imgurl = url;
	}

	/**
	 * Setting this URL does not reload bus_business_license_data; only the full constructor reads
	 * bytes from a URL.
	 */
	public String getBusinessLicenseUrl() {
		return this.bus_business_license_imgurl;
	}

	/** 车辆行驶证-Data */
	public void setBusinessLicenseData(byte[] data) {
		this.bus_business_license_data = data;
	}

	public byte[] getBusinessLicenseData() {
		return this.bus_business_license_data;
	}

	/** String 车辆保险单-URL */
	public void setInsuranceUrl(String url) {
		this.bus_insurance_imgurl = url;
	}

	public String getInsuranceUrl() {
		return this.bus_insurance_imgurl;
	}

	/** 车辆保险单-Data */
	public void setInsuranceData(byte[] data) {
		this.bus_insurance_data = data;
	}

	public byte[] getInsuranceData() {
		return this.bus_insurance_data;
	}

	/** String 路线运营卡-URL */
	public void setRouteTransportUrl(String url) {
		this.bus_route_transport_card_imgurl = url;
	}

	public String getRouteTransportUrl() {
		return this.bus_route_transport_card_imgurl;
	}

	/** 路线运营卡-Data */
	public void setRouteTransportData(byte[] data) {
		this.bus_route_transport_card_data = data;
	}

	public byte[] getRouteTransportData() {
		return this.bus_route_transport_card_data;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCid() {
		return cid;
	}

	/** int类型 司机状态 1-接单；2-不接单 */

	public int getState() {
		// Returns the stored code as is; nothing here limits it to 1 or 2.
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getIsReg() {
		return isReg;
	}

	/**
	 * Accepts any int; the class applies no rule linking isReg to cveritystate.
	 */
	public void setIsReg(int isReg) {
		this.isReg = isReg;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getSum() {
		return sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}

	public int getOrdersum() {
		return ordersum;
	}

	public void setOrdersum(int ordersum) {
		this.ordersum = ordersum;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public int getIsnews() {
		return isnews;
	}

	public void setIsnews(int isnews) {
		this.isnews = isnews;
	}

	public int getIscontrol() {
		return iscontrol;
	}

	public void setIscontrol(int iscontrol) {
		// Stores the flag without touching cause; callers set the two separately.
		this.iscontrol = iscontrol;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public int getCveritystate() {
		return cveritystate;
	}

	/**
	 * Takes any int; only codes 0 to 3 are described, and nothing here rejects other values.
	 */
	public void setCveritystate(int cveritystate) {
		this.cveritystate = cveritystate;
	}
}
