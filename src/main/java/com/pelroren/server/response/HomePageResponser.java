/*
 * Parses the home page response: the raw bytes are logged, parseHeader turns them into a
 * JSONObject, and the isnews integer is stored so getIsNews can report it as a boolean. Any
 * exception is printed and swallowed, so isNews keeps its earlier value.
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
public class HomePageResponser extends AbstractAOSResponser {
	/**
	 * Holds the raw isnews number; 0 until a parse reads one.
	 */
	private int isNews = 0;
	
	public HomePageResponser(){
		
	}
		
	@Override
	public void parser(byte[] in) throws UnsupportedEncodingException, JSONException {
		
		try{
			String str = new String(in);
			Log.e("HomePageResponser", "---- parser str = "+str);

			JSONObject jo = parseHeader(in);
			if (jo != null) {
				isNews = JsonHelper.getJsonInt(jo, "isnews");			
			}
		}catch(Exception e){
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
		
	}

	@Override
	public String getErrorDesc(int errorcode) {
		return null;
	}
	
	public boolean getIsNews(){
		// Only the value 1 counts as true; 0, 2 or any other number gives false.
		return isNews==1;
	}
}
