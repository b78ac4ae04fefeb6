package com.x.utils.xutils.view.stickyhead;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An adapter that can provide headers for a {@link StickyRecyclerHeadersDecoration}
 *
 * @param <VH> A class that extends {@link android.support.v7.widget.RecyclerView.ViewHolder}
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    /**
     * Returns the header id for the item at the given position.
     *
     * @param position the index of the item in the list
     * @return the header id
     */
    long getHeaderId(int position);

    /**
     * Returns a new {@link android.support.v7.widget.RecyclerView.ViewHolder} to create view and
     * hold header information
     *
     * @param parent the header's view's parent, a RecyclerView
     * @return a view holder for creating the view
     */
    VH onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * Updates the header view to reflect the header data for the given position
     *
     * @param viewholder    the header view holder
     * @param position the header's item position
     */
    void onBindHeaderViewHolder(VH viewholder, int position);

    /**
     * Total item count. Positions passed to getHeaderId and onBindHeaderViewHolder are item
     * indices below this value. A RecyclerView.Adapter subclass already provides a method of this
     * signature.
     */
    int getItemCount();
}
