/*
 * Parses the quoted driver list response: the JSONObject from parseHeader supplies a driverlist
 * array, and each element becomes a DriverInfo in mDriverList. Values are read with
 * JsonHelper.getJsonStr, but a missing driverlist key makes org.json throw. That exception and any
 * other is printed and swallowed, leaving mDriverList as it was or partly filled.
 */
package com.pelroren.server.response;

import android.util.Log;

import com.autonavi.sdk.util.JsonHelper;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.model.DriverInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

@KeepName
@KeepPublicClassMembers
public class QureyQuotedDriverListResponser extends AbstractAOSResponser {
	
	/**
	 * Stays null when parseHeader returns null, driverlist is empty, or reading driverlist fails.
	 */
	public ArrayList<DriverInfo> mDriverList;
	
	private boolean status;

	public QureyQuotedDriverListResponser(){
		
	}
		
	@Override
	public void parser(byte[] in) throws UnsupportedEncodingException, JSONException {
		
		try{
			String str = new String(in);
			parseHeader(in);
			
			Log.e("QureyOrderListResponser", "---- parser str = "+str);
			
			JSONObject jo = parseHeader(in);
			
			if (jo != null) {
				JSONArray ja = jo.getJSONArray("driverlist");
				
				// An empty array leaves mDriverList unchanged instead of setting an empty list.
				if(ja.length() > 0) {
					mDriverList = new ArrayList<DriverInfo>();
					
					for (int i = 0; i < ja.length(); i++) {
						JSONObject obj = ja.getJSONObject(i);
						DriverInfo driverInfo = new DriverInfo();
						
						// Response keys map to differently named fields: did goes to driverid,
						// carimg to carimgurl, nickname to drivername, quoted to price and priceid
						// to prid.
						driverInfo.carnumber = JsonHelper.getJsonStr(
								obj, "carnumber");
						driverInfo.driverid = JsonHelper.getJsonStr(
								obj, "did");
						driverInfo.carimgurl = JsonHelper
								.getJsonStr(obj, "carimg");
						driverInfo.drivername = JsonHelper
								.getJsonStr(obj, "nickname");
						driverInfo.company = JsonHelper.getJsonStr(obj, "company");
						driverInfo.price = JsonHelper.getJsonStr(obj, "quoted");
						driverInfo.prid = JsonHelper.getJsonStr(obj, "priceid");
						 
						mDriverList.add(driverInfo);
					}
				}
			}
		}catch(Exception e){
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
		
	}

	@Override
	public String getErrorDesc(int errorcode) {
		return null;
	}
}
