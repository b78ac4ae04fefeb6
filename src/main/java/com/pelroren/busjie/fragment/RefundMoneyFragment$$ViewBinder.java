/*
 * Wires click handlers for six views found by id in the source. One button calls toSend and
 * another calls finish. Four text views all route to selectText, passing the tapped view. No
 * fields are bound, so unbind has nothing to clear. Bind throws if any of the six ids is missing
 * from the layout.
 */
package com.pelroren.busjie.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class RefundMoneyFragment$$ViewBinder<T extends RefundMoneyFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the target method so that a failed lookup reports which
        // binding broke.
        view = (View) finder.findRequiredView(source, R.id.bt, "method 'toSend'");
        // The debouncing listener drops clicks that arrive while an earlier click is still being
        // handled, so a fast double tap calls toSend once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toSend();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bt_1, "method 'finish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.finish();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_0_0, "method 'selectText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam casts the clicked view to TextView before the call and fails if the
                // view is not one.
                target.selectText((TextView) finder.castParam(v, "doClick", 0, "selectText", 0));
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_0_1, "method 'selectText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectText((TextView) finder.castParam(v, "doClick", 0, "selectText", 0));
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_0_2, "method 'selectText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectText((TextView) finder.castParam(v, "doClick", 0, "selectText", 0));
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_0_3, "method 'selectText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectText((TextView) finder.castParam(v, "doClick", 0, "selectText", 0));
            }
        });
    }

    /**
     * Left empty because bind assigned no fields.
     */
    @Override
    public void unbind(T target) {
    }
}
