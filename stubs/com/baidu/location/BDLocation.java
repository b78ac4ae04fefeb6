// Stand-in for the Baidu location SDK (not served by any registry here): one location fix.
package com.baidu.location;

/**
 * Values are fixed when the fix is built and can only be read here, whereas the SDK's BDLocation
 * also has public setters.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final double latitude, longitude;
    private final float radius;
    private final String city, address;

    BDLocation(int locType, double latitude, double longitude, float radius, String city, String address) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.city = city;
        this.address = address;
    }

    public int getLocType() { return locType; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public float getRadius() { return radius; }

    public String getCity() { return city; }

    public String getAddress() { return address; }
}
