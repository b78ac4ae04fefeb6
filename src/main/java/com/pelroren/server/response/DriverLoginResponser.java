/*
 * Parses the driver login reply into the same profile fields as the home-page parser. parseHeader
 * decodes the body and checks status; when it returns the data object, fifteen keys are copied
 * into private fields exposed through getters and setters. The difference from
 * DriverHomePageResponser is that state is read with getJsonStr and kept as a String, so its
 * getter and setter take strings.
 */
package com.pelroren.server.response;

import android.util.Log;

import com.autonavi.sdk.util.JsonHelper;
import com.pelroren.common.utils.CatchExceptionUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 司机登录返回参数
 */
@KeepName
@KeepPublicClassMembers
public class DriverLoginResponser extends AbstractAOSResponser {

	/**
	 * Every field here is private, so callers reach them only through the accessors below.
	 */
	private String msg;  
	private String uid; //用户id
	private String cid;  //公司id
	private String state;//1接单2暂停接单
	private String isreg;//1已注册2未注册3已经注册未审核
	private String amsg;
	private String omsg;//订单信息提示语
	private String dstate;//1:在车辆信息内2：首页3：进入验证画面
	private String iscontrol;//Y:正常接单    N:止步
	private String name;//司机姓名
	private String img;//头像
	private int star;//星级
	private int sum;//是否验证 0:未验证 1 已验证
	private int ordersum;
	private int ranking;//当前排名
	private String veritystate;//是否验证是否验证0:未验证  1:已验证
	private boolean status;
	/**
	 * Stays 0 unless parser reads an isnews value from the data object; there is no setter for it.
	 */
	private int isnews = 0;
	
	@Override
	public void parser(byte[] data) throws UnsupportedEncodingException, JSONException {
		// Exceptions raised inside the try are printed and swallowed rather than passed to the
		// caller.
		try {
			// Decoded with the platform default charset; the string is used only for the log line.
			String str = new String(data);
			// parseHeader returns the reply's data member, so the keys below come from inside it
			// rather than from the top level.
			JSONObject jo = parseHeader(data);
			Log.e("DriverLoginResponser", "---- parser str = " +str);
			if(jo != null){	
				msg = JsonHelper.getJsonStr(jo, "msg");
				uid = JsonHelper.getJsonStr(jo, "uid");
				cid = JsonHelper.getJsonStr(jo, "cid");
				// Stored as the raw string, so callers compare it against text rather than ints.
				state = JsonHelper.getJsonStr(jo, "state");
				isreg = JsonHelper.getJsonStr(jo, "isreg");
				dstate = JsonHelper.getJsonStr(jo, "dstate");
				iscontrol = JsonHelper.getJsonStr(jo, "iscontrol");	
				name = JsonHelper.getJsonStr(jo, "name");	
				img = JsonHelper.getJsonStr(jo, "img");	
				star = JsonHelper.getJsonInt(jo, "star");	
				sum = JsonHelper.getJsonInt(jo, "sum");	
				ordersum = JsonHelper.getJsonInt(jo, "ordersum");	
				ranking = JsonHelper.getJsonInt(jo, "ranking");
				isnews = JsonHelper.getJsonInt(jo, "isnews");
				veritystate = JsonHelper.getJsonStr(jo, "veritystate");
			}
		} catch (Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Returns state as a string, whereas DriverHomePageResponser's getState returns an int for the
	 * same key.
	 */
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getIsreg() {
		return isreg;
	}

	public void setIsreg(String isreg) {
		this.isreg = isreg;
	}

	public String getAmsg() {
		return amsg;
	}

	public void setAmsg(String amsg) {
		this.amsg = amsg;
	}

	public String getOmsg() {
		return omsg;
	}

	public void setOmsg(String omsg) {
		this.omsg = omsg;
	}

	public String getDstate() {
		return dstate;
	}

	public void setDstate(String dstate) {
		this.dstate = dstate;
	}

	public String getIscontrol() {
		return iscontrol;
	}

	public void setIscontrol(String iscontrol) {
		this.iscontrol = iscontrol;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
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
	
	public String getVeritystate() {
		return veritystate;
	}

	public void setVeritystate(String veritystate) {
		this.veritystate = veritystate;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getCid() {
		return cid;
	}
	
	public int getIsNews(){
		
		return isnews;
	}

	@Override
	public String getErrorDesc(int code) {
		return null;
	}
	
}
