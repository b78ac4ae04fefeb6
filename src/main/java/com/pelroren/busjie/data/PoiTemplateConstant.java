/*
 * Integer ids that name the kinds of elements a POI template can contain. The list items use
 * values in the 2001 to 2027 range; the map templates and the tag icon use values in the 3000
 * range.
 */
package com.pelroren.busjie.data;

/**
 * poi提示框的业务值定义
 */

public class PoiTemplateConstant {
    /**
     * No constant in this class uses 2018 or the values from 2024 to 2026.
     */
    public static final int LIST_POINAME = 2001; // poi名称
    public static final int LIST_DISTANCE = 2002; // 距离
    public static final int LIST_BTN1 = 2003; // 右侧自定义按钮1
    public static final int LIST_BTN2 = 2004; // 右侧自定义按钮2
    public static final int LIST_ICON = 2005; // poi图标
    public static final int LIST_RATE = 2006; // poi评分
    public static final int LIST_TAG = 2007; // poi的tag标签
    public static final int LIST_PRICE = 2008; // 价格
    public static final int LIST_ADDRESS = 2009; // 地址
    public static final int LIST_DEEP_INFO = 2010;// 有深度信息
    public static final int LIST_BTN3 = 2011; // 右侧自定义按钮3
    public static final int LIST_PARENT_CHILD = 2012; // parent
    public static final int LIST_CHILDS = 2013; // childs
    public static final int LIST_CPR_ICON = 2014; // 汽车品牌图标
    public static final int LIST_CHILD_POIS = 2015;// parent poi+child poi
    public static final int LIST_HOMEFULL = 2016; // 是否充满
    public static final int LIST_ICON_WLAN_PARK = 2017;// 是否有无线网或停车位
    //加油站展示图片信息
    public static final int LIST_IMG = 2019;
    /**
     * Has no descriptive comment; the name is the only hint to its use.
     */
    public static final int LIST_TEXT_BUSSINESS_AREA = 2020;
    //加油站展示图片时将图片加到最右侧
    public static final int LIST_PIC_HOMEFULL = 2021;
    //景区已关闭
    public static final int LIST_SCENIC_TYPE = 2022;
    public static final int LIST_POI_CLOSE = 2022;
    public static final int LIST_ROAD_STAT = 2023;// 路况
    public static final int LIST_SHOPPING_MALL = 2027; //停车详情
    //-----------------地图类的模板--------------
    public static final int MAP_ROAD = 3004; // 地图道路node
    public static final int MAP_AOI = 3002; // 地图建筑轮廓
    /**
     * Despite its LIST prefix, this id sits in the 3000 range with the map templates.
     */
    public static final int LIST_TAG_ICON = 3001; // 标签图标
}
