/*
 * Turns the server's reply to a passenger profile update into string fields. parser hands the raw
 * bytes to the inherited parseHeader, then copies process, omsg, state, uid, isreg and amsg out of
 * the returned JSON object. Callers read the fields through the getters afterwards. msg is never
 * filled by parser and changes only through its setter.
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

@KeepName
@KeepPublicClassMembers
public class UpdatePassengerResponser extends AbstractAOSResponser {
	// {"process":"修改资料","omsg":"","state":true,"uid":555,
	// "isreg":"false",
	// "amsg":"手机重复"}

	private String process;// 请求方法
	private String omsg;// 原始处理结果信息
	private String state;// 处理结果true或false
	private String uid;// 乘客id
	private String msg;// 简单的返回结果消息
	private String isreg;
	private String amsg;

	@Override
	public void parser(byte[] data) throws UnsupportedEncodingException,
			JSONException {
		// Every exception raised while parsing is caught and printed here, so parser returns
		// normally and any fields assigned before the failure keep their values.
		try {
			// This string is decoded with the platform default charset and is used only for the
			// log line.
			String jotostring = new String(data);
			Log.e("LoginResponser", "---- parser str = " + jotostring);
			JSONObject jo = parseHeader(data);
			Log.e("LoginResponser", "---- parser jotostring = " + jo.toString());
			if (jo != null) {

				process = JsonHelper.getJsonStr(jo, "process");
				omsg = JsonHelper.getJsonStr(jo, "omsg");
				state = JsonHelper.getJsonStr(jo, "state");
				uid = JsonHelper.getJsonStr(jo, "uid");
				isreg = JsonHelper.getJsonStr(jo, "isreg");
				amsg = JsonHelper.getJsonStr(jo, "amsg");
			}
		} catch (Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
	}

	@Override
	public String getErrorDesc(int errorCode) {
		// No error code is mapped to text, so every code yields null.
		return null;
	}

	public String getOmsg() {
		return omsg;
	}

	public void setOmsg(String omsg) {
		this.omsg = omsg;
	}

	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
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

}
