/*
 * Wraps one View and looks up its descendants by id, cast to the caller's type.
 */
package com.x.utils.xutils.view;

import android.view.View;

public class VH {
    View v;

    public VH(View view) {
        this.v = view;
    }

    public View getView() {
        return v;
    }

    public <T> T getView(int id) {
        return (T) v.findViewById(id);
    }
}
