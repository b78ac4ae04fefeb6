/*
 * Looks up the required view with id bt in source and makes each debounced click on it call
 * target.toProise().
 */
package com.pelroren.busjie.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class TripDetailFragmentCharacter$$ViewBinder<T extends TripDetailFragmentCharacter> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.bt, "method 'toProise'");
    // The debouncing listener ignores repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.toProise();
      }
    });
  }

  /**
   * Empty because bind assigns no fields on the target.
   */
  @Override
  public void unbind(T target) {
  }
}
