/*
 * Picks the first screen at launch. If the "auto" flag in userInfo is true, it opens MainActivity;
 * otherwise it opens LoginFragment inside NoBackActivity. It then finishes itself so Back does not
 * return here.
 */
package com.pelroren.busjie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.pelroren.busjie.fragment.LoginFragment;

/**
 * 乘客端启动界面：已登录（userInfo "auto"）进入主界面，否则进入登录，然后关闭自己
 */
public class StartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (app.getUserInfo().getBoolean("auto", false)) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startFragment(NoBackActivity.class, LoginFragment.class);
        }
        finish();
    }

    @Override
    public Toolbar getToobar() {
        return null;
    }

    @Override
    public void setTitle(String title) {
    }
}
