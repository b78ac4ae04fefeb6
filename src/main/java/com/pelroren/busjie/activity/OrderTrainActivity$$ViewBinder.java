/*
 * Wires an OrderTrainActivity to its layout: the title toolbar and the two buttons are looked up
 * as required views and cast into the target's fields. Clicks on the map_back_btn view are routed
 * to target.back. Unbind nulls the three fields but leaves that click listener attached.
 */
package com.pelroren.busjie.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class OrderTrainActivity$$ViewBinder<T extends OrderTrainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map_location_title_layout, "field 'mTitleLayout'");
    target.mTitleLayout = finder.castView(view, R.id.map_location_title_layout, "field 'mTitleLayout'");
    view = finder.findRequiredView(source, R.id.bt_jiehuoche, "field 'bt_jiehuoche'");
    target.bt_jiehuoche = finder.castView(view, R.id.bt_jiehuoche, "field 'bt_jiehuoche'");
    view = finder.findRequiredView(source, R.id.bt_songhuoche, "field 'bt_songhuoche'");
    target.bt_songhuoche = finder.castView(view, R.id.bt_songhuoche, "field 'bt_songhuoche'");
    view = finder.findRequiredView(source, R.id.map_back_btn, "method 'back'");
    // The debouncing listener ignores clicks that arrive before an earlier click has finished
    // being handled, so a quick double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitleLayout = null;
    target.bt_jiehuoche = null;
    target.bt_songhuoche = null;
  }
}
