/*
 * Shows a chartered-rental screen whose two toggle buttons, 半日租 and 全日租, swap CharteredFragment
 * and Chartered2Fragment in the fl container. onCreate binds the views, sets up the toolbar back
 * arrow, stores the FragmentManager and then simulates a tap on bt, so the half-day fragment and
 * its button styling appear at start. Every later tap goes through the listeners from the
 * generated binder into changeFragment, which restyles both buttons and commits one replace
 * transaction. Each fragment is built on its first selection and reused afterwards.
 */
package com.pelroren.busjie.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.fragment.BaseFragment;
import com.pelroren.busjie.fragment.Chartered2Fragment;
import com.pelroren.busjie.fragment.CharteredFragment;

/**
 * 包租
 */
public class CharteredActivity extends BaseActivity {
    @Bind(R.id.map_location_title_layout)
    Toolbar toolbar;
    @Bind(R.id.bt)
    Button bt;
    @Bind(R.id.bt_1)
    Button bt1;
    /**
     * Null until changeFragment first selects the matching tab, then kept, so switching back
     * reuses the same fragment instance instead of creating a new one.
     */
    BaseFragment charteredFragment;
    BaseFragment chartered2Fragment;
    private FragmentManager fm;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_travel_push);
        ButterKnife.bind(this);
        bt.setText("半日租");
        bt1.setText("全日租");
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must be set before performClick below, because changeFragment begins its transaction on
        // fm.
        fm = getFragmentManager();
        // Runs the click listener that ButterKnife.bind put on bt, which selects the half-day tab
        // exactly as a user tap would.
        bt.performClick();
    }

    /**
     * 返回
     */
    void back() {
        finish();
    }

    /**
     * 切换半日租/全日租
     */
    @OnClick({R.id.bt, R.id.bt_1})
    void changeFragment(Button v) {
        // The chosen button gets the "choose" background and white text while the other gets the
        // plain background and green text; the matching fragment then replaces whatever fl holds.
        // Example: tapping bt_1 after start swaps CharteredFragment out for a newly built
        // Chartered2Fragment.
        FragmentTransaction ft=fm.beginTransaction();
        switch (v.getId()) {
            case R.id.bt:
                bt.setBackgroundResource(R.drawable.icon_left_choose_jie);
                bt.setTextColor(getResources().getColor(R.color.text_white));
                bt1.setTextColor(getResources().getColor(R.color.text_green));
                bt1.setBackgroundResource(R.drawable.icon_right_song);
                if (charteredFragment == null) {
                    charteredFragment = new CharteredFragment();
                }
               ft.replace(R.id.fl, charteredFragment);
                break;
            case R.id.bt_1:
                bt.setBackgroundResource(R.drawable.icon_left_jie);
                bt1.setBackgroundResource(R.drawable.icon_right_choose_song);
                bt.setTextColor(getResources().getColor(R.color.text_green));
                bt1.setTextColor(getResources().getColor(R.color.text_white));
                if (chartered2Fragment == null) {
                    chartered2Fragment = new Chartered2Fragment();
                }
                ft.replace(R.id.fl, chartered2Fragment);
                break;
            // Any other id commits a transaction with no operations, leaving fl and the buttons
            // unchanged.
            default:
                break;
        }
        ft.commit();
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
