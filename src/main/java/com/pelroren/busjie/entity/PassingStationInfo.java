/*
 * Serializable holder for one stop on a route: province, city, mName, address, latitude, longitude
 * and time, all kept as strings.
 */
package com.pelroren.busjie.entity;

import java.io.Serializable;

public class PassingStationInfo implements Serializable {
    private static final long serialVersionUID = -4570881332796179647L;
    public String province;
    public String city;
    public String mName;
    public String address;
    public String lat;
    public String lon;
    public String time;
}
