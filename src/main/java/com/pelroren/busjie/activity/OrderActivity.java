/*
 * Hosts a single fragment whose class name arrives in the launch intent's fragment_name extra,
 * under a toolbar whose navigation icon finishes the activity. onCreate must set the layout and
 * call ButterKnife.bind before any toolbar call, because the toolbar field is only assigned by
 * that bind. The a_order item opens the order list through startFragment with BackActivity,
 * whether it is picked from the toolbar's own inflated menu or from the options menu. setTitle
 * writes to the toolbar subtitle.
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
import com.pelroren.busjie.fragment.OrderListFragment;

public class OrderActivity extends BaseActivity {

    @Bind(R.id.title)
    public Toolbar toolbar;
    private FragmentManager fm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        ButterKnife.bind(this);
        // The title is blanked so that only the subtitle written by setTitle shows on the toolbar.
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // The toolbar's own menu listener hands a_order to the options-menu handler below, which
        // is what opens the order list.
        toolbar.inflateMenu(R.menu.m_edit_info);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                boolean isConsume = true;
                switch (menuItem.getItemId()) {
                    case R.id.a_order:
                        isConsume = onOptionsItemSelected(menuItem);
                        break;
                    default:
                        // Any item other than a_order returns false, so the toolbar does not
                        // consume it.
                        isConsume = false;
                }
                return isConsume;
            }
        });
        fm = getFragmentManager();
        try {
            // A null or unknown class name, a class without an accessible no-arg constructor, or
            // one that is not a BaseFragment throws here and is only printed, leaving the fl
            // container empty.
            Class<BaseFragment> f = (Class<BaseFragment>) Class.forName(getIntent().getStringExtra("fragment_name"));
            BaseFragment fragment = f.newInstance();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fl, fragment);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void back() {
        finish();
    }

    @Override
    public Toolbar getToobar() {
        return toolbar;
    }

    @Override
    public void setTitle(String title) {
        toolbar.setSubtitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.m_order, menu);

        // Returning true makes the inflated m_order menu display.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsume = true;
        switch (item.getItemId()) {
            case R.id.a_order:
                startFragment(BackActivity.class, OrderListFragment.class);
                break;
            default:
                // Items other than a_order get the base class's handling and its consumed result.
                isConsume = super.onOptionsItemSelected(item);
        }
        return isConsume;
    }
}
