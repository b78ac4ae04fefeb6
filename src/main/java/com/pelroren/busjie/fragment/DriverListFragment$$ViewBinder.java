/*
 * Copies the swipe-refresh layout and recycler view out of the inflated layout into the fragment,
 * throwing if either id is missing or has the wrong type. Unbind nulls both fields again, so the
 * fragment keeps no view references afterwards.
 */
package com.pelroren.busjie.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.pelroren.busjie.R;
import com.x.utils.xutils.view.SwipeRefreshLayout;

public class DriverListFragment$$ViewBinder<T extends DriverListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.srl, "field 'srl'");
    target.srl = (SwipeRefreshLayout) finder.castView(view, R.id.srl, "field 'srl'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = (RecyclerView) finder.castView(view, R.id.rv, "field 'rv'");
  }

  @Override
  public void unbind(T target) {
    target.srl = null;
    target.rv = null;
  }
}
