/*
 * Uses ButterKnife to copy three views from a MyRedBagFragment layout into the fragment's tv, rc
 * and rf fields, and clears those fields again in unbind.
 */
package com.pelroren.busjie.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelroren.busjie.R;
import com.x.utils.xutils.view.SwipeRefreshLayout;

public class MyRedBagFragment$$ViewBinder<T extends MyRedBagFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_my_redbag_money, "field 'tv'");
        // castView casts the found view to the field's declared type and throws, naming the field,
        // if the view is of another class.
        target.tv = finder.castView(view, R.id.tv_my_redbag_money, "field 'tv'");
        view = finder.findRequiredView(source, R.id.tv_redbag_rc, "field 'rc'");
        target.rc = finder.castView(view, R.id.tv_redbag_rc, "field 'rc'");
        view = finder.findRequiredView(source, R.id.sr, "field 'rf'");
        target.rf = finder.castView(view, R.id.sr, "field 'rf'");
    }

    /**
     * Nulling the fields means the fragment keeps no references to views from a destroyed layout.
     */
    @Override public void unbind(T target) {
        target.tv = null;
        target.rc = null;
        target.rf = null;
    }
}
