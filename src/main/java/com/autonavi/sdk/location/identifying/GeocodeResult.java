/*
 * Holds the geocoded POI; the annotation names GeocodeParser as its parser.
 */
package com.autonavi.sdk.location.identifying;

import com.autonavi.common.URLBuilder;
import com.autonavi.common.model.POI;

@URLBuilder.ResultProperty(parser = GeocodeParser.class)
public class GeocodeResult {

	/**
	 * 格式化地址
	 */
	public POI poi;
}
