/*
 * Base class for response parsers. A subclass's parser passes the raw body to parseHeader, which
 * decodes it as UTF-8 JSON, stores msg, status and an error code in the shared public fields, and
 * returns the nested data object for the subclass to read. isSuccessRequest then looks at
 * errorCode alone, not at result. parser and getErrorDesc are left to subclasses.
 */
package com.pelroren.server.response;

import android.text.TextUtils;

import com.autonavi.sdk.util.JsonHelper;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回服务器数据解析
 */
public abstract class AbstractAOSResponser {
	
	public static final int CODE_SUCCESS = 1; // 成功
	public static final int CODE_NETWORK_FAIL = -1; // 网络异常
	public static final int CODE_PARSER_FAIL = -2; // 解析异常
	
	public static final String PARSE_ERROR = "解析数据失败";// 解析错误提示
	public static final String ERROR_NETWORK = "请检查网络后重试";// 网络错误提示
	public static final String UNKNOWN_ERROR = "请检查网络后重试";// 未知错误提示
	
	protected static final String BASE_ERROR = "未知错误";
	
	// 请求是否成功
	public int errorCode = CODE_SUCCESS;
	// 提示信息
	public String errorMessage = UNKNOWN_ERROR;
	
	public String version = "";
	public long timeStamp = 0;
	public boolean result = false;
	
	public JSONObject mDataObject = null;
	
	private String noticeContent = null;
	private String noticeAction = null;
	
	/**
	 * Null data sets the network-failure code. Bad JSON, a missing or non-boolean status, or a
	 * data value that is not an object all land in the catch and set the parse-failure code and
	 * message.
	 */
	protected JSONObject parseHeader(byte[] data) {
		if (data == null) {
			errorCode = CODE_NETWORK_FAIL;
			return mDataObject;
		}
		
		try {
			String mStrData = new String(data, "UTF-8");
			JSONObject job = new JSONObject(mStrData);
			
			errorMessage = JsonHelper.getJsonStr(job, "msg");
			result = job.getBoolean("status");
			
			if (result) {
				errorCode = CODE_SUCCESS;
				if(job.has("data")) {
					mDataObject = job.getJSONObject("data");
				}
			}
		} catch (Exception e) {
			result = false;
			errorCode = CODE_PARSER_FAIL;
			errorMessage = PARSE_ERROR;

		}
		return mDataObject;
	}
	
	/**
	 * Returns the message key of js, or the passed fallback when that key is missing or empty. The
	 * parameter hides the field of the same name.
	 */
	public String parserMessage(String errorMessage, JSONObject js){
		String str = js.optString("message");
		if(TextUtils.isEmpty(str)){
			str = errorMessage;
		}
		return str;
	}
	
	public abstract void parser(byte[] data) throws UnsupportedEncodingException, JSONException;
	public abstract String getErrorDesc(int code);
	
	public String getNoticeContent(){
		return noticeContent;
	}
	
	public String getNoticeAction(){
		return noticeAction;
	}
	
	public boolean isSuccessRequest(){
		return CODE_SUCCESS == errorCode;
	}
}
