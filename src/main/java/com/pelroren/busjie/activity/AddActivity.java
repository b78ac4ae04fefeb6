/*
 * Hosts a fragment whose class name arrives in the launching intent's "fragment_name" extra, under
 * a toolbar with a back arrow and a right-hand "添加" text. onCreate binds the views, makes the
 * toolbar the support action bar and wires the arrow to finish and the text to open
 * AddAddressFragment through startFragment with BackActivity. It then builds the named fragment by
 * reflection and places it in the fl container. setTitle shows its text as the toolbar subtitle.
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
import com.pelroren.busjie.fragment.AddAddressFragment;
import com.pelroren.busjie.fragment.BaseFragment;

/**
 * 添加界面
 */
public class AddActivity extends BaseActivity {
    @Bind(R.id.title)public Toolbar toolbar;
    @Bind(R.id.right)
    TextView right;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_fragment);
        ButterKnife.bind(this);
        // The title is blanked because setTitle below puts screen text in the subtitle instead.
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
                startFragment(BackActivity.class, AddAddressFragment.class);
            }
        });
        right.setText("添加");
        // Must be assigned before the try block, which reaches it as this.fm because the local fm
        // there is a Class that shadows the field.
        fm=getFragmentManager();
        try
        {
            String name=getIntent().getStringExtra("fragment_name");
            Class<?>fm=Class.forName(name);
            // newInstance needs an accessible no-argument constructor; a null extra, an unknown
            // class, a class that is not a BaseFragment or a failing constructor all end in the
            // catch, which only prints the trace, so no fragment is added.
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
}
