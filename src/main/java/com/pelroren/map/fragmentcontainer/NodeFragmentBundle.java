package com.pelroren.map.fragmentcontainer;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;

/**
 * {@link NodeFragment}之间传递的数据
 *
 * One map of key to value: whatever is put under a key is read back under the same key by any of
 * the getters, which give null (false, 0) when the key is missing or holds another type. Built
 * from an {@link Intent}, it takes the intent's extras and keeps its action and package, by which
 * the plugin manager finds the page.
 */
public class NodeFragmentBundle {

    /**
     * All types share one map, so putting a key again replaces the old value whatever its type.
     */
    private final HashMap<String, Object> mMap = new HashMap<String, Object>();

    private String mAction;

    private String mPackageName;

    public NodeFragmentBundle() {
    }

    public NodeFragmentBundle(Intent intent) {
        mAction = intent.getAction();
        mPackageName = intent.getPackage();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Extras are kept as they come. An extra put as a long is a Long, so getInt on it
                // gives 0.
                mMap.put(key, extras.get(key));
            }
        }
    }

    public String getAction() {
        return mAction;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void putString(String key, String value) {
        mMap.put(key, value);
    }

    public void putInt(String key, int value) {
        mMap.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        mMap.put(key, value);
    }

    public void putObject(String key, Object value) {
        mMap.put(key, value);
    }

    public Object get(String key) {
        return mMap.get(key);
    }

    public String getString(String key) {
        Object value = mMap.get(key);
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String key) {
        Object value = mMap.get(key);
        // Only an Integer is read. A Long or the String "5" gives 0, the same as a missing key.
        return value instanceof Integer ? (Integer) value : 0;
    }

    public boolean getBoolean(String key) {
        Object value = mMap.get(key);
        // A missing key and a stored false both give false.
        return value instanceof Boolean ? (Boolean) value : false;
    }

    public CharSequence getCharSequence(String key) {
        Object value = mMap.get(key);
        // A String is a CharSequence, so values from putString are read here too.
        return value instanceof CharSequence ? (CharSequence) value : null;
    }

    public Serializable getSerializable(String key) {
        Object value = mMap.get(key);
        // String, Integer and Boolean are Serializable, so the values put by the typed putters are
        // all read here.
        return value instanceof Serializable ? (Serializable) value : null;
    }
}
