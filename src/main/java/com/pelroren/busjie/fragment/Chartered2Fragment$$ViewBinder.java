/*
 * Binds a Chartered2Fragment to its layout. For each resource id, bind finds the required view,
 * casts it to the type of the matching fragment field, and stores it there. Six of those views
 * (tv_2, tv_3, tv_4, bt_send, bt_reduce and bt_add) also get a click listener that forwards to the
 * fragment's single onClick method. unbind later sets each field that bind filled back to null, so
 * bind must run before the fragment touches these fields.
 */
package com.pelroren.busjie.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class Chartered2Fragment$$ViewBinder<T extends Chartered2Fragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted string passed with each id only appears in the error thrown when that view is
   * missing or has the wrong type, so binding stops at the first absent id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This one local is reused for every lookup; each lookup overwrites it before it is read
    // again.
    View view;
    view = finder.findRequiredView(source, R.id.vp_car, "field 'vpCar'");
    target.vpCar = finder.castView(view, R.id.vp_car, "field 'vpCar'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.tv_over, "field 'tvOver'");
    target.tvOver = finder.castView(view, R.id.tv_over, "field 'tvOver'");
    // This view is both stored in a field and made clickable, which is why its description names
    // the field and the method.
    view = finder.findRequiredView(source, R.id.tv_2, "field 'tvStarttime' and method 'onClick'");
    target.tvStarttime = finder.castView(view, R.id.tv_2, "field 'tvStarttime'");
    // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables it,
    // so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // Every clickable view calls the same handler with the tapped view, so onClick has to
        // branch on that view's id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_3, "field 'tvStartplace' and method 'onClick'");
    target.tvStartplace = finder.castView(view, R.id.tv_3, "field 'tvStartplace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_4, "field 'tvEndplace' and method 'onClick'");
    target.tvEndplace = finder.castView(view, R.id.tv_4, "field 'tvEndplace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_send, "field 'btSend' and method 'onClick'");
    target.btSend = finder.castView(view, R.id.bt_send, "field 'btSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_reduce, "field 'btReduce' and method 'onClick'");
    target.btReduce = finder.castView(view, R.id.bt_reduce, "field 'btReduce'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_add, "field 'btAdd' and method 'onClick'");
    target.btAdd = finder.castView(view, R.id.bt_add, "field 'btAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // tvLocation and btn_selectCity are only stored in fields; no listener is attached to them
    // here.
    view = finder.findRequiredView(source, R.id.chart_citv_tv, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.chart_citv_tv, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.chart_city_btn, "field 'btn_selectCity'");
    target.btn_selectCity = finder.castView(view, R.id.chart_city_btn, "field 'btn_selectCity'");
  }

  /**
   * Clears the same fifteen fields that bind set; the click listeners attached in bind stay on
   * their views and keep a reference to target.
   */
  @Override public void unbind(T target) {
    target.vpCar = null;
    target.rv = null;
    target.tvPrice = null;
    target.tvTime = null;
    target.tvNumber = null;
    target.tvTotal = null;
    target.tvOver = null;
    target.tvStarttime = null;
    target.tvStartplace = null;
    target.tvEndplace = null;
    target.btSend = null;
    target.btReduce = null;
    target.btAdd = null;
    target.tvLocation = null;
    target.btn_selectCity = null;
  }
}
