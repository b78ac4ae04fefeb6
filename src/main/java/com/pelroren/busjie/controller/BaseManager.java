/*
 * Abstract base that keeps the Application as its Context. Subclasses set up members in
 * initManager and release them in DestroyManager; the constructor does not call initManager.
 */
package com.pelroren.busjie.controller;

import android.app.Application;
import android.content.Context;

/**
 * 管理器基类：持有应用的Context，子类在构造时初始化内部成员，退出时销毁。
 */
public abstract class BaseManager {
    protected Context mContext;

    protected BaseManager(Application application) {
        mContext = application;
    }

    /**
     * 初始化内部成员
     */
    protected abstract void initManager();

    /**
     * 销毁内部成员
     */
    public abstract void DestroyManager();
}
