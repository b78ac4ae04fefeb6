/*
 * Shows a list of views as swipeable pages. The constructor adds a ViewPager that fills the layout
 * and gives it an inner adapter, which reads the shared mViews list directly, so setViewPagerViews
 * only has to refill that list and notify the adapter. The pages are the given views themselves:
 * each is added to the pager when its page is created and removed when it is destroyed.
 */
package com.pelroren.map.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：把给定的页面放进一个ViewPager，按添加的顺序左右翻页。
 */
public class BGABanner extends RelativeLayout {
    private final ViewPager mViewPager;
    /**
     * Holds the caller's views in a list of its own, so later changes to the caller's list do not
     * reach the pager.
     */
    private final List<View> mViews = new ArrayList<View>();

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.setAdapter(new BannerAdapter());
    }

    /**
     * 设置轮播的页面，替换之前的页面，从第一页开始显示
     */
    public void setViewPagerViews(List<View> views) {
        mViews.clear();
        if (views != null) {
            mViews.addAll(views);
        }
        // Makes the pager ask getItemPosition about each live page; views no longer in mViews are
        // destroyed, then page 0 is shown without animation.
        mViewPager.getAdapter().notifyDataSetChanged();
        mViewPager.setCurrentItem(0, false);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViews.get(position);
            // addView throws for a child that already has a parent, so the view is first taken
            // from its current parent.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // A view still in the list reports its current index, which may have moved; a removed
            // view gives POSITION_NONE, so the pager destroys its page.
            int index = mViews.indexOf(object);
            return index < 0 ? POSITION_NONE : index;
        }
    }
}
