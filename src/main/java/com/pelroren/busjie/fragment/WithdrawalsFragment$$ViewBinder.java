/*
 * Binds WithdrawalsFragment's six view fields from an inflated layout, wires two click handlers to
 * its methods, and clears those fields again on unbind. bind must run before the fragment touches
 * any of the fields. findRequiredView fails when an id is absent from the source, and the quoted
 * text names the field or method in that error.
 */
package com.pelroren.busjie.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class WithdrawalsFragment$$ViewBinder<T extends WithdrawalsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is looked up and then cast to the field's declared type. A type mismatch fails
        // in castView with the same description.
        view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
        target.iv = finder.castView(view, R.id.iv, "field 'iv'");
        view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
        target.tv = finder.castView(view, R.id.tv, "field 'tv'");
        view = finder.findRequiredView(source, R.id.tv_1, "field 'tv1'");
        target.tv1 = finder.castView(view, R.id.tv_1, "field 'tv1'");
        view = finder.findRequiredView(source, R.id.tv_2, "field 'tv2'");
        target.tv2 = finder.castView(view, R.id.tv_2, "field 'tv2'");
        view = finder.findRequiredView(source, R.id.tv_3, "field 'tv3'");
        target.tv3 = finder.castView(view, R.id.tv_3, "field 'tv3'");
        view = finder.findRequiredView(source, R.id.et, "field 'et'");
        target.et = finder.castView(view, R.id.et, "field 'et'");
        view = finder.findRequiredView(source, R.id.ll, "method 'selectBank'");
        // The debouncing listener swallows taps that arrive before the previous click has been
        // handled, so a fast double tap calls selectBank once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.selectBank();
            }
        });
        view = finder.findRequiredView(source, R.id.bt, "method 'withdrawals'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.withdrawals();
            }
        });
    }

    /**
     * Only the six fields are nulled here. The click listeners set in bind stay on their views.
     */
    @Override
    public void unbind(T target) {
        target.iv = null;
        target.tv = null;
        target.tv1 = null;
        target.tv2 = null;
        target.tv3 = null;
        target.et = null;
    }
}
