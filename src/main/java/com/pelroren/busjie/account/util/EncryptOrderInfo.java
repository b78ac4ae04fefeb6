/*
 * Keeps order records for the account layer: a singleton wraps the current order held in
 * mOrderInfo and forwards inserts and updates to the order table through OrderInfoDataHelper.
 * Travel and driver details live on an OrderInfo as JSON strings, so paired methods turn a
 * TravelInfo or a driver list into text and parse that text back. Setters for order id, read,
 * offer and pay write the changed order to the table at once, while the time, uid, type, driver
 * and travel setters change only the object until a later save or update. reset and clearData wipe
 * the whole order table, and clearData also drops the session cookie.
 */
package com.pelroren.busjie.account.util;

import android.text.TextUtils;

import com.autonavi.sdk.util.JsonHelper;
import com.pelroren.common.CC;
import com.pelroren.model.DriverInfo;
import com.pelroren.model.OrderInfo;
import com.pelroren.busjie.entity.PassingStationInfo;
import com.pelroren.model.TravelInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EncryptOrderInfo {
	/**
	 * Created lazily by getInst and shared by all callers.
	 */
	private static EncryptOrderInfo inst = null;
	/**
	 * Order that the no-argument getters and setters act on; while it is null, as after reset,
	 * getters return 0, null or false and setters write nothing.
	 */
	private OrderInfo mOrderInfo;
	
	private EncryptOrderInfo() {
	}

	public static EncryptOrderInfo getInst() {
		if (inst == null) {
			inst = new EncryptOrderInfo();
		}
		return inst;
	}
	
	public void updateOrderInfo(OrderInfo orderInfo) {
		if (orderInfo!= null) {
			OrderInfoDataHelper.getInstance(CC.getApplication()).updateOrderInfo(orderInfo);
		}
	}
	
	/**
	 * Plain insert; unlike updateOrderInfo it does not first remove a stored row with the same
	 * order id.
	 */
	public void saveOrderInfo(OrderInfo orderInfo) {
		if (orderInfo!= null) {
			OrderInfoDataHelper.getInstance(CC.getApplication()).saveOrderInfo(orderInfo);
		}
	}

	public synchronized long getTime() {
		return mOrderInfo != null ? mOrderInfo.getTime() : 0;
	}

	public synchronized void setTime(long time) {
		if (mOrderInfo != null) {
			mOrderInfo.setTime(time);
		}
	}
	public synchronized String getUid() {
		return mOrderInfo != null ? mOrderInfo.getUid() : null;
	}

	public synchronized void setUid(String uid) {
		if (mOrderInfo != null) {
			mOrderInfo.setUid(uid);
		}
	}

	public synchronized String getType() {
		return mOrderInfo != null ? mOrderInfo.getType() : null;
	}

	public synchronized void setType(String type) {
		if (mOrderInfo != null) {
			mOrderInfo.setType(type);
		}
	}

	public synchronized String getOrderId() {
		return mOrderInfo != null ? mOrderInfo.getOrderid() : null;
	}

	public synchronized void setOrderId(String orderId) {
		// An empty id is ignored, so the order is never written under an empty key; a valid id is
		// stored at once, replacing any row with that id.
		if (mOrderInfo != null && !TextUtils.isEmpty(orderId)) {
			mOrderInfo.setOrderid(orderId);
			updateOrderInfo(mOrderInfo);
		}
	}

	public synchronized boolean getIsRead() {
		// Only a stored 1 counts as read; any other value, such as 0 or 2, gives false.
		return mOrderInfo != null ? mOrderInfo.getRead() == 1 : false;
	}

	public synchronized void setIsread(boolean isread) {
		if (mOrderInfo != null) {
			if(isread)
			{
				mOrderInfo.setRead(1);
			}else{
				mOrderInfo.setRead(0);
			}
			// Persists the flag immediately, unlike setTime, setUid and setType.
			updateOrderInfo(mOrderInfo);
		}
	}

	public synchronized boolean getIsOffer() {
		return mOrderInfo != null ? mOrderInfo.getOffer() == 1 : false;
	}

	public synchronized void setIsOffer(boolean isOffer) {
		if (mOrderInfo != null) {
			if(isOffer)
			{
				mOrderInfo.setOffer(1);
			}else{
				mOrderInfo.setOffer(0);
			}
			updateOrderInfo(mOrderInfo);
		}
	}

	public synchronized boolean getIsPay(OrderInfo orderInfo) {
		return orderInfo != null ? orderInfo.getPay() == 1 : false;
	}
	
	public synchronized void setIsPay(OrderInfo orderInfo,int ispay) {
		if (orderInfo != null) {
			// The int is stored as given, but getIsPay reports true only for 1, so passing 2 is
			// saved yet reads back as unpaid.
			orderInfo.setPay(ispay);
			
			updateOrderInfo(orderInfo);
		}
	}
	
	public synchronized ArrayList<DriverInfo> getDriverInfoList(OrderInfo orderInfo) {
		// Parses the driver JSON text kept on the order; a null order gives null.
		return orderInfo != null ? getDriverUserInfoList(orderInfo.getDriverInfo()) : null;
	}
	
	public synchronized void setDriverInfo(OrderInfo orderInfo, ArrayList<DriverInfo> list) {
		// A null or empty list leaves the stored driver text as it was rather than clearing it.
		if (orderInfo!= null && list != null && list.size() > 0) {
			JSONObject obj = new JSONObject();
			try{
				JSONArray array = new JSONArray();
				for(int i = 0; i < list.size(); i++)
				{
					DriverInfo driverInfo = list.get(i);
					// Each driver goes through JsonHelper to a JSON string and back into a
					// JSONObject so it nests as an object, giving two drivers as
					// {"driverlist":[{...},{...}]}.
					JSONObject jobj = new JSONObject(JsonHelper.toJSon(driverInfo));
					array.put(jobj);
				}
				obj.put("driverlist", array);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// If a driver failed to convert, the put above was skipped and this stores {}, which
			// getDriverUserInfoList later reads as null; the order is not persisted here.
			orderInfo.setDriverInfo(obj.toString());
		}
	}
	
	
	public synchronized TravelInfo getTravelInfo(OrderInfo orderInfo) {
		// Delegates to the private String overload, which parses the stored travel JSON.
		return orderInfo == null ? null:getTravelInfo(orderInfo.getTravelInfo());
	}
	
	public synchronized void setTravelInfo(OrderInfo orderInfo, TravelInfo travelInfo) {
		if (orderInfo != null && travelInfo != null) {
			// Only the in-memory order changes; call updateOrderInfo or saveOrderInfo to store it.
			orderInfo.setTravelInfo(getTravelInfoFromObj(travelInfo));
		}
	}
	
	public synchronized void reset() {
		// Deletes every stored order, not only the current one.
		OrderInfoDataHelper.getInstance(CC.getApplication()).clear();
		mOrderInfo = null;
	}
		
	public void clearData() {
		reset();
		// Unlike reset, this also removes the sessionid cookie from the shared cookie store.
		CC.Ext.getCookieStore().removeCookie("sessionid");
	}
	
	// Returns the drivers parsed so far if an entry fails to parse.
	private ArrayList<DriverInfo> getDriverUserInfoList(String infos) {
		// Stays null for null or empty text, a missing driverlist key, or an empty driverlist.
		ArrayList<DriverInfo> list = null;
		if (infos != null && !TextUtils.isEmpty(infos)) {
			
			try {
				JSONObject obj = new JSONObject(infos);
				JSONArray jsonArray = obj.getJSONArray("driverlist");
				
				if (jsonArray != null && jsonArray.length() > 0) {
					list = new ArrayList<DriverInfo>();
					for (int i = 0; i < jsonArray.length(); i++) {
						obj = jsonArray.getJSONObject(i);
						DriverInfo userinfo = new DriverInfo();
						userinfo.carimgurl = JsonHelper.getJsonStr(obj, "carimgurl");
						userinfo.carnumber = JsonHelper.getJsonStr(obj, "carnumber");
						userinfo.price = JsonHelper.getJsonStr(obj, "price");
						userinfo.cartype = JsonHelper.getJsonInt(obj, "cartype");
						userinfo.drivername = JsonHelper.getJsonStr(obj, "drivername");
						userinfo.driverstar = JsonHelper.getJsonInt(obj, "driverstar");
						userinfo.prid = JsonHelper.getJsonStr(obj, "prid");
						userinfo.company = JsonHelper.getJsonStr(obj, "company");
						userinfo.phone = JsonHelper.getJsonStr(obj, "phone");
						
						list.add(userinfo);
					}
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}		
		}
		
		return list;
	}
	
	private TravelInfo getTravelInfo(String infos) {
		TravelInfo travel = null;
		if (infos != null && !TextUtils.isEmpty(infos)) {
			
			// Created before parsing, so non-empty but malformed text gives a TravelInfo holding
			// whatever fields were read before the failure, not null.
			travel = new TravelInfo();
			try{
				JSONObject obj = new JSONObject(infos);
				
				travel.starttime = JsonHelper.getJsonStr(obj, "starttime");
				travel.startprovince = JsonHelper.getJsonStr(obj, "startprovince");
				travel.startcity = JsonHelper.getJsonStr(obj, "startcity");
				travel.startaddress = JsonHelper.getJsonStr(obj, "startaddress");
				travel.endtime = JsonHelper.getJsonStr(obj, "endtime");
				travel.endprovince = JsonHelper.getJsonStr(obj, "endprovince");
				travel.endcity = JsonHelper.getJsonStr(obj, "endcity");
				travel.endaddress = JsonHelper.getJsonStr(obj, "endaddress");
				
				if (obj.has("passinginfo")) {
					String str = JsonHelper.getJsonStr(obj, "passinginfo");
					// The value is read as a string and parsed again as an array; an empty array
					// leaves passinginfo null, so an empty station list written by
					// getTravelInfoFromObj reads back as null.
					JSONArray array = new JSONArray(str);
					
					if (array != null && array.length() > 0)
					{
						travel.passinginfo = new ArrayList<PassingStationInfo>();
						for(int i = 0; i < array.length(); i++)
						{
							JSONObject jobj = array.getJSONObject(i);
							PassingStationInfo passinginfo = new PassingStationInfo();
							passinginfo.province = JsonHelper.getJsonStr(jobj, "province");
							passinginfo.city = JsonHelper.getJsonStr(jobj, "city");
							passinginfo.address = JsonHelper.getJsonStr(jobj, "address");
							passinginfo.time = JsonHelper.getJsonStr(jobj, "time");
							
							travel.passinginfo.add(passinginfo);
						}					
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return travel;
	}
	
	
	private String getTravelInfoFromObj(TravelInfo travelInfo) {
		String insfos = null;
		if (travelInfo != null ) {
			
			JSONObject obj = new JSONObject();
			try {
				obj.put("starttime", travelInfo.starttime);
				obj.put("startprovince", travelInfo.startprovince);
				obj.put("startcity", travelInfo.startcity);
				obj.put("startaddress", travelInfo.startaddress);
				obj.put("endtime", travelInfo.endtime);
				obj.put("endprovince", travelInfo.endprovince);
				obj.put("endcity", travelInfo.endcity);
				obj.put("endaddress", travelInfo.endaddress);
				
				JSONArray array = new JSONArray();
				
				// A null station list omits the passinginfo key entirely, whereas an empty list
				// writes [].
				if (travelInfo.passinginfo != null)
				{				
					for(int i = 0; i < travelInfo.passinginfo.size(); i++)
					{
						PassingStationInfo passing = travelInfo.passinginfo.get(i);
						// Same round trip as for drivers: each station becomes a JSON string
						// through JsonHelper, then a nested JSONObject.
						JSONObject jobj = new JSONObject(JsonHelper.toJSon(passing));
						array.put(jobj);
					}
					obj.put("passinginfo", array);
				}				
			}catch(JSONException e) {
				e.printStackTrace();
			}
			
			// Runs even after a JSONException, keeping whatever keys were added before it.
			insfos = obj.toString();
		}		
		return insfos;
	}
}
