/*
 * Parses a single order's detail response into mOrderInfo, a TravelInfo with optional passing
 * stations, and a list of at most one driver. The values come from the JSONObject that parseHeader
 * returns and are read with org.json get methods, which throw JSONException on a missing key.
 * Travel info is attached through EncryptOrderInfo.setTravelInfo before the driver list goes to
 * setDriverInfo. orderstate decides whether price and driver fields are read. Any exception is
 * printed and swallowed, so later steps, including both EncryptOrderInfo calls, are skipped at the
 * first missing key.
 */
package com.pelroren.server.response;

import android.util.Log;

import com.pelroren.busjie.account.util.EncryptOrderInfo;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.model.DriverInfo;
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
public class QureyOrderByIdResponser extends AbstractAOSResponser {
	
	/**
	 * Created as soon as jo is non-null, so a failed parse can leave it partly filled.
	 */
	public OrderInfo mOrderInfo;
	
	public QureyOrderByIdResponser(){
		
	}
		
	@Override
	public void parser(byte[] in) throws UnsupportedEncodingException, JSONException {
		
		try{
			String str = new String(in);
			// Only the length of the body is logged here.
			Log.e("QureyOrderListResponser", "---- parser str length = "+str.length());
			
			JSONObject jo = parseHeader(in);
			
			if (jo != null) {
				mOrderInfo = new OrderInfo();
				
				mOrderInfo.setTime(jo.getLong("addtime"));
				mOrderInfo.setOrderid(jo.getString("orid"));
				mOrderInfo.setType(jo.getString("ordertype"));
				mOrderInfo.setUid(jo.getString("uid"));
				mOrderInfo.setTotal(jo.getInt("total"));
				mOrderInfo.setCartype(jo.getString("cartype"));
				// The detail response uses islive and iseat, unlike live and eat in the order
				// request response.
				mOrderInfo.setLive(jo.getInt("islive"));
				mOrderInfo.setEat(jo.getInt("iseat"));
				mOrderInfo.setDays(jo.getString("days"));
				mOrderInfo.setState(jo.getInt("state"));		
				mOrderInfo.setOrderno(jo.getString("orderno"));
				mOrderInfo.setOrderstate(jo.getInt("orderstate"));
				// quoted is read only above state 2; with orderstate 3 the price is set, with 2 it
				// is left unset and quoted may be absent.
				if(mOrderInfo.getOrderstate()>2){
					mOrderInfo.setPayprice(jo.getString("quoted"));
				}
				
				TravelInfo travel = new TravelInfo();
				travel.starttime = jo.getString("startdate");
				travel.startaddress = jo.getString("startaddress");
				travel.startcity = jo.getString("startcity");
				travel.startprovince = jo.getString("startprovince");
				travel.endtime = jo.getString("enddate");
				travel.endaddress = jo.getString("endaddress");
				travel.endcity = jo.getString("endcity");
				travel.endprovince = jo.getString("endprovince");
				
				// Without codes, passinginfo is not assigned and no stations are added.
				if(jo.has("codes")){
					JSONArray ja = jo.getJSONArray("codes");
					travel.passinginfo = new ArrayList<PassingStationInfo>();
					
					for(int i = 0; i < ja.length(); i++) {
						JSONObject obj = ja.getJSONObject(i);
						PassingStationInfo passinfo = new PassingStationInfo();
						
						// Station times come from the waydate key.
						passinfo.time = obj.getString("waydate");
						passinfo.address = obj.getString("address");
						passinfo.province = obj.getString("province");
						passinfo.city = obj.getString("city");
						travel.passinginfo.add(passinfo);
					}
				}
								
				EncryptOrderInfo.getInst().setTravelInfo(mOrderInfo, travel);
				
				DriverInfo driver = new DriverInfo();
				ArrayList<DriverInfo> driverList = new ArrayList<DriverInfo>();
				
				// The same threshold as above: with orderstate 3 one driver is built from quoted,
				// name and phone; with orderstate 0 to 2 the list stays empty.
				if(mOrderInfo.getOrderstate()>2){
					driver.price = jo.getString("quoted");
					driver.drivername = jo.getString("name");
					driver.phone = jo.getString("phone");
					driverList.add(driver);
				}
				
				// Called in both cases, so a state at or below 2 passes an empty list instead of
				// skipping the call.
				EncryptOrderInfo.getInst().setDriverInfo(mOrderInfo, driverList);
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
