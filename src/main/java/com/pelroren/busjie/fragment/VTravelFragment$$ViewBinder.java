/*
 * Connects the views of the inflated fragment layout to VTravelFragment's fields and click
 * handlers. bind looks up each required view by id, casts it into the matching field and attaches
 * a debouncing click listener that forwards to pickTime, selectAdress or addTravel. unbind clears
 * the five view fields again.
 */
package com.pelroren.busjie.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

// Generated code from Butter Knife. Do not modify!
public class VTravelFragment$$ViewBinder<T extends com.pelroren.busjie.fragment.VTravelFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    // Both time views call the same pickTime; castParam casts the clicked view to TextView so
    // pickTime can write the chosen time back into it.
    view = finder.findRequiredView(source, 2131624165, "field 'tvStartTime' and method 'pickTime'");
    target.tvStartTime = finder.castView(view, 2131624165, "field 'tvStartTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pickTime(finder.<TextView>castParam(p0, "doClick", 0, "pickTime", 0));
      }
    });
    view = finder.findRequiredView(source, 2131624169, "field 'tvEndTime' and method 'pickTime'");
    target.tvEndTime = finder.castView(view, 2131624169, "field 'tvEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pickTime(finder.<TextView>castParam(p0, "doClick", 0, "pickTime", 0));
      }
    });
    // Both address views call selectAdress with the raw view, which then picks a request code from
    // the view id.
    view = finder.findRequiredView(source, 2131624166, "field 'tvStart' and method 'selectAdress'");
    target.tvStart = finder.castView(view, 2131624166, "field 'tvStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectAdress(p0);
      }
    });
    view = finder.findRequiredView(source, 2131624171, "field 'tvEnd' and method 'selectAdress'");
    target.tvEnd = finder.castView(view, 2131624171, "field 'tvEnd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectAdress(p0);
      }
    });
    // This view is only wired to addTravel and is not stored in a field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, 2131624016, "method 'addTravel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addTravel();
      }
    });
  }

  /**
   * Only the field references are dropped; the click listeners set in bind stay on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.lv = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvStart = null;
    target.tvEnd = null;
  }
}
