/*
 * Looks up the fragment's web view by id in the source, stores it in the fragment's wv field, and
 * clears that field on unbind.
 */
package com.pelroren.busjie.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.pelroren.busjie.R;

public class RefundMoneyRuleFragment$$ViewBinder<T extends RefundMoneyRuleFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.wv = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.wv, "field 'wv'"), R.id.wv, "field 'wv'");
    }

    @Override
    public void unbind(T target) {
        // The fragment then keeps no reference to the web view.
        target.wv = null;
    }
}
