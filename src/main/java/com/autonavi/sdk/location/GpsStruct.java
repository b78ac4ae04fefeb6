/*
 * Groups four lists of location samples, namely points, system times, speeds and bearings, created
 * empty and emptied together by clear.
 */
package com.autonavi.sdk.location;

import com.autonavi.common.model.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class GpsStruct{

    public GpsStruct(){
        mGeoPointList = new ArrayList<GeoPoint>();
        mCurSysTimeList = new ArrayList<Long>();
        mSpeedList = new ArrayList<Float>();
        mBearingList = new ArrayList<Float>();
    }

    public void clear(){
        mGeoPointList.clear();
        mCurSysTimeList.clear();
        mSpeedList.clear();
        mBearingList.clear();
    }

    /**
     * Getters return the live lists, so callers add and read directly; nothing here keeps the
     * lists the same length.
     */
    public List<GeoPoint> getGeoPointList(){
        return mGeoPointList;
    }

    public List<Long> getCurSysTimeList(){
        return mCurSysTimeList;
    }

    public List<Float> getSpeedList(){
        return mSpeedList;
    }

    public List<Float> getBearingList(){
        return mBearingList;
    }

    private List<GeoPoint> mGeoPointList;
    private List<Long> mCurSysTimeList;
    private List<Float> mSpeedList;
    private List<Float> mBearingList;

}
