/*
 * Binds the views of a CharteredDriverList layout to its fields: bind finds each required view by
 * id in the source and casts it to the field's type, and unbind nulls the same five fields.
 */
package com.pelroren.busjie.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pelroren.busjie.R;

public class CharteredDriverList$$ViewBinder<T extends CharteredDriverList> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.srl, "field 'srl'");
    target.srl = finder.castView(view, R.id.srl, "field 'srl'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    // The topay view is stored in field bt; the quoted text only labels that field in the error
    // raised when a required view is missing.
    view = finder.findRequiredView(source, R.id.topay, "field 'bt'");
    target.bt = finder.castView(view, R.id.topay, "field 'bt'");
    view = finder.findRequiredView(source, R.id.ll_cheap, "field 'llCheap'");
    target.llCheap = finder.castView(view, R.id.ll_cheap, "field 'llCheap'");
    view = finder.findRequiredView(source, R.id.tv_cheap, "field 'tvCheap'");
    target.tvCheap = finder.castView(view, R.id.tv_cheap, "field 'tvCheap'");
  }

  @Override public void unbind(T target) {
    target.srl = null;
    target.rv = null;
    target.bt = null;
    target.llCheap = null;
    target.tvCheap = null;
  }
}
