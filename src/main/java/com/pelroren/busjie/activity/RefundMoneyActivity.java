/*
 * Hosts a single fragment whose class is chosen by the launching intent, under a toolbar whose
 * back arrow closes the activity and whose right-hand text opens RefundMoneyRuleFragment through
 * startFragment with BackActivity. onCreate must inflate the layout and bind the views before it
 * touches toolbar or right. The chosen fragment is placed into the fl container with one replace
 * transaction.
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
import com.pelroren.busjie.fragment.RefundMoneyRuleFragment;

public class RefundMoneyActivity extends BaseActivity {
    @Bind(R.id.title)
    public Toolbar toolbar;
    private FragmentManager fm;

    @Bind(R.id.right)
    TextView right;

    @Override
    public Toolbar getToobar() {
        return toolbar;
    }

    /**
     * Titles go to the subtitle because onCreate blanks the main title.
     */
    @Override
    public void setTitle(String title) {
        toolbar.setSubtitle(title);
    }

    public TextView getRight() {
        return right;
    }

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
                startFragment(BackActivity.class, RefundMoneyRuleFragment.class);
            }
        });
        right.setText("退单说明");
        fm = getFragmentManager();
        // The fragment to show is passed by class name in the intent
        try {
            // A missing fragment_name extra, an unknown class, a class without a public
            // no-argument constructor or one that is not a BaseFragment throws here; the exception
            // is caught below and only printed, so fl stays empty.
            Class onwClass = Class.forName(getIntent().getStringExtra("fragment_name"));
            BaseFragment fragment = (BaseFragment) onwClass.newInstance();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fl, fragment);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
