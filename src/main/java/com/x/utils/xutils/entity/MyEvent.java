package com.x.utils.xutils.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * EventBus payload. The bus tag picks the subscriber; the event's own tag tells the subscriber
 * who the event is meant for (e.g. which screen asked for a password check), data carries one
 * string value and extras carry named values.
 */
public class MyEvent {
	private String tag;
	private String data;
	/**
	 * Values are of any type and readers cast them. A stored null reads the same as a missing key.
	 */
	private final Map<String, Object> extras = new HashMap<>();

	public MyEvent(String tag) {
		// data stays null.
		this.tag = tag;
	}

	public MyEvent(String tag, String data) {
		this.tag = tag;
		this.data = data;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * A key put again replaces the earlier value.
	 */
	public void putExtra(String key, Object value) {
		extras.put(key, value);
	}

	/**
	 * Null when key was never put.
	 */
	public Object getExtra(String key) {
		return extras.get(key);
	}
}
