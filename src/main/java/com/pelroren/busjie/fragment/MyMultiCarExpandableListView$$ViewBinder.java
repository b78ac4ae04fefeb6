/*
 * Binds MyMultiCarExpandableListView's views to its fields. bind finds each view by id in source,
 * casts it to the field's type and stores it, and hooks the confirm button to usermutilCar. unbind
 * then clears the same six fields.
 */
package com.pelroren.busjie.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelroren.busjie.R;

public class MyMultiCarExpandableListView$$ViewBinder<T extends MyMultiCarExpandableListView>
			implements ButterKnife.ViewBinder<T> {
		@Override
		public void bind(final ButterKnife.Finder finder, final T target, Object source) {
			View view;
			// findRequiredView throws when the id is absent, using the description string in its
			// message, so a layout missing any of these ids fails at bind time.
			view = finder.findRequiredView(source, R.id.expandlist, "field 'expandlistview'");
				target.expandlistview = finder.castView(view, R.id.expandlist, "field 'expandlistview'");
			view = finder.findRequiredView(source, R.id.ll_money, "field 'llMoney'");
				target.llMoney = finder.castView(view, R.id.ll_money, "field 'llMoney'");
			view = finder.findRequiredView(source, R.id.tv_youhui_money, "field 'tvyouhuimoney'");
				target.tvyouhuimoney = finder.castView(view, R.id.tv_youhui_money, "field 'tvyouhuimoney'");
			view = finder.findRequiredView(source, R.id.tv_multicar_money, "field 'tvmulticarmoney'");
				target.tvmulticarmoney = finder.castView(view, R.id.tv_multicar_money, "field 'tvmulticarmoney'");
			view = finder.findRequiredView(source, R.id.bt_ensure_multi_car_select_bus, 
				"field 'btEnsureMultiCarSelectBus' and method 'usermutilCar'");
				target.btEnsureMultiCarSelectBus = finder.castView(view, R.id.bt_ensure_multi_car_select_bus, "field 'btEnsureMultiCarSelectBus'");
					// The debouncing listener ignores clicks that arrive before the main thread
					// re-enables it, so a quick double tap calls usermutilCar once.
					view.setOnClickListener(
						new DebouncingOnClickListener() {
						@Override
						public void doClick(View p0) {
							target.usermutilCar();
						}
					});
			view = finder.findRequiredView(source, R.id.srl, "field 'srl'");
				target.srl = finder.castView(view, R.id.srl, "field 'srl'");
		}

		/**
		 * Clears exactly the fields that bind assigned.
		 */
		@Override
		public void unbind(T target) {
			target.expandlistview = null;
			target.llMoney = null;
			target.tvyouhuimoney = null;
			target.tvmulticarmoney = null;
			target.btEnsureMultiCarSelectBus = null;
			target.srl = null;
		}
	}
