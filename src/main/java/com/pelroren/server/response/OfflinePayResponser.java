/*
 * Parses the offline pay response, logging the raw bytes and copying the did and uid strings from
 * the JSONObject that parseHeader returns into public fields. Exceptions are printed and
 * swallowed, and getErrorDesc gives null for every code.
 */
package com.pelroren.server.response;

import android.util.Log;

import com.autonavi.sdk.util.JsonHelper;
import com.pelroren.common.utils.CatchExceptionUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

@KeepName
@KeepPublicClassMembers
public class OfflinePayResponser extends AbstractAOSResponser {
	
	/**
	 * Both fields stay null unless parseHeader yields a non-null object.
	 */
	public String did;
	public String uid;
	
	public OfflinePayResponser(){
		
	}
		
	@Override
	public void parser(byte[] in) throws UnsupportedEncodingException, JSONException {
		
		try{
			String str = new String(in);
			Log.e("QureyOrderListResponser", "---- parser str = "+str);
			
			JSONObject jo = parseHeader(in);
			
			if (jo != null) {
				did = JsonHelper.getJsonStr(jo, "did");
				uid = JsonHelper.getJsonStr(jo, "uid");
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
