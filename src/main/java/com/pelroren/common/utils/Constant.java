/*
 * Holds string keys, action names and code values shared by the pages of the map plugin, grouped
 * into nested classes by the page or feature that reads them. Nothing here is computed; each value
 * only has meaning where a sender and a receiver use the same constant, so renaming a value breaks
 * that pairing even though everything still compiles.
 */
package com.pelroren.common.utils;

/**
 * @Description 地图包常量类
 */
public class Constant {
	/**
	 * 各包名列表
	 * 
	 */
	public static final class PACKAGE_NAME {
		public static final String MINIMAP = "com.autonavi.minimap";
	}

	/**
	 * 模块记录相关常量
	 * 
	 */
	public static final class CATEGORY {

		/**
		 * Name of the SharedPreferences file for module records; changing it leaves records saved
		 * under the old name behind.
		 */
		public static final String SHAREDPREFERANCE_RECORD_NAME = "category_save_v2";

	}
	
	
	public final static class  CMD{
		/**朗读字符串*/
	    public final static String TTS_SPEAKER = "ttsSpeak";
	    /**停止朗读*/
		public final static String TTS_STOP = "ttsStop";
	}

	/**
	 * 地图包各个页面的ACTION
	 * 
	 */
	public static final class ACTION {

		/**
		 * ACTION列表
		 * 
		 */
		public static class MINIMAP {

			/**
			 * Each action follows the plugin.minimap.<module>.<page> pattern.
			 */
			public static final String FAVPROTES_FAVPROTES = "plugin.minimap.favorites.favorites";
			public static final String SEARCH_POIDETAIL = "plugin.minimap.search.poidetail";
			public static final String SEARCH_SINGLEPOIONMAP = "plugin.minimap.search.singlepoionmap";
			public static final String SEARCH_SEARCHFROMAROUND ="plugin.minimap.search.searchfromarround";
			public static final String SEARCH_SEARCHINPUT = "plugin.minimap.search.searchinput";
			public static final String SEARCH_SELECTPOIFROMMAP = "plugin.minimap.search.selectpoifrommap";
			public static final String SEARCH_THIRDPARTYWEB = "plugin.minimap.search.thirdpartyweb";
			public static final String SWITCHCITY_SWITCHCITYDIALOG = "plugin.minimap.switchcity.switchcitydialog";
			public static final String COMMON_LICENSECONFIRM = "plugin.minimap.common.licenseconfirm";
			public static final String TAXI_TAXIMAP = "plugin.minimap.taxi.taximap";

		}
	}
	

	/**
	 * IntnentController 传递的intent的key
	 * 
	 */
	public static final class IntnentController {
		/**
		 * Keys for extras passed through IntnentController.
		 */
		public static final String INTENT_CALL_FROMOWNER = "from_owner";
		public static final String INTENT_CALL_APP_XIAOMI = "GDSmallA";
	}

	/**
	 * SearchFromArroundFragment页面参数
	 * 
	 */
	public static final class SearchFromArroundFragment {
		public static final String KEY_SEARCH_TYPE = "search_type";
		public static final String KEY_FROM_PAGE = "from_page";
		
		/**
		 * Values for KEY_SEARCH_TYPE: 1 selects hot spots, 2 selects weather.
		 */
		public final static int SEARCH_TYPE_RQBXY = 1;// 热点
		public final static int SEARCH_TYPE_TQUERY = 2;//天气 
	}

	/**
	 * SinglePoiOnMapFragment页面参数
	 * 
	 */
	public static final class SinglePoiOnMapFragment {
		/**
		 * Same "POI" string as PoiDetailFragment.KEY_POI, so both pages read the POI under one
		 * key.
		 */
		public static final String POI_DATA_KEY = "POI";
	}

	/**
	 * PoiDetailFragment页面参数
	 * 
	 */
	public static final class PoiDetailFragment {
		/**
		 * Key for the POI object; KEY_FROM_ID below carries the entry-page codes 11 to 13 for
		 * hotel, movie ticket and group-buy.
		 */
		public static final String KEY_POI = "POI";
		/**从哪个页面进入poi详情页*/
		public static final String KEY_FROM_ID = "from_id";
		/**从酒店进入*/
		public static final int FROM_ID_VALUE_LIFE_HOTEL = 11;
		/**从电影票进入*/
		public static final int FROM_ID_VALUE_LIFE_MOVIE = 12;
		/**从团购进入*/
		public static final int FROM_ID_VALUE_LIFE_GROUPBUY = 13;
		/** 酒店详情页定制的时间键 */
		public static final String EXTRA_HOTEL_CHECK_IN = "life_hotel_check_in";
		/** 酒店详情页定制的时间键 */
		public static final String EXTRA_HOTEL_CHECK_OUT = "life_hotel_check_out";
		public static final String KEY_ANIMATE_TO_TOP = "animateToTop";
		public static final String KEY_IS_HOUR_ROOM = "key_is_hour_room";
		 /** 是否直接进入指定Tab key */
    	public static final String KEY_SHOW_TAB = "showTab";
	}

	/**
	 * ThirdPartyWebFragment页面参数
	 * 
	 */
	public static final class ThirdPartyWebFragment {
		/**
		 * Argument keys for the third-party web page: its name, whether to use the web title, show
		 * the bottom bar, right button and loading animation, allow zoom, plus the title and URL.
		 */
		public static final String KEY_THIRD_PARTY_NAME = "thirdpart_name";
		public static final String KEY_USE_WEB_TITLE = "use_web_title";
		public static final String KEY_SHOW_BOTTOM_BAR = "show_bottom_bar";
		public static final String KEY_SHOW_RIGHT_BTN = "show_right_btn_for_other";
		public static final String KEY_SHOW_LOADING_ANIM = "show_loading_anim";
		public static final String KEY_SUPPORT_ZOOM = "support_zoom";
		public static final String KEY_TITLE = "title";
		public static final String KEY_URL = "url";
	}

	/**
	 * SwitchCityDialogNodeFragment页面参数
	 * 
	 */
	public static final class SwitchCityDialogNodeFragment {
		/**
		 * Argument keys for the city dialog's source and callback, plus the key under which the
		 * selected city is returned.
		 */
		public static final String ARGUMENTS_KEY_FROM = "from";
		public static final String ARGUMENTS_KEY_CALLBACK = "callback";
		/** 结果返回的key */
		public final static String RESULT_KEY_SELECT_CITY_OBJ = "select_city";
		public enum CityFromType {
			CITY_FROM_NORMAL, CITY_FROM_TAOBAO, CITY_FROM_ORDER
		}
	}

	/**
	 * SelectPoiFromMapFragment页面参数
	 * 
	 */
	public static final class SelectPoiFromMapFragment {
		/**
		 * 根据选择来源选择poi
		 * 
		 */
		public static enum SelectFor {
			/**
			 * Role of the point being picked: start, via, destination or fixed, with DEFAULT_POI
			 * for no specific role.
			 */
			DEFAULT_POI,FROM_POI, MID_POI, TO_POI,FIX_POI
		}
		public final static String SELECT_POI_FROM_MAP_ARGMENTS_FETHFOR_KEY = "FetchFor";
		/** 选点结果页面关闭返回是需要的extraData的key */
	    public static final String SELECT_POI_FROM_MAP_EXTRADATA_RESULT_KEY = "SelectPoiFromMapFragment.MapClickResult";
	}

	/**
	 * LicenseConfirmFragment页面参数
	 * 
	 */
	public static final class LicenseConfirmFragment {
		/**
		 * Argument keys for the license confirmation page; ARGUMENTS_KEY_URL shares the "url"
		 * string with ThirdPartyWebFragment.KEY_URL.
		 */
		public static final String ARGUMENTS_KEY_LICENSEURL = "license_url";
		public static final String ARGUMENTS_KEY_WEBSITE_NAME = "website_name";
		/** 从原生网页进来 */
		public static final String ARGUMENTS_KEY_NATIVE_WEB = "native_web";
		/** 网址 */
		public static final String ARGUMENTS_KEY_URL = "url";

	}
}
