/*
 * Two compile-time string constants; callers get the literals inlined when compiled.
 */
package com.pelroren.busjie.coanstant;

/**
 * 常量
 */
public class AppConstant {

    public static final String APP_SP = "app_sp";

    /**
     * sp_将版本号存储起来
     */
    public static final String VERSION_CODE = "versionCode";
}
