/*
 * Inflates the static f_function guide layout and sets the activity title. It keeps no state and
 * has no other logic.
 */
package com.pelroren.busjie.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelroren.busjie.R;

/**
 * 新手指南
 */
public class FunctionFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_function, container, false);
        activity.setTitle("新手指南");
        return v;
    }
}
