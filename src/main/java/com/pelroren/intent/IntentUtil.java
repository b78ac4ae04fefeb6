/*
 * Wraps an activity and the intent it received, and caches the intent's action and data string at
 * construction. processIntent stamps the intent with a "FromActivity" extra set to MapFromThird
 * and returns false, returning early when the activity or intent is null. Static helpers show a
 * parameter-error toast and extract one value from a raw query string.
 */
package com.pelroren.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelroren.busjie.R;
import com.pelroren.common.utils.ToastHelper;
import com.pelroren.map.intent.IntentCallMapInterface;

public class IntentUtil {

    Activity context_;
    Intent intent_;
    String action_;
    String data_str_;
    private static final int MapFromThird = 10;

    protected boolean has_suspend_task = false;
    protected IntentCallMapInterface map_callback_ = null;

    /**
     * Caches nothing when the activity or intent is null. Otherwise it stores the action and data
     * string and resets the suspended-task flag.
     */
    void init() {
        if (null == context_ || null == intent_)
            return;

        if (null == intent_)
            return;
        action_ = intent_.getAction();
        data_str_ = intent_.getDataString();
        has_suspend_task = false;
    }

    public IntentUtil(Activity context, Intent intent) {
        context_ = context;
        intent_ = intent;
        init();
    }

    public void setMapCallBack(IntentCallMapInterface _mapCallback) {
        map_callback_ = _mapCallback;
    }

    /*
     * 是否有未执行的任务
     */
    public boolean haveSuspendTask() {
        return has_suspend_task;
    }

    public boolean processIntent() {
        if (null == context_ || null == intent_)
            return false;

        action_ = intent_.getAction();

        intent_.putExtra("FromActivity", MapFromThird);
        return false;
    }

    public static void showError(Context context) {
        String noOpen = context.getResources().getString(R.string.para_wrong);
        ToastHelper.showLongToast(noOpen);
    }

    /**
     * Returns null for null or empty input or when no pair matches. For example, "a=1&b=2" with
     * key "b" gives "2", while "b=" yields an empty string.
     */
    public static String queryStringGetValue(String queryStr, String key) {
        // 判断输入
        String value = null;
        if (queryStr == null || queryStr.length() == 0 || key == null
                || key.length() == 0) {
            return value;
        }
        key = key + "=";
        String[] arrs = queryStr.split("&");
        for (int i = 0, len = arrs.length; i < len; i++) {
            String tmp = arrs[i];
            // Only a pair that starts with the key matches, so key "id" does not match "poiid=7".
            // The substring then cuts by the key's length from the start of that pair. The first
            // match wins.
            if (tmp.startsWith(key)) {
                value = tmp.substring(key.length());
                break;
            }
        }

        return value;
    }

}
