/*
 * Binds FreeBusFragment's views and click handlers with ButterKnife. bind looks up each required
 * view in source by id, casts it into the matching field of target, and attaches a debouncing
 * click listener that forwards to the fragment's handler method. unbind nulls the fields again.
 */
package com.pelroren.busjie.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class FreeBusFragment$$ViewBinder<T extends com.pelroren.busjie.fragment.FreeBusFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only labels the field and method in the error raised when the id is
    // missing from source.
    view = finder.findRequiredView(source, R.id.tv_detail_address, "field 'tvDetailAddress' and method 'startAddress'");
    target.tvDetailAddress = finder.castView(view, R.id.tv_detail_address, "field 'tvDetailAddress'");
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive right after one it has just
    // handled, so a double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to the handler's parameter type, which is TextView for
        // startAddress.
        target.startAddress(finder.castParam(p0, "doClick", 0, "startAddress", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'pickTime'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickTime(finder.castParam(p0, "doClick", 0, "pickTime", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.et_seat, "field 'etSeat'");
    target.etSeat = finder.castView(view, R.id.et_seat, "field 'etSeat'");
    view = finder.findRequiredView(source, R.id.tv_end, "field 'tvEnd' and method 'selectCity'");
    target.tvEnd = finder.castView(view, R.id.tv_end, "field 'tvEnd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCity(finder.castParam(p0, "doClick", 0, "selectCity", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.srl, "field 'srl'");
    target.srl = finder.castView(view, R.id.srl, "field 'srl'");
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
    // The button has no field, only a click binding, and search takes no argument, so there is no
    // castParam here.
    view = finder.findRequiredView(source, R.id.bt, "method 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners set in bind stay on the views.
    target.tvDetailAddress = null;
    target.tvDate = null;
    target.etSeat = null;
    target.tvEnd = null;
    target.rv = null;
    target.srl = null;
    target.ll = null;
  }
}
