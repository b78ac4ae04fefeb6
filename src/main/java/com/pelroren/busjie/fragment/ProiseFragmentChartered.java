/*
 * Overrides only describe, which builds two lines from the driver row: "司机：" with nickname, then
 * "车牌号：" with carnumber. The rest of the rating screen is inherited from ProiseFragment.
 */
package com.pelroren.busjie.fragment;

import com.x.utils.xutils.string.XString;

import org.json.JSONObject;

/**
 * 评价一位接单司机：intent 的 "data" 是接单司机列表（charteredbus_tripdriverlst）中的一行，带 orid、carid。
 * 评价成功后发出 "JF"（行程列表提示获得积分）和 "tripdetail"（行程列表刷新），回到司机列表时列表会重新加载。
 */
public class ProiseFragmentChartered extends ProiseFragment {
    @Override
    protected String describe(JSONObject data) {
        return String.format("司机：%s\n车牌号：%s", XString.getStr(data, "nickname"), XString.getStr(data, "carnumber"));
    }
}
