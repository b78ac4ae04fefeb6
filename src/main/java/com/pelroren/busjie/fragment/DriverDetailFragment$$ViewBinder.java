/*
 * Wires the views of a DriverDetailFragment to its fields and its confirm button to a method, then
 * clears those fields again. bind looks each view up by id in the source, casts it to the field's
 * type and stores it on the target. One click listener forwards taps on the bt view to userCar.
 * unbind is meant to follow bind: it nulls every field bind set, but it leaves the click listener
 * on the button.
 */
package com.pelroren.busjie.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class DriverDetailFragment$$ViewBinder<T extends DriverDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and castView fails when the
    // view is not the field's type. The quoted description names the field or method in either
    // error, so a layout change that drops or retypes a view stops binding here rather than later.
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.tv_1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.tv_2, "field 'tv2'");
    target.tv2 = finder.castView(view, R.id.tv_2, "field 'tv2'");
    view = finder.findRequiredView(source, R.id.tv_3, "field 'tv3'");
    target.tv3 = finder.castView(view, R.id.tv_3, "field 'tv3'");
    view = finder.findRequiredView(source, R.id.tv_4, "field 'tv4'");
    target.tv4 = finder.castView(view, R.id.tv_4, "field 'tv4'");
    view = finder.findRequiredView(source, R.id.tv_5, "field 'tv5'");
    target.tv5 = finder.castView(view, R.id.tv_5, "field 'tv5'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.iv_1, "field 'iv1'");
    target.iv1 = finder.castView(view, R.id.iv_1, "field 'iv1'");
    view = finder.findRequiredView(source, R.id.rb, "field 'rb'");
    target.rb = finder.castView(view, R.id.rb, "field 'rb'");
    view = finder.findRequiredView(source, R.id.tv_1_0, "field 'tv_10'");
    target.tv_10 = finder.castView(view, R.id.tv_1_0, "field 'tv_10'");
    view = finder.findRequiredView(source, R.id.tv_1_1, "field 'tv_11'");
    target.tv_11 = finder.castView(view, R.id.tv_1_1, "field 'tv_11'");
    view = finder.findRequiredView(source, R.id.tv_1_2, "field 'tv_12'");
    target.tv_12 = finder.castView(view, R.id.tv_1_2, "field 'tv_12'");
    view = finder.findRequiredView(source, R.id.tv_1_3, "field 'tv_13'");
    target.tv_13 = finder.castView(view, R.id.tv_1_3, "field 'tv_13'");
    view = finder.findRequiredView(source, R.id.tv_1_4, "field 'tv_14'");
    target.tv_14 = finder.castView(view, R.id.tv_1_4, "field 'tv_14'");
    view = finder.findRequiredView(source, R.id.tv_1_5, "field 'tv_15'");
    target.tv_15 = finder.castView(view, R.id.tv_1_5, "field 'tv_15'");
    view = finder.findRequiredView(source, R.id.ll_cheap, "field 'llCheap'");
    target.llCheap = finder.castView(view, R.id.ll_cheap, "field 'llCheap'");
    view = finder.findRequiredView(source, R.id.tv_cheap, "field 'tvCheap'");
    target.tvCheap = finder.castView(view, R.id.tv_cheap, "field 'tvCheap'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    // The bt view is only looked up to attach its listener and is not stored on the target, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.bt, "method 'userCar'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap calls userCar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userCar();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.iv = null;
    target.iv1 = null;
    target.rb = null;
    target.tv_10 = null;
    target.tv_11 = null;
    target.tv_12 = null;
    target.tv_13 = null;
    target.tv_14 = null;
    target.tv_15 = null;
    target.llCheap = null;
    target.tvCheap = null;
    target.rv = null;
  }
}
