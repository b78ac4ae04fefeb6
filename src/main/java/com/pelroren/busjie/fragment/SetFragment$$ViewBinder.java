/*
 * Finds the required view with id rv in the source and stores it in the fragment's rv field, with
 * the field name given for error messages.
 */
package com.pelroren.busjie.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pelroren.busjie.R;

public class SetFragment$$ViewBinder<T extends com.pelroren.busjie.fragment.SetFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
  }

  /**
   * Drops the rv reference so the fragment no longer holds its view.
   */
  @Override
  public void unbind(T target) {
    target.rv = null;
  }
}
