/*
 * Binds the fragment's detail layout to its view fields and routes taps on the buy button to the
 * fragment's userCar method. bind looks up each view by resource id in the given source and casts
 * it to the declared field type, and unbind sets the same fields back to null. The fields are
 * usable only between a bind call and the matching unbind.
 */
package com.pelroren.busjie.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

/**
 * The type parameter lets one binder serve the fragment class and any subclass, since only the
 * fields and userCar are touched.
 */
public class SearchHistoryDetailFragment$$ViewBinder<T extends com.pelroren.busjie.fragment.SearchHistoryDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each view is consumed right after its
    // findRequiredView call.
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so a
    // layout missing any of these ids breaks binding instead of leaving a null field; castView
    // then checks the view against the field's type.
    view = finder.findRequiredView(source, R.id.tv_seat_total, "field 'tvSeatTotal'");
    target.tvSeatTotal = finder.castView(view, R.id.tv_seat_total, "field 'tvSeatTotal'");
    view = finder.findRequiredView(source, R.id.tv_car_no, "field 'tvCarNo'");
    target.tvCarNo = finder.castView(view, R.id.tv_car_no, "field 'tvCarNo'");
    view = finder.findRequiredView(source, R.id.iv_car, "field 'ivCar'");
    target.ivCar = finder.castView(view, R.id.iv_car, "field 'ivCar'");
    view = finder.findRequiredView(source, R.id.iv_driver, "field 'ivDriver'");
    target.ivDriver = finder.castView(view, R.id.iv_driver, "field 'ivDriver'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tvCompany'");
    target.tvCompany = finder.castView(view, R.id.tv_company, "field 'tvCompany'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_order_no, "field 'tvOrderNo'");
    target.tvOrderNo = finder.castView(view, R.id.tv_order_no, "field 'tvOrderNo'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tv_end_time, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.tv_long, "field 'tvLong'");
    target.tvLong = finder.castView(view, R.id.tv_long, "field 'tvLong'");
    view = finder.findRequiredView(source, R.id.tv_start, "field 'tvStart'");
    target.tvStart = finder.castView(view, R.id.tv_start, "field 'tvStart'");
    view = finder.findRequiredView(source, R.id.tv_end, "field 'tvEnd'");
    target.tvEnd = finder.castView(view, R.id.tv_end, "field 'tvEnd'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_seat, "field 'tvSeat'");
    target.tvSeat = finder.castView(view, R.id.tv_seat, "field 'tvSeat'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    // The description names both the field and the click method, so a missing bt_buy is reported
    // against both users of that view.
    view = finder.findRequiredView(source, R.id.bt_buy, "field 'btBuy' and method 'userCar'");
    target.btBuy = finder.castView(view, R.id.bt_buy, "field 'btBuy'");
    // The debouncing listener collapses rapid repeated taps, so userCar runs once per burst rather
    // than once per tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.userCar();
        }
      });
    // Bound after the button, but the order has no effect because each lookup is independent.
    view = finder.findRequiredView(source, R.id.tv_guide, "field 'tvGuide'");
    target.tvGuide = finder.castView(view, R.id.tv_guide, "field 'tvGuide'");
  }

  @Override
  public void unbind(T target) {
    target.tvSeatTotal = null;
    target.tvCarNo = null;
    target.ivCar = null;
    target.ivDriver = null;
    target.tvName = null;
    target.tvCompany = null;
    target.tvPhone = null;
    target.tvTime = null;
    target.tvOrderNo = null;
    target.tvDate = null;
    target.tvEndTime = null;
    target.tvLong = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.tvPrice = null;
    target.tvSeat = null;
    target.tvTotal = null;
    target.btBuy = null;
    target.tvGuide = null;
  }
}
