/*
 * Parses the response to an order request into one OrderInfo plus a TravelInfo that may hold
 * passing stations, then hands both to EncryptOrderInfo.setTravelInfo. It reads values with
 * org.json's get methods, which throw JSONException when a key is missing or of the wrong type.
 * That exception is printed and swallowed, so a missing key stops parsing at that key and leaves
 * later values unset.
 */
package com.pelroren.server.response;

import android.util.Log;

import com.pelroren.busjie.account.util.EncryptOrderInfo;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.model.OrderInfo;
import com.pelroren.busjie.entity.PassingStationInfo;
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
public class PassengerRequireResponser extends AbstractAOSResponser {
	
	/**
	 * Assigned before its fields are filled, so after a mid-parse failure it can be a partly
	 * filled OrderInfo rather than null.
	 */
	public OrderInfo orderInfo;
	public int pushcount;
	
	public PassengerRequireResponser(){
		
	}
		
	@Override
	public void parser(byte[] in) throws UnsupportedEncodingException, JSONException {
		
		try{
			String str = new String(in);
			Log.e("RequireResponser", "---- parser str = "+str);
			
			JSONObject jo = parseHeader(in);
			
			if (jo != null) {
				// pushcount is read first, so a missing pushcount leaves orderInfo untouched.
				pushcount = jo.getInt("pushcount");
				
				orderInfo = new OrderInfo();
				orderInfo.setTime(jo.getLong("addtime"));
				// This response names the order key id, while the order detail response uses orid.
				orderInfo.setOrderid(jo.getString("id"));
				orderInfo.setType(jo.getString("ordertype"));
				orderInfo.setUid(jo.getString("uid"));
				orderInfo.setTotal(jo.getInt("total"));
				orderInfo.setCartype(jo.getString("cartype"));
				orderInfo.setLive(jo.getInt("live"));
				orderInfo.setEat(jo.getInt("eat"));
				
				TravelInfo travel = new TravelInfo();
				travel.starttime = jo.getString("starttime");
				travel.startaddress = jo.getString("startaddress");
				travel.startcity = jo.getString("startcity");
				travel.startprovince = jo.getString("startprovince");
				travel.endtime = jo.getString("endtime");
				travel.endaddress = jo.getString("endaddress");
				travel.endcity = jo.getString("endcity");
				travel.endprovince = jo.getString("endprovince");
				
				// codes is optional; without it, passinginfo is not assigned here and no stations
				// are added.
				if(jo.has("codes")){
					JSONArray ja = jo.getJSONArray("codes");
					travel.passinginfo = new ArrayList<PassingStationInfo>();
					
					for(int i = 0; i < ja.length(); i++) {
						JSONObject obj = ja.getJSONObject(i);
						PassingStationInfo passinfo = new PassingStationInfo();
						
						// Each station's time comes from the key time here, and waydate in the
						// order detail parser.
						passinfo.time = obj.getString("time");
						passinfo.address = obj.getString("address");
						passinfo.province = obj.getString("province");
						passinfo.city = obj.getString("city");
						travel.passinginfo.add(passinfo);
					}
				}
				
				// Runs only once every required key and every station in codes has been read.
				EncryptOrderInfo.getInst().setTravelInfo(orderInfo, travel);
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
