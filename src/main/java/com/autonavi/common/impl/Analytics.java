/*
 * Callbacks for reporting timing and usage data: action triggers, clicks with start and end times,
 * per-request timing breakdowns, page startup and lifecycle durations, splash times and module
 * loading. Module loading is reported as a list of timestamped steps, each pairing a
 * ModuleLoadStep with a long timestamp.
 */
package com.autonavi.common.impl;

import java.util.List;

public interface Analytics {
    void triggerAction(long tabId, Object resquestSource);

    void onClick(int act, int sub, long starttime, long endtime, Object reqRes);

    void onRequestTimes(RequestTimes times);

    void onPageStartupTime(Class<?> pageClass, long startTime, long endTime);

    void onLifecycleTimes(Class<?> pageClass, String method, int time);

    void onCallBackTime(String page, String method, int time);

    void onSplashTime(int start, int end, int origin);

    // 模块加载事件
    void onModuleLoaded(String packageName, List<ModuleLoadTimestamp> list);

    /**
     * Exposes one request's timeline as long timestamps from event start through preparation, HTTP
     * request, receive and callback, with separate cache-path prepare and callback intervals, plus
     * a rate and the event source.
     */
    interface RequestTimes{
        String getRequestUrl();
        long getRate();

        // 事件(点击)开始时间
        long getEventStartTime();
        // 请求开始运行时间
        long getTaskStartTime();
        // 请求建立时间
        long getTaskCreateTime();
        // 准备请求的开始时间
        long getPrepareStartTime();
        long getPrepareEndTime();
        // HTTP请求处理时间
        long getRequestStartTime();
        long getRequestEndTime();
        // 请求返回时间
        long getReceiveStartTime();
        // 数据处理回调时间
        long getCallbackStartTime();
        long getCallbackEndTime();
        // 以cache关键字开头指cache请求

        // 使用Cache后开始请求时间
        long getCachePrepareStartTime();
        long getCachePrepareEndTime();
        // Cache请求回调时间
        long getCacheCallbackStartTime();
        long getCacheCallbackEndTime();
        // 事件源
        Object getEventSource();
    }

    /**
     * 模块装载事件
     */
    static class ModuleLoadTimestamp{
        public ModuleLoadStep step;
        public long timestamp;
    }

    /**
     * Steps are declared in load order: copy, verify and odex, then load end, then module
     * creation; each START has a matching END.
     */
    static enum ModuleLoadStep{
        /** 开始装载 */
        LOAD_START, // 开始装载
        /** 开始复制apk到apks目录 */
        COPY_START, // 开始复制apk到apks目录
        /** 结束复制apk到apks目录 */
        COPY_END, // 结束复制apk到apks目录
        /** 开始校验apk */
        VERIFY_START, // 开始校验apk
        /** 结束校验apk */
        VERIFY_END, // 结束校验apk
        /** 开始做Odex */
        ODEX_START, // 开始做Odex
        /** 结束做Odex */
        ODEX_END, // 结束做Odex
        /** 结束装载 */
        LOAD_END, // 结束装载
        /** 模块实例化 开始 */
        CREATE_START, // 模块实例化 开始
        /** 模块实例化 结束 */
        CREATE_END, // 模块实例化 结束
    }
}
