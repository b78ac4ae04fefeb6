/*
 * Binds a MenuFragment's views for ButterKnife. bind fills four target fields from required views
 * found by id and gives the ll view a click listener that calls toMyInfo. unbind nulls the four
 * fields but leaves the listener on ll in place.
 */
package com.pelroren.busjie.fragment;

import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class MenuFragment$$ViewBinder<T extends MenuFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    // The field tv is filled from the view with id atv, not from id tv.
    view = finder.findRequiredView(source, R.id.atv, "field 'tv'");
    target.tv = finder.castView(view, R.id.atv, "field 'tv'");
    view = finder.findRequiredView(source, R.id.arb, "field 'arb'");
    target.arb = finder.castView(view, R.id.arb, "field 'arb'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    // The ll view is looked up only to attach a listener to it. No field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ll, "method 'toMyInfo'");
    // DebouncingOnClickListener ignores repeat clicks that come in right after one it has just
    // handled, so a quick double tap calls toMyInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toMyInfo();
      }
    });
  }

  @Override public void unbind(T target) {
    target.iv = null;
    target.tv = null;
    target.arb = null;
    target.rv = null;
  }
}
