/*
 * Records, per module id, a timestamped list of load steps in one static map that lives for the
 * whole process and is handed directly to readers.
 */
package com.autonavi.common.impl.action;

import com.autonavi.common.impl.Analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsInfo {

    /**
     * 所有模块
     */
    public static final String ALL_MODULES = "all_modules";

    /**
     * 模块加载时间戳Map, key为当前模块ID, value为时间戳列表
     */
    private static final Map<String, List<Analytics.ModuleLoadTimestamp>> moduleLoadTimestampMap = new ConcurrentHashMap<String, List<Analytics.ModuleLoadTimestamp>>();

    /**
     * Private constructor, so all use goes through the static methods.
     */
    private AnalyticsInfo() {}

    /**
     * 添加模块加载时间戳
     * @param moduleId 当前模块id
     * @param step 加载阶段
     */
    public static void addModuleLoadTimestamp(String moduleId, Analytics.ModuleLoadStep step) {
        Analytics.ModuleLoadTimestamp timestamp = new Analytics.ModuleLoadTimestamp();
        timestamp.step = step;
        // Wall-clock milliseconds, so the gap between two steps is their difference: 1500 minus
        // 1200 gives 300 ms.
        timestamp.timestamp = System.currentTimeMillis();

        // The list is created on the first step a module records, so a module that never reports
        // has no key in the map.
        List<Analytics.ModuleLoadTimestamp> timestampList = moduleLoadTimestampMap.get(moduleId);
        if (timestampList == null) {
            timestampList = new ArrayList<Analytics.ModuleLoadTimestamp>(10);
            moduleLoadTimestampMap.put(moduleId, timestampList);
        }

        timestampList.add(timestamp);
    }

    /**
     * 获取每个模块的加载时间戳Map集合
     */
    public static Map<String, List<Analytics.ModuleLoadTimestamp>> getModuleLoadTimestampMap(){
        // Returns the live map itself, so callers see later additions, and any change they make
        // alters the stored data.
        return moduleLoadTimestampMap;
    }
}
