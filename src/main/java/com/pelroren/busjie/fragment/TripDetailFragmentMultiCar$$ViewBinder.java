/*
 * Connects a TripDetailFragmentMultiCar to its views: bind stores the required rv view on the
 * target and makes clicks on bt call toProise; unbind clears rv.
 */
package com.pelroren.busjie.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class TripDetailFragmentMultiCar$$ViewBinder<T extends TripDetailFragmentMultiCar> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.bt, "method 'toProise'");
    // The debouncing listener drops clicks that follow one another too quickly, so toProise runs
    // once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toProise();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only rv is cleared here; the click listener set on bt stays attached to that view.
    target.rv = null;
  }
}
