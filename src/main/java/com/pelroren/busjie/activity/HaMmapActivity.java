/*
 * Accepts a picked address only when its city equals the "cityName" extra exactly; with no extra
 * every address passes.
 */
package com.pelroren.busjie.activity;

import com.pelroren.busjie.entity.MapSelectAdressInfo;

/**
 * 包车的上车地点：在 "cityName" 城市中选地址，不在这个城市的地址不返回。
 */
public class HaMmapActivity extends MapActivity {

    @Override
    protected boolean check(MapSelectAdressInfo info) {
        String cityName = getIntent().getStringExtra("cityName");
        if (cityName != null && !cityName.equals(info.mCity)) {
            app.toast("该地址不在当前城市，请重新选择");
            return false;
        }
        return true;
    }
}
