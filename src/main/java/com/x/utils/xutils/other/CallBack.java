/*
 * Declares one callback method with no arguments and no result.
 */
package com.x.utils.xutils.other;

public interface CallBack {
    void callback();
}
