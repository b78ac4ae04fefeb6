/*
 * Builds a list of diagnostic strings: the current local time followed by key=value pairs read
 * from NetworkParam. onViewCreated fills mListData through intiListData first, then sets up
 * mButtonFinal and runs initData, which calls initShowGpsStatus.
 */
package com.pelroren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.autonavi.minimap.net.NetworkParam;
import com.pelroren.map.fragmentcontainer.NodeFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConfigFragment extends NodeFragment implements View.OnClickListener {

    private ListView mListView;
    private RadioButton mButtonFinal;
    private RadioButton mButtonTest;
    private TextView mCopyTextView;
    private TextView mCloseTextView;
    private CheckBox mShowGpsOnNavigation;

    /**
     * Holds nine strings after intiListData runs: the timestamp, then eight labelled values; each
     * call builds a new list, replacing the previous one.
     */
    private List<String> mListData;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        intiListData();

        mButtonFinal.setOnClickListener(this);
        mButtonFinal.setVisibility(View.GONE);

        initData();
    }


    private void initData() {
        initShowGpsStatus();
    }

    private void initShowGpsStatus() {
    }

    @Override
    public void onClick(View v) {
    }

    private void intiListData() {
        mListData = new ArrayList<String>();

        // A new formatter is made on each call and uses the default locale and time zone; HH is a
        // 24-hour field, so one in the afternoon prints as 13.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new Date());
        String time = "" + date;
        mListData.add(time);

        String dic = "dic=" + NetworkParam.getDic();
        mListData.add(dic);
        String dibv = "dibv=" + NetworkParam.getDibv();
        mListData.add(dibv);
        String diu = "diu=" + NetworkParam.getDiu();
        mListData.add(diu);
        String cifa = "cifa=" + NetworkParam.getCifa();
        mListData.add(cifa);
        // The diu2 entry holds NetworkParam.getMac() and diu3 holds getIsn(); the IMEI and Mac
        // entries below repeat the diu and diu2 values under other labels.
        String diu2 = "diu2=" + NetworkParam.getMac();
        mListData.add(diu2);
        String diu3 = "diu3=" + NetworkParam.getIsn();
        mListData.add(diu3);

        String IMEI = "IMEI=" + NetworkParam.getDiu();
        mListData.add(IMEI);
        String Mac = "Mac=" + NetworkParam.getMac();
        mListData.add(Mac);
    }
}
