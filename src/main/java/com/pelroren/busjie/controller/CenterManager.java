/*
 * Lazily created singleton CenterManager whose initialisation also creates the AppManager
 * singleton, so calling CenterManager.getInstance first sets up both managers.
 */
package com.pelroren.busjie.controller;

import android.app.Application;

import com.pelroren.common.CC;

/**
 * 管理中心
 */

public class CenterManager extends BaseManager {

    private static volatile CenterManager mInstance;

    private CenterManager(Application application) {
        super(application);

        // 初始化内部管理
        initManager();
    }

    public static CenterManager getInstance() {
        if (mInstance == null) {
            synchronized (CenterManager.class) {
                if (mInstance == null) {
                    // The instance is built in a local and assigned to the volatile field in one
                    // write, so other threads see either null or the finished object.
                    CenterManager instance = new CenterManager(CC.getApplication());
                    mInstance = instance;
                }
            }
        }

        return mInstance;
    }

    @Override
    protected void initManager() {
        // Called from the constructor, so the AppManager is created as part of building the first
        // CenterManager.
        AppManager.getInstance();
    }

    @Override
    public void DestroyManager() {

    }

    /**
     * Clears the reference without calling DestroyManager; the next getInstance builds a new
     * manager.
     */
    public static void setNullInstance() {
        mInstance = null;
    }

}
