/*
 * Parses the city resource once in the constructor into a province list and a parallel list of
 * city lists. In onCreate it binds the left list to the provinces and the right list to
 * shownCities, a buffer that showCities refills from the tapped province. Tapping a city records
 * that province and city, closes the dialog and reports the result.
 */
package com.pelroren.busjie.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelroren.busjie.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择城市：左边选省份，右边选城市（数据为 R.array.city_select，每项 "省份:城市,城市,..."）。
 * 选中城市后关闭并回调 onSelect：默认只给城市名；type 为 1 时给 "省份城市"（直辖市只给一次名字），
 * 省份和城市另由 getProvent()/getCity() 取得。
 */
public class CitySelectDialog extends Dialog {

    public interface selectCityListener {
        void onSelect(String city);
    }

    private final int type;
    private final List<String> provinces = new ArrayList<>();
    private final List<List<String>> cities = new ArrayList<>();
    /**
     * Backs cityAdapter; only showCities changes it, and each change is followed by a redraw.
     */
    private final List<String> shownCities = new ArrayList<>();
    private ArrayAdapter<String> cityAdapter;
    private selectCityListener listener;
    private String provent;
    private String city;
    /**
     * Index of the province whose cities are shown. It starts at 0, so the first province is shown
     * when the dialog opens.
     */
    private int provinceIndex;

    public CitySelectDialog(Context context) {
        this(context, 0);
    }

    public CitySelectDialog(Context context, int type) {
        super(context);
        this.type = type;
        for (String item : context.getResources().getStringArray(R.array.city_select)) {
            // Each entry needs a colon. The text before the first colon is the province, and the
            // text after it is split on commas into cities.
            int colon = item.indexOf(':');
            provinces.add(item.substring(0, colon));
            cities.add(Arrays.asList(item.substring(colon + 1).split(",")));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择城市");
        setContentView(R.layout.d_city_select);
        ListView lv = (ListView) findViewById(R.id.lv);
        ListView lv1 = (ListView) findViewById(R.id.lv_1);
        lv.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, provinces));
        cityAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, shownCities);
        lv1.setAdapter(cityAdapter);
        showCities(provinceIndex);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCities(position);
            }
        });
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(shownCities.get(position));
            }
        });
    }

    /**
     * Needs cityAdapter, so it works only after onCreate.
     */
    private void showCities(int index) {
        provinceIndex = index;
        shownCities.clear();
        shownCities.addAll(cities.get(index));
        cityAdapter.notifyDataSetChanged();
    }

    private void select(String selected) {
        provent = provinces.get(provinceIndex);
        city = selected;
        dismiss();
        if (listener != null) {
            // With type 1, province 广东 and city 广州 give 广东广州, while a city named like its province
            // gives just that name once. Any other type gives the city alone.
            listener.onSelect(type == 1 && !provent.equals(city) ? provent + city : city);
        }
    }

    public CitySelectDialog setOnSelectCityListener(selectCityListener listener) {
        this.listener = listener;
        return this;
    }

    /** 选中的城市；还没有选过时为 null。 */
    public String getCity() {
        return city;
    }

    /** 选中城市所在的省份；还没有选过时为 null。 */
    public String getProvent() {
        return provent;
    }
}
