/*
 * Passes the response through parseHeader and discards the returned object. Exceptions are caught
 * and logged rather than rethrown. The getters return the private fields as they currently stand.
 */
package com.pelroren.server.response;

import android.util.Log;

import com.pelroren.common.utils.CatchExceptionUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

@KeepName
@KeepPublicClassMembers
public class QureyOrderListResponser extends AbstractAOSResponser {

	private String msg; // 消息
	private int state;
	private String uid;
	private int amsg;
	private int omsg;
	private int isreg;
	private boolean status;
	private int process;

	public QureyOrderListResponser() {
		super();
	}

@Override
public void parser(byte[] responser) throws UnsupportedEncodingException,
	JSONException {
	try {
		String ret = new String(responser);
		Log.e("QureyOrderListResponser", "---- parser str = " + ret);
		// The return value is ignored here.
		parseHeader(responser);
	} catch (Exception e) {
		CatchExceptionUtil.normalPrintStackTrace(e);
	}

}

	public int getAmsg() {
		return amsg;
	}

	public int getIsreg() {
		return isreg;
	}

	public int getOmsg() {
		return omsg;
	}

	public int getProcess() {
		return process;
	}

	public int getState() {
		return state;
	}

	public String getUid() {
		return uid;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public String getErrorDesc(int arg0) {

		// Gives no description for any error code.
		return null;
	}

}
