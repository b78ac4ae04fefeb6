package com.x.utils.xutils.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager that measures its RecyclerView to the size of the rows, so a wrap_content grid
 * inside a scrolling page is as tall as its items.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        // Auto-measure measures the RecyclerView from its laid-out rows.
        setAutoMeasureEnabled(true);
    }
}
