package com.x.utils.xutils.string;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * org.json helpers that never throw: a missing key, a wrong type, a null object or text that is
 * not JSON gives the default instead ("" / 0 / false, an empty object, array or list).
 */
public class XString {

	/**
	 * Parses response text. Null, empty or malformed text gives an empty object, so reading
	 * "status" from it gives false.
	 */
	public static JSONObject getJSONObject(String json) {
		if (json == null || json.length() == 0)
			return new JSONObject();
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			// Text that is valid JSON but not an object, such as an array, also gives an empty
			// object.
			return new JSONObject();
		}
	}

	/**
	 * An absent key, JSON null or a value that is not an object gives an empty object.
	 */
	public static JSONObject getJSONObject(JSONObject o, String key) {
		// optJSONObject gives null for a missing key or a non-object value. That null is turned
		// into an empty object.
		JSONObject res = o == null ? null : o.optJSONObject(key);
		return res == null ? new JSONObject() : res;
	}

	public static JSONObject getJSONObject(JSONArray a, int i) {
		// An index out of range or an entry that is not an object gives an empty object.
		JSONObject res = a == null ? null : a.optJSONObject(i);
		return res == null ? new JSONObject() : res;
	}

	/**
	 * An absent key, JSON null or a value that is not an array gives an empty array.
	 */
	public static JSONArray getJSONArray(JSONObject o, String key) {
		JSONArray res = o == null ? null : o.optJSONArray(key);
		return res == null ? new JSONArray() : res;
	}

	/**
	 * The objects of the array under key, in order; entries that are not objects are skipped.
	 */
	public static List<JSONObject> getList(JSONObject o, String key) {
		List<JSONObject> list = new ArrayList<>();
		JSONArray a = getJSONArray(o, key);
		// The array is never null here, since getJSONArray gives an empty one instead.
		int size = a.length();
		for (int i = 0; i < size; i++) {
			JSONObject item = a.optJSONObject(i);
			if (item != null)
				list.add(item);
		}
		return list;
	}

	/**
	 * Numbers and booleans come back as their text; JSON null gives "" rather than "null".
	 */
	public static String getStr(JSONObject o, String key) {
		// isNull is true both for a missing key and for JSON null, so both give "".
		if (o == null || key == null || o.isNull(key))
			return "";
		// A number comes back as its text, for example 3 gives "3" and 1.5 gives "1.5".
		return o.optString(key, "");
	}

	/**
	 * Numeric text is converted; a fractional value is truncated.
	 */
	public static int getInt(JSONObject o, String key) {
		if (o == null || key == null)
			return 0;
		// "12" gives 12 and 3.9 gives 3. Text that is not a number gives 0.
		return o.optInt(key, 0);
	}

	public static long getLong(JSONObject o, String key) {
		if (o == null || key == null)
			return 0;
		// Converts the same way as getInt, without narrowing to int.
		return o.optLong(key, 0);
	}

	public static double getDouble(JSONObject o, String key) {
		if (o == null || key == null)
			return 0;
		// A value that cannot be read as a number gives 0.
		return o.optDouble(key, 0);
	}

	/**
	 * true only for a boolean true or the text "true" (any case).
	 */
	public static boolean getBoolean(JSONObject o, String key) {
		if (o == null || key == null)
			return false;
		return o.optBoolean(key, false);
	}

	/**
	 * Puts v under key. A null object, null key or a value org.json refuses (NaN, infinity) is
	 * skipped.
	 */
	public static void put(JSONObject o, String key, Object v) {
		if (o == null || key == null)
			return;
		try {
			// A null v removes the key rather than storing JSON null.
			o.put(key, v);
		} catch (JSONException e) {
			// The failure is only printed. The object keeps its earlier value under key.
			e.printStackTrace();
		}
	}
}
