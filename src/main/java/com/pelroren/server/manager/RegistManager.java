/*
 * Sends a registration request through CC.get and hands the parsed RegistResponser, or any error,
 * to the listener when one is given.
 */
package com.pelroren.server.manager;

import com.autonavi.common.Callback;
import com.pelroren.common.CC;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.server.request.RegistParam;
import com.pelroren.server.response.RegistResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 注册服务类
 *
 */
@KeepName
@KeepPublicClassMembers
public class RegistManager {
	/**
	 * 注册
	 * @param listeners
	 * @return
	 */
	public static Callback.Cancelable getRegisterResult( final Callback<RegistResponser> listeners) {
		// The param is sent with no fields set; this method takes no user data.
		RegistParam param = new RegistParam();
		return CC.get(new Callback.PrepareCallback<byte[], RegistResponser>() {

			@Override
			public RegistResponser prepare(byte[] rawData) {
				RegistResponser responser = new RegistResponser();
				try {
					// Encoding and JSON errors are only printed, so the listener may receive a
					// responser whose parse did not finish.
					responser.parser(rawData);
				} catch (UnsupportedEncodingException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				} catch (JSONException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				}
				return responser;
			}

			@Override
			public void callback(RegistResponser result) {
				// No success check or log here; the result goes straight to the listener.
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
