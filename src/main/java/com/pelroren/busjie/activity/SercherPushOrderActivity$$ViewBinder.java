/*
 * Binds SercherPushOrderActivity's toolbar, two tab buttons, two text views, image view and rating
 * bar from the source by id, and wires both buttons to the activity's changeFragment. Each
 * findRequiredView fails if its id is absent, so the layout must contain all seven views. unbind
 * clears the same seven fields.
 */
package com.pelroren.busjie.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class SercherPushOrderActivity$$ViewBinder<T extends SercherPushOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map_location_title_layout, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.map_location_title_layout, "field 'toolbar'");
    // bt and bt1 each get their own listener, and both listeners call the same changeFragment.
    // castParam casts the clicked view to Button, and changeFragment tells the two apart by id.
    view = finder.findRequiredView(source, R.id.bt, "field 'bt' and method 'changeFragment'");
    target.bt = finder.castView(view, R.id.bt, "field 'bt'");
    // DebouncingOnClickListener drops repeated clicks that arrive before it is reset on the main
    // thread, so a fast double tap runs changeFragment only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.changeFragment(
            finder.<Button>castParam(p0, "doClick", 0, "changeFragment", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.bt_1, "field 'bt1' and method 'changeFragment'");
    target.bt1 = finder.castView(view, R.id.bt_1, "field 'bt1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.changeFragment(
            finder.<Button>castParam(p0, "doClick", 0, "changeFragment", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.tv_1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.rb, "field 'rb'");
    target.rb = finder.castView(view, R.id.rb, "field 'rb'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.bt = null;
    target.bt1 = null;
    target.tv = null;
    target.tv1 = null;
    target.iv = null;
    target.rb = null;
  }
}
