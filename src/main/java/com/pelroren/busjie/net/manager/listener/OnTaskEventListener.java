/*
 * Callback contract for a task producing data of type T.
 */
package com.pelroren.busjie.net.manager.listener;

public interface OnTaskEventListener<T> {
    void onStart();
    void onUICallback(T data);
    void onFinish(T data);
}
