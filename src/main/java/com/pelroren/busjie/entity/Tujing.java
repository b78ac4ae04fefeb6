/*
 * Mutable holder with the same place fields as PassingStationInfo, but not Serializable and with a
 * date instead of time.
 */
package com.pelroren.busjie.entity;

public class Tujing{
    public String province;
    public String city;
    public String mName;
    public String address;
    public String lat, lon;
    public String date;
}
