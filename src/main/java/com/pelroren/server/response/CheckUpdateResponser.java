/*
 * Parses the check-update reply. parser lets the base class read the header, then takes msg,
 * isupgrade and url from the returned data object; all three are skipped when no data object comes
 * back.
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

/**
 * 检查更新返回参数
 */
@KeepName
@KeepPublicClassMembers
public class CheckUpdateResponser extends AbstractAOSResponser {
	
	private String msg;
	private int isupgrade;//是否升级 1升级   2不升级
	private String url; ////升级文件的url
		
	@Override
	public void parser(byte[] data) throws UnsupportedEncodingException, JSONException {
		try {
			// parseHeader runs first so that null data still sets errorCode to the network
			// failure code.
			JSONObject jo = parseHeader(data);
			// The raw body is logged using the platform default charset, while the header parse
			// decodes it as UTF-8.
			String str = data != null ? new String(data) : null;
			Log.e("CheckUpdateResponser", "---- parser str = " +str);	
			if(jo != null){	
				msg = JsonHelper.getJsonStr(jo, "msg");
				isupgrade = JsonHelper.getJsonInt(jo, "isupgrade");
				url = JsonHelper.getJsonStr(jo, "url");
			}
		} catch (Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
	}
	
	public String getMsg(){
		return msg;
	}
	
	/**
	 * True only when isupgrade is 1; 2, 0 or any other value gives false.
	 */
	public boolean getIsupgrade(){
		int value = isupgrade;
		if(value == 1)
			return true;
		
		return false;
	}
	
	public String getUrl(){
		return url;
	}

	@Override
	public String getErrorDesc(int code) {
		return null;
	}
}
