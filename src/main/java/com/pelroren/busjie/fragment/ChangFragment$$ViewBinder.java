/*
 * Binds the fragment's text and image view fields from its layout and hooks two buttons to call
 * toReChange and toWithdrawals on the fragment, while unbind clears only the two fields.
 */
package com.pelroren.busjie.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class ChangFragment$$ViewBinder<T extends ChangFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.tv_1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.bt, "method 'toReChange'");
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // runs the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toReChange();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_1, "method 'toWithdrawals'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toWithdrawals();
      }
    });
  }

  /**
   * The buttons are never stored in fields, so only tv1 and iv are nulled here, and their click
   * listeners stay on those views.
   */
  @Override public void unbind(T target) {
    target.tv1 = null;
    target.iv = null;
  }
}
