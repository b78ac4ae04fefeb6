package com.autonavi.plugin.app;

import android.app.Activity;
import android.app.Dialog;

/**
 * Dialog shown by a plugin over its activity.
 */
public class PluginDialog extends Dialog {

    public PluginDialog(Activity activity, int theme) {
        super(activity, theme);
        // Makes getOwnerActivity return the plugin's activity.
        setOwnerActivity(activity);
    }
}
