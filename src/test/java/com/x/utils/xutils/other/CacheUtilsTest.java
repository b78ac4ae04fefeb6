/*
 * Stores a string and a boolean through CacheUtils and reads both back. It also checks that an
 * unknown key returns the default passed in.
 */
package com.x.utils.xutils.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {
    @Test
    public void storedValuesComeBackAndMissingKeysGiveTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        CacheUtils.catchStringData(context, "homenewssp", "{\"status\":true}");
        CacheUtils.catchBooleanData(context, "ordertype1", true);
        assertEquals("{\"status\":true}", CacheUtils.getCatchStringData(context, "homenewssp", ""));
        assertTrue(CacheUtils.getCatchBooleanData(context, "ordertype1", false));
        // The key missing was never written, so the default none passed in comes back.
        assertEquals("none", CacheUtils.getCatchStringData(context, "missing", "none"));
    }
}
