/*
 * Holds one process-wide order record and exposes synchronized getters and setters over it, each
 * guarding against the record being null. The read, offer and pay flags are kept as ints 1 or 0
 * and mapped to booleans. Several setters write the whole record back through the data helper
 * after changing it. Driver, travel and passenger details live on the record as JSON strings, and
 * private helpers convert between those strings and the model objects field by field. reset and
 * clearData drop the stored record, and clearData also removes the session cookie.
 */
package com.pelroren.busjie.account.util;

import android.text.TextUtils;

import com.autonavi.sdk.util.JsonHelper;
import com.pelroren.common.CC;
import com.pelroren.order.mode.DriverInfo;
import com.pelroren.order.mode.DriverOrderInfo;
import com.pelroren.order.mode.DriverPassingStationInfo;
import com.pelroren.order.mode.DriverTravelInfo;
import com.pelroren.order.mode.PassengerInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单信息类
 **/
public class DriverEncryptOrderInfo {
    /**
     * The in-memory order record that the accessors read and write; while it is null every getter
     * returns 0, null or false and every setter does nothing.
     */
    private DriverOrderInfo mOrderInfo;// 订单信息

    private static DriverEncryptOrderInfo inst;

    private DriverEncryptOrderInfo() {

    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static DriverEncryptOrderInfo getInst() {
        if (inst == null)
            inst = new DriverEncryptOrderInfo();
        return inst;
    }

    /**
     * Writes the current record through the data helper obtained for the application context.
     * setOrderId, setIsread, setIsOffer, setIsPay and setDriverInfo use it as their save step, and
     * it does nothing when no record is held.
     */
    public void updateOrderInfo() {
        if (mOrderInfo != null) {
            DriverOrderInfoDataHelper.getInstance(CC.getApplication()).saveOrderInfo(mOrderInfo);
        }
    }

    public synchronized long getTime() {
        return mOrderInfo != null ? mOrderInfo.getTime() : 0;
    }

    /**
     * setTime, setUid and setType change only the in-memory record; the change is kept only when
     * another setter or a direct updateOrderInfo call saves it.
     */
    public synchronized void setTime(long time) {
        if (mOrderInfo != null) {
            mOrderInfo.setTime(time);
        }
    }

    public synchronized String getUid() {
        return mOrderInfo != null ? mOrderInfo.getUid() : null;
    }

    public synchronized void setUid(String uid) {
        if (mOrderInfo != null)
            mOrderInfo.setUid(uid);

    }

    public synchronized String getType() {
        return mOrderInfo != null ? mOrderInfo.getType() : null;
    }

    public synchronized void setType(String _type) {
        if (mOrderInfo != null)
            mOrderInfo.setType(_type);

    }

    public synchronized String getOrderId() {
        return mOrderInfo != null ? mOrderInfo.getOrderid() : null;
    }

    /**
     * A null or empty id is ignored, so an existing id is never overwritten by a blank one; a
     * non-empty id is saved at once.
     */
    public synchronized void setOrderId(String _orderid) {
        if (mOrderInfo != null && !TextUtils.isEmpty(_orderid)) {
            mOrderInfo.setOrderid(_orderid);
            updateOrderInfo();
        }

    }

    /**
     * The flag is stored as an int and only 1 counts as true, so 0 or any other value, such as 2,
     * reads as false.
     */
    public synchronized boolean getIsRead() {
        if (mOrderInfo != null) {
            int read = mOrderInfo.getRead();
            return read == 1;
        }
        return false;

    }

    /**
     * Stores true as 1 and false as 0, the values getIsRead expects, then saves.
     */
    public synchronized void setIsread(boolean _isread) {
        if (mOrderInfo != null) {
            if (_isread)
                mOrderInfo.setRead(1);
            else
                mOrderInfo.setRead(0);
            updateOrderInfo();

        }
    }

    public synchronized boolean getIsOffer() {
        if (mOrderInfo != null) {
            int read = mOrderInfo.getOffer();
            return read == 1;
        }
        return false;

    }

    public synchronized void setIsOffer(boolean _isread) {
        if (mOrderInfo != null) {
            if (_isread)
                mOrderInfo.setOffer(1);
            else
                mOrderInfo.setOffer(0);
            updateOrderInfo();

        }
    }

    /**
     * Reads the flag from the order passed in, which hides the held record; passing null yields
     * false.
     */
    public synchronized boolean getIsPay(DriverOrderInfo mOrderInfo) {
        if (mOrderInfo != null) {
            int read = mOrderInfo.getPay();
            return read == 1;
        }
        return false;
    }

    /**
     * Writes to the held record and saves it, unlike getIsPay, which reads from an order the
     * caller passes.
     */
    public synchronized void setIsPay(boolean _isread) {
        if (mOrderInfo != null) {
            if (_isread)
                mOrderInfo.setPay(1);
            else
                mOrderInfo.setPay(0);
            updateOrderInfo();
        }
    }

    /**
     * Parses the stored driver JSON string on every call, so the list returned is a fresh object
     * and changing it does not change the record.
     */
    public synchronized ArrayList<DriverInfo> getDriverInfoList() {
        return mOrderInfo != null ? getDriverUserInfoList(mOrderInfo.getDriverInfo()) : null;
    }

    /**
     * Appends rather than replaces: the stored array is parsed, the new driver is added at the
     * end, and every entry's toString text is joined back into one JSON array string. For example,
     * a stored array of two drivers becomes three, and with nothing stored the result holds only
     * the new driver. There is no duplicate check, so adding the same driver twice stores it
     * twice.
     */
    public synchronized void setDriverInfo(DriverInfo _driverinfo) {
        if (mOrderInfo != null) {
            ArrayList<DriverInfo> driverinfos = getDriverUserInfoList(mOrderInfo.getDriverInfo());
            if (driverinfos == null)
                driverinfos = new ArrayList<DriverInfo>();
            driverinfos.add(_driverinfo);
            ArrayList<String> liststr = new ArrayList<String>();
            for (int i = 0; i < driverinfos.size(); i++) {
                liststr.add(driverinfos.get(i).toString());
            }
            mOrderInfo.setDriverInfo(JsonHelper.ArraylistToJsonArrayStr(liststr));
            updateOrderInfo();
        }

    }

    /**
     * Works on the order passed in, not the held record, and decodes that order's travel JSON
     * string.
     */
    public synchronized DriverTravelInfo getTravelInfo(DriverOrderInfo mOrderInfo) {
        return mOrderInfo == null ? null : getTravelInfo(mOrderInfo.getTravelInfo());
    }

    /**
     * Encodes the travel details into the given order's travel string only, with nothing saved; a
     * null order or null travel leaves it unchanged.
     */
    public synchronized void setTravelInfo(DriverOrderInfo mOrderInfo, DriverTravelInfo _travelInfo) {
        if (mOrderInfo != null && _travelInfo != null) {
            mOrderInfo.setTravelInfo(getTravelInfoFromObj(_travelInfo));
        }
    }

    /**
     * Follows the same pattern as getTravelInfo and decodes the passenger JSON of the order passed
     * in.
     */
    public synchronized PassengerInfo getPassengerInfo(DriverOrderInfo mOrderInfo) {
        return mOrderInfo == null ? null : getPassengerInfo(mOrderInfo.getPassengerinfo());
    }

    /**
     * Stores the passenger as a JSON string on the given order without saving it.
     */
    public synchronized void setPassengerInfo(DriverOrderInfo mOrderInfo, PassengerInfo _passengerinfo) {
        if (mOrderInfo != null && _passengerinfo != null) {
            mOrderInfo.setPassengerinfo(getPassengerInfoFromObj(_passengerinfo));
        }
    }

    /**
     * Clears the stored data first, then drops the in-memory record so every later accessor sees
     * no order.
     */
    public synchronized void reset() {
        DriverOrderInfoDataHelper.getInstance(CC.getApplication()).clear();
        mOrderInfo = null;
    }
    /**
     * Does everything reset does and also removes the "sessionid" cookie from the shared cookie
     * store.
     */
    public void clearData(){
        reset();
        CC.Ext.getCookieStore().removeCookie("sessionid");
    }
    /**
     * Returns null for a null or empty string and for an empty array, so callers get null rather
     * than an empty list. If an element fails to parse, the exception is printed and the entries
     * read before it are returned. cartype and driverstar are read as ints and the other fields as
     * strings.
     */
    private ArrayList<DriverInfo> getDriverUserInfoList(String infos) {
        ArrayList<DriverInfo> list = null;
        if (infos == null || TextUtils.isEmpty(infos))
            return list;
        try {
            JSONArray jsonArray = new JSONArray(infos);
            if (jsonArray != null && jsonArray.length() > 0) {
                list = new ArrayList<DriverInfo>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    DriverInfo userinfo = new DriverInfo();
                    userinfo.busheadurl = JsonHelper.getJsonStr(obj, "busheadurl");
                    userinfo.busnumber = JsonHelper.getJsonStr(obj, "busnumber");
                    userinfo.price = JsonHelper.getJsonStr(obj, "price");
                    userinfo.seatnumber = JsonHelper.getJsonStr(obj, "seatnumber");
                    userinfo.carmodel = JsonHelper.getJsonStr(obj, "carmodel");
                    userinfo.cartype = JsonHelper.getJsonInt(obj, "cartype");
                    userinfo.driverheadurl = JsonHelper.getJsonStr(obj, "driverheadurl");
                    userinfo.drivername = JsonHelper.getJsonStr(obj, "drivername");
                    userinfo.driverage = JsonHelper.getJsonStr(obj, "driverage");
                    userinfo.driverstar = JsonHelper.getJsonInt(obj, "driverstar");
                    userinfo.did = JsonHelper.getJsonStr(obj, "did");
                    list.add(userinfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns null only for a null or empty string. A non-empty string yields an object every
     * time, so a parse failure gives one with its fields left at their defaults or only partly
     * filled.
     */
    private DriverTravelInfo getTravelInfo(String infos) {
        DriverTravelInfo travel = null;
        if (infos != null && !TextUtils.isEmpty(infos)) {
            travel = new DriverTravelInfo();
            try {
                JSONObject obj = new JSONObject(infos);
                // Stored keys differ from the field names: startdate and enddate fill starttime
                // and endtime, the same keys getTravelInfoFromObj writes.
                travel.starttime = JsonHelper.getJsonStr(obj, "startdate");
                travel.startprovince = JsonHelper.getJsonStr(obj, "startprovince");
                travel.startcity = JsonHelper.getJsonStr(obj, "startcity");
                travel.startaddress = JsonHelper.getJsonStr(obj, "startaddress");
                travel.endtime = JsonHelper.getJsonStr(obj, "enddate");
                travel.endprovince = JsonHelper.getJsonStr(obj, "endprovince");
                travel.endcity = JsonHelper.getJsonStr(obj, "endcity");
                travel.endaddress = JsonHelper.getJsonStr(obj, "endaddress");
                // Passing stops sit under "codes"; the value is read as text and parsed again as
                // an array. passinginfo stays unset when the key is absent or the array is empty.
                if (obj.has("codes")) {
                    String str = JsonHelper.getJsonStr(obj, "codes");
                    JSONArray array = new JSONArray(str);
                    if (array != null && array.length() > 0) {
                        travel.passinginfo = new ArrayList<DriverPassingStationInfo>();
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject jobj = array.getJSONObject(j);
                            DriverPassingStationInfo passinginfo = new DriverPassingStationInfo();
                            passinginfo.province = JsonHelper.getJsonStr(jobj, "province");
                            passinginfo.city = JsonHelper.getJsonStr(jobj, "city");
                            passinginfo.address = JsonHelper.getJsonStr(jobj, "address");
                            passinginfo.time = JsonHelper.getJsonStr(jobj, "waydate");
                            travel.passinginfo.add(passinginfo);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return travel;
    }

    /**
     * Reverses getTravelInfo by writing the same keys, so a round trip keeps the data. "codes" is
     * written only when there is at least one stop, and getTravelInfo then leaves passinginfo
     * unset.
     */
    private String getTravelInfoFromObj(DriverTravelInfo _mTravel) {
        if (_mTravel != null) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("startdate", _mTravel.starttime);
                obj.put("startprovince", _mTravel.startprovince);
                obj.put("startcity", _mTravel.startcity);
                obj.put("startaddress", _mTravel.startaddress);
                obj.put("enddate", _mTravel.endtime);
                obj.put("endprovince", _mTravel.endprovince);
                obj.put("endcity", _mTravel.endcity);
                obj.put("endaddress", _mTravel.endaddress);
                if (_mTravel.passinginfo != null && _mTravel.passinginfo.size() > 0) {
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < _mTravel.passinginfo.size(); i++) {
                        DriverPassingStationInfo passing = _mTravel.passinginfo.get(i);
                        // Each stop goes through the generic serialiser, whose @JSONValue tags
                        // give the keys ("waydate" for time) that are read back on parsing.
                        JSONObject jobj = new JSONObject(JsonHelper.toJSon(passing));
                        array.put(jobj);
                    }
                    obj.put("codes", array);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return obj.toString();
        }
        return null;
    }

    /**
     * As in getTravelInfo, a non-empty string yields an object every time, partly filled if
     * parsing fails; only uid, name, img, phone and entname are read.
     */
    private PassengerInfo getPassengerInfo(String infos) {
        PassengerInfo passengerInfo = null;
        if (infos != null && !TextUtils.isEmpty(infos)) {
            passengerInfo = new PassengerInfo();
            try {
                JSONObject obj = new JSONObject(infos);
                passengerInfo.uid = JsonHelper.getJsonStr(obj, "uid");
                passengerInfo.name = JsonHelper.getJsonStr(obj, "name");
                passengerInfo.img = JsonHelper.getJsonStr(obj, "img");
                passengerInfo.phone = JsonHelper.getJsonStr(obj, "phone");
                passengerInfo.entname = JsonHelper.getJsonStr(obj, "entname");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return passengerInfo;
    }

    /**
     * Unlike the travel writer, this relies wholly on the generic serialiser for its keys. A null
     * passenger returns null.
     */
    private String getPassengerInfoFromObj(PassengerInfo _mPassenger) {
        if (_mPassenger != null) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(JsonHelper.toJSon(_mPassenger));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return obj.toString();
        }
        return null;
    }
}
