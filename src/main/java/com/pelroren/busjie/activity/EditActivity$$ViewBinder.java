/*
 * Looks up EditActivity's toolbar by resource id, casts it to Toolbar and stores it on the target;
 * unbind sets the field back to null.
 */
package com.pelroren.busjie.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.pelroren.busjie.R;

public class EditActivity$$ViewBinder<T extends EditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws when the layout has no such id, naming the quoted field in the error.
    view = finder.findRequiredView(source, R.id.title, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.title, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
