/*
 * Sends two start-up requests through CC.get: the passenger home page and the update check. Each
 * method fills a request parameter object, then passes CC.get a PrepareCallback. Its prepare turns
 * the raw response bytes into a responser, and its callback and error forward to the caller's
 * listener, skipping a null listener. The Cancelable from CC.get is returned so the caller can
 * cancel.
 */
package com.pelroren.server.manager;

import android.util.Log;

import com.autonavi.common.Callback;
import com.pelroren.busjie.account.util.EncryptUserInfoHelper;
import com.pelroren.common.CC;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.server.request.CheckUpdateParam;
import com.pelroren.server.request.HomePageParam;
import com.pelroren.server.response.CheckUpdateResponser;
import com.pelroren.server.response.HomePageResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

/**
 * App主页及其它信息服务类
 *
 */
@KeepName
@KeepPublicClassMembers
public class AppInitManager {
	/**
	 * 乘客获取首页数据
	 *
	 * @param listeners
	 * @param tid 
	 * @param mtype
	 * @param version
	 * @return
	 */
	public static Callback.Cancelable getPassengerHomePageRequest(final Callback<HomePageResponser> listeners, String tid, String mtype, String version) {
		HomePageParam param = new HomePageParam();
		// The phone number and uid are read from the shared EncryptUserInfoHelper instance at call
		// time, not taken from arguments.
		param.yzphone = EncryptUserInfoHelper.getInst().getMobile();
		param.uid = EncryptUserInfoHelper.getInst().getUid();
		param.tid = tid;
		param.mtype = mtype;
		param.version = version;
		return CC.get(new Callback.PrepareCallback<byte[], HomePageResponser>() {

			@Override
			public HomePageResponser prepare(byte[] rawData) {
				HomePageResponser responser = new HomePageResponser();
				// Encoding and JSON errors are only printed; the responser is still returned, so
				// the listener receives it with whatever the parse left in it.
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
			public void callback(HomePageResponser responser) {
				// The listener is called before the success log line below, whether or not the
				// request succeeded.
				if (null != listeners) {
					listeners.callback(responser);
				}
				if (responser != null && responser.isSuccessRequest()) {
					Log.e("AppInitManager", "----getPassengerHomePageRequest  callback  true");
				}
			}

			@Override
			public void error(Throwable ex, boolean callbackError) {
				// Transport errors pass through with the callbackError flag unchanged.
				if (null != listeners) {
					listeners.error(ex, callbackError);
				}
			}
		}, param);
	}
	/**
	 * 检查版本更新
	 * @param type
	 * @param version
	 * @param listeners
	 */
	public static Callback.Cancelable checkAppUpdate(final int type,final int version,final Callback<CheckUpdateResponser> listeners) {
		// Unlike the home page request, this one sends no phone or uid, only the type and version
		// passed in.
		CheckUpdateParam param = new CheckUpdateParam();
		param.type = type;
		param.version = version;
		return CC.get(new Callback.PrepareCallback<byte[], CheckUpdateResponser>() {

			@Override
			public CheckUpdateResponser prepare(byte[] rawData) {
				CheckUpdateResponser responser = new CheckUpdateResponser();
				try {
					// As in the home page request, a parse failure is printed and the partly
					// filled responser still goes to the listener.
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
				if (null != listeners) {
					listeners.callback(result);
				}
			}

			@Override
			public void error(Throwable ex, boolean isCallbackError) {
				if (null != listeners) {
					listeners.error(ex, isCallbackError);
				}
			}
		}, param); 
	}

}
