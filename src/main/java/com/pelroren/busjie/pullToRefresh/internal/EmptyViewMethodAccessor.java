/*
 * Declares two ways to set an empty view: a public setter and an internal variant.
 */
package com.pelroren.busjie.pullToRefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	@SuppressWarnings("static-method")
	void setEmptyView(View emptyView);
	
	void setEmptyViewInternal(View emptyView);
}
