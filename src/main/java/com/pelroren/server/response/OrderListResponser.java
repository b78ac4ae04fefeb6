/*
 * Turns the order list response into OrderInfo objects: parseHeader yields a JSONObject whose
 * orderlist array is walked, and each element fills one OrderInfo and one TravelInfo. Each pair is
 * handed to EncryptOrderInfo.setTravelInfo before the order is added to mOrderList. Any exception
 * is printed and swallowed, so a caller sees whatever was built before the failure.
 */
package com.pelroren.server.response;

import android.util.Log;

import com.autonavi.sdk.util.JsonHelper;
import com.pelroren.busjie.account.util.EncryptOrderInfo;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.model.OrderInfo;
import com.pelroren.model.TravelInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

@KeepName
@KeepPublicClassMembers
public class OrderListResponser extends AbstractAOSResponser {

	/**
	 * Stays null when parseHeader returns null or orderlist is empty; after an exception inside
	 * the loop it holds only the orders added before it.
	 */
	public ArrayList<OrderInfo> mOrderList = null;

	public OrderListResponser() {

	}

	@Override
	public void parser(byte[] in) throws UnsupportedEncodingException,
			JSONException {

		try {
			String str = new String(in);
			Log.e("OrderListResponser", "---- parser str = " + str);

			JSONObject jo = parseHeader(in);

			if (jo != null) {
				// org.json throws JSONException when orderlist is missing or not an array; the
				// catch block absorbs it and mOrderList is left unchanged.
				JSONArray ja = jo.getJSONArray("orderlist");
				
				// An empty array skips list creation, so mOrderList is not replaced with an empty
				// list.
				if(ja.length() > 0) {
					mOrderList = new ArrayList<OrderInfo>();
					
					for (int i = 0; i < ja.length(); i++) {
						JSONObject obj = ja.getJSONObject(i);
						OrderInfo orderInfo = new OrderInfo();

						// addtime is read as a string and parsed to a long, so "1500" becomes
						// 1500L; a null or non-numeric value throws NumberFormatException, which
						// ends the loop.
						orderInfo.setTime(Long.parseLong(JsonHelper.getJsonStr(
								obj, "addtime")));
						orderInfo.setDays(JsonHelper.getJsonStr(obj, "days"));
						orderInfo.setRead(JsonHelper.getJsonInt(obj, "isread"));
						orderInfo.setOrderno(JsonHelper.getJsonStr(obj, "orderno"));
						orderInfo.setOrderid(JsonHelper
								.getJsonStr(obj, "orid"));
						orderInfo.setState(JsonHelper.getJsonInt(obj, "state"));
						orderInfo.setOrderstate(JsonHelper.getJsonInt(obj,
								"orderstate"));
						orderInfo.setIsNew(JsonHelper.getJsonInt(obj,
								"isnews"));	

						// The list items use the startdate and enddate keys for starttime and
						// endtime, and no address or passing-station list is filled here.
						TravelInfo travel = new TravelInfo();
						travel.startcity = JsonHelper.getJsonStr(obj, "startcity");
						travel.starttime = JsonHelper.getJsonStr(obj,  "startdate");
						travel.startprovince = JsonHelper.getJsonStr(obj, "startprovince");
						travel.endcity = JsonHelper.getJsonStr(obj,  "endcity");
						travel.endtime = JsonHelper.getJsonStr(obj, "enddate");
						travel.endprovince = JsonHelper.getJsonStr(obj,  "endprovince");
						
						// Attaching travel info before add means every order that reaches the list
						// has gone through setTravelInfo.
						EncryptOrderInfo.getInst().setTravelInfo(orderInfo, travel);

						mOrderList.add(orderInfo);
					}
				}
			}
		} catch (Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}

	}

	@Override
	public String getErrorDesc(int errorcode) {
		return null;
	}
}
