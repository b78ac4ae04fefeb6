/*
 * Binds CharteredActivity's toolbar and its two tab buttons by resource id and gives each button a
 * click listener that passes the clicked view, cast to Button, to changeFragment. unbind nulls the
 * three fields but leaves the listeners on the views.
 */
package com.pelroren.busjie.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class CharteredActivity$$ViewBinder<T extends CharteredActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map_location_title_layout, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.map_location_title_layout, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.bt, "field 'bt' and method 'changeFragment'");
    target.bt = finder.castView(view, R.id.bt, "field 'bt'");
    // The debouncing listener ignores a further click until the main thread has handled the
    // current one, so a fast double tap does not run two fragment swaps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam checks that the clicked view is a Button and names doClick and changeFragment
        // in its error if not.
        target.changeFragment(finder.<Button>castParam(p0, "doClick", 0, "changeFragment", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.bt_1, "field 'bt1' and method 'changeFragment'");
    target.bt1 = finder.castView(view, R.id.bt_1, "field 'bt1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeFragment(finder.<Button>castParam(p0, "doClick", 0, "changeFragment", 0));
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.bt = null;
    target.bt1 = null;
  }
}
