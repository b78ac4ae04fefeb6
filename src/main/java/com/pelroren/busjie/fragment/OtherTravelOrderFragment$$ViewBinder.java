/*
 * Binds OtherTravelOrderFragment to its inflated layout through ButterKnife. bind looks up each
 * view by resource id in the source, stores it in the matching field of the target, and for
 * clickable views installs a DebouncingOnClickListener that forwards to a handler on the target.
 * The three car-class buttons share chexing, the two time fields share selectTime and the two
 * address fields share selectAdress. Two rows have no field and only forward to onCK. unbind nulls
 * the same twenty fields that bind assigns, so the fragment drops its view references, while the
 * listeners stay on the views.
 */
package com.pelroren.busjie.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;
import com.pelroren.busjie.view.CarAgeView;
import com.x.utils.xutils.view.SlideCutListView;

/**
 * The type bound is T, so the same binder serves OtherTravelOrderFragment and any subclass of it.
 * It writes the fragment's package-private fields directly, which is why it lives in the same
 * package.
 */
public class OtherTravelOrderFragment$$ViewBinder<T extends OtherTravelOrderFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * The finder and source decide where views are searched, for example in a view or an activity.
     * findRequiredView fails instead of returning null when an id is absent, so every id below
     * must exist in the layout. The description strings only feed that failure message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_putong, "field 'btPutong' and method 'chexing'");
        target.btPutong = finder.castView(view, R.id.btn_putong, "field 'btPutong'");
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a double tap runs chexing only once. The three car-class buttons share one
        // handler, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.chexing(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_shushi, "field 'btShushi' and method 'chexing'");
        target.btShushi = finder.castView(view, R.id.btn_shushi, "field 'btShushi'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.chexing(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_haohua, "field 'btHaoHua' and method 'chexing'");
        target.btHaoHua = finder.castView(view, R.id.btn_haohua, "field 'btHaoHua'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.chexing(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.trevel_bus_order_time_start, "field 'tvStartDate' and method 'selectTime'");
        target.tvStartDate = finder.castView(view, R.id.trevel_bus_order_time_start, "field 'tvStartDate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // selectTime takes a TextView, so castParam casts the clicked view to that type
                // before the call. If the view were some other type, castParam would fail here
                // rather than inside selectTime.
                target.selectTime((TextView) finder.castParam(p0, "doClick", 0, "selectTime", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.trevel_bus_order_time_end, "field 'tvEndDate' and method 'selectTime'");
        target.tvEndDate = finder.castView(view, R.id.trevel_bus_order_time_end, "field 'tvEndDate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.selectTime((TextView) finder.castParam(p0, "doClick", 0, "selectTime", 0));
            }
        });
        // The list view gets a field but no click listener. Its rows and the swipe-to-remove
        // behaviour are wired by the fragment itself.
        view = finder.findRequiredView(source, R.id.slideCutListView, "field 'sclv'");
        target.sclv = finder.castView(view, R.id.slideCutListView, "field 'sclv'");
        view = finder.findRequiredView(source, R.id.ll_add, "field 'llAdd' and method 'add'");
        target.llAdd = finder.castView(view, R.id.ll_add, "field 'llAdd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.add();
            }
        });
        // tvStart and tvEnd get the selectAdress listener here. The fragment's own toggle handlers
        // later call setOnClickListener on the same views, which replaces this listener.
        view = finder.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'selectAdress'");
        target.tvStart = finder.castView(view, R.id.tv_start, "field 'tvStart'");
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
        view = finder.findRequiredView(source, R.id.trevel_bus_order_checkbox_eat, "field 'cbEat'");
        target.cbEat = finder.castView(view, R.id.trevel_bus_order_checkbox_eat, "field 'cbEat'");
        view = finder.findRequiredView(source, R.id.trevel_bus_order_checkbox_eat_stay, "field 'cbStay'");
        target.cbStay = finder.castView(view, R.id.trevel_bus_order_checkbox_eat_stay, "field 'cbStay'");
        view = finder.findRequiredView(source, R.id.tv_person_number, "field 'tvNumber'");
        target.tvNumber = finder.castView(view, R.id.tv_person_number, "field 'tvNumber'");
        view = finder.findRequiredView(source, R.id.button_push, "field 'bt_push' and method 'push'");
        target.bt_push = finder.castView(view, R.id.button_push, "field 'bt_push'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.push();
            }
        });
        view = finder.findRequiredView(source, R.id.ll, "field 'll'");
        target.ll = finder.castView(view, R.id.ll, "field 'll'");
        view = finder.findRequiredView(source, R.id.ll_fnumber, "field 'll_fnumber'");
        target.ll_fnumber = finder.castView(view, R.id.ll_fnumber, "field 'll_fnumber'");
        view = finder.findRequiredView(source, R.id.et_fnumber, "field 'et_fnumber'");
        target.et_fnumber = finder.castView(view, R.id.et_fnumber, "field 'et_fnumber'");
        view = finder.findRequiredView(source, R.id.iv_fnumber, "field 'iv_fnumber'");
        target.iv_fnumber = finder.castView(view, R.id.iv_fnumber, "field 'iv_fnumber'");
        view = finder.findRequiredView(source, R.id.ll_end_time, "field 'll_end_time'");
        target.ll_end_time = finder.castView(view, R.id.ll_end_time, "field 'll_end_time'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.cav, "field 'cav'");
        target.cav = finder.castView(view, R.id.cav, "field 'cav'");
        // These two rows are bound only for their click, with no field on the target. onCK uses
        // the view id to choose which checkbox to toggle.
        view = finder.findRequiredView(source, R.id.ll_ck, "method 'onCK'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCK(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_ck1, "method 'onCK'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCK(p0);
            }
        });
    }

    /**
     * Only fields are cleared. Listeners already set on the views still hold the target until
     * those views are released.
     */
    @Override public void unbind(T target) {
        target.btPutong = null;
        target.btShushi = null;
        target.btHaoHua = null;
        target.tvStartDate = null;
        target.tvEndDate = null;
        target.sclv = null;
        target.llAdd = null;
        target.tvStart = null;
        target.tvEnd = null;
        target.cbEat = null;
        target.cbStay = null;
        target.tvNumber = null;
        target.bt_push = null;
        target.ll = null;
        target.ll_fnumber = null;
        target.et_fnumber = null;
        target.iv_fnumber = null;
        target.ll_end_time = null;
        target.tvPrice = null;
        target.cav = null;
    }
}
