/*
 * Turns one order-detail response into a DriverOrderInfo by reading the object returned by
 * parseHeader as a flat record that holds the order, its itinerary and the passenger. The
 * itinerary and the passenger are built as separate objects and attached to the order through the
 * DriverEncryptOrderInfo singleton, not set on it directly. Any exception during parsing is caught
 * and logged. Callers therefore see an orderInfo that is null, complete, or filled only up to the
 * field that failed.
 */
package com.pelroren.server.response;

import android.util.Log;

import com.autonavi.sdk.util.JsonHelper;
import com.pelroren.busjie.account.util.DriverEncryptOrderInfo;
import com.pelroren.common.utils.CatchExceptionUtil;
import com.pelroren.order.mode.DriverOrderInfo;
import com.pelroren.order.mode.DriverPassingStationInfo;
import com.pelroren.order.mode.DriverTravelInfo;
import com.pelroren.order.mode.PassengerInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import proguard.annotation.KeepName;
import proguard.annotation.KeepPublicClassMembers;

@KeepName
@KeepPublicClassMembers
public class DriverQureyOrderByIdResponser extends AbstractAOSResponser {
    /**
     * Null until a parse finds data, and replaced by a new object on each such parse.
     */
    public DriverOrderInfo orderInfo;

    @Override
    public void parser(byte[] responser) throws UnsupportedEncodingException, JSONException {
        try {
            String ret = new String(responser);
            // Logs only the length of the body, not its text.
            Log.e("QureyOrderListResponser", "---- parser str length = " + ret.length());
            // A null result means there is nothing to read, so orderInfo keeps its earlier value.
            JSONObject jsonData = parseHeader(responser);

            if (jsonData != null) {

                // This is assigned before its fields are filled, so a failure further down leaves
                // this partial object in place.
                orderInfo = new DriverOrderInfo();
                // The plain JSONObject getters throw JSONException when a key is absent. That
                // jumps straight to the catch and skips every later step, including both
                // DriverEncryptOrderInfo calls.
                orderInfo.setTime(jsonData.getLong("addtime"));
                orderInfo.setOrderno(JsonHelper.getJsonStr(jsonData, "orderno"));
                orderInfo.setOrderid(jsonData.getString("orid"));
                orderInfo.setType(jsonData.getString("ordertype"));
                orderInfo.setUid(jsonData.getString("did"));
                orderInfo.setTotal(jsonData.getInt("total"));
                orderInfo.setCartype(jsonData.getString("cartype"));
                orderInfo.setLive(jsonData.getInt("islive"));
                orderInfo.setEat(jsonData.getInt("iseat"));
                orderInfo.setDays(jsonData.getString("days"));
                orderInfo.setCarid(JsonHelper.getJsonStr(jsonData, "carid"));
                orderInfo.setReqCarid(JsonHelper.getJsonStr(jsonData, "reqcarid"));
                orderInfo.setOrderState(JsonHelper.getJsonInt(jsonData, "orderstate"));
                orderInfo.setQuoted(JsonHelper.getJsonInt(jsonData, "quoted"));

                DriverTravelInfo itinerary = new DriverTravelInfo();
                itinerary.starttime = jsonData.getString("startdate");
                itinerary.startaddress = jsonData.getString("startaddress");
                itinerary.startcity = jsonData.getString("startcity");
                itinerary.startprovince = jsonData.getString("startprovince");
                itinerary.endtime = jsonData.getString("enddate");
                itinerary.endaddress = jsonData.getString("endaddress");
                itinerary.endcity = jsonData.getString("endcity");
                itinerary.endprovince = jsonData.getString("endprovince");
                // Waypoints are optional: without "codes" this code does not assign passinginfo,
                // and an empty array gives an empty list.
                if (jsonData.has("codes")) {
                    JSONArray array = jsonData.getJSONArray("codes");
                    itinerary.passinginfo = new ArrayList<DriverPassingStationInfo>();
                    // List order follows the array, so array entries 0, 1 and 2 become list items
                    // 0, 1 and 2.
                    for(int i=0; i<array.length(); i++) {
                        JSONObject waypoint = array.getJSONObject(i);
                        DriverPassingStationInfo passing = new DriverPassingStationInfo();
                        passing.time = waypoint.getString("waydate");
                        passing.address = waypoint.getString("address");
                        passing.province = waypoint.getString("province");
                        passing.city = waypoint.getString("city");
                        itinerary.passinginfo.add(passing);
                    }
                }
                // The itinerary is attached before the passenger is read, so a failure among the
                // passenger fields still leaves the travel info on the order.
                DriverEncryptOrderInfo.getInst().setTravelInfo(orderInfo, itinerary);

                PassengerInfo passenger = new PassengerInfo();
                passenger.uid = JsonHelper.getJsonStr(jsonData, "uid");
                passenger.name = JsonHelper.getJsonStr(jsonData, "name");
                passenger.img = JsonHelper.getJsonStr(jsonData, "img");
                passenger.phone = JsonHelper.getJsonStr(jsonData, "phone");
                passenger.entname = JsonHelper.getJsonStr(jsonData, "entname");
                DriverEncryptOrderInfo.getInst().setPassengerInfo(orderInfo, passenger);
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
