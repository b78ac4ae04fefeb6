/*
 * Extracts the "vid" string from an evaluation response into the public vid field. Failures are
 * caught and logged. A null result from parseHeader leaves vid as it was.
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
public class PasrevaluatePassengerResponser extends AbstractAOSResponser {

	public String vid;

	public PasrevaluatePassengerResponser() {
		super();
	}

	@Override
	public void parser(byte[] responser) throws UnsupportedEncodingException, JSONException {
		try {
			String ret = new String(responser);
			Log.e("OrderListResponser", "---- parser str = " + ret);
			JSONObject json = parseHeader(responser);

			if (json != null) {
				vid = JsonHelper.getJsonStr(json, "vid");

			}
		} catch (Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
	}

	@Override
	public String getErrorDesc(int arg0) {

		// Returns null for every code.
		return null;
	}

}
