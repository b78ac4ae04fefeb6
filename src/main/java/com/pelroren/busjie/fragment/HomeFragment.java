package com.pelroren.busjie.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelroren.busjie.R;
import com.x.utils.xutils.string.XString;

import org.json.JSONObject;

/**
 * 首页（MainActivity 的第 0 页）：显示 MainActivity 缓存在 "homenewssp" 中的首页数据（用户名、星级），
 * 缓存更新时随之刷新。
 */
public class HomeFragment extends BaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    private TextView tvName;
    private RatingBar rb;
    private SharedPreferences homenews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_home, null);
        tvName = (TextView) v.findViewById(R.id.tv_name);
        rb = (RatingBar) v.findViewById(R.id.rb);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
        if ("homenews".equals(key)) {
            setData();
        }
    }

    private void setData() {
        JSONObject data = XString.getJSONObject(XString.getJSONObject(homenews.getString("homenews", "")), "data");
        tvName.setText(XString.getStr(data, "username"));
        rb.setRating(XString.getInt(data, "star"));
    }
}
