/*
 * Connects each view in the booking layout to its field on a BookingOneFragment and routes clicks
 * to the fragment's handler methods. bind looks up every id in source through the ButterKnife
 * finder, casts the view into the target's field, and attaches click listeners. Because lookups
 * use findRequiredView, a missing id stops binding with an error that names the field or method.
 * unbind clears the fields that bind filled, so it pairs with a bind call made earlier on the same
 * target.
 */
package com.pelroren.busjie.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pelroren.busjie.R;

/**
 * The type parameter lets any subclass of the fragment reuse this binder, since it only touches
 * fields and methods declared on BookingOneFragment.
 */
public class BookingOneFragment$$ViewBinder<T extends com.pelroren.busjie.fragment.BookingOneFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup; every listener below captures target rather than view,
    // so reassigning view does not affect earlier listeners.
    View view;
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg, "field 'rg'");
    view = finder.findRequiredView(source, R.id.rb_1, "field 'rb1'");
    target.rb1 = finder.castView(view, R.id.rb_1, "field 'rb1'");
    view = finder.findRequiredView(source, R.id.rb, "field 'rb'");
    target.rb = finder.castView(view, R.id.rb, "field 'rb'");
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
    view = finder.findRequiredView(source, R.id.ll_1, "field 'll1'");
    target.ll1 = finder.castView(view, R.id.ll_1, "field 'll1'");
    // tv_start, tv_end and tv_back all call the same selectAdress handler, which tells them apart
    // by the clicked view's id.
    view = finder.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'selectAdress'");
    target.tvStart = finder.castView(view, R.id.tv_start, "field 'tvStart'");
    // ButterKnife's debouncing listener drops further clicks until its reset is posted back on the
    // main thread, so a quick double tap does not open the address picker twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.selectAdress(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_end, "field 'tvEnd' and method 'selectAdress'");
    target.tvEnd = finder.castView(view, R.id.tv_end, "field 'tvEnd'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.selectAdress(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'selectAdress'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.selectAdress(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.bt_push, "field 'btPush' and method 'push'");
    target.btPush = finder.castView(view, R.id.bt_push, "field 'btPush'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.push();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'setDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        // castParam turns the clicked View into the TextView that setDate expects, and reports
        // doClick and setDate by name if the cast fails.
        target.setDate(
          finder.<android.widget.TextView>castParam(p0, "doClick", 0, "setDate", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.tv_person_number, "field 'tvPersonNumber'");
    target.tvPersonNumber = finder.castView(view, R.id.tv_person_number, "field 'tvPersonNumber'");
    view = finder.findRequiredView(source, R.id.cb, "field 'cb'");
    target.cb = finder.castView(view, R.id.cb, "field 'cb'");
    view = finder.findRequiredView(source, R.id.cb_1, "field 'cb1'");
    target.cb1 = finder.castView(view, R.id.cb_1, "field 'cb1'");
    view = finder.findRequiredView(source, R.id.cav, "field 'cav'");
    target.cav = finder.castView(view, R.id.cav, "field 'cav'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    // The two time views are bound only to pickTime, with no field, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.tv_start_time, "method 'pickTime'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.pickTime(
          finder.<android.widget.TextView>castParam(p0, "doClick", 0, "pickTime", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.tv_end_time, "method 'pickTime'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.pickTime(
          finder.<android.widget.TextView>castParam(p0, "doClick", 0, "pickTime", 0)
        );
      }
    });
    // ll_add is likewise bound only to a method, so it needs no field.
    view = finder.findRequiredView(source, R.id.ll_add, "method 'addTravel'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.addTravel();
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay on the views, which are discarded with
   * the layout.
   */
  @Override
  public void unbind(T target) {
    target.rg = null;
    target.rb1 = null;
    target.rb = null;
    target.ll = null;
    target.ll1 = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.tvBack = null;
    target.lv = null;
    target.btPush = null;
    target.tvDate = null;
    target.tvPersonNumber = null;
    target.cb = null;
    target.cb1 = null;
    target.cav = null;
    target.tvPrice = null;
  }
}
