/*
 * Parses the manual login response into string fields read from the JSONObject that parseHeader
 * returns, and exposes them through getters and setters. The raw bytes are logged first. Every
 * exception during parsing is printed and swallowed, so callers must check the getters for null
 * rather than rely on an exception. The ProGuard annotations keep the class name and public
 * members, so the getters keep their names after shrinking.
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
public class LoginResponser extends AbstractAOSResponser {
	
	private String process;
	private String omsg;
	private String state;
	private String uid;
	private String msg;
	private String amsg;
	private String isreg;
	
	public LoginResponser(){
		
	}
		
	@Override
	public void parser(byte[] in) throws UnsupportedEncodingException, JSONException {
		
		try{
			String str = new String(in);
			Log.e("LoginResponser", "---- parser str = "+str);
			
			JSONObject jo = parseHeader(in);
			Log.e("LoginResponser", "---- parser jotostring = "+jo.toString());
			
			if (jo != null) {
				// Each key is read on its own with JsonHelper.getJsonStr; if an exception stops
				// this block part way, fields assigned before it hold new values and later ones
				// keep what they had.
				process = JsonHelper.getJsonStr(jo, "process");
				omsg = JsonHelper.getJsonStr(jo, "omsg");
				state = JsonHelper.getJsonStr(jo, "state");
				uid = JsonHelper.getJsonStr(jo, "uid");
				isreg = JsonHelper.getJsonStr(jo, "isreg");
				amsg = JsonHelper.getJsonStr(jo, "amsg");
			}
		}catch(Exception e){
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
		
	}

	@Override
	public String getErrorDesc(int errorcode) {
		// Returns null for every error code.
		return null;
	}

	public String getOmsg() {
		return omsg;
	}

	/**
	 * The setters let callers overwrite any parsed value after parser has run.
	 */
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
