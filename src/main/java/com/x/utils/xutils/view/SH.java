package com.x.utils.xutils.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Plain RecyclerView holder: child views by id and the position last bound.
 */
public class SH extends RecyclerView.ViewHolder {
    private int index;

    public SH(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        // Nothing is kept, so each call searches the item view again.
        return itemView.findViewById(id);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        // 0 until setIndex is called.
        return index;
    }
}
