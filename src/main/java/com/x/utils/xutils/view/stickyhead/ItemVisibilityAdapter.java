/*
 * Declares one check for whether the item at a position is visible.
 */
package com.x.utils.xutils.view.stickyhead;

public interface ItemVisibilityAdapter {
    boolean isPositionVisible(final int position);
}
