/*
 * Declares three callbacks: one receives text, the other two take nothing.
 */
package com.x.utils.xutils.other;

public interface InputListener {
    void onTrue(String text);

    void onCancle();

    void onErr();
}
