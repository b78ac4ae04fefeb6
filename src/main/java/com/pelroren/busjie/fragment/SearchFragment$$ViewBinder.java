/*
 * Wires the search screen's views to SearchFragment. bind finds each view by id, stores it in the
 * matching fragment field and attaches click listeners that call selectCity, selectTime, exchang
 * or search. Both city views share selectCity and both time views share selectTime, and each call
 * receives the tapped view so the fragment can tell them apart. unbind clears the six stored
 * fields of a target that bind has already filled.
 */
package com.pelroren.busjie.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class SearchFragment$$ViewBinder<T extends com.pelroren.busjie.fragment.SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is missing from the layout, so
    // binding stops here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.atv, "field 'atv' and method 'selectCity'");
    target.startCity = finder.castView(view, R.id.atv, "field 'atv'");
    // DebouncingOnClickListener ignores repeated taps that arrive before the current click is
    // handled, so one quick double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // castParam turns the clicked View into the TextView parameter that selectCity declares.
        target.selectCity(finder.<TextView>castParam(view, "doClick", 0, "selectCity", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.atv_1, "field 'atv1' and method 'selectCity'");
    target.endCity = finder.castView(view, R.id.atv_1, "field 'atv1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.selectCity(finder.<TextView>castParam(view, "doClick", 0, "selectCity", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.atv_2, "field 'atv2' and method 'selectTime'");
    target.startTime = finder.castView(view, R.id.atv_2, "field 'atv2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.selectTime(finder.<TextView>castParam(view, "doClick", 0, "selectTime", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.atv_3, "field 'atv3' and method 'selectTime'");
    target.endTime = finder.castView(view, R.id.atv_3, "field 'atv3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.selectTime(finder.<TextView>castParam(view, "doClick", 0, "selectTime", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.aet, "field 'aet'");
    target.seatCount = finder.castView(view, R.id.aet, "field 'aet'");
    view = finder.findRequiredView(source, R.id.ib, "field 'ib' and method 'exchang'");
    target.exchangeButton = finder.castView(view, R.id.ib, "field 'ib'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.exchang();
      }
    });
    // The search button gets a listener but no field, which is why unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.bt, "method 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.search();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the click listeners set in bind stay on the views.
    target.startCity = null;
    target.endCity = null;
    target.startTime = null;
    target.endTime = null;
    target.seatCount = null;
    target.exchangeButton = null;
  }
}
