/*
 * Clears the toolbar's navigation icon after BackActivity's onCreate has run, leaving the rest of
 * its setup unchanged.
 */
package com.pelroren.busjie.activity;

import android.os.Bundle;

/**
 * 不带返回键的宿主界面（如登录），显示 BaseFragment.NAME 指定的 fragment
 */
public class NoBackActivity extends BackActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setNavigationIcon(null);
    }
}
