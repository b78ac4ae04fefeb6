/*
 * Holds one splash event as getEventsFromJson fills it: all fields are strings, and the
 * constructor starts pics empty and the action fields as empty strings.
 */
package com.pelroren.busjie.splashpic;

import java.util.ArrayList;

public class EventItem {
	public String id;
	public String startTime;
	public String endTime;
	/**
	 * getEventsFromJson adds exactly one picture, the first in the JSON.
	 */
	public ArrayList<PictureItem> pics;
	public String actionUrl;
	public String actionType;
	public String once_flag;
	public String status;
	public String lastSeconds;
	public String adcode;
	
	public EventItem() {
		pics = new ArrayList<PictureItem>();
		actionUrl = "";
		actionType = "";
	}
}
