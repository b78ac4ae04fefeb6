/*
 * Connects a MainActivity to the views of its layout and wires their click handlers. bind takes
 * each view by id from source through the finder, casts it to its field's type and stores it on
 * the target. bind must run before the activity uses these fields. The four select buttons and the
 * two changeFragment buttons also get debouncing click listeners that call back into the target.
 * unbind clears the same fourteen fields so the target holds no views afterwards.
 */
package com.pelroren.busjie.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up with findRequiredView, so a layout lacking any of these views makes bind
   * fail with the quoted field description instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The toolbar field is filled from R.id.title, not from an id named after the field.
    view = finder.findRequiredView(source, R.id.title, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.title, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The description names both the field and the method, so a lookup failure here reports both
    // uses of this view.
    view = finder.findRequiredView(source, R.id.bt, "field 'bt' and method 'select'");
    target.bt = finder.castView(view, R.id.bt, "field 'bt'");
    // bt, bt1, bt2 and bt3 all call the same select with the clicked view, so select must tell
    // them apart by that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.select(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_1, "field 'bt1' and method 'select'");
    target.bt1 = finder.castView(view, R.id.bt_1, "field 'bt1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.select(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_2, "field 'bt2' and method 'select'");
    target.bt2 = finder.castView(view, R.id.bt_2, "field 'bt2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.select(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_3, "field 'bt3' and method 'select'");
    target.bt3 = finder.castView(view, R.id.bt_3, "field 'bt3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.select(p0);
      }
    });
    // The views from fl through llOrder are only stored, with no listeners attached.
    view = finder.findRequiredView(source, R.id.fl, "field 'fl'");
    target.fl = finder.castView(view, R.id.fl, "field 'fl'");
    view = finder.findRequiredView(source, R.id.iv_ic, "field 'ivIc'");
    target.ivIc = finder.castView(view, R.id.iv_ic, "field 'ivIc'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.red, "field 'red'");
    target.red = finder.castView(view, R.id.red, "field 'red'");
    view = finder.findRequiredView(source, R.id.red_1, "field 'red1'");
    target.red1 = finder.castView(view, R.id.red_1, "field 'red1'");
    view = finder.findRequiredView(source, R.id.ll_order, "field 'llOrder'");
    target.llOrder = finder.castView(view, R.id.ll_order, "field 'llOrder'");
    // btRight and btLeft both route to changeFragment, which receives the clicked view as a
    // Button.
    view = finder.findRequiredView(source, R.id.bt_right, "field 'btRight' and method 'changeFragment'");
    target.btRight = finder.castView(view, R.id.bt_right, "field 'btRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam casts doClick's argument 0 to changeFragment's parameter 0, and those
        // positions and method names label any cast failure.
        target.changeFragment(
          finder.<Button>castParam(p0, "doClick", 0, "changeFragment", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.bt_left, "field 'btLeft' and method 'changeFragment'");
    target.btLeft = finder.castView(view, R.id.bt_left, "field 'btLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeFragment(
          finder.<Button>castParam(p0, "doClick", 0, "changeFragment", 0)
        );
      }
    });
  }

  /**
   * Clears every field that bind assigned. The click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.bt = null;
    target.bt1 = null;
    target.bt2 = null;
    target.bt3 = null;
    target.fl = null;
    target.ivIc = null;
    target.iv = null;
    target.red = null;
    target.red1 = null;
    target.llOrder = null;
    target.btRight = null;
    target.btLeft = null;
  }
}
