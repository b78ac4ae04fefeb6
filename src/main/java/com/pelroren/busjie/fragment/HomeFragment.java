/*
 * Builds one button per FORMS entry, labelled by AppUtils.getOrderTypeString or "拼巴士" for type 0,
 * and each button calls openForm with its type. The header reads the "homenews" JSON string from
 * the "homenewssp" preferences. setData fills the user name and star rating from that string's
 * "data" object. It runs once after the view is created and again whenever that key changes,
 * through a listener registered in onViewCreated and removed in onDestroyView.
 */
package com.pelroren.busjie.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.pelroren.busjie.activity.BackActivity;
import com.pelroren.busjie.activity.CharteredActivity;
import com.pelroren.busjie.activity.OrderTrainActivity;
import com.pelroren.busjie.activity.PushTravelOrderActivity;
import com.pelroren.busjie.utils.AppUtils;
import com.x.utils.xutils.string.XString;

import org.json.JSONObject;

/**
 * 首页（MainActivity 的第 0 页）：显示 MainActivity 缓存在 "homenewssp" 中的首页数据（用户名、星级），
 * 缓存更新时随之刷新；每种下单表单在这里有一个入口，以 AppUtils.getOrderTypeString 的名称命名。
 */
public class HomeFragment extends BaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    private TextView tvName;
    private RatingBar rb;
    private SharedPreferences homenews;
    /** 各表单的订单类型；0 为拼巴士（没有订单类型，用页面自己的标题）。 */
    private static final int[] FORMS = {1, 3, 9, 10, 11, 12, 13, 0, 2};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_home, null);
        tvName = (TextView) v.findViewById(R.id.tv_name);
        rb = (RatingBar) v.findViewById(R.id.rb);
        LinearLayout forms = (LinearLayout) v.findViewById(R.id.ll_forms);
        // Buttons are added in FORMS order. The loop variable is final, so each click listener
        // keeps its own type.
        for (final int type : FORMS) {
            Button bt = new Button(inflater.getContext());
            bt.setText(type == 0 ? "拼巴士" : AppUtils.getOrderTypeString(type));
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openForm(type);
                }
            });
            forms.addView(bt);
        }
        return v;
    }

    private void openForm(int type) {
        Intent intent = new Intent();
        String title = AppUtils.getOrderTypeString(type);
        // Types 1 and 3 get fixed titles; every other type uses its getOrderTypeString name.
        intent.putExtra("title", type == 1 ? "接送飞机" : type == 3 ? "接送火车" : title);
        // ordertype is sent as a string, so type 13 becomes "13".
        intent.putExtra("ordertype", String.valueOf(type));
        // Only types 1, 3, 10, 11 and 13 pass this intent and its extras. Types 9, 12 and 0 open
        // with no title or ordertype, and type 2, which has no case of its own, falls to the
        // default SearchFragment.
        switch (type) {
            case 1:
            case 3:
                activity.startFragment(OrderTrainActivity.class, OtherTravelOrderFragment.class, intent);
                break;
            case 9:
                startActivity(new Intent(activity, PushTravelOrderActivity.class));
                break;
            case 10:
                startActivity(intent.setClass(activity, CharteredActivity.class));
                break;
            case 11:
                activity.startFragment(BackActivity.class, ImmediatelyBusFragment.class, intent);
                break;
            case 12:
                activity.startFragment(BackActivity.class, FreeBusFragment.class);
                break;
            case 13:
                activity.startFragment(BackActivity.class, BookingOneFragment.class, intent);
                break;
            case 0:
                activity.startFragment(BackActivity.class, SearchFragment2.class);
                break;
            default:
                activity.startFragment(BackActivity.class, SearchFragment.class);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Prefs are fetched here, before setData reads them. The listener is removed in
        // onDestroyView so changes stop reaching views that no longer exist.
        homenews = activity.getSharedPreferences("homenewssp", Context.MODE_PRIVATE);
        homenews.registerOnSharedPreferenceChangeListener(this);
        setData();
    }

    @Override
    public void onDestroyView() {
        homenews.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the "homenews" key refreshes the header; other keys in the same file are ignored.
        if ("homenews".equals(key)) {
            setData();
        }
    }

    private void setData() {
        // Parses the cached string and then takes its "data" object. star is read as an int, so
        // the rating shows whole stars.
        JSONObject data = XString.getJSONObject(XString.getJSONObject(homenews.getString("homenews", "")), "data");
        tvName.setText(XString.getStr(data, "username"));
        rb.setRating(XString.getInt(data, "star"));
    }
}
