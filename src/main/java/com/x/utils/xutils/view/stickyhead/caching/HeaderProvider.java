/*
 * Declares fetching a header View for a RecyclerView position, plus an invalidate call.
 */
package com.x.utils.xutils.view.stickyhead.caching;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface HeaderProvider {
    View getHeader(final RecyclerView parent, final int position);

    void invalidate();
}
