/*
 * A ViewPager whose height is set to the measured height of one child: the view stored as its tag,
 * or else the first child.
 */
package com.x.utils.xutils.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class AutoHeightViewPager extends ViewPager {
    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = null;
        if ((View) getTag() == null) {
            child = getChildAt(0);
        } else {
            child = (View) getTag();
        }
        int height = 0;

        if (child != null) {
            // An UNSPECIFIED height spec lets the child report its natural height without being
            // constrained.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = child.getMeasuredHeight();
        }

        // EXACTLY forces the pager to the child's height; with no child, the height is zero.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
