/*
 * Answers connectivity questions by asking the system ConnectivityManager on each call, through
 * the application that PluginManager finds. Nothing is cached, so results follow the network as it
 * changes. One lazily created instance is shared.
 */
package com.autonavi.sdk.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.autonavi.plugin.PluginManager;

/**
 * State of the device's network connection.
 */
public class NetworkImpl {
    private static NetworkImpl instance;

    private NetworkImpl() {
    }

    public static synchronized NetworkImpl getInstance() {
        if (instance == null) {
            instance = new NetworkImpl();
        }
        return instance;
    }

    public boolean isInternetConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isWifiConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        // Needs a connected active network of Wi-Fi type; any other type, such as mobile data,
        // gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private NetworkInfo getActiveNetworkInfo() {
        Context context = PluginManager.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as no network, so both checks then return false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
