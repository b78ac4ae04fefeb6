package com.x.utils.xutils.view;

import android.view.View;

/**
 * ListView row holder: caches each child view on the row under its own id, so getTag(id) returns
 * that child without another lookup, and keeps the position last bound.
 */
public class ViewHolder {
    View v;
    int index;

    public ViewHolder(View view) {
        this.v = view;
    }

    public void setTag(int... ids) {
        for (int id : ids) {
            // The key must be a resource id, since View.setTag(int, Object) rejects other keys. An
            // id that is not in the row stores null.
            v.setTag(id, v.findViewById(id));
        }
    }

    public View getView() {
        return v;
    }

    /**
     * Unchecked cast: a wrong T fails where the result is used, not here. Null for an id never
     * passed to setTag.
     */
    public <T> T getTag(int id) {
        // Holds a child only after setTag(id) has stored it.
        return (T) v.getTag(id);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
