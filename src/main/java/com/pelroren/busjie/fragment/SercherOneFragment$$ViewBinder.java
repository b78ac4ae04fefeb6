/*
 * Wires the fragment's layout to its fields and click handlers for ButterKnife. bind looks up each
 * view id in source, casts it to the field's declared type and assigns it on target, then attaches
 * debounced click listeners that forward to the fragment's methods. unbind clears the same view
 * fields once the view is no longer used. bind must run after the layout is inflated, because
 * every lookup here is required.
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

public class SercherOneFragment$$ViewBinder<T extends com.pelroren.busjie.fragment.SercherOneFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // every id here must exist in the inflated layout; castView then casts to the field's type and
    // fails with the same description on a mismatch.
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg, "field 'rg'");
    view = finder.findRequiredView(source, R.id.rb_1, "field 'rb1'");
    target.rb1 = finder.castView(view, R.id.rb_1, "field 'rb1'");
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
    view = finder.findRequiredView(source, R.id.ll_1, "field 'll1'");
    target.ll1 = finder.castView(view, R.id.ll_1, "field 'll1'");
    // The start, end and return address views share one handler; selectAdress tells them apart by
    // the clicked view's id, so each must keep its own id.
    view = finder.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'selectAdress'");
    target.tvStart = finder.castView(view, R.id.tv_start, "field 'tvStart'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap opens the map screen only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // The raw View is passed because selectAdress declares a View parameter, unlike setDate
          // and pickTime, which need a cast.
          target.selectAdress(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_end, "field 'tvEnd' and method 'selectAdress'");
    target.tvEnd = finder.castView(view, R.id.tv_end, "field 'tvEnd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.selectAdress(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'selectAdress'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.selectAdress(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.bt_push, "field 'btPush' and method 'push'");
    target.btPush = finder.castView(view, R.id.bt_push, "field 'btPush'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.push();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'setDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // castParam converts the clicked View into the TextView that setDate expects and fails,
          // naming the method and parameter, if the view is of another type.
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
    view = finder.findRequiredView(source, R.id.ll_3, "field 'll3'");
    target.ll3 = finder.castView(view, R.id.ll_3, "field 'll3'");
    // The start and end time views and the add button get only a click listener and no field, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_start_time, "method 'pickTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.pickTime(finder.<TextView>castParam(p0, "doClick", 0, "pickTime", 0));
        }
      });
    // Both time views call the same pickTime, which chooses the list entry from the view's id.
    view = finder.findRequiredView(source, R.id.tv_end_time, "method 'pickTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.pickTime(finder.<TextView>castParam(p0, "doClick", 0, "pickTime", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.iv, "method 'addTravel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.addTravel();
        }
      });
  }

  /**
   * Only the seventeen view fields set in bind are nulled; the click listeners stay attached to
   * the views.
   */
  @Override
  public void unbind(T target) {
    target.rv = null;
    target.rg = null;
    target.rb1 = null;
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
    target.ll3 = null;
  }
}
