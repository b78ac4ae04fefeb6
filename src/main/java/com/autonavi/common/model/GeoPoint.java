package com.autonavi.common.model;

/**
 * A point on the map by longitude and latitude.
 */
public class GeoPoint {
    public double lon;
    public double lat;

    public GeoPoint() {
    }

    /**
     * Longitude comes before latitude.
     */
    public GeoPoint(double lon, double lat) {
        this.lon = lon;
        this.lat = lat;
    }
}
