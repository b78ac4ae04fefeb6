package com.x.utils.xutils.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager that measures its RecyclerView to the size of the items, so a list with
 * wrap_content (e.g. a short list or a horizontal strip inside a scrolling page) is as tall/wide
 * as its rows instead of taking all the space offered.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        // Auto-measure measures the RecyclerView from its laid-out children rather than the space
        // offered.
        setAutoMeasureEnabled(true);
    }
}
