package com.autonavi.sdk.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads JSON values that may be missing, and writes objects as JSON.
 */
public class JsonHelper {
    private JsonHelper() {
    }

    /**
     * The value as text; "" when the key is missing or null.
     */
    public static String getJsonStr(JSONObject json, String key) {
        if (json == null || key == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    /**
     * The value as a number (numeric text is read too); 0 when missing or not a number.
     */
    public static int getJsonInt(JSONObject json, String key) {
        if (json == null || key == null) {
            return 0;
        }
        return json.optInt(key, 0);
    }

    /**
     * The value as a boolean ("true"/"false" text is read too); false when missing.
     */
    public static boolean getJsonBoolean(JSONObject json, String key) {
        if (json == null || key == null) {
            return false;
        }
        return json.optBoolean(key, false);
    }

    /**
     * The object's public fields as a JSON object text. A field is written under its
     * {@link JSONValue} tag, or its name when it has none; static and null fields are left out.
     */
    public static String toJSon(Object obj) {
        if (obj == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        for (Field field : obj.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            JSONValue tag = field.getAnnotation(JSONValue.class);
            String key = tag != null ? tag.tag() : field.getName();
            try {
                Object value = field.get(obj);
                if (value != null) {
                    json.put(key, JSONObject.wrap(value));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (JSONException e) {
                // a NaN or infinite number cannot be written; the field is left out
            }
        }
        return json.toString();
    }

    /**
     * Joins items that are each JSON texts into one JSON array text: [item1,item2].
     */
    public static String ArraylistToJsonArrayStr(ArrayList<String> list) {
        StringBuilder sb = new StringBuilder("[");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(list.get(i));
            }
        }
        sb.append(']');
        return sb.toString();
    }
}
