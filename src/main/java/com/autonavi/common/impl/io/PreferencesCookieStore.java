package com.autonavi.common.impl.io;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.autonavi.common.impl.CookieStore;

import java.util.Map;

/**
 * Cookie store kept in SharedPreferences, so a session survives a restart of the app. Only the
 * name and value of a cookie are kept; its path and domain are not looked at.
 */
public class PreferencesCookieStore implements CookieStore {
    private static final String PREFS_NAME = "CookiePrefsFile";

    private static PreferencesCookieStore instance;

    private final SharedPreferences prefs;

    private PreferencesCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesCookieStore getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the static instance never holds an activity.
            instance = new PreferencesCookieStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public synchronized String getCookie() {
        StringBuilder sb = new StringBuilder();
        // Every entry in this preferences file is a cookie. The order follows getAll and is not
        // defined.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            // Builds text such as "sid=abc; lang=en".
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    @Override
    public synchronized void addSetCookie(String setCookie) {
        if (TextUtils.isEmpty(setCookie)) {
            return;
        }
        // "name=value; Path=/; Max-Age=3600; HttpOnly": the first part is the cookie itself
        String[] parts = setCookie.split(";");
        int eq = parts[0].indexOf('=');
        // Ignores input with no '=' or with an empty name such as "=x".
        if (eq <= 0) {
            return;
        }
        String name = parts[0].substring(0, eq).trim();
        String value = parts[0].substring(eq + 1).trim();
        boolean expired = false;
        for (int i = 1; i < parts.length; i++) {
            String attr = parts[i].trim();
            // Compared case-insensitively. Only Max-Age is checked; Expires is ignored.
            if (attr.regionMatches(true, 0, "Max-Age=", 0, 8)) {
                try {
                    // "Max-Age=0" or "-1" removes the cookie. A positive age is not stored, so the
                    // cookie stays until it is removed.
                    expired = Long.parseLong(attr.substring(8).trim()) <= 0;
                } catch (NumberFormatException e) {
                    // an unreadable Max-Age is ignored
                }
            }
        }
        if (expired) {
            // apply writes to disk in the background, but the change can be read at once.
            prefs.edit().remove(name).apply();
        } else {
            prefs.edit().putString(name, value).apply();
        }
    }

    @Override
    public synchronized void removeCookie(String name) {
        prefs.edit().remove(name).apply();
    }
}
