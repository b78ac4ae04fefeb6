/*
 * Looks up the form's three edit fields, two radio buttons and avatar image and stores them in the
 * fragment, throwing if any is missing. The city field, the avatar and the submit button get
 * debouncing click listeners, which ignore rapid repeated taps and call the fragment's city
 * picker, photo picker and submit methods. Unbind nulls only the six stored fields and leaves the
 * listeners on the views.
 */
package com.pelroren.busjie.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class EditInfoFragment$$ViewBinder<T extends EditInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et, "field 'et'");
    target.et = (EditText) finder.castView(view, R.id.et, "field 'et'");
    view = finder.findRequiredView(source, R.id.et_2, "field 'et2'");
    target.et2 = (EditText) finder.castView(view, R.id.et_2, "field 'et2'");
    // One lookup serves both the field and its click handler, and the description names both for
    // the error message.
    view = finder.findRequiredView(source, R.id.et_3, "field 'et3' and method 'getAdress'");
    target.et3 = (EditText) finder.castView(view, R.id.et_3, "field 'et3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getAdress();
      }
    });
    view = finder.findRequiredView(source, R.id.rb, "field 'rb'");
    target.rb = (RadioButton) finder.castView(view, R.id.rb, "field 'rb'");
    view = finder.findRequiredView(source, R.id.rb_1, "field 'rb1'");
    target.rb1 = (RadioButton) finder.castView(view, R.id.rb_1, "field 'rb1'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv' and method 'getPhoto'");
    target.iv = (ImageView) finder.castView(view, R.id.iv, "field 'iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getPhoto();
      }
    });
    // The submit button is looked up only to attach its listener, so it has no field and unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.bt, "method 'sendData'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendData();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.et = null;
    target.et2 = null;
    target.et3 = null;
    target.rb = null;
    target.rb1 = null;
    target.iv = null;
  }
}
