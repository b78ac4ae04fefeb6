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
 * Parses the server reply to a passenger profile query: name, gender, company, city, phone and
 * the path of the head image (relative to the image host).
 */
@KeepName
@KeepPublicClassMembers
public class ViewPassengerResponser extends AbstractAOSResponser {

	private String username;// 姓名
	private int gender;// 性别 0保密 1男 2女
	private String entname;// 单位
	private String city;// 所在城市
	private String phone;// 电话
	private String path;// 头像路径

	@Override
	public void parser(byte[] data) throws UnsupportedEncodingException,
			JSONException {
		try {
			Log.e("ViewPassengerResponser", "---- parser str = " + new String(data));
			// A null result leaves every field at its previous value (null or 0 at first).
			JSONObject jo = parseHeader(data);
			if (jo != null) {
				// The fields are read in this order, so a failure part way keeps those read before
				// it.
				username = JsonHelper.getJsonStr(jo, "username");
				gender = JsonHelper.getJsonInt(jo, "gender");
				entname = JsonHelper.getJsonStr(jo, "entname");
				city = JsonHelper.getJsonStr(jo, "city");
				phone = JsonHelper.getJsonStr(jo, "phone");
				path = JsonHelper.getJsonStr(jo, "path");
			}
		} catch (Exception e) {
			// Any exception is only logged. parser never throws it on to the caller.
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
	}

	@Override
	public String getErrorDesc(int errorCode) {
		// No error code has a description here.
		return null;
	}

	public String getUsername() {
		return username;
	}

	public int getGender() {
		return gender;
	}

	public String getEntname() {
		return entname;
	}

	public String getCity() {
		return city;
	}

	public String getPhone() {
		return phone;
	}

	public String getPath() {
		return path;
	}
}
