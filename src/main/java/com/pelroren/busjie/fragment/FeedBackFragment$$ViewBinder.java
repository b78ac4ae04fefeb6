/*
 * Wires a FeedBackFragment to its layout through ButterKnife: bind stores the text field in et and
 * makes taps on the bt button call sendFeedback, while unbind clears et.
 */
package com.pelroren.busjie.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class FeedBackFragment$$ViewBinder<T extends com.pelroren.busjie.fragment.FeedBackFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et, "field 'et'");
    target.et = finder.castView(view, R.id.et, "field 'et'");
    // The button is looked up only to attach its listener and no field keeps it, so unbind clears
    // nothing else.
    view = finder.findRequiredView(source, R.id.bt, "method 'sendFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.sendFeedback();
      }
    });
  }

  @Override public void unbind(T target) {
    target.et = null;
  }
}
