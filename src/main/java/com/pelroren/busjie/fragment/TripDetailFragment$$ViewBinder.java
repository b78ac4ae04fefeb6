/*
 * Wires TripDetailFragment's annotated views for ButterKnife: bind looks up rv, llCheap and
 * tvCheap by ID, casts each one to its field's type, and sends clicks on R.id.bt to toProise.
 */
package com.pelroren.busjie.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class TripDetailFragment$$ViewBinder<T extends TripDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.ll_cheap, "field 'llCheap'");
    target.llCheap = finder.castView(view, R.id.ll_cheap, "field 'llCheap'");
    view = finder.findRequiredView(source, R.id.tv_cheap, "field 'tvCheap'");
    target.tvCheap = finder.castView(view, R.id.tv_cheap, "field 'tvCheap'");
    // The bt view is looked up only to attach a listener, and DebouncingOnClickListener drops
    // repeat clicks that arrive in quick succession.
    view = finder.findRequiredView(source, R.id.bt, "method 'toProise'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toProise();
      }
    });
  }

  /**
   * Only the three fields are cleared here, and the click listener stays on the bt view.
   */
  @Override public void unbind(T target) {
    target.rv = null;
    target.llCheap = null;
    target.tvCheap = null;
  }
}
