/*
 * Reads the quoted price from a report-price response into mReportPrice. Exceptions are caught and
 * logged, which leaves the previous value in place, 0 if nothing was ever set.
 */
package com.pelroren.server.response;

import android.util.Log;

import com.autonavi.sdk.util.JsonHelper;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.order.mode.PassengerInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

@KeepName
@KeepPublicClassMembers
public class DriverReportPriceResponser extends AbstractAOSResponser {
	public int mReportPrice;

	// 乘客信息
	public PassengerInfo mPassenger;

	@Override
	public void parser(byte[] responser) throws UnsupportedEncodingException, JSONException {
		try {
			String ret = new String(responser);
			Log.e("DriverReportPrice", "---- parser str = " + ret);
			JSONObject json = parseHeader(responser);

			// When parseHeader returns null the price is left untouched.
			if (json != null) {
				mReportPrice = JsonHelper.getJsonInt(json, "quoted");
			}
		} catch (Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
	}

	@Override
	public String getErrorDesc(int arg0) {
		// Gives no description for any error code.
		return null;
	}

}
