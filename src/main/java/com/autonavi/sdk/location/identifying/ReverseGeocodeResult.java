/*
 * Carries reverse-geocoding fields as strings plus nearby POIs; the annotation names
 * ReverseGeocodeParser as its parser.
 */
package com.autonavi.sdk.location.identifying;

import com.autonavi.common.URLBuilder;
import com.autonavi.common.model.POI;

import java.util.ArrayList;

@URLBuilder.ResultProperty(parser = ReverseGeocodeParser.class)
public class ReverseGeocodeResult {

	/**
	 * 经度,纬度
	 */
	public String position;

	/**
	 * 省名称、直辖市名称
	 */
	public String province;

	/**
	 * 城市名称
	 */
	public String city;

	/**
	 * 国标码
	 */
	public String districtCode;

	/**
	 * 地区名称
	 */
	public String district;

	/**
	 * 地址描述
	 */
	public String description;

	/**
	 * 城市编码
	 */
	public String adCode;

	/**
	 * 区域代码
	 */
	public String areacode;

	public ArrayList<POI> list;

	/**
	 * The list starts empty so the parser can append to it and callers get an empty list, not
	 * null, when no POIs come back.
	 */
	public ReverseGeocodeResult() {
		list = new ArrayList<POI>();
	}
}
