/*
 * Binds a PushTravelOrderActivity's toolbar and its two buttons. Clicks on either button are sent
 * through a debouncing listener to changeFragment, with the clicked view cast to Button by
 * castParam. If that cast fails, castParam's error names the doClick and changeFragment pair.
 * Unbind clears the three fields only.
 */
package com.pelroren.busjie.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class PushTravelOrderActivity$$ViewBinder<T extends PushTravelOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map_location_title_layout, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.map_location_title_layout, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.bt, "field 'bt' and method 'changeFragment'");
    target.bt = finder.castView(view, R.id.bt, "field 'bt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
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
