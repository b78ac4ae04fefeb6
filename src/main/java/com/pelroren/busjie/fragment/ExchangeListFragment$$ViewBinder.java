/*
 * Binds the fragment's four views: each view is looked up by resource id in the given source, cast
 * to the type of the matching field on the target fragment, and stored there. unbind clears the
 * same four fields to null.
 */
package com.pelroren.busjie.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pelroren.busjie.R;

public class ExchangeListFragment$$ViewBinder<T extends com.pelroren.busjie.fragment.ExchangeListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field, so a failed lookup or cast can report which
        // binding went wrong.
        view = finder.findRequiredView(source, R.id.srl, "field 'srl'");
        target.srl = finder.castView(view, R.id.srl, "field 'srl'");
        view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.rv = finder.castView(view, R.id.rv, "field 'rv'");
        view = finder.findRequiredView(source, R.id.ll, "field 'll'");
        target.ll = finder.castView(view, R.id.ll, "field 'll'");
        view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
        target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    }

    @Override
    public void unbind(T target) {
        target.srl = null;
        target.rv = null;
        target.ll = null;
        target.tvEmpty = null;
    }
}
