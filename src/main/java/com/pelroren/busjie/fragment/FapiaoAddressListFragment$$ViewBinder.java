/*
 * Wires a FapiaoAddressListFragment to its layout through ButterKnife: bind looks up the list and
 * button by id, stores them in the fragment's rv and bt fields and routes button taps to buyMall,
 * while unbind clears both fields.
 */
package com.pelroren.busjie.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class FapiaoAddressListFragment$$ViewBinder<T extends com.pelroren.busjie.fragment.FapiaoAddressListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the source holds no view with this id.
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.bt, "field 'bt' and method 'buyMall'");
    target.bt = finder.castView(view, R.id.bt, "field 'bt'");
    // The debouncing listener ignores repeat taps in quick succession, so a double tap does not
    // run buyMall twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.buyMall();
      }
    });
  }

  @Override public void unbind(T target) {
    target.rv = null;
    target.bt = null;
  }
}
