/*
 * Binds the views of a ride-detail layout to fields of a SearchDetailFragment2 and wires its buy
 * button to the fragment's userCar method. bind looks up each view by id in source through the
 * Butterknife Finder, casts it to the field's widget type and stores it on the target. unbind
 * later sets those same fields back to null. bind must run after the layout exists and before the
 * fragment reads any of these fields.
 */
package com.pelroren.busjie.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

/**
 * The type parameter lets one binder serve SearchDetailFragment2 and its subclasses, because every
 * access goes through target.
 */
public class SearchDetailFragment2$$ViewBinder<T extends SearchDetailFragment2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup; each view is only needed long enough to
    // cast it and, for the buy button, attach a listener.
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field in that
    // error, so a layout missing any of these ids stops binding at the first gap.
    view = finder.findRequiredView(source, R.id.tv_seat_total, "field 'tvSeatTotal'");
    target.tvSeatTotal = (TextView) finder.castView(view, R.id.tv_seat_total, "field 'tvSeatTotal'");
    view = finder.findRequiredView(source, R.id.tv_car_no, "field 'tvCarNo'");
    target.tvCarNo = (TextView) finder.castView(view, R.id.tv_car_no, "field 'tvCarNo'");
    view = finder.findRequiredView(source, R.id.iv_car, "field 'ivCar'");
    target.ivCar = (ImageView) finder.castView(view, R.id.iv_car, "field 'ivCar'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = (TextView) finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
    target.tvEndTime = (TextView) finder.castView(view, R.id.tv_end_time, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.tv_long, "field 'tvLong'");
    target.tvLong = (TextView) finder.castView(view, R.id.tv_long, "field 'tvLong'");
    view = finder.findRequiredView(source, R.id.tv_start, "field 'tvStart'");
    target.tvStart = (TextView) finder.castView(view, R.id.tv_start, "field 'tvStart'");
    view = finder.findRequiredView(source, R.id.tv_end, "field 'tvEnd'");
    target.tvEnd = (TextView) finder.castView(view, R.id.tv_end, "field 'tvEnd'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_seat, "field 'tvSeat'");
    target.tvSeat = (TextView) finder.castView(view, R.id.tv_seat, "field 'tvSeat'");
    // The description names both the field and the method because this one view backs both, and a
    // lookup failure affects each.
    view = finder.findRequiredView(source, R.id.bt_buy, "field 'btBuy' and method 'userCar'");
    target.btBuy = (Button) finder.castView(view, R.id.bt_buy, "field 'btBuy'");
    // The listener goes on the same view just cast into btBuy, and the debouncing base class drops
    // clicks that arrive in quick succession after one is accepted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userCar();
      }
    });
    // btET gets only a field assignment, so any click handling for it must be set elsewhere.
    view = finder.findRequiredView(source, R.id.bt_edit_quote, "field 'btET'");
    target.btET = (Button) finder.castView(view, R.id.bt_edit_quote, "field 'btET'");
    view = finder.findRequiredView(source, R.id.et_seat, "field 'etSeat'");
    target.etSeat = (EditText) finder.castView(view, R.id.et_seat, "field 'etSeat'");
    view = finder.findRequiredView(source, R.id.tv_seatmore, "field 'tvSeatmore'");
    target.tvSeatmore = (TextView) finder.castView(view, R.id.tv_seatmore, "field 'tvSeatmore'");
    view = finder.findRequiredView(source, R.id.ll_cheap, "field 'llCheap'");
    target.llCheap = (LinearLayout) finder.castView(view, R.id.ll_cheap, "field 'llCheap'");
    view = finder.findRequiredView(source, R.id.tv_cheap, "field 'tvCheap'");
    target.tvCheap = (TextView) finder.castView(view, R.id.tv_cheap, "field 'tvCheap'");
    view = finder.findRequiredView(source, R.id.tv_guide, "field 'tvGuide'");
    target.tvGuide = (TextView) finder.castView(view, R.id.tv_guide, "field 'tvGuide'");
  }

  @Override
  public void unbind(T target) {
    // Each field assigned in bind is cleared here, so the fragment no longer holds those views;
    // the click listener set on bt_buy is left attached.
    target.tvSeatTotal = null;
    target.tvCarNo = null;
    target.ivCar = null;
    target.tvTime = null;
    target.tvDate = null;
    target.tvEndTime = null;
    target.tvLong = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.tvPrice = null;
    target.tvSeat = null;
    target.btBuy = null;
    target.btET = null;
    target.etSeat = null;
    target.tvSeatmore = null;
    target.llCheap = null;
    target.tvCheap = null;
    target.tvGuide = null;
  }
}
