/*
 * Holds string constants used to pass data through intent extras: KEY_ACTION names the extra whose
 * value is one of the ACTION_ constants, and the other KEY_ constants name extras that carry map
 * level and center, city and its codes, area name, coordinates, a single POI, a scheme feature or
 * a short URL.
 */
package com.pelroren.busjie.intent;

/**
 * Sender and receiver match on the string values, not the field names, so the two sides stay in
 * step only while both read the same constant; KEY_SCHEME_SHORT_URL's value does not follow the
 * key_ plus field-name pattern of the others, so don't derive it from its name.
 */
public class IntentCommons {
    /**
     * 动作
     */
    public static final String KEY_ACTION = "key_action";

    /**
     * 切换城市
     */
    public static final String ACTION_SWITCH_CITY = "action_switch_city";

    /**
     * 移动到当前位置
     */
    public static final String ACTION_MOVE_TO_CURRENT = "action_move_to_current";

    /**
     * 切换底图模式
     */
    public static final String ACTION_BASE_MAP_SCHEME = "action_base_map_scheme";

    /**
     * 地图级别
     */
    public static final String KEY_MAP_LEVEL = "key_map_level";

    /**
     * 地图中心点
     */
    public static final String KEY_MAP_CENTER = "key_map_center";

    /**
     * 城市
     */
    public static final String KEY_CITY = "key_city";

    /**
     * 城市行政区划编码
     */
    public static final String KEY_CITY_ADCODE = "key_city_adcode";


    /**
     * 城市编码
     */
    public static final String KEY_CITY_CODE = "key_city_code";


    /**
     * 区域 名称
     */
    public static final String KEY_AREA_NAME = "key_area_name";

    /**
     * 坐标
     */
    public static final String KEY_COORDS = "key_coords";

    /**
     * 单个POI
     */
    public static final String ACTION_SHOW_SINGLE_POI = "action_show_single_poi";

    /**
     * 携带的单个POI
     */
    public static final String KEY_SINGLE_POI = "key_single_poi";


    /**
     * scheme 功能
     */
    public static final String KEY_SCHEME_FEATURE = "key_scheme_feature";


    /**
     * 传进来的短链接
     */
    public static final String KEY_SCHEME_SHORT_URL = "key_schema_short_url_intent";
}
