/*
 * Builds a UserDeviceResult from a JSON response, copying adcodes and city name from the nested
 * "city" object, message id and text from the nested "msg" object, and two integer flags from the
 * top level.
 */
package com.pelroren.map.manger.result;

import com.autonavi.common.URLBuilder;

import org.json.JSONObject;

public class UserDeviceParser implements URLBuilder.ResultParser<UserDeviceResult> {

    @Override
    public UserDeviceResult parse(JSONObject jsonObject) {

        UserDeviceResult userDeviceResult = new UserDeviceResult();
        JSONObject cityObject = jsonObject.optJSONObject("city");
        // Without a "city" object the three city fields stay null; inside a present object,
        // missing keys give empty strings.
        if(cityObject != null) {
            userDeviceResult.resident_adcode = cityObject.optString("resident_adcode");
            userDeviceResult.current_adcode = cityObject.optString("current_adcode");
            userDeviceResult.current_city = cityObject.optString("current_city");
        }
        // optInt yields 0 when the key is absent or not numeric.
        userDeviceResult.display_msg = jsonObject.optInt("display_msg");
        userDeviceResult.is_tourist_city = jsonObject.optInt("is_tourist_city");
        JSONObject msgObject = jsonObject.optJSONObject("msg");
        if(msgObject != null) {
            userDeviceResult.msg_id = msgObject.optString("msg_id");
            userDeviceResult.msg_content = msgObject.optString("msg_content");
        }
        return userDeviceResult;
    }
}
