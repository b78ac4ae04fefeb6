/*
 * Converts splash-event JSON and show-once JSON to item lists and back, and reconciles a newly
 * received event list with the one kept in shared preferences. compareifDelete parses the stored
 * and new event lists and appends show-once records for new events whose once_flag is "1" and
 * whose id is not yet stored. It then drops records whose end time has passed and deletes cached
 * picture files of old events missing from the new list. Finally it writes the new event JSON
 * under "splashevents" and the show-once JSON under "SplashOnce". The parsers return null on empty
 * or malformed input, and callers treat that as nothing stored.
 */
package com.pelroren.busjie.splashpic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.autonavi.minimap.util.MD5Util;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.common.utils.FileUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventJsonUtil {
	
	Context mContext;
	
	public EventJsonUtil(Context context) {
		mContext = context;
	}
	
	/**
	 * Missing fields fall back to an empty id, hasSplashed false and an empty endTime. A
	 * non-object element or invalid JSON turns the whole result into null, not a partial list.
	 */
	public static ArrayList<SplashOnceItem> getSplashOnceFromJson(String resultStr){
	    
	    if (TextUtils.isEmpty(resultStr)) {
	        return null;
	    }
	    JSONObject eventJson = null;
	    ArrayList<SplashOnceItem> eventItems = new ArrayList<SplashOnceItem>();;
	    try {
	        JSONArray eventArray = new JSONArray(resultStr);
	        for(int i = 0; i < eventArray.length(); i++){
	            eventJson = eventArray.getJSONObject(i);
	            SplashOnceItem eventItem = new SplashOnceItem();
	            eventItem.id = eventJson.optString("id");
	            eventItem.hasSplashed = eventJson.optBoolean("hasSplashed", false);
	            eventItem.endTime = eventJson.optString("endTime", "");
	            eventItems.add(eventItem);
	        }
	    } catch (JSONException e) {
	        eventItems = null;
	    }
	    return eventItems;
	}
	
	/**
	 * A null endTime is written as "", so the output parses back through getSplashOnceFromJson. An
	 * empty list gives "[]", and any failure while building the array returns null.
	 */
	public static String transSplashOnceToJson(ArrayList<SplashOnceItem> items){
	    
	    if (items == null) {
	        return null;
	    }
	    JSONArray eventArray = new JSONArray();
	    try {
	        for(SplashOnceItem eventItem : items){
	            JSONObject eJo = new JSONObject();
	            eJo.put("id", eventItem.id);
	            eJo.put("hasSplashed", eventItem.hasSplashed);
	            eJo.put("endTime", eventItem.endTime != null ? eventItem.endTime : "");
	            eventArray.put(eJo);
	        }
	    } catch (Exception e) {
	        return null;
	    }
	    return eventArray.toString();
	}
	
	/**
	 * once_flag defaults to "0" when absent, so compareifDelete can call contentEquals on it
	 * without a null check. Any JSONException in any element discards every event, not just that
	 * one.
	 */
	public static ArrayList<EventItem> getEventsFromJson(String resultStr){
        
        if (TextUtils.isEmpty(resultStr)) {
            return null;
        }
        JSONObject eventJson = null;
        ArrayList<EventItem> eventItems = new ArrayList<EventItem>();;
        try {
            JSONArray eventArray = new JSONArray(resultStr);
            for(int i = 0; i < eventArray.length(); i++){
                eventJson = eventArray.getJSONObject(i);
                EventItem eventItem = new EventItem();
                eventItem.id = eventJson.optString("id");
                eventItem.startTime = eventJson.optString("start_time");
                eventItem.endTime = eventJson.optString("end_time");
                eventItem.once_flag = eventJson.optString("once_flag", "0");
                eventItem.status = eventJson.optString("status");
                eventItem.lastSeconds = eventJson.optString("seconds");
                eventItem.adcode = eventJson.optString("adcode");
                // 获取action
                String actionStr = eventJson.optString("action");
                // "action" holds JSON encoded as a string. When it is empty, the "" defaults set
                // by the EventItem constructor stay. When it cannot be parsed, it throws and nulls
                // the whole list.
                if (!TextUtils.isEmpty(actionStr)) {
                	JSONObject actionJson = new JSONObject(actionStr);
                    eventItem.actionType = actionJson.optString("type");
                    eventItem.actionUrl = actionJson.optString("url");
				}
                
                // Only the first picture is read. A missing or empty "pic" array throws
                // JSONException, which drops the whole list.
                JSONArray picsArray = eventJson.getJSONArray("pic");
                JSONObject picJson = picsArray.getJSONObject(0);
                PictureItem picItem = new PictureItem();
                picItem.picId = picJson.optString("id");
                picItem.picUrl = picJson.optString("url");
                picItem.picBg = picJson.optString("bgcolor");
                picItem.showType = picJson.optString("showtype");
                eventItem.pics.add(picItem);
                eventItems.add(eventItem);
            }
        } catch (JSONException e) {
            eventItems = null;
        }
        return eventItems;
    }
	
	public static void compareifDelete(Context context, String newSplashEvent) {
	    
		if (context == null) {
		    return;
		}
		SharedPreferences sp = context.getSharedPreferences(
		        "SharedPreferences", 0);
		String oldEventStr = sp.getString("splashevents", "");
		
		// Null when nothing is stored yet or the stored JSON is corrupt; that case takes the early
		// write further down.
		ArrayList<EventItem> oldEvents = EventJsonUtil.getEventsFromJson(oldEventStr);
		
		String picDirsPath = FileUtil.getExternalStroragePath(context);
		File picDir = new File(picDirsPath, "/autonavi/splash/");
		
		ArrayList<EventItem> newEvents = EventJsonUtil.getEventsFromJson(newSplashEvent);
		
		// An unparsable new list writes nothing, so the stored events and show-once records stay
		// as they were.
		if (newEvents == null) {
		    return;
		}
		
		String splashOnceStr = sp.getString("SplashOnce", "");
		ArrayList<SplashOnceItem> oldSplashOnceItems = EventJsonUtil.getSplashOnceFromJson(splashOnceStr);
		if (oldSplashOnceItems == null) {
		    oldSplashOnceItems = new ArrayList<SplashOnceItem>();
		}
		
		// 1、过滤出需要加入缓存的数据
		// 2、加入缓存
		ArrayList<SplashOnceItem> tempSplashOnceItems = new ArrayList<SplashOnceItem>();
		ArrayList<SplashOnceItem> splashOnceItems = new ArrayList<SplashOnceItem>();
		for(EventItem eitem : newEvents){
		    if (eitem.once_flag.contentEquals("1")) {
		        SplashOnceItem spItem = new SplashOnceItem();
		        spItem.id = eitem.id;
		        spItem.hasSplashed = false;
		        spItem.endTime = eitem.endTime;
		        splashOnceItems.add(spItem);
            }
		}
		
		// Matching is by id against stored records only, so a stored record keeps its hasSplashed
		// value and is never replaced by the fresh false one.
		for(SplashOnceItem spItem : splashOnceItems){
		    boolean toAdd = true;
		    for(SplashOnceItem oldSpItem : oldSplashOnceItems){
		        if (spItem.id.equals(oldSpItem.id)) {
		            toAdd = false;
		            break;
                }
		    }
		    if (toAdd) {
		        tempSplashOnceItems.add(spItem);
            }
		}
		if (tempSplashOnceItems.size() > 0) {
		    oldSplashOnceItems.addAll(tempSplashOnceItems);
        }
		
		// 查找已经过期的id
		long current = System.currentTimeMillis();
		// End times are parsed as local "yyyy-MM-dd HH:mm:ss". A record with an empty or
		// unparsable end time is never treated as expired. Only a parsed time strictly earlier
		// than now marks it.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		tempSplashOnceItems = new ArrayList<SplashOnceItem>();
		for(SplashOnceItem oldSpItem : oldSplashOnceItems){
		    if (!TextUtils.isEmpty(oldSpItem.endTime)) {
		        Date endTimeDate = null;
		        try {
		            endTimeDate = df.parse(oldSpItem.endTime);
                } catch (ParseException e) {
                    CatchExceptionUtil.normalPrintStackTrace(e);
                    endTimeDate = null;
                }
                if (endTimeDate != null && current > endTimeDate.getTime()) {
                    tempSplashOnceItems.add(oldSpItem);
                }
            }
		}
		// 过滤已经过期的
		if (tempSplashOnceItems.size() > 0) {
		    // removeAll relies on equals, which SplashOnceItem inherits from Object and so
		    // compares by identity. This works because tempSplashOnceItems holds the very same
		    // objects taken from oldSplashOnceItems.
		    oldSplashOnceItems.removeAll(tempSplashOnceItems);
        }
		
		
		// With no stored events there are no old picture files to remove, so both keys are written
		// at once.
		if(oldEvents == null || oldEvents.size() == 0){
		    String spString = EventJsonUtil.transSplashOnceToJson(oldSplashOnceItems);
		    SharedPreferences.Editor edit = sp.edit();
            edit.putString("splashevents", newSplashEvent);
            edit.putString("SplashOnce", spString != null ? spString : "");
            edit.commit();
			return;
		}
		// An old event counts as deleted only if no event in the new list has the same id.
		for(EventItem oldItem : oldEvents){
			boolean isDelete = true;
			for(EventItem newItems : newEvents)
				if(oldItem.id.equals(newItems.id))
					isDelete = false;
			
			if(isDelete){
				ArrayList<PictureItem> picItems = oldItem.pics;
				PictureItem picItem = picItems.get(0);
				// Cached files are named id + "_" + MD5 of the picture URL, with "finish" appended
				// after a completed download. Because of that, contains() matches both the
				// in-progress file and the finished file.
				String picName = oldItem.id + "_" + MD5Util.getStringMD5(picItem.picUrl);
				if (picDir.exists()) {
					 File[] files = picDir.listFiles();
					 if (files != null) {
						 for (File f : files) {
							if(f.getName().contains(picName))
								f.delete();
						 }
					 }
				} else {
					// When the splash directory does not exist, the method returns before saving,
					// leaving both stored keys unchanged.
					return;
				}

			}
		}
		
		// The show-once list written here is the merged list with expired records removed. A null
		// result from the serializer is stored as "".
		String spString = EventJsonUtil.transSplashOnceToJson(oldSplashOnceItems);
		SharedPreferences.Editor edit = sp.edit();
        edit.putString("splashevents", newSplashEvent);
        edit.putString("SplashOnce", spString != null ? spString : "");
        edit.commit();
	}
}
