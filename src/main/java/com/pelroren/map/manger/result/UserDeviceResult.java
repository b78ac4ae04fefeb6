/*
 * Plain holder of the parsed device and city data, filled by UserDeviceParser as declared in its
 * annotation.
 */
package com.pelroren.map.manger.result;

import com.autonavi.common.URLBuilder;

@URLBuilder.ResultProperty(parser = UserDeviceParser.class)
public class UserDeviceResult {
	public String resident_adcode;
	public String current_adcode;
	public String current_city;
	public int display_msg;
	public String msg_id;
	public String msg_content;
	public int is_tourist_city;
}
