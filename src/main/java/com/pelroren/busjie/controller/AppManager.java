/*
 * Holds a lazily created, process-wide AppManager built from the Application that CC supplies.
 * getInstance creates the instance on first use, and destoryManager or setNullInstance drops it so
 * that the next getInstance builds a fresh one. setKeepOn applies a stored keep-screen-on
 * preference to an Activity window.
 */
package com.pelroren.busjie.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.WindowManager;

import com.pelroren.common.CC;

public class AppManager extends BaseManager {
    private static AppManager mInstance;

    // 高德地图使用情况下为true
    public static boolean is_amap = true;
    private AppManager(Application application) {
        super(application);

        // 初始化内部成员
        initManager();
    }

    /**
     * 单例
     */
    public static AppManager getInstance() {
        // Double-checked creation: the inner null check under the class lock keeps two racing
        // threads from each building an instance.
        if (mInstance == null) {
            synchronized (AppManager.class) {
                if (mInstance == null) {
                    mInstance = new AppManager(CC.getApplication());
                }
            }
        }

        return mInstance;
    }

    @Override
    protected void initManager() {
    }

    @Override
    public void DestroyManager() {
    }

    /**
     * 退出应用时销毁管理器：销毁内部成员并释放单例
     */
    public static void destoryManager() {
        // Runs the instance's DestroyManager, which is empty here, before clearing the reference;
        // calling this with no instance only clears it.
        if (mInstance != null) {
            mInstance.DestroyManager();
        }
        setNullInstance();
    }

    public static void setNullInstance() {
        mInstance = null;
    }

    /**
     * Reads the boolean "screenon" from the private "SharedPreferences" file through the context
     * held by BaseManager, treating a missing key as false. It then adds or clears
     * FLAG_KEEP_SCREEN_ON on the activity window, so calling it again after the preference changes
     * applies the new value.
     */
    public void setKeepOn(Activity activity) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("SharedPreferences",
                Context.MODE_PRIVATE);
        boolean isKeeponActive = sharedPreferences.getBoolean("screenon", false);
        if (isKeeponActive == true) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else{
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
