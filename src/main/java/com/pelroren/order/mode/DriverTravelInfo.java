/*
 * Trip start and end, each with time, province, city and address, plus intermediate stops; the
 * list adapter parses both times as millisecond longs.
 */
package com.pelroren.order.mode;

import java.util.ArrayList;

public class DriverTravelInfo {		
	public String starttime;
	public String startprovince;
	public String startcity;
	public String startaddress;
	
	public String endtime;
	public String endprovince;
	public String endcity;
	public String endaddress;
	
	public ArrayList<DriverPassingStationInfo> passinginfo;
}
