/*
 * Saves and reads string and boolean values in one private SharedPreferences file. All four static
 * methods share a single static handle to that file and open it lazily on first use.
 */
package com.x.utils.xutils.other;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheUtils {
    public final static String CATCH_FILE_NAME = "busbondconfig";
    /**
     * Set from the Context of whichever call runs first; later calls reuse it and ignore their own
     * Context.
     */
    private static SharedPreferences mSharedPreferences;

    public static void catchStringData(Context context, String key, String data) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(CATCH_FILE_NAME, context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, data);
        // commit() writes synchronously before returning, and its success result is discarded.
        editor.commit();
    }


    public static String getCatchStringData(Context context, String key, String data) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(CATCH_FILE_NAME, context.MODE_PRIVATE);
        }
        // The third argument is returned when the key is absent.
        return mSharedPreferences.getString(key, data);
    }

    public static void catchBooleanData(Context context, String key, Boolean data) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(CATCH_FILE_NAME, context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // putBoolean takes a primitive, so a null data is unboxed and throws NullPointerException.
        editor.putBoolean(key, data);
        editor.commit();
    }


    public static Boolean getCatchBooleanData(Context context, String key, Boolean data) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(CATCH_FILE_NAME, context.MODE_PRIVATE);
        }
        // A null default is also unboxed here and throws NullPointerException.
        return mSharedPreferences.getBoolean(key, data);
    }
}
