package com.autonavi.common.impl;

import android.content.pm.ApplicationInfo;

import com.autonavi.plugin.PluginManager;

/**
 * Whether debug output is on: it is for a debuggable build of the application.
 */
public class DebugLog {

    public static boolean isDebug() {
        // FLAG_DEBUGGABLE comes from the manifest's debuggable setting and is read again on every
        // call.
        return (PluginManager.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
