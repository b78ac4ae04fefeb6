/*
 * Sets status to true when parseHeader returns an object for an order-control response, and to
 * false when it returns null. With no try/catch, an exception propagates to the caller and status
 * stays unchanged.
 */
package com.pelroren.server.response;

import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderControlResponser extends AbstractAOSResponser {

    private boolean status;

    @Override
    public void parser(byte[] responser) throws UnsupportedEncodingException, JSONException {
        String ret = new String(responser);
        Log.e("OrderControlResponser", "---- parser str = " + ret);
        JSONObject result = parseHeader(responser);
        Log.e("OrderControlResponser", "---- parser jo = " + result);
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

    public boolean getStatus() {
        return status;
    }
}
