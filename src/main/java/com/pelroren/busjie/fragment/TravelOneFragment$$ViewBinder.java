/*
 * Connects the fragment's fields and click handlers to the views of an already inflated layout,
 * and later clears those fields. bind looks up each id through the Finder, casts the view to the
 * field's type and stores it. Where a handler method exists, it also attaches a debounced click
 * listener. The three address views share one handler, and so do the two time views. unbind only
 * nulls the seventeen fields and leaves the listeners on the views.
 */
package com.pelroren.busjie.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;
import com.pelroren.busjie.view.CarAgeView;

// Generated code from Butter Knife. Do not modify!
public class TravelOneFragment$$ViewBinder<T extends com.pelroren.busjie.fragment.TravelOneFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Called through ButterKnife.bind in the fragment's onCreateView, with the inflated root as
   * source. Every lookup is required, so a layout that lacks any of these ids makes binding fail
   * instead of leaving a field null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error raised when the id is missing or the view
    // has the wrong type.
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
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
    view = finder.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'selectAdress'");
    target.tvStart = finder.castView(view, R.id.tv_start, "field 'tvStart'");
    // DebouncingOnClickListener collapses rapid repeated taps into one call, so a quick double tap
    // does not open two map pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAdress(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_end, "field 'tvEnd' and method 'selectAdress'");
    target.tvEnd = finder.castView(view, R.id.tv_end, "field 'tvEnd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAdress(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'selectAdress'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAdress(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.bt_push, "field 'btPush' and method 'push'");
    target.btPush = finder.castView(view, R.id.bt_push, "field 'btPush'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.push();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'setDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to TextView for setDate's parameter. The method and
        // argument names only feed the error message if that cast fails.
        target.setDate(finder.<TextView>castParam(p0, "doClick", 0, "setDate", 0));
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
    // This id and the next two have no matching field, so only a click listener is attached and
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_start_time, "method 'pickTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickTime(finder.<TextView>castParam(p0, "doClick", 0, "pickTime", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.tv_end_time, "method 'pickTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickTime(finder.<TextView>castParam(p0, "doClick", 0, "pickTime", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.ll_add, "method 'addTravel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTravel();
      }
    });
  }

  /**
   * Nulls exactly the fields that bind assigned, so the fragment stops holding views after its
   * view is gone.
   */
  @Override
  public void unbind(T target) {
    target.rv = null;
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
