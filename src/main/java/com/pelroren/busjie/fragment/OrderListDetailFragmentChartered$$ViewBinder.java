/*
 * Binds the chartered-order detail fragment's ten view fields to views in an inflated layout, and
 * clears them again. ButterKnife calls bind when the fragment binds its root view, passing a
 * Finder that looks up each id under source. unbind nulls the same fields, so both methods must
 * list the fragment's @Bind fields alike.
 */
package com.pelroren.busjie.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelroren.busjie.R;

public class OrderListDetailFragmentChartered$$ViewBinder<T extends OrderListDetailFragmentChartered> implements ButterKnife.ViewBinder<T> {

    /**
     * Each field takes two steps. findRequiredView fails if the id is absent from source, and
     * castView converts the view to the field's type, so a layout missing any of these ids makes
     * binding fail. The quoted string names the field in that failure.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'");
        target.tvStartTime = finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
        view = finder.findRequiredView(source, R.id.tv_chartered_type, "field 'tvCharteredType'");
        target.tvCharteredType = finder.castView(view, R.id.tv_chartered_type, "field 'tvCharteredType'");
        view = finder.findRequiredView(source, R.id.tv_bus_type, "field 'tvBusType'");
        target.tvBusType = finder.castView(view, R.id.tv_bus_type, "field 'tvBusType'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
        target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
        view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
        target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
        view = finder.findRequiredView(source, R.id.tv_refund, "field 'tvRefund'");
        target.tvRefund = finder.castView(view, R.id.tv_refund, "field 'tvRefund'");
        view = finder.findRequiredView(source, R.id.ll_refund, "field 'llRefund'");
        target.llRefund = finder.castView(view, R.id.ll_refund, "field 'llRefund'");
        view = finder.findRequiredView(source, R.id.tv_alreadypay, "field 'tvAlreadypay'");
        target.tvAlreadypay = finder.castView(view, R.id.tv_alreadypay, "field 'tvAlreadypay'");
        view = finder.findRequiredView(source, R.id.ll_alreadypay, "field 'llAlreadypay'");
        target.llAlreadypay = finder.castView(view, R.id.ll_alreadypay, "field 'llAlreadypay'");
    }

    /**
     * Nulls exactly the fields set in bind, so the fragment stops holding its views.
     */
    @Override public void unbind(T target) {
        target.tvStartTime = null;
        target.tvCharteredType = null;
        target.tvBusType = null;
        target.tvPrice = null;
        target.tvDistance = null;
        target.tvTotal = null;
        target.tvRefund = null;
        target.llRefund = null;
        target.tvAlreadypay = null;
        target.llAlreadypay = null;
    }
}
