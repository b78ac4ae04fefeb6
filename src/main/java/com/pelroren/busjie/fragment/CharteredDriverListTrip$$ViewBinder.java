/*
 * Copies five views from the source layout into fields of a CharteredDriverListTrip, looking each
 * up by resource id in bind and clearing the same five fields in unbind.
 */
package com.pelroren.busjie.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelroren.busjie.R;
import com.x.utils.xutils.view.SwipeRefreshLayout;

public class CharteredDriverListTrip$$ViewBinder<T extends CharteredDriverListTrip> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses findRequiredView, so a layout without one of these ids makes bind fail with
    // the quoted field description, and castView then checks the view's type.
    view = (View) finder.findRequiredView(source, R.id.srl, "field 'srl'");
    target.srl = (SwipeRefreshLayout) finder.castView(view, R.id.srl, "field 'srl'");
    view = (View) finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = (RecyclerView) finder.castView(view, R.id.rv, "field 'rv'");
    // The view with id topay is stored in the field bt, so the description names 'bt'.
    view = (View) finder.findRequiredView(source, R.id.topay, "field 'bt'");
    target.bt = (Button) finder.castView(view, R.id.topay, "field 'bt'");
    view = (View) finder.findRequiredView(source, R.id.ll_cheap, "field 'llCheap'");
    target.llCheap = (LinearLayout) finder.castView(view, R.id.ll_cheap, "field 'llCheap'");
    view = (View) finder.findRequiredView(source, R.id.tv_cheap, "field 'tvCheap'");
    target.tvCheap = (TextView) finder.castView(view, R.id.tv_cheap, "field 'tvCheap'");
  }

  /**
   * Sets every field filled in bind back to null, so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.srl = null;
    target.rv = null;
    target.bt = null;
    target.llCheap = null;
    target.tvCheap = null;
  }
}
