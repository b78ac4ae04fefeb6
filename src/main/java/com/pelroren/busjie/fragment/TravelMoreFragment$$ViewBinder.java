/*
 * Binds each view field of TravelMoreFragment to its view by resource id and attaches click
 * listeners that forward taps to the fragment's handler methods. Every step uses the same pattern:
 * find the view under the root passed as source, cast it to the field's type, assign it, and add a
 * listener if a method is declared for that id. Some ids (ll_add, left, right) get only a listener
 * and no field. unbind clears the same fields that bind sets.
 */
package com.pelroren.busjie.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;
import com.pelroren.busjie.view.CarAgeView;

public class TravelMoreFragment$$ViewBinder<T extends TravelMoreFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup reuses the local `view`, so a listener must be attached before `view` is
   * reassigned to the next id. The listener and the field for one id always refer to the same view
   * object.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent from the layout. The
    // quoted text only describes the field and method in that failure message.
    view = finder.findRequiredView(source, R.id.tv, "field 'tv' and method 'selectData'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous click has
    // been handled, so a double tap runs selectData once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectData();
      }
    });
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'selectAdress'");
    target.tvStart = finder.castView(view, R.id.tv_start, "field 'tvStart'");
    // tv_start, tv_end and tv_back share selectAdress. The tapped view is passed on so the
    // fragment can switch on its id to choose the stop.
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
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'pickTime'");
    target.tvStartTime = finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked View to TextView, so pickTime can write the chosen time back
        // into the view that was tapped. The string and index arguments only label the failure
        // message if the cast fails.
        target.pickTime(finder.<TextView>castParam(p0, "doClick", 0, "pickTime", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'pickTime'");
    target.tvEndTime = finder.castView(view, R.id.tv_end_time, "field 'tvEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickTime(finder.<TextView>castParam(p0, "doClick", 0, "pickTime", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.cav, "field 'cav'");
    target.cav = finder.castView(view, R.id.cav, "field 'cav'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_person_number, "field 'tvPersonNumber'");
    target.tvPersonNumber = finder.castView(view, R.id.tv_person_number, "field 'tvPersonNumber'");
    view = finder.findRequiredView(source, R.id.bt_push, "field 'btPush' and method 'push'");
    target.btPush = finder.castView(view, R.id.bt_push, "field 'btPush'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.push();
      }
    });
    view = finder.findRequiredView(source, R.id.cb, "field 'cb'");
    target.cb = finder.castView(view, R.id.cb, "field 'cb'");
    view = finder.findRequiredView(source, R.id.cb_1, "field 'cb1'");
    target.cb1 = finder.castView(view, R.id.cb_1, "field 'cb1'");
    view = finder.findRequiredView(source, R.id.tv_start_data, "field 'tvStartData' and method 'selectMoreDate'");
    target.tvStartData = finder.castView(view, R.id.tv_start_data, "field 'tvStartData'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMoreDate();
      }
    });
    // ll_add, left and right have only handlers and no fields, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.ll_add, "method 'addTravel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTravel();
      }
    });
    view = finder.findRequiredView(source, R.id.left, "method 'chageIndex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chageIndex(p0);
      }
    });
    // Left and right both call chageIndex with the clicked view, and the fragment moves one day in
    // the direction of that view's id.
    view = finder.findRequiredView(source, R.id.right, "method 'chageIndex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chageIndex(p0);
      }
    });
  }

  /**
   * Clears only the field references set in bind. The click listeners stay attached to the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.tv = null;
    target.rv = null;
    target.lv = null;
    target.llBack = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.tvBack = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.cav = null;
    target.tvPrice = null;
    target.tvPersonNumber = null;
    target.btPush = null;
    target.cb = null;
    target.cb1 = null;
    target.tvStartData = null;
  }
}
