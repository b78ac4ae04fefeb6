/*
 * Looks up the views with ids srl and lv in the given source and stores them in the matching
 * fields of a BankListFragment. Unbinding clears both fields again.
 */
package com.pelroren.busjie.fragment;

import android.support.v7.widget.ListViewCompat;
import android.view.View;

import butterknife.ButterKnife;

import com.pelroren.busjie.R;
import com.x.utils.xutils.view.SwipeRefreshLayout;

public class BankListFragment$$ViewBinder<T extends BankListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, so a layout without srl stops binding
        // here.
        view = (View) finder.findRequiredView(source, R.id.srl, "field 'srl'");
        target.srl = finder.castView(view, R.id.srl, "field 'srl'");
        view = (View) finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the target's references to the views.
        target.srl = null;
        target.lv = null;
    }
}
