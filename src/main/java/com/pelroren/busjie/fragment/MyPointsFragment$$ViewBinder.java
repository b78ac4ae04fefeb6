/*
 * Attaches click handlers to three views in a MyPointsFragment layout with ButterKnife, each
 * routing to one of the fragment's navigation methods. bind finds each view by id and gives it a
 * debouncing click listener that calls the matching method on the target.
 */
package com.pelroren.busjie.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class MyPointsFragment$$ViewBinder<T extends MyPointsFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if source has no view with this id, and uses the description
        // text to name the method in the error.
        view = finder.findRequiredView(source, R.id.bt, "method 'toWeb'");
        // The debouncing listener ignores further clicks that arrive before the current one is
        // done, so a fast double tap calls toWeb only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.toWeb();
            }
        });
        view = finder.findRequiredView(source, R.id.bt_1, "method 'toMallList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.toMallList();
            }
        });
        view = finder.findRequiredView(source, R.id.bt_2, "method 'toExchangList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.toExchangList();
            }
        });
    }

    /**
     * Nothing to clear, because bind stored no views in fields of target and only set listeners.
     */
    @Override public void unbind(T target) {
    }
}
