package com.pelroren.map.intent;

/**
 * intent调起地图，是一个语音意图，此次为语音调起地图的一些回调接口
 * 
 * 
 */
public interface IntentCallMapInterface {
	/**
	 * 网络状态监听
	 * 
	 * @param stat
	 */
	public void onNetStatInfo(int stat);

	/**
	 * 移动地图
	 * 
	 * @param center_lat
	 * @param center_lon
	 * @param zoomlevel
	 */
	public void movePoint(int center_lat, int center_lon, int zoomlevel);
}
