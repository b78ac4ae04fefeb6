/*
 * Holds the last coordinates and a mainland flag, written under a single lock.
 */
package com.autonavi.sdk.location;

import com.autonavi.common.model.GeoPoint;

import java.util.concurrent.locks.ReentrantReadWriteLock;

class LocationTemp {
    public LocationTemp() {
        // Only the write half of the read-write lock is kept.
        mLock = new ReentrantReadWriteLock().writeLock();
    }

    private ReentrantReadWriteLock.WriteLock mLock;

    private GeoPoint mGeoPoint;
    private boolean mInMainLand;
    private double mLat;
    private double mLon;

    public void setLonLat(double lon,double lat,boolean inMainland){
        mLock.lock();
        mLat = lat;
        mLon = lon;
        mInMainLand = inMainland;
        // The stored GeoPoint is dropped whenever the coordinates change.
        mGeoPoint = null;
        mLock.unlock();
    }


}
