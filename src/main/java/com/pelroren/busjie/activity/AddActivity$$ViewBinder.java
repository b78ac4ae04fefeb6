/*
 * Looks up AddActivity's toolbar and right-hand text view by resource id, casts them to the field
 * types and stores them on the target; unbind sets both fields back to null.
 */
package com.pelroren.busjie.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelroren.busjie.R;

public class AddActivity$$ViewBinder<T extends AddActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the inflated layout, and the quoted field name
    // goes into that error message.
    view = finder.findRequiredView(source, R.id.title, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.title, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.right, "field 'right'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.right = null;
  }
}
