/*
 * Wires the fragment's swipe-refresh layout, list and empty-state container to the views found by
 * id in the source, and clears them on unbind; bind must run before these fields are read.
 */
package com.pelroren.busjie.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pelroren.busjie.R;
import com.x.utils.xutils.view.SwipeRefreshLayout;

public class SearchListHistoryFragment$$ViewBinder<T extends com.pelroren.busjie.fragment.SearchListHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.srl, "field 'srl'");
    target.srl = finder.castView(view, R.id.srl, "field 'srl'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    // The field ll_empty takes the view whose id is R.id.ll, not an id matching its name.
    view = finder.findRequiredView(source, R.id.ll, "field 'll_empty'");
    target.ll_empty = finder.castView(view, R.id.ll, "field 'll_empty'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each reference keeps the fragment from holding its old views after unbind.
    target.srl = null;
    target.rv = null;
    target.ll_empty = null;
  }
}
