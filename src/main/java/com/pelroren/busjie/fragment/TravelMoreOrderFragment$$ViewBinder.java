/*
 * Connects the order fragment's fields and click handlers to the views in its inflated layout.
 * bind looks up each view by id, stores it in the matching field, and for clickable views attaches
 * a listener that forwards to a fragment method. Because of this, the fragment's fields and
 * handlers can be used only after bind has run. unbind clears the stored fields but leaves the
 * listeners on the views.
 */
package com.pelroren.busjie.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class TravelMoreOrderFragment$$ViewBinder<T extends com.pelroren.busjie.fragment.TravelMoreOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from the description string if the id is not in
    // the layout, so every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.fl_1, "field 'fl1'");
    target.fl1 = finder.castView(view, R.id.fl_1, "field 'fl1'");
    view = finder.findRequiredView(source, R.id.tv, "field 'tv' and method 'setDate'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    // DebouncingOnClickListener drops clicks that arrive right after another handled click, so a
    // quick double tap does not call setDate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.setDate();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_person_number, "field 'tvPersonNumber'");
    target.tvPersonNumber = finder.castView(view, R.id.tv_person_number, "field 'tvPersonNumber'");
    view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
    target.sv = finder.castView(view, R.id.sv, "field 'sv'");
    view = finder.findRequiredView(source, R.id.cb, "field 'cb'");
    target.cb = finder.castView(view, R.id.cb, "field 'cb'");
    view = finder.findRequiredView(source, R.id.cb_1, "field 'cb1'");
    target.cb1 = finder.castView(view, R.id.cb_1, "field 'cb1'");
    view = finder.findRequiredView(source, R.id.bt_push, "field 'btPush' and method 'push'");
    target.btPush = finder.castView(view, R.id.bt_push, "field 'btPush'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.push();
      }
    });
    view = finder.findRequiredView(source, R.id.cav, "field 'cav'");
    target.cav = finder.castView(view, R.id.cav, "field 'cav'");
    // These ids have click handlers only and no field, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.bt, "method 'remove'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.remove();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_1, "method 'addView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.addView();
      }
    });
    view = finder.findRequiredView(source, R.id.right, "method 'toRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toRight();
      }
    });
    view = finder.findRequiredView(source, R.id.left, "method 'toLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toLeft();
      }
    });
  }

  /**
   * Only the view fields are cleared. Listeners set in bind still hold a reference to target until
   * the views themselves are dropped.
   */
  @Override public void unbind(T target) {
    target.fl1 = null;
    target.tv = null;
    target.tvPersonNumber = null;
    target.sv = null;
    target.cb = null;
    target.cb1 = null;
    target.btPush = null;
    target.cav = null;
  }
}
