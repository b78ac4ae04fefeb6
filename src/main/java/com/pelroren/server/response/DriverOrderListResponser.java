/*
 * Parses the driver order list reply. parser logs the body and lets parseHeader return the data
 * object. It then walks the orderlist array, building a DriverOrderInfo and a DriverTravelInfo for
 * each entry. The two are linked through DriverEncryptOrderInfo.getInst() before the order is
 * added to mOrderList.
 */
package com.pelroren.server.response;

import android.util.Log;

import com.autonavi.sdk.util.JsonHelper;
import com.pelroren.busjie.account.util.DriverEncryptOrderInfo;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.order.mode.DriverOrderInfo;
import com.pelroren.order.mode.DriverTravelInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 司机订单列表解析
 */
@KeepName
@KeepPublicClassMembers
public class DriverOrderListResponser extends AbstractAOSResponser {
	
	/**
	 * Stays null until a non-empty orderlist arrives. An empty array leaves the previous value,
	 * and each non-empty reply replaces the list.
	 */
	public ArrayList<DriverOrderInfo> mOrderList = null;
	
	@Override
	public void parser(byte[] data) throws UnsupportedEncodingException, JSONException {
		try {
			
			String str = new String(data);
			Log.e("OrderListResponser", "---- parser str = " + str);
			
			JSONObject jo = parseHeader(data);
			
			if(jo != null){	
				
				 // getJSONArray throws when orderlist is missing; the catch swallows this, leaving
				 // mOrderList unchanged.
				 JSONArray array = jo.getJSONArray("orderlist");
					if( array.length() > 0 ){
						mOrderList = new ArrayList<DriverOrderInfo>();
						for( int i = 0; i < array.length();  i++ ){
							JSONObject jobj = array.getJSONObject(i);
							DriverOrderInfo orderInfo = new DriverOrderInfo();
							
							// addtime arrives as a string and must parse as a long. A failure here
							// ends the loop, and mOrderList keeps the entries already added.
							orderInfo.setTime(Long.parseLong(JsonHelper.getJsonStr(jobj, "addtime")));
							orderInfo.setDays(JsonHelper.getJsonStr(jobj, "days"));
							orderInfo.setRead(JsonHelper.getJsonInt(jobj, "isread"));
							orderInfo.setOrderno(JsonHelper.getJsonStr(jobj, "orderno"));	
							orderInfo.setOrderid(JsonHelper.getJsonStr(jobj, "orid"));
							orderInfo.setOrderState(JsonHelper.getJsonInt(jobj, "orderstate"));
							orderInfo.setPushid(JsonHelper.getJsonStr(jobj, "pushid"));
							orderInfo.setIsnews(JsonHelper.getJsonInt(jobj, "isnews"));
							orderInfo.setCarid(JsonHelper.getJsonStr(jobj, "carid"));
							DriverTravelInfo travelInfo = new DriverTravelInfo();
							travelInfo.startcity = JsonHelper.getJsonStr(jobj, "startcity");
							// The start and end times come from the startdate and enddate keys,
							// not from keys named after the fields.
							travelInfo.starttime = JsonHelper.getJsonStr(jobj, "startdate");
							travelInfo.startprovince = JsonHelper.getJsonStr(jobj, "startprovince");
							
							travelInfo.endcity = JsonHelper.getJsonStr(jobj, "endcity");
							travelInfo.endtime = JsonHelper.getJsonStr(jobj, "enddate");
							travelInfo.endprovince = JsonHelper.getJsonStr(jobj, "endprovince");
							
							DriverEncryptOrderInfo.getInst().setTravelInfo(orderInfo, travelInfo);
							
							mOrderList.add(orderInfo);
						}
					}
				}
		}catch (Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
	}
	
	@Override
	public String getErrorDesc(int code) {
		return null;
	}
}
