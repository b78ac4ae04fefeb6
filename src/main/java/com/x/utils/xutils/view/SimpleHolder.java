package com.x.utils.xutils.view;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * RecyclerView holder that looks its child views up once (setTag) and hands them out by id, and
 * remembers the position it was last bound to (setIndex) for click handlers.
 */
public class SimpleHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private int index;

    public SimpleHolder(View itemView) {
        super(itemView);
    }

    /**
     * Finds and keeps the children with these ids, also as the item view's keyed tags; calls add to the ids kept before.
     */
    public void setTag(int... ids) {
        for (int id : ids) {
            View v = itemView.findViewById(id);
            // An id not found in the item view stores null, so getTag gives null for it as well.
            views.put(id, v);
            // View.setTag(int, Object) takes only ids declared as app resources. Any other key
            // throws.
            itemView.setTag(id, v);
        }
    }

    /**
     * The child kept for id by setTag; null for an id never passed to setTag.
     */
    public View getTag(int id) {
        // Only looks up views kept by setTag. The item view is never searched here.
        return views.get(id);
    }

    public View getView(int id) {
        return getTag(id);
    }

    public TextView getTextView(int id) {
        // A view of another type throws ClassCastException.
        return (TextView) getTag(id);
    }

    /**
     * For rows whose text view is an appcompat one; it is still read as a TextView.
     */
    public TextView getATextView(int id) {
        return (TextView) getTag(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) getTag(id);
    }

    public CheckBox getCheckBox(int id) {
        return (CheckBox) getTag(id);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        // 0 until setIndex is called.
        return index;
    }
}
