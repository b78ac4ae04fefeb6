/*
 * Reports an offline payment for a chosen quote. It sends the phone from EncryptUserInfoHelper
 * with the order id, quote id and driver id through CC.get, parses the reply into an
 * OfflinePayResponser, and forwards it, or any error, to the listener.
 */
package com.pelroren.server.manager;

import android.util.Log;

import com.autonavi.common.Callback;
import com.pelroren.busjie.account.util.EncryptUserInfoHelper;
import com.pelroren.common.CC;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.server.request.OfflinePayParam;
import com.pelroren.server.response.OfflinePayResponser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 乘客支付服务类
 *
 */
@KeepName
@KeepPublicClassMembers
public class PassengerPayManager {

	/**
	 * 线下支付
	 * @param orderid
	 * @param prid
	 * @param driverid
	 * @param listeners
	 * @return
	 */
	public static Callback.Cancelable getPassengerOfflinePayRequest(String orderid, String prid, String driverid, final Callback<OfflinePayResponser> listeners) {
		OfflinePayParam param = new OfflinePayParam();
		param.yzphone = EncryptUserInfoHelper.getInst().getMobile();
		param.orid = orderid;
		param.prid = prid;
		// driverid goes out as did, and orderid as orid.
		param.did = driverid;
		return CC.get(new Callback.PrepareCallback<byte[], OfflinePayResponser>() {

			@Override
			public OfflinePayResponser prepare(byte[] rawData) {
				OfflinePayResponser responser = new OfflinePayResponser();
				try {
					// Encoding and JSON errors are printed and swallowed; the listener still
					// receives the responser.
					responser.parser(rawData);
				} catch (UnsupportedEncodingException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				} catch (JSONException e) {
					CatchExceptionUtil.normalPrintStackTrace(e);
				}
				return responser;
			}

			@Override
			public void callback(OfflinePayResponser responser) {
				if (null != listeners) {
					listeners.callback(responser);
				}
				if (responser != null && responser.isSuccessRequest()) {
					// This log line uses the PassengerOrderManager tag and message, so it shows up
					// under that tag.
					Log.e("PassengerOrderManager", "----getPassengerOrderRequest  callback  true");
				}
			}

			@Override
			public void error(Throwable ex, boolean callbackError) {
				// Skipped when no listener was given.
				if (null != listeners) {
					listeners.error(ex, callbackError);
				}
			}
		}, param);
	}

}
