/*
 * Runs the response through parseHeader and ignores its result, catching and logging any exception
 * instead of rethrowing it. The getters return the location-related fields as they stand.
 * getErrorDesc returns the inherited errorMessage regardless of the code.
 */
package com.pelroren.server.response;

import android.util.Log;

import com.pelroren.common.utils.CatchExceptionUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

@KeepName
@KeepPublicClassMembers
public class RegistResponser extends AbstractAOSResponser {

	private String mCityAdCode = null;
	private String mDesc = null;

	/**
	 * province and city start as empty strings, while mCityAdCode, mDesc and adcode start as null.
	 */
	private String province = "";
	private String city = "";
	private String adcode = null;
	private String areacode;
	private String mPos;
	private String district;

	public RegistResponser() {
		super();
	}

	@Override
	public void parser(byte[] responser) throws UnsupportedEncodingException, JSONException {
		try {
			String ret = new String(responser);
			Log.e("RegistResponser", "---- parser str = " + ret);
			parseHeader(responser);
		} catch (Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
	}

	public String getCityAdCode() {
		return mCityAdCode;
	}

	public String getDesc() {
		return mDesc;
	}

	public String getAdCode() {
		return adcode;
	}

	public String getAreaCode() {
		return areacode;
	}

	public String getPosition() {
		return mPos;
	}

	public String getDistrict() {
		return district;
	}

	@Override
	public String getErrorDesc(int errorCode) {
		// The errorCode argument is not consulted.
		return errorMessage;
	}

}
