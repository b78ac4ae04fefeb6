// Stand-in for the Baidu push SDK (not served by any registry here): no push service; only records the LBS switch.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    static boolean lbsEnabled;

    public static void enableLbs(Context context) {
        lbsEnabled = true;
    }

    public static void disableLbs(Context context) {
        lbsEnabled = false;
    }
}
