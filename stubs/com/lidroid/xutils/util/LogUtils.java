// Stand-in for xUtils 2 (com.lidroid.xutils), not served by the registries here: debug logging tagged by caller.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    private LogUtils() {
    }

    /** Logs at debug level; the tag is the calling class and method. */
    public static void d(String content) {
        // Always logs; xUtils skips this when LogUtils.allowD is false.
        Log.d(callerTag(), content);
    }

    private static String callerTag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length < 3) {
            return "LogUtils";
        }
        StackTraceElement caller = trace[2];
        String cls = caller.getClassName();
        return cls.substring(cls.lastIndexOf('.') + 1) + "." + caller.getMethodName();
    }
}
