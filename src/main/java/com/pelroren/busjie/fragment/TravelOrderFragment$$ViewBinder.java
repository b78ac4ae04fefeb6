/*
 * Binds the travel-order fragment's views to its annotated fields and sends their clicks to its
 * handler methods, following the Butter Knife view-binder contract. bind runs once against the
 * inflated layout. Each step looks up a required view by id and casts it into the matching field,
 * and where a method is declared it attaches a debouncing click listener that forwards to that
 * method. unbind clears the fields again so the fragment stops holding the old view tree.
 */
package com.pelroren.busjie.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class TravelOrderFragment$$ViewBinder<T extends com.pelroren.busjie.fragment.TravelOrderFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, which fails with the given description when the id
   * is absent from source, so a layout missing any of these ids stops binding at that point
   * instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The three car-type buttons share chexing, which tells them apart by the clicked view's id.
    view = finder.findRequiredView(source, R.id.btn_putong, "field 'btPutong' and method 'chexing'");
    target.btPutong = finder.castView(view, R.id.btn_putong, "field 'btPutong'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // dispatched, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chexing(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_shushi, "field 'btShushi' and method 'chexing'");
    target.btShushi = finder.castView(view, R.id.btn_shushi, "field 'btShushi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chexing(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_haohua, "field 'btHaoHua' and method 'chexing'");
    target.btHaoHua = finder.castView(view, R.id.btn_haohua, "field 'btHaoHua'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chexing(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.trevel_bus_order_time_start, "field 'tvStartDate' and method 'selectTime'");
    target.tvStartDate = finder.castView(view, R.id.trevel_bus_order_time_start, "field 'tvStartDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam turns the clicked View into the TextView that selectTime expects. The start
        // and end date views both take this path, so the dialog writes its result into whichever
        // one was tapped.
        target.selectTime(finder.<TextView>castParam(p0, "doClick", 0, "selectTime", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.trevel_bus_order_time_end, "field 'tvEndDate' and method 'selectTime'");
    target.tvEndDate = finder.castView(view, R.id.trevel_bus_order_time_end, "field 'tvEndDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectTime(finder.<TextView>castParam(p0, "doClick", 0, "selectTime", 0));
      }
    });
    // The list, the add container, the check boxes, the person-count field and ll are bound as
    // fields only, with no click handler attached here.
    view = finder.findRequiredView(source, R.id.slideCutListView, "field 'sclv'");
    target.sclv = finder.castView(view, R.id.slideCutListView, "field 'sclv'");
    view = finder.findRequiredView(source, R.id.ll_add, "field 'llAdd'");
    target.llAdd = finder.castView(view, R.id.ll_add, "field 'llAdd'");
    view = finder.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'selectAdress'");
    target.tvStart = finder.castView(view, R.id.tv_start, "field 'tvStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectAdress(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_end, "field 'tvEnd' and method 'selectAdress'");
    target.tvEnd = finder.castView(view, R.id.tv_end, "field 'tvEnd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectAdress(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.trevel_bus_order_checkbox_eat, "field 'cbEat'");
    target.cbEat = finder.castView(view, R.id.trevel_bus_order_checkbox_eat, "field 'cbEat'");
    view = finder.findRequiredView(source, R.id.trevel_bus_order_checkbox_eat_stay, "field 'cbStay'");
    target.cbStay = finder.castView(view, R.id.trevel_bus_order_checkbox_eat_stay, "field 'cbStay'");
    view = finder.findRequiredView(source, R.id.tv_person_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_person_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.button_push, "field 'bt_push' and method 'push'");
    target.bt_push = finder.castView(view, R.id.button_push, "field 'bt_push'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.push();
      }
    });
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
    // The iv and the two ll_ck rows get click handlers only and have no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv, "method 'add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.add();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_ck, "method 'onCK'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCK(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_ck1, "method 'onCK'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCK(p0);
      }
    });
  }

  /**
   * Only the fields assigned in bind are reset; the click listeners set on the views are not
   * removed here.
   */
  @Override public void unbind(T target) {
    target.btPutong = null;
    target.btShushi = null;
    target.btHaoHua = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.sclv = null;
    target.llAdd = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.cbEat = null;
    target.cbStay = null;
    target.tvNumber = null;
    target.bt_push = null;
    target.ll = null;
  }
}
