/*
 * Wires an AddressListFragment to its layout: bind stores the rv, sc and bt views in the target
 * and routes bt clicks to buyMall, and unbind clears them.
 */
package com.pelroren.busjie.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class AddressListFragment$$ViewBinder<T extends com.pelroren.busjie.fragment.AddressListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text argument names the field in the error raised when a required view is missing from
    // source.
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.sc, "field 'sc'");
    target.sc = finder.castView(view, R.id.sc, "field 'sc'");
    view = finder.findRequiredView(source, R.id.bt, "field 'bt' and method 'buyMall'");
    target.bt = finder.castView(view, R.id.bt, "field 'bt'");
    // The debouncing listener drops rapid repeat taps, so a burst of clicks calls buyMall once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.buyMall();
      }
    });
  }

  /**
   * Fields stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.rv = null;
    target.sc = null;
    target.bt = null;
  }
}
