/*
 * Parses an identifying-code response into a "status" flag. When the flag is true it also reads
 * "msgstate" and "process" from the nested "data" object. Exceptions are caught and logged.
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
public class IdentifyingCodeResponser extends AbstractAOSResponser {

	private boolean status;
	private int msgstate;
	private int process;

	@Override
	public void parser(byte[] responser) throws UnsupportedEncodingException, JSONException {
		try {
			String ret = new String(responser);
			Log.e("IdentifyingCodeResponser", "---- parser str = " + ret);
			JSONObject json = parseHeader(responser);

			if (json != null) {
				status = JsonHelper.getJsonBoolean(json, "status");
				// When status is false the two numbers keep their earlier values.
				if (status) {
					// getJSONObject throws if "data" is missing, which leaves status true while
					// msgstate and process stay unchanged.
					JSONObject data = json.getJSONObject("data");
					msgstate = JsonHelper.getJsonInt(data, "msgstate");
					process = JsonHelper.getJsonInt(data, "process");
				}
			}
		} catch (Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public int getMsgstate() {
		return msgstate;
	}

	public void setMsgstate(int msgstate) {
		this.msgstate = msgstate;
	}

	public int getProcess() {
		return process;
	}

	public void setProcess(int process) {
		this.process = process;
	}

	@Override
	public String getErrorDesc(int errorCode) {
		// Returns the inherited errorMessage, whatever code is passed.
		return errorMessage;
	}

}
