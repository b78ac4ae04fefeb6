/*
 * Holds a trip's start and end (time, province, city, address) plus the stops between them, all as
 * public fields without JSON tags.
 */
package com.pelroren.model;

import com.pelroren.busjie.entity.PassingStationInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * passinginfo uses PassingStationInfo from com.pelroren.busjie.entity, not the class of that name
 * in this package.
 */
public class TravelInfo  implements Serializable
{

	/**
	 * 出发地时间
	 */
	public String starttime;
	/**
	 * 出发地省
	 */
	public String startprovince;
	/**
	 * 出发地城市
	 */
	public String startcity;
	/**
	 * 出发地详细地址
	 */
	public String startaddress;
	/**
	 * 目的地时间
	 */
	public String endtime;
	/**
	 * 目的地省
	 */
	public String endprovince;
	/**
	 * 目的地市
	 */
	public String endcity;
	/**
	 * 目的地详细地址
	 */
	public String endaddress;
	/**
	 * 途径地
	 */
	public ArrayList<PassingStationInfo> passinginfo;
}
