/*
 * Callback contract through which a WebView host reports title, page start, finish, cancel and
 * refresh events.
 */
package com.pelroren.busjie.widget;

import android.webkit.WebView;

public interface OnWebViewEventListener {
	public void onReceivedTitle(WebView view, String title);
	
	public void onWebViewPageFinished(WebView view);
	
	public void onWebViewPageStart(WebView view);
	
	public void onWebViewPageCanceled(WebView view);
	
	public void onWebViewPageRefresh(WebView view);
}
