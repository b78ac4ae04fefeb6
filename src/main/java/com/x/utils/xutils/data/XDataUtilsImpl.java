package com.x.utils.xutils.data;

import android.content.Context;

import com.loopj.android.http.RequestParams;

public interface XDataUtilsImpl {
	/**
	 * Callbacks may run on the http client's callback thread, and exactly one of them fires per
	 * network request.
	 */
	public interface CallBack {
		public void doRes(String res);
		public void doNetErr();
	}

	public XDataUtilsImpl getIntence(Context context);

	public void getData(String url, RequestParams params, CallBack callBack);

	public void getData(String url, RequestParams params, CallBack callBack,
			int page);

	/**
	 * 首先本地查找数据，没有就去后台加载
	 * 
	 * @param url
	 * @param params
	 * @param callBack
	 */
	public void getData(String url, RequestParams params, CallBack callBack,
			boolean useCache);

	/**
	 * 按页查找本地数据，没有就去后台加载
	 * 
	 * @param url
	 * @param params
	 * @param callBack
	 */
	public void getData(String url, RequestParams params, CallBack callBack,
			int page, boolean useCache);

	/**
	 * 获取一个已经缓存的数据
	 * 
	 * @param url
	 * @return
	 */
	public String getOldDate(String url);

	/**
	 * Page 0 is looked up with "page = 0", which never matches the null page that setData stores
	 * for page 0.
	 */
	public String getOldDate(String url, int page);

	/**
	 * 声明:注意生命周期,防止持有上下文造成的内存泄漏
	 * 直接获取后台数据，不从缓存中获取
	 * @param url
	 * @param params
	 * @param callBack
	 */
	public void getNetData(String url, RequestParams params, CallBack callBack);

	public void getNetData(String url, RequestParams params, CallBack callBack,
			int page);

	/**
	 * 删除一个本地缓存
	 * 
	 * @param url
	 */
	public void deleteData(String url);

	public void deleteData(String url, int i);

	public void setData(String url, String res);

	public void setData(String url, String res, int i);

	/**
	 * 0 selects POST and 1 selects GET.
	 */
	public void setNetMode(int netMode);

	/**
	 * 清空全部本地缓存
	 */
	public void clear();
}
