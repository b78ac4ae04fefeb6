package com.autonavi.plugin;

import java.util.Map;

/**
 * Answer to a {@link PluginMsg} sent through {@link PluginManager#sendMsg}.
 */
public interface MsgCallback {

    /**
     * Named values of the answer, e.g. "pageClass" for a page lookup.
     */
    void callback(Map<String, Object> result);

    /**
     * @param isCallbackError true when {@link #callback} itself threw
     */
    void error(Throwable ex, boolean isCallbackError);
}
