/*
 * Builds the parameters for the driver app's update check and home-page query and passes each set
 * to CC.get with a PrepareCallback. In that callback, prepare turns the raw response bytes into
 * the matching responser. The callback and error methods forward to the caller's listener when one
 * was given. A parse failure is only logged, so the listener still gets a responser, possibly
 * partly filled, rather than an error.
 */
package com.pelroren.server.manager;

import com.autonavi.common.Callback;
import com.autonavi.common.Callback.Cancelable;
import com.autonavi.common.Callback.PrepareCallback;
import com.pelroren.busjie.account.util.DriverEncryptUserInfoHelper;
import com.pelroren.common.CC;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.server.request.CheckUpdateParam;
import com.pelroren.server.request.DriverHomePageParam;
import com.pelroren.server.response.CheckUpdateResponser;
import com.pelroren.server.response.DriverHomePageResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

/**
 * Holds no state; each static method starts one request and returns whatever Cancelable CC.get
 * gives back.
 */
@KeepName
@KeepPublicClassMembers
public class AppControlManager {
	
/******************************************司机端首页  applist***********************************/
	
	/**
	 * 检查更新请求
	 * 
	 * @param type
	 * 
	 * @param version
	 * 
	 * @param listeners
	 * 
	 * @return
	 */

	public static Cancelable checkAppUpdate(int type, int version,
			final Callback<CheckUpdateResponser> listeners) {
		// type and version are copied as given; nothing here checks their range.
		CheckUpdateParam param = new CheckUpdateParam();
		param.type = type;
		param.version = version;
		return CC.get(new PrepareCallback<byte[], CheckUpdateResponser>() {
			@Override
			public CheckUpdateResponser prepare(byte[] rawData) {
				// A new responser is made for each response, so no parsed data is shared between
				// calls.
				CheckUpdateResponser responser = new CheckUpdateResponser();
				try {
					responser.parser(rawData);
				} catch (UnsupportedEncodingException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				} catch (JSONException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				}
				return responser;
			}

			@Override
			public void callback(CheckUpdateResponser result) {
				// A null listener is allowed: the request still runs and its result is dropped.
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
		}, param);
	}
	
/*******************************************司机端首页  接口***********************************/
	
	/**
	 * 获取司机端首页信息
	 * 
	 * @param listeners
	 * 
	 * @return
	 */

	public static Cancelable getDriverHomePageInfo(
			final Callback<DriverHomePageResponser> listeners, int mType, String version) {
		DriverHomePageParam param = new DriverHomePageParam();
		// Phone, uid and channel id are read from DriverEncryptUserInfoHelper when this method
		// runs, so values stored after the call are not sent.
		param.yzphone = DriverEncryptUserInfoHelper.getInst().getMobile();
		param.did = DriverEncryptUserInfoHelper.getInst().getUid();
		param.tid = DriverEncryptUserInfoHelper.getInst().getBdchannel_id();
		param.mtype = mType;
		param.version = version;
		return CC.get(new PrepareCallback<byte[], DriverHomePageResponser>() {
			@Override
			public DriverHomePageResponser prepare(byte[] rawData) {
				DriverHomePageResponser responser = new DriverHomePageResponser();
				try {
					responser.parser(rawData);
				} catch (UnsupportedEncodingException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				} catch (JSONException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				}
				return responser;
			}

			@Override
			public void callback(DriverHomePageResponser result) {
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
		}, param);
	}
}
