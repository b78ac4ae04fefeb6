/*
 * A RelativeLayout that gives itself the fixed id R.id.mapInteractiveRelativeLayout from each of
 * its three constructors, after the superclass has applied any XML attributes, so that id replaces
 * one set in layout XML.
 */
package com.pelroren.map.fragmentcontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pelroren.busjie.R;

public class MapInteractiveRelativeLayout extends RelativeLayout {
    public MapInteractiveRelativeLayout(Context context) {
        super(context);
        setSpecifiedId();
    }

    public MapInteractiveRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSpecifiedId();
    }

    public MapInteractiveRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSpecifiedId();
    }

    private void setSpecifiedId() {
        setId(R.id.mapInteractiveRelativeLayout);
    }
}
