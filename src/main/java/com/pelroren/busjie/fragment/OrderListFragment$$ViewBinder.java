/*
 * Binds the views of an inflated order list layout to the srl, rv and ll_empty fields of
 * OrderListFragment through ButterKnife, and unbind clears all three.
 */
package com.pelroren.busjie.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pelroren.busjie.R;
import com.x.utils.xutils.view.SwipeRefreshLayout;

public class OrderListFragment$$ViewBinder<T extends OrderListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.srl, "field 'srl'");
    target.srl = finder.castView(view, R.id.srl, "field 'srl'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    // The ll_empty field is looked up by the id ll, and findRequiredView throws when a required
    // view is absent.
    view = finder.findRequiredView(source, R.id.ll, "field 'll_empty'");
    target.ll_empty = finder.castView(view, R.id.ll, "field 'll_empty'");
  }

  @Override public void unbind(T target) {
    target.srl = null;
    target.rv = null;
    target.ll_empty = null;
  }
}
