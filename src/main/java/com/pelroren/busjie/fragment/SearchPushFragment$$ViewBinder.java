/*
 * Connects SearchPushFragment to its inflated layout. bind looks up each required view by id in
 * source and casts it into the matching fragment field. For clickable views it also attaches a
 * DebouncingOnClickListener that forwards the click to a fragment method. unbind clears the same
 * fields afterwards. A missing id makes findRequiredView fail during bind, and the quoted
 * description names the field or method involved.
 */
package com.pelroren.busjie.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class SearchPushFragment$$ViewBinder<T extends com.pelroren.busjie.fragment.SearchPushFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The start and end date views share selectTime. castParam turns the clicked View into a
    // TextView, so the one-argument overload runs, which then calls selectTime(view, 0).
    view = finder.findRequiredView(source, R.id.trevel_bus_order_time_start, "field 'tvStartDate' and method 'selectTime'");
    target.tvStartDate = finder.castView(view, R.id.trevel_bus_order_time_start, "field 'tvStartDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime(finder.<TextView>castParam(p0, "doClick", 0, "selectTime", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.trevel_bus_order_time_end, "field 'tvEndDate' and method 'selectTime'");
    target.tvEndDate = finder.castView(view, R.id.trevel_bus_order_time_end, "field 'tvEndDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime(finder.<TextView>castParam(p0, "doClick", 0, "selectTime", 0));
      }
    });
    // sclv gets no listener here; its row removal is wired by the fragment itself in initData.
    view = finder.findRequiredView(source, R.id.slideCutListView, "field 'sclv'");
    target.sclv = finder.castView(view, R.id.slideCutListView, "field 'sclv'");
    view = finder.findRequiredView(source, R.id.ll_add, "field 'llAdd' and method 'add'");
    target.llAdd = finder.castView(view, R.id.ll_add, "field 'llAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // add takes no argument, so the clicked view is not passed on.
        target.add();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'selectAdress'");
    target.tvStart = finder.castView(view, R.id.tv_start, "field 'tvStart'");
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
    view = finder.findRequiredView(source, R.id.trevel_bus_order_checkbox_eat, "field 'cbEat'");
    target.cbEat = finder.castView(view, R.id.trevel_bus_order_checkbox_eat, "field 'cbEat'");
    view = finder.findRequiredView(source, R.id.trevel_bus_order_checkbox_eat_stay, "field 'cbStay'");
    target.cbStay = finder.castView(view, R.id.trevel_bus_order_checkbox_eat_stay, "field 'cbStay'");
    view = finder.findRequiredView(source, R.id.tv_person_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_person_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.button_push, "field 'bt_push' and method 'push'");
    target.bt_push = finder.castView(view, R.id.button_push, "field 'bt_push'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.push();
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
    // ll_ck and ll_ck1 are bound only for clicks and have no field, so unbind has nothing of
    // theirs to clear. onCK tells the two apart by getId.
    view = finder.findRequiredView(source, R.id.ll_ck, "method 'onCK'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCK(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_ck1, "method 'onCK'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCK(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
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
    target.tv = null;
    target.tv1 = null;
    target.iv = null;
    target.rb = null;
  }
}
