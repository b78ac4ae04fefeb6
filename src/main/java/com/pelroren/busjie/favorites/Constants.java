/*
 * String constants for the favorites feature: the public user name, tag and POI version strings,
 * file names, a preference key and the label for the all-tags filter.
 */
package com.pelroren.busjie.favorites;

public class Constants {
	public static final String PUBLIC_USER = "public";

	/* 标签版本 */
	public static final String TAG_VERSION = "1.0.0";
	/* POI点版本 */
	public static final String POI_VERSION = "1.0.0";
	/* sync文件*/
	public static final String LAST_SYNC_TIME_FILE = "sync_time_file";
	/* POIVERSION文件*/
	public static final String POI_NEW_VERSION_FILE = "poi_version";
	/*key_new_version */
	public static final String KEY_NEW_VERSION = "is_new";
	
	/**
	 * Display label meaning "all", used as the catch-all tag name.
	 */
	public static final String ALL_TAGS = "全部";
}
