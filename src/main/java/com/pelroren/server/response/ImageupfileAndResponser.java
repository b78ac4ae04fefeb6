/*
 * Reports whether an image-upload response carried data: status is true exactly when parseHeader
 * returns a non-null object. This parser has no try/catch. Exceptions from parseHeader reach the
 * caller, and status keeps its old value.
 */
package com.pelroren.server.response;

import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

@KeepName
@KeepPublicClassMembers
public class ImageupfileAndResponser extends AbstractAOSResponser {

	private boolean status;

	@Override
	public void parser(byte[] responser) throws UnsupportedEncodingException, JSONException {
		String ret = new String(responser);
		JSONObject result = parseHeader(responser);
		Log.e("ImageupfileAndResponser", "---- parser str = " + ret);
		Log.e("ImageupfileAndResponser", "---- parser json = " + result);
		if (result != null) {
			status = true;
		} else {
			status = false;
		}
	}

	@Override
	public String getErrorDesc(int errorCode) {
		return null;
	}

	public boolean isStatus() {
		return status;
	}
}
