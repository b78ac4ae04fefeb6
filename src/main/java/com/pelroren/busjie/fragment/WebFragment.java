/*
 * Shows a web page filling the fragment: onCreateView builds a WebView in code, enables
 * JavaScript, sets the host activity's title and loads the URL taken from that activity's "url"
 * intent extra.
 */
package com.pelroren.busjie.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class WebFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        WebView wv = new WebView(inflater.getContext());
        // The view is built without a layout resource, so these params make it fill its container.
        wv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        WebSettings ws = wv.getSettings();
        ws.setJavaScriptEnabled(true);
        activity.setTitle("巴士互联");
        // The URL comes from the hosting activity's intent, so the activity that starts this
        // screen must supply the "url" extra.
        wv.loadUrl(activity.getIntent().getStringExtra("url"));
        return wv;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


}
