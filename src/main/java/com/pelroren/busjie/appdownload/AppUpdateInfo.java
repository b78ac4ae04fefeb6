/*
 * Holds the update details from the server response and converts them to and from JSON. parser
 * takes the body that parseHeader returns, reads the first element of its "memo" array and passes
 * it to fromJson. toJson writes the same fields under the same keys, so a saved object can be read
 * back with fromJson; mScehme, isNewVer and msgid are left out. getErrorDesc maps response codes
 * to messages.
 */
package com.pelroren.busjie.appdownload;

import com.pelroren.server.response.AbstractAOSResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>升级内容</p>
 *
 */
public class AppUpdateInfo extends AbstractAOSResponser {

	/** 更新描述信息 */
	public String mTitle =""; // title
	public String mDesc=""; // para1
	
	/** 间接下载地址 */
	public String mIndirectUrl="";
	/** 直接下载地址 */
	public String mDirectUrl = "";

	/** 最新的应用版本 */
	public String mLatestVersion="";
	/** 应用版本 */
	public String mAppver="";
	/** 子版本 */
	public String mBuild="";
	/** 更新间隔区间 */
	public String mDays="";
	/** 是否为测试版 */
	public String mBeta="";
	public String mSpan="";
	
	/** 是否为强制更新 */
	public boolean mForce=false;
	/** 图标地址 */
	public String mIcon="";
	/** 应用名称 */
	public String mName="";
	/** 地址 */
	public String mUrl="";
	/** 应用包名 */
	public String mPackage="";
	/** 启动页事件方案 */
	public String mScehme = "";
	/** 是否可下载 */
	public boolean mDownload;
	
	/** 是否存在新版本 */
	public boolean isNewVer;
	public String msgid;

	public JSONObject toJson(){
		JSONObject infoObj = new JSONObject();
		try {
			infoObj.put("para1",mDesc);
			infoObj.put("para2",mIndirectUrl);
			infoObj.put("title",mTitle);
			infoObj.put("para3",mDirectUrl);
			infoObj.put("div",mLatestVersion);
			
			infoObj.put("appver",mAppver);
			infoObj.put("build",mBuild);
			infoObj.put("beta",mBeta);
			infoObj.put("span",mSpan);
			// Written as 1 or 0 because fromJson treats only 1 as forced.
			infoObj.put("force",mForce ? 1 : 0);
			
			infoObj.put("icon",mIcon);
			infoObj.put("name",mName);
			infoObj.put("url",mUrl);
			// Stored as a boolean, matching the optBoolean read in fromJson.
			infoObj.put("download",mDownload);
			infoObj.put("package",mPackage);
			infoObj.put("days",mDays);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infoObj;
	}
	
	@Override
	public void parser(byte[] data) throws UnsupportedEncodingException, JSONException {
		JSONObject body = parseHeader(data);
			// getJSONArray throws JSONException when "memo" is absent, and parser passes it on; an
			// empty array leaves every field at its default and isNewVer false.
			JSONArray array = body.getJSONArray("memo");
			if (array != null && array.length() > 0) {
				JSONObject memoObj = array.getJSONObject(0);
				if (memoObj != null) {
					fromJson(memoObj);
				}
			}
	}
	
	public void fromJson(JSONObject memoObj) {
		// Set whenever a memo object is read, without comparing versions.
		isNewVer = true;
		// optString gives an empty string for a missing key, so these fields stay non-null.
		mDesc =  memoObj.optString("para1");
		mTitle = memoObj.optString("title");
		mIndirectUrl = memoObj.optString("para2");
		mDirectUrl = memoObj.optString("para3");
		mLatestVersion = memoObj.optString("div");
		
		mAppver = memoObj.optString("appver");
		mBuild = memoObj.optString("build");
		mBeta = memoObj.optString("beta");
		mSpan = memoObj.optString("span");
		mForce = memoObj.optInt("force") == 1;
		
		mIcon = memoObj.optString("icon");
		mName = memoObj.optString("name");
		mUrl = memoObj.optString("url");
		mDownload = memoObj.optBoolean("download");
		mPackage = memoObj.optString("package");
		mDays = memoObj.optString("days");
	}

	@Override
	public String getErrorDesc(int errorCode) {
		String errorMsg="";
		// Code 2 and every code not listed give an empty string.
		switch (errorCode) {
			case 0:
				errorMsg = "未知错误";
				break;
			case 1:
				errorMsg = "访问成功";
				break;
			case 3:
				errorMsg = "参数错误";
				break;
			case 4:
				errorMsg = "签名错误";
				break;
			case 5:
				errorMsg = "认证过期";
				break;		
			default:
				break;
		}
		return errorMsg;
	}

}
