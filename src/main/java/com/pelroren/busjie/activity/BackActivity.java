package com.pelroren.busjie.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pelroren.busjie.R;
import com.pelroren.busjie.fragment.BaseFragment;

/**
 * 带返回键的宿主界面，显示 BaseFragment.NAME 指定的 fragment
 */
public class BackActivity extends BaseActivity {
    public Toolbar toolbar;
    private FragmentManager fm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        toolbar = (Toolbar) findViewById(R.id.title);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fm = getFragmentManager();
        try {
            Class<?> f = Class.forName(getIntent().getStringExtra(BaseFragment.NAME));
            BaseFragment fragment = (BaseFragment) f.newInstance();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fl, fragment);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Toolbar getToobar() {
        return toolbar;
    }

    @Override
    public void setTitle(String title) {
        toolbar.setSubtitle(title);
    }
}
