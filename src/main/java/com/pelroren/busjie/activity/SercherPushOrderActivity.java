/*
 * Shows a driver's profile, passed as a JSON string in the intent's data extra, above a container
 * fl that switches between two fragments when the bt and bt1 tab buttons are clicked. onCreate
 * binds the views and sets up the toolbar. It then assigns fm and clicks bt so the first fragment
 * is shown. After that it fills the text views, the rating and the avatar from the nickname,
 * driving, score and driverimg fields. changeFragment is the shared click handler, and it keeps
 * one lazily created instance of each fragment.
 */
package com.pelroren.busjie.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.fragment.BaseFragment;
import com.pelroren.busjie.fragment.SercherMoreFragment;
import com.pelroren.busjie.fragment.SercherOneFragment;
import com.squareup.picasso.Picasso;
import com.x.utils.xutils.bitmap.CircleTransform;
import com.x.utils.xutils.string.XString;

import org.json.JSONObject;

public class SercherPushOrderActivity extends BaseActivity {
    @Bind(R.id.map_location_title_layout)
    Toolbar toolbar;
    @Bind(R.id.bt)
    Button bt;
    @Bind(R.id.bt_1)
    Button bt1;
    @Bind(R.id.tv)
    TextView tv;
    @Bind(R.id.tv_1)
    TextView tv1;
    @Bind(R.id.iv)
    ImageView iv;
    @Bind(R.id.rb)
    RatingBar rb;
    Button bt_push;
    JSONObject data;
    private FragmentManager fm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_sercher_push);
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fm = getFragmentManager();
        // Runs changeFragment through the bound click listener, so fm must already be set above
        // and ButterKnife.bind must already have attached the listener.
        bt.performClick();
        data = XString.getJSONObject(getIntent().getStringExtra("data"));
        tv.setText(String.format("司机：%s", XString.getStr(data, "nickname")));
        tv1.setText(String.format("驾龄：%s", XString.getStr(data, "driving")));
        rb.setRating(XString.getInt(data, "score"));
        // The driverimg value is appended to a fixed base path. The driver icon shows while the
        // image loads and also if loading fails, and the result passes through CircleTransform
        // before reaching iv.
        Picasso.with(this)
                .load("http://app.coachservice.example/carApp" + XString.getStr(data, "driverimg"))
                .placeholder(R.mipmap.icon_driver)
                .error(R.mipmap.icon_driver)
                .transform(new CircleTransform())
                .into(iv);
    }

    void back() {
        finish();
    }

    @OnClick({R.id.bt, R.id.bt_1})
    void changeFragment(Button v) {
        FragmentTransaction ft = fm.beginTransaction();
        switch (v.getId()) {
            case R.id.bt:
                bt.setBackgroundResource(R.drawable.icon_left_choose_jie);
                bt.setTextColor(getResources().getColor(R.color.text_white));
                bt1.setTextColor(getResources().getColor(R.color.text_green));
                bt1.setBackgroundResource(R.drawable.icon_right_song);
                // Each fragment is created once and then reused, so switching back to a tab shows
                // the same fragment instance.
                if (oneFragment == null) oneFragment = new SercherOneFragment();
                ft.replace(R.id.fl, oneFragment);
                break;
            case R.id.bt_1:
                bt.setBackgroundResource(R.drawable.icon_left_jie);
                bt1.setBackgroundResource(R.drawable.icon_right_choose_song);
                bt.setTextColor(getResources().getColor(R.color.text_green));
                bt1.setTextColor(getResources().getColor(R.color.text_white));
                if (moreFragment == null) moreFragment = new SercherMoreFragment();
                ft.replace(R.id.fl, moreFragment);
                break;
            default:
                break;
        }
        ft.commit();
    }

    BaseFragment oneFragment;
    BaseFragment moreFragment;

    @Override
    public Toolbar getToobar() {
        return toolbar;
    }

    @Override
    public void setTitle(String title) {
        toolbar.setSubtitle(title);
    }
}
