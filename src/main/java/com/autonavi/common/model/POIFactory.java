/*
 * Creates POI instances through GeneratedCode and attaches a point: the given one, or a new
 * GeoPoint. One overload also sets a name, and another returns the POI viewed as a subtype through
 * as.
 */
package com.autonavi.common.model;

import com.autonavi.common.impl.GeneratedCode;

public class POIFactory {

	public static POI createPOI(String name, GeoPoint point) {
		POI poi = GeneratedCode.createPOI();
		poi.setPoint(point);
		poi.setName(name);
		return poi;
	}

	public static <T extends POI> T createPOI(Class<T> type) {
		POI poi = GeneratedCode.createPOI();
		@SuppressWarnings("all")
		GeoPoint point = new GeoPoint();
		poi.setPoint(point);
		return poi.as(type);
	}

	public static POI createPOI() {
		POI poi = GeneratedCode.createPOI();
		@SuppressWarnings("all")
		GeoPoint point = new GeoPoint();
		poi.setPoint(point);
		return poi;
	}
}
