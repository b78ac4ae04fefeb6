/*
 * Base fragment that stores its host activity and the application object in public fields for
 * subclasses once it is created.
 */
package com.pelroren.busjie.fragment;

import android.app.Fragment;
import android.os.Bundle;

import com.pelroren.busjie.MyApplication;
import com.pelroren.busjie.activity.BaseActivity;

public class BaseFragment extends Fragment {
    public static final String NAME = "fragment_name";
    public BaseActivity activity;
    public MyApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws if the host activity is not a BaseActivity.
        activity = (BaseActivity) getActivity();
        app = MyApplication.getApp();
    }
}
