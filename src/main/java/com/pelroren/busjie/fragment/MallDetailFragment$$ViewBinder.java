/*
 * Binds a MallDetailFragment's seven layout views to its fields and makes the button call
 * toAddressList when tapped. bind looks up each id in source, casts the view where the field has a
 * narrower type and stores it on target. unbind nulls the same seven fields.
 */
package com.pelroren.busjie.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class MallDetailFragment$$ViewBinder<T extends MallDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.nv, "field 'nv'");
    target.nv = finder.castView(view, R.id.nv, "field 'nv'");
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.tv_1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
    view = finder.findRequiredView(source, R.id.v, "field 'v'");
    // The field is a plain View, so the found view is stored without a cast.
    target.v = view;
    view = finder.findRequiredView(source, R.id.bt, "field 'bt' and method 'toAddressList'");
    target.bt = finder.castView(view, R.id.bt, "field 'bt'");
    // Debounced, so a quick second tap does not call toAddressList again before the first click is
    // processed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toAddressList();
      }
    });
  }

  /**
   * Each field set in bind is cleared here; a new bound field needs a matching line.
   */
  @Override public void unbind(T target) {
    target.iv = null;
    target.nv = null;
    target.tv = null;
    target.tv1 = null;
    target.ll = null;
    target.v = null;
    target.bt = null;
  }
}
