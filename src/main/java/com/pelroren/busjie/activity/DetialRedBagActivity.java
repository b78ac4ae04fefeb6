/*
 * Hosts a fragment whose class name comes from the launching intent's "fragment_name" extra, under
 * a toolbar whose back arrow finishes the activity and whose right-hand "红包规则" text opens
 * RedRuleFragment through startFragment with BackActivity. onCreate binds the views, installs the
 * toolbar as action bar, then builds the named fragment by reflection and puts it in the fl
 * container. setTitle writes to the toolbar subtitle.
 */
package com.pelroren.busjie.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelroren.busjie.R;
import com.pelroren.busjie.fragment.BaseFragment;
import com.pelroren.busjie.fragment.RedRuleFragment;

/**
 * 红包明细
 */
public class DetialRedBagActivity extends BaseActivity {
    @Bind(R.id.title)public Toolbar toolbar;
    @Bind(R.id.right)
    TextView right;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_fragment);
        ButterKnife.bind(this);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(BackActivity.class, RedRuleFragment.class);
            }
        });
        right.setText("红包规则");
        // Assigned before the try block, which reaches it as this.fm because the local fm there is
        // a Class that shadows the field.
        fm=getFragmentManager();
        try
        {
            String name=getIntent().getStringExtra("fragment_name");
            Class<?>fm=Class.forName(name);
            // Needs an accessible no-argument constructor; a null extra, an unknown class, a
            // non-BaseFragment class or a failing constructor all reach the catch, which only
            // prints the trace, so no fragment is shown.
            BaseFragment bf=(BaseFragment)fm.newInstance();
            FragmentTransaction ft=this.fm.beginTransaction();
            ft.replace(R.id.fl,bf);
            ft.commit();
        }
        catch (Exception e)
        {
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
    private FragmentManager fm;
    /**
     * Returns the bound right-hand view, which stays null until ButterKnife.bind has run in
     * onCreate.
     */
    public TextView getRight()
    {
        return  right;
    }
}
