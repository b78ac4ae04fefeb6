/*
 * Inflates the contact page, sets the activity title, and fills the text view with the app_name
 * string, " v" and app.getVersionName().
 */
package com.pelroren.busjie.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelroren.busjie.R;

/**
 * 联系我们
 */
public class AboutFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_about, container, false);
        ((TextView) v.findViewById(R.id.tv)).setText(getString(R.string.app_name) + " v" + app.getVersionName());
        activity.setTitle("联系我们");
        return v;
    }
}
