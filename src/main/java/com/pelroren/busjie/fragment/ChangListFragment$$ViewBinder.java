/*
 * Looks up the swipe-refresh and list views in a ChangListFragment's layout and assigns them to
 * its fields in bind, then clears both fields in unbind.
 */
package com.pelroren.busjie.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.pelroren.busjie.R;
import com.x.utils.xutils.view.SwipeRefreshLayout;

public class ChangListFragment$$ViewBinder<T extends ChangListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when no view with this id exists.
    view = finder.findRequiredView(source, R.id.srl, "field 'srl'");
    target.srl = finder.castView(view, R.id.srl, "field 'srl'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
  }

  @Override public void unbind(T target) {
    // Nulling both fields drops the fragment's references to its views.
    target.srl = null;
    target.rv = null;
  }
}
