/*
 * Wires the fragment's layout to its fields and click handlers through ButterKnife's binder
 * contract. bind looks up each required view in the source by id, casts it into the matching
 * target field, and for clickable ids attaches a debouncing listener that forwards to a fragment
 * method. Two ids get only a listener and no field. unbind clears the eight view fields but leaves
 * the listeners attached to the views. bind must run before any bound field is read, which the
 * fragment does right after inflating its layout.
 */
package com.pelroren.busjie.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class ImmediatelyBusFragment$$ViewBinder<T extends ImmediatelyBusFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is missing from the
        // inflated layout, so every id looked up here must exist in that layout.
        view = finder.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'selectAdress'");
        target.tvStart = finder.castView(view, R.id.tv_start, "field 'tvStart'");
        // Both address views route to the same handler, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.selectAdress(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_end, "field 'tvEnd' and method 'selectAdress'");
        target.tvEnd = finder.castView(view, R.id.tv_end, "field 'tvEnd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.selectAdress(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = finder.castView(view, R.id.lv, "field 'lv'");
        view = finder.findRequiredView(source, R.id.bt_push, "field 'btPush' and method 'push'");
        target.btPush = finder.castView(view, R.id.bt_push, "field 'btPush'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.push();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_person_number, "field 'tvPersonNumber'");
        target.tvPersonNumber = finder.castView(view, R.id.tv_person_number, "field 'tvPersonNumber'");
        view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.rv = finder.castView(view, R.id.rv, "field 'rv'");
        view = finder.findRequiredView(source, R.id.vp_car, "field 'vpCar'");
        target.vpCar = finder.castView(view, R.id.vp_car, "field 'vpCar'");
        view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStarttime' and method 'pickTime'");
        target.tvStarttime = finder.castView(view, R.id.tv_start_time, "field 'tvStarttime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // castParam converts the clicked View to the TextView that pickTime takes; the
                // strings and positions only feed its error message if the cast fails.
                target.pickTime(finder.<TextView>castParam(p0, "doClick", 0, "pickTime", 0));
            }
        });
        // Only a click listener is bound for this id; the fragment keeps no field for it.
        view = finder.findRequiredView(source, R.id.iv, "method 'addTravel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.addTravel();
            }
        });
        view = finder.findRequiredView(source, R.id.map_lacation_my_location, "method 'locationReaset'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.locationReaset();
            }
        });
    }

    /**
     * Nulling the fields drops the fragment's view references once its view is gone; no listener
     * is detached here.
     */
    @Override public void unbind(T target) {
        target.tvStart = null;
        target.tvEnd = null;
        target.lv = null;
        target.btPush = null;
        target.tvPersonNumber = null;
        target.rv = null;
        target.vpCar = null;
        target.tvStarttime = null;
    }
}
