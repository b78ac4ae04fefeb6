package com.autonavi.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * A message to a plugin: the plugin's package, what is asked of it (the action) and named values.
 */
public class PluginMsg {

    private final String mPackageName;

    private final String mAction;

    /**
     * Not synchronized. put on an existing key replaces the old value.
     */
    private final Map<String, Object> mValues = new HashMap<String, Object>();

    public PluginMsg(String packageName, String action) {
        mPackageName = packageName;
        mAction = action;
    }

    public PluginMsg put(String key, Object value) {
        mValues.put(key, value);
        return this;
    }

    /**
     * Null for a key that was never put.
     */
    public Object get(String key) {
        return mValues.get(key);
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getAction() {
        return mAction;
    }
}
