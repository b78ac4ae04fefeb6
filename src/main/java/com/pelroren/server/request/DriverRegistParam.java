package com.pelroren.server.request;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

/**
 * 注册参数
 */
@URLBuilder.Path(url = "buslk/driverregisterdriver.htm?", builder = AosURLBuilder.class, host = "buslk_url")
public class DriverRegistParam implements ParamEntity {
	
	public String did;
	public String nickname;
	public int sex; 
	public String cid;
	public String phone; //手机号码
	public String phonebak; //紧急联系电话
	/**
	 * Image fields carry the picture data itself as strings, so this request can be large.
	 */
	public String headdata; //头像数据
	public String drivercarddata;//驾驶证
	public String jobcarddata;//从业资格证
	public String busicondata;//车牌照片
	public String businesslicensedata;//营运证
	public String roadtransportdata;//经营权
	public String insurancedata;//保险单
	public String buscity;//城市
	/**
	 * Seat count is a string here, while busmodel is an int.
	 */
	public String busseats;//座位数
	public int busmodel;//车形
	public String busbrand;//品牌
	public String busnumber;//牌照号码
	
	/**
	 * These three Baidu identifiers are sent together at registration.
	 */
	public String bdappid;   // 百度应用id
	public String bdchannelid;   // 百度渠道id
	public String bduserid;   // 百度用户id
	
	/**
	 * Company name and business card image go with the vehicle registration.
	 */
	public String company;//公司名称
	public String cardimg;//名片图片
}
