/*
 * Switches the fl container between two fragments using a pair of tab-like buttons: bt shows a
 * TravelOneFragment and bt1 a TravelMoreFragment. Each fragment is created on first use and reused
 * after that. onCreate registers with the default EventBus, binds the views, sets up the toolbar,
 * then simulates a click on bt so the first fragment shows at start. An event tagged
 * btperformclick repeats that click from elsewhere, and onDestroy unregisters from the bus.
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
import com.pelroren.busjie.fragment.TravelMoreFragment;
import com.pelroren.busjie.fragment.TravelOneFragment;
import com.pelroren.busjie.utils.AppUtils;
import com.x.utils.xutils.entity.MyEvent;
import com.x.utils.xutils.other.CacheUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PushTravelOrderActivity extends BaseActivity {

    @Bind(R.id.map_location_title_layout)
    Toolbar toolbar;
    private FragmentManager fm;
    @Bind(R.id.bt)
    Button bt;
    @Bind(R.id.bt_1)
    Button bt1;
    BaseFragment oneFragment;
    BaseFragment moreFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_travel_push);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // fm must be assigned before the performClick below, since changeFragment begins its
        // transaction on it.
        fm = getFragmentManager();
        // performClick runs the bound listener at once, so bt's styling and oneFragment are in
        // place when onCreate returns.
        bt.performClick();
        // When the cached ordertype9 flag is true, adOpen gets the string cached under key 9, and
        // the flag is then stored as false so the call is skipped until the flag is set again.
        if (CacheUtils.getCatchBooleanData(this, "ordertype9", false)) {
            AppUtils.adOpen(this, CacheUtils.getCatchStringData(this, "9", ""));
            CacheUtils.catchBooleanData(this, "ordertype9", false);
        }
    }

    void back() {
        finish();
    }

    @OnClick({R.id.bt, R.id.bt_1})
    void changeFragment(Button b) {
        FragmentTransaction ft = fm.beginTransaction();
        // The selected button gets the choose background with white text and the other gets green
        // text, so exactly one button looks selected after either case.
        switch (b.getId()) {
            case R.id.bt_1:
                bt.setBackgroundResource(R.drawable.icon_left_jie);
                bt1.setBackgroundResource(R.drawable.icon_right_choose_song);
                bt.setTextColor(getResources().getColor(R.color.text_green));
                bt1.setTextColor(getResources().getColor(R.color.text_white));
                // Keeping the instance means later switches replace in the same fragment object
                // rather than a new one.
                if (moreFragment == null) {
                    moreFragment = new TravelMoreFragment();
                }
                ft.replace(R.id.fl, moreFragment);
                break;
            case R.id.bt:
                bt.setBackgroundResource(R.drawable.icon_left_choose_jie);
                bt.setTextColor(getResources().getColor(R.color.text_white));
                bt1.setTextColor(getResources().getColor(R.color.text_green));
                bt1.setBackgroundResource(R.drawable.icon_right_song);
                if (oneFragment == null) {
                    oneFragment = new TravelOneFragment();
                }
                ft.replace(R.id.fl, oneFragment);
                break;
        }
        // A single commit applies whichever replace the switch chose.
        ft.commit();
    }

    @Subscriber(tag = "btperformclick")
    void btperformclick(MyEvent event) {
        bt.performClick();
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
    public void onDestroy() {
        // Unregistering here balances the register in onCreate, so the bus no longer delivers
        // btperformclick to this destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

}
