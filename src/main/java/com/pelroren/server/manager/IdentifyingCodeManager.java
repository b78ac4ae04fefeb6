package com.pelroren.server.manager;

import com.autonavi.common.Callback;
import com.autonavi.common.Callback.Cancelable;
import com.autonavi.common.Callback.PrepareCallback;
import com.pelroren.busjie.account.util.DriverEncryptUserInfoHelper;
import com.pelroren.common.CC;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.server.request.DriverLoginParam;
import com.pelroren.server.request.IdentifyingCodeParam;
import com.pelroren.server.response.DriverLoginResponser;
import com.pelroren.server.response.IdentifyingCodeResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

/**
 * Static entry points for requesting a verification code and logging in with it.
 */
@KeepName
@KeepPublicClassMembers
public class IdentifyingCodeManager {
	
/*******************************************司机注册之获取验证码***********************************/
	
	/**
	 * 获取验证码请求
	 * 
	 * @param listeners
	 * 
	 * @return
	 */

	public static Cancelable getIdentifyResult(int type,String phone,
			final Callback<IdentifyingCodeResponser> listeners) {
		IdentifyingCodeParam param = new IdentifyingCodeParam();
		// type is passed through unchecked; its meaning is decided by the server.
		param.type = type;
		param.phone = phone;
		// Like the others, this request goes through CC.get, so the phone number travels as a
		// query parameter rather than in a body.
		return CC.get(new PrepareCallback<byte[], IdentifyingCodeResponser>() {
			@Override
			public void callback(IdentifyingCodeResponser result) {
				if(listeners!=null){
					listeners.callback(result);
				}
			}

			@Override
			public void error(Throwable ex, boolean callbackError) {
				if(listeners!=null){
					listeners.error(ex, callbackError);
				}
			}

			@Override
			public IdentifyingCodeResponser prepare(byte[] rawData) {
				IdentifyingCodeResponser responser =new IdentifyingCodeResponser();
				try {
					responser.parser(rawData);
				} catch (UnsupportedEncodingException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				} catch (JSONException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				}
				return responser;
			}
		}, param);
	}
	
	/**
	 * 登陆请求
	 * 
	 * @param listeners
	 * 
	 * @return
	 */
	public static Cancelable getLoginResult(String phone,String code,int mType, String version,
			final Callback<DriverLoginResponser> listeners) {
		DriverLoginParam param = new DriverLoginParam();
		param.phone = phone;
		param.code = code;
		// The channel id is read from the helper at call time; if it has not been set yet, the
		// login goes out with whatever value the helper returns.
		param.tid = DriverEncryptUserInfoHelper.getInst().getBdchannel_id();
		param.mtype = mType;
		param.version = version;
		// The code and phone travel in a GET request, the same as the home page request.
		return CC.get(new PrepareCallback<byte[], DriverLoginResponser>() {
			@Override
			public void callback(DriverLoginResponser result) {
				if(listeners!=null){
					listeners.callback(result);
				}
			}

			@Override
			public void error(Throwable ex, boolean callbackError) {
				if(listeners!=null){
					listeners.error(ex, callbackError);
				}
			}

			@Override
			public DriverLoginResponser prepare(byte[] rawData) {
				// Parse errors are only logged and the caller still receives this object, so it
				// should check the result fields before treating the login as successful.
				DriverLoginResponser responser =new DriverLoginResponser();
				try {
					responser.parser(rawData);
				} catch (UnsupportedEncodingException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				} catch (JSONException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				}
				return responser;
			}
		}, param);
	}
}
