/*
 * Hosts a fragment named by the launching intent's "fragment_name" extra under a toolbar that
 * offers an edit action opening EditInfoFragment through startFragment with BackActivity. The
 * a_edit item from m_edit_info is handled in two places: the toolbar's own menu listener and
 * onOptionsItemSelected for the options menu built in onCreateOptionsMenu, and both run the same
 * startFragment call. onCreate binds the toolbar, makes it the support action bar, wires both
 * menus and then builds the named fragment by reflection into the fl container. setTitle writes to
 * the toolbar subtitle.
 */
package com.pelroren.busjie.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelroren.busjie.R;
import com.pelroren.busjie.fragment.BaseFragment;
import com.pelroren.busjie.fragment.EditInfoFragment;

/**
 * 编辑资料
 */
public class EditActivity extends BaseActivity {

    @Bind(R.id.title)
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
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
        toolbar.inflateMenu(R.menu.m_edit_info);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only a_edit sets t, so any other item reports itself as not handled.
                boolean t=false;
                switch (item.getItemId()) {
                    case R.id.a_edit: // 编辑
                         startFragment(BackActivity.class, EditInfoFragment.class);t=true;
                }
                return t;
            }
        });
        // Assigned before the try block, which reaches it as this.fm because the local fm there is
        // a Class that shadows the field.
        fm = getFragmentManager();
        try {
            String name = getIntent().getStringExtra("fragment_name");
            Class<?> fm = Class.forName(name);
            // Needs an accessible no-argument constructor; a null extra, an unknown class, a
            // non-BaseFragment class or a failing constructor all land in the catch, which only
            // prints the trace, so fl stays without a fragment.
            BaseFragment bf = (BaseFragment) fm.newInstance();
            FragmentTransaction ft = this.fm.beginTransaction();
            ft.replace(R.id.fl, bf);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void back(){finish();}

    @Override
    public Toolbar getToobar() {
        return toolbar;
    }

    @Override
    public void setTitle(String title) {
        toolbar.setSubtitle(title);
    }

    private FragmentManager fm;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated m_edit_info items be shown in the action bar's menu.
        getMenuInflater().inflate(R.menu.m_edit_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean t=false;
        switch (item.getItemId()) {
            case R.id.a_edit: // 编辑
                startFragment(BackActivity.class, EditInfoFragment.class);t=true;
        }

        // Items other than a_edit go to the superclass's handling, which decides the returned
        // value for them.
        return t||super.onOptionsItemSelected(item);
    }
}
