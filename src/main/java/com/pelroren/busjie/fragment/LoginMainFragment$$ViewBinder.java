/*
 * Connects a LoginMainFragment's layout views to its fields and sends taps on three of those views
 * to fragment methods. bind finds each view by id in source, casts it to the field's type and
 * stores it on target. The address field, the photo view and the button also get click listeners
 * that call getAdress, getPhoto and sendData. unbind clears the same seven fields, so it pairs
 * with a bind on the same target.
 */
package com.pelroren.busjie.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class LoginMainFragment$$ViewBinder<T extends LoginMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the missing binding
    // in that error.
    view = finder.findRequiredView(source, R.id.et, "field 'et'");
    target.et = finder.castView(view, R.id.et, "field 'et'");
    view = finder.findRequiredView(source, R.id.et_2, "field 'et2'");
    target.et2 = finder.castView(view, R.id.et_2, "field 'et2'");
    // One lookup serves both the field and the click handler, so the same view reference gets the
    // listener below.
    view = finder.findRequiredView(source, R.id.et_3, "field 'et3' and method 'getAdress'");
    target.et3 = finder.castView(view, R.id.et_3, "field 'et3'");
    // The debouncing listener drops repeat taps that arrive before the current click finishes, so
    // getAdress is not called twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.getAdress();
      }
    });
    view = finder.findRequiredView(source, R.id.rb, "field 'rb'");
    target.rb = finder.castView(view, R.id.rb, "field 'rb'");
    view = finder.findRequiredView(source, R.id.rb_1, "field 'rb1'");
    target.rb1 = finder.castView(view, R.id.rb_1, "field 'rb1'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv' and method 'getPhoto'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.getPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.bt, "field 'bt' and method 'sendData'");
    target.bt = finder.castView(view, R.id.bt, "field 'bt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.sendData();
      }
    });
  }

  /**
   * Nulling the fields stops the fragment from holding views after they are torn down.
   */
  @Override public void unbind(T target) {
    target.et = null;
    target.et2 = null;
    target.et3 = null;
    target.rb = null;
    target.rb1 = null;
    target.iv = null;
    target.bt = null;
  }
}
