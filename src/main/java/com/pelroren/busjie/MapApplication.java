package com.pelroren.busjie;

import android.app.Application;

/**
 * 地图页面（司机端）取得运行中的应用，用于读取资源等。
 */
public class MapApplication {

    private MapApplication() {
    }

    /**
     * The running application: MyApplication, the application of this package.
     */
    public static Application getApplication() {
        return MyApplication.getApp();
    }
}
