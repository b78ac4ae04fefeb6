package com.autonavi.plugin;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Host side of the plugin framework: the application and the messages to plugins.
 */
public class PluginManager {

    /**
     * Message asking for the page registered under the action in "action"; the answer holds the
     * page class under "pageClass".
     */
    private static final String MSG_GET_PAGE_INFO = "getPageInfo";

    private static Application sApplication;

    /**
     * Bound to the main looper so answers arrive on the main thread wherever sendMsg is called.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private PluginManager() {
    }

    /**
     * The running application, found through the process's ActivityThread, so it needs no setup.
     */
    public static synchronized Application getApplication() {
        if (sApplication == null) {
            try {
                // currentApplication is not public API and is reached by reflection. It fails with
                // IllegalStateException when there is no application.
                sApplication = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("no application", e);
            }
        }
        return sApplication;
    }

    /**
     * Answers on the main thread. No plugin and no page is registered in this application, so a
     * page lookup ("getPageInfo") and any other message get an error.
     */
    public static void sendMsg(final PluginMsg msg, final MsgCallback callback) {
        // Always answered later; the callback never runs inside sendMsg, even when sendMsg is
        // called on the main thread.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                // Without a callback the message is dropped.
                if (callback == null) {
                    return;
                }
                if (MSG_GET_PAGE_INFO.equals(msg.getAction())) {
                    // false: the lookup failed; the callback did not throw.
                    callback.error(new IllegalArgumentException("no page for action " + msg.get("action")
                            + " in " + msg.getPackageName()), false);
                } else {
                    callback.error(new UnsupportedOperationException("no plugin " + msg.getPackageName()
                            + " for " + msg.getAction()), false);
                }
            }
        });
    }
}
