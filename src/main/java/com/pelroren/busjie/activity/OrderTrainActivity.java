/*
 * Loads the fragment named by the intent's fragment_name extra into the fl container, then
 * relabels the two buttons according to the title extra. Views must be bound before initView runs,
 * because it writes to the button fields. The back button finishes the activity, and setTitle is
 * empty, so titles set through it never appear on this screen.
 */
package com.pelroren.busjie.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelroren.busjie.R;
import com.pelroren.busjie.fragment.BaseFragment;

public class OrderTrainActivity extends BaseActivity {
    @Bind(R.id.map_location_title_layout)
    Toolbar mTitleLayout;
    @Bind(R.id.bt_jiehuoche)
    Button bt_jiehuoche;
    @Bind(R.id.bt_songhuoche)
    Button bt_songhuoche;
    private FragmentManager fm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_train_activity_fragment);
        ButterKnife.bind(this);
        fm = getFragmentManager();
        try {
            // A failed lookup or instantiation is only printed, and initView still runs
            // afterwards.
            Class<BaseFragment> f = (Class<BaseFragment>) Class.forName(getIntent().getStringExtra("fragment_name"));
            BaseFragment fragment = f.newInstance();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fl, fragment);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
    }

    private void initView() {
        String string = getIntent().getStringExtra("title");
        // With no title extra the default string is used, and it matches neither case below, so
        // both buttons keep their layout text.
        if (string == null) {
            string = "旅游包车";
        }
        // For example, a title of 接送火车 skips the first branch and sets the two labels to 接火车 and
        // 送火车.
        if (string.equals("接送飞机")) {
            bt_jiehuoche.setText("接飞机");
            bt_songhuoche.setText("送飞机");
        } else if (string.equals("接送火车")) {
            bt_jiehuoche.setText("接火车");
            bt_songhuoche.setText("送火车");
        }
    }

    @OnClick(R.id.map_back_btn)
    void back() {
        finish();
    }

    @Override
    public Toolbar getToobar() {
        return mTitleLayout;
    }

    @Override
    public void setTitle(String title) {
    }
}
