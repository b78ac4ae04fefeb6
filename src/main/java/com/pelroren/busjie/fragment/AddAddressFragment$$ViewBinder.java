/*
 * Wires AddAddressFragment's views for ButterKnife: bind looks up five input views and one button
 * in the inflated layout, stores the five inputs in the fragment's fields, and attaches debounced
 * click handlers that call selectCity on et_2 and addAddress on the button. unbind nulls those
 * five fields so the fragment keeps no references to released views; the button is never stored,
 * so there is nothing to clear for it.
 */
package com.pelroren.busjie.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class AddAddressFragment$$ViewBinder<T extends com.pelroren.busjie.fragment.AddAddressFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source; the quoted description only appears
    // in that error message.
    view = finder.findRequiredView(source, R.id.et, "field 'et'");
    target.et = finder.castView(view, R.id.et, "field 'et'");
    view = finder.findRequiredView(source, R.id.et_1, "field 'et1'");
    target.et1 = finder.castView(view, R.id.et_1, "field 'et1'");
    view = finder.findRequiredView(source, R.id.et_2, "field 'et2' and method 'selectCity'");
    target.et2 = finder.castView(view, R.id.et_2, "field 'et2'");
    // Debounced, so a burst of quick taps triggers selectCity once rather than several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.selectCity();
      }
    });
    view = finder.findRequiredView(source, R.id.et_3, "field 'et3'");
    target.et3 = finder.castView(view, R.id.et_3, "field 'et3'");
    view = finder.findRequiredView(source, R.id.et_4, "field 'et4'");
    target.et4 = finder.castView(view, R.id.et_4, "field 'et4'");
    view = finder.findRequiredView(source, R.id.bt, "method 'addAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.addAddress();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.et = null;
    target.et1 = null;
    target.et2 = null;
    target.et3 = null;
    target.et4 = null;
  }
}
