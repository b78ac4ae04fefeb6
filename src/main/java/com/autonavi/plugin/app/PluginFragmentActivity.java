package com.autonavi.plugin.app;

import android.support.v4.app.FragmentActivity;

/**
 * Activity hosting plugin pages.
 */
public class PluginFragmentActivity extends FragmentActivity {
}
