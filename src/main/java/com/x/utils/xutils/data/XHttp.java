/*
 * getClient builds the AsyncHttpClient only while the static field is null, then returns that same
 * instance on every later call.
 */
package com.x.utils.xutils.data;

import com.loopj.android.http.AsyncHttpClient;

/**
 * 首次使用时创建的共享客户端
 */
public class XHttp {
	private static AsyncHttpClient client;

	public static AsyncHttpClient getClient() {
		if (client == null) {
			synchronized (XHttp.class) {
				client = new AsyncHttpClient();
			}
		}
		return client;
	}
}
