package com.autonavi.common;

import android.content.Context;

/**
 * A page of the app (a NodeFragment).
 */
public interface Page {

    Context getContext();

    void setPageStateListener(PageStateListener listener);

    /**
     * Told when this page goes out of view.
     */
    interface PageStateListener {
        /**
         * The page was hidden, by another page put over it.
         */
        void onPageHidden();
    }
}
