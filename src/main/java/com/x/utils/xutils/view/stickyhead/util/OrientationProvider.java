/*
 * Declares queries for a RecyclerView's orientation and for whether its layout is reversed.
 */
package com.x.utils.xutils.view.stickyhead.util;

import android.support.v7.widget.RecyclerView;

public interface OrientationProvider {
    public int getOrientation(RecyclerView recyclerView);
    public boolean isReverseLayout(RecyclerView recyclerView);
}
