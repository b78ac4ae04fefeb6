/*
 * Binds a SearchFragment2 to its layout with ButterKnife: bind finds each view by id in source,
 * stores it in the target's matching field and routes clicks to target methods. unbind then nulls
 * those fields.
 */
package com.pelroren.busjie.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class SearchFragment2$$ViewBinder<T extends SearchFragment2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is missing, so every listed
        // view must exist in the layout.
        view = (View) finder.findRequiredView(source, R.id.tv_detail_address, "field 'tvDetailAddress' and method 'startAddress'");
        target.tvDetailAddress = finder.castView(view, R.id.tv_detail_address, "field 'tvDetailAddress'");
        // The debouncing listener drops clicks that come in quick succession, so a double tap
        // calls startAddress once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam casts the clicked view to startAddress's parameter type; the names and
                // indexes only label a cast error.
                target.startAddress(finder.castParam(p0, "doClick", 0, "startAddress", 0));
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'pickTime'");
        target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickTime(finder.castParam(p0, "doClick", 0, "pickTime", 0));
            }
        });
        view = (View) finder.findRequiredView(source, R.id.et_seat, "field 'etSeat'");
        target.etSeat = finder.castView(view, R.id.et_seat, "field 'etSeat'");
        view = (View) finder.findRequiredView(source, R.id.tv_end, "field 'tvEnd' and method 'selectCity'");
        target.tvEnd = finder.castView(view, R.id.tv_end, "field 'tvEnd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectCity(finder.castParam(p0, "doClick", 0, "selectCity", 0));
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.rv = finder.castView(view, R.id.rv, "field 'rv'");
        view = (View) finder.findRequiredView(source, R.id.srl, "field 'srl'");
        target.srl = finder.castView(view, R.id.srl, "field 'srl'");
        // bt is only a click source: no field is set, so unbind has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.bt, "method 'search'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.search();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tvDetailAddress = null;
        target.tvDate = null;
        target.etSeat = null;
        target.tvEnd = null;
        target.rv = null;
        target.srl = null;
    }
}
