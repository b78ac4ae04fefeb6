package com.pelroren.common.utils;

import java.util.HashMap;

/**
 * One record of a binary record file: an id and named values of four kinds (int, string, bytes,
 * double), filled field by field by the reader.
 */
public class DBRecordItem {
	private int id;
	/**
	 * Each kind has its own map, so one key can hold an int and a string at the same time. Setting
	 * a key again for the same kind replaces the earlier value.
	 */
	private final HashMap<String, Integer> intValues = new HashMap<String, Integer>();
	private final HashMap<String, String> stringValues = new HashMap<String, String>();
	private final HashMap<String, byte[]> byteValues = new HashMap<String, byte[]>();
	private final HashMap<String, Double> doubleValues = new HashMap<String, Double>();

	public void setId(int id) {
		this.id = id;
	}

	public void setIntValue(String key, int value) {
		intValues.put(key, value);
	}

	public void setStringValue(String key, String value) {
		stringValues.put(key, value);
	}

	/**
	 * Copies length bytes from data starting at offset, so the record does not keep the whole
	 * file buffer.
	 */
	public void setByteValue(String key, byte[] data, int offset, int length) {
		byte[] value = new byte[length];
		// If offset + length runs past data, arraycopy throws IndexOutOfBoundsException and
		// nothing is stored.
		System.arraycopy(data, offset, value, 0, length);
		byteValues.put(key, value);
	}

	public void setDoubleValue(String key, double value) {
		doubleValues.put(key, value);
	}
}
