/*
 * Caches text responses from HTTP requests in a net_response table of a private SQLite database,
 * keyed by URL and optionally by page number. getData returns a non-empty cached response when
 * caching is allowed; otherwise it calls getNetData, which sends the request through a new
 * AsyncHttpClient. A successful body is stored with setData and then passed to the callback.
 * netMode chooses the HTTP verb and should be set before a request; the field starts at 0, which
 * sends POST. Every database method opens and closes its own connection, creates the table if
 * needed, and only prints errors.
 */
package com.x.utils.xutils.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelroren.busjie.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class XDataUtils implements XDataUtilsImpl {
	/**
	 * Default database file; the two-argument constructor replaces it.
	 */
	String dbName = "net_response.db";
	Context context;
	// 0: POST, 1: GET
	int netMode;

	public XDataUtils(Context context) {
		this.context = context;
	}

	public XDataUtils(Context context, String dbName) {
		this.context = context;
		this.dbName = dbName;
	}

	@Override
	public XDataUtilsImpl getIntence(Context context) {
		// Returns a new instance with the default database name and netMode 0; this instance's
		// settings are not carried over.
		return new XDataUtils(context);
	}

	/**
	 * 默认先查找本地缓存
	 * 
	 * @param url
	 * @param params
	 * @param callBack
	 */
	@Override
	public void getData(String url, RequestParams params, CallBack callBack) {
		getData(url, params, callBack, true);
	}

	@Override
	public void getData(String url, RequestParams params, CallBack callBack,
			int page) {
		getData(url, params, callBack, page, true);
	}

	/**
	 * 首先本地查找数据，没有就去后台加载(这个方法只是最简单的只读取最后一次后台返回的结果)
	 * 
	 * @param url
	 * @param params
	 * @param callBack
	 */
	@Override
	public void getData(String url, RequestParams params, CallBack callBack,
			boolean useCache) {

		if (useCache) {
			String res = getOldDate(url);
			// An empty cached string counts as a miss and triggers a network request. On a hit the
			// callback runs synchronously and no request is sent.
			if (!TextUtils.isEmpty(res)) {
				callBack.doRes(res);
				return;
			}
		}
		getNetData(url, params, callBack);

	}

	/**
	 * 按页查找本地数据，没有就去后台加载
	 * 
	 * @param url
	 * @param params
	 * @param callBack
	 */
	@Override
	public void getData(String url, RequestParams params, CallBack callBack,
			int page, boolean useCache) {
		if (useCache) {
			String res = getOldDate(url, page);
			if (!TextUtils.isEmpty(res)) {
				callBack.doRes(res);
				return;
			}
		}
		getNetData(url, params, callBack, page);
	}

	@Override
	public String getOldDate(String url) {
		String str = null;
		try {
			SQLiteDatabase db = context.openOrCreateDatabase(dbName,
					Context.MODE_PRIVATE, null);
			db.execSQL("CREATE TABLE IF NOT EXISTS net_response(_id integer PRIMARY KEY,url string,res text,page integer)");
			// Rows are ordered by _id, so when several rows share the URL, such as per-page rows,
			// the earliest inserted one is returned. A null result means nothing is cached.
			Cursor c = db.query("net_response", new String[] { "res" },
					"url = ?", new String[] { url }, null, null, "_id");
			if (c.moveToNext()) {
				str = c.getString(c.getColumnIndex("res"));
				Log.d("onRes", str);
			}
			c.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	@Override
	public String getOldDate(String url, int page) {
		String str = null;
		try {
			SQLiteDatabase db = context.openOrCreateDatabase(dbName,
					Context.MODE_PRIVATE, null);
			db.execSQL("CREATE TABLE IF NOT EXISTS net_response(_id integer PRIMARY KEY,url string,res text,page integer)");
			// The page number is bound as text, so page 3 is passed as "3".
			Cursor c = db.query("net_response", new String[] { "res" },
					"url = ? and page = ?", new String[] { url, page + "" },
					null, null, "_id");
			if (c.moveToNext()) {
				str = c.getString(c.getColumnIndex("res"));
			}
			c.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	@Override
	public void getNetData(final String url, RequestParams params,
			final CallBack callBack) {
		AsyncHttpClient client = new AsyncHttpClient();
		// Only 0 (POST) and 1 (GET) are handled. Any other netMode sends nothing, and the callback
		// is never called.
		switch (netMode) {
		case 0:
			client.post(context, url, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					// On failure the cache is left unchanged, the net_err toast is shown, and the
					// callback is told through doNetErr.
					Toast.makeText(context,
							context.getString(R.string.net_err),
							Toast.LENGTH_SHORT).show();
					callBack.doNetErr();
				}
				@Override
				public void onSuccess(int arg0, Header[] header, String res) {
					// The body is stored before doRes runs, and storing it replaces every cached
					// row for this URL.
					setData(url, res);
					callBack.doRes(res);
				}
			});
			break;
		case 1:
			client.get(context, url, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1, String res,
						Throwable arg3) {
					Toast.makeText(context,
							context.getString(R.string.net_err),
							Toast.LENGTH_SHORT).show();
					callBack.doNetErr();
				}

				@Override
				public void onSuccess(int arg0, Header[] header, String res) {
					setData(url, res);
					callBack.doRes(res);
				}
			});
			break;
		}

	}

	@Override
	public void getNetData(final String url, RequestParams params,
			final CallBack callBack, final int page) {
		AsyncHttpClient client = new AsyncHttpClient();
		switch (netMode) {
		case 0:
			client.post(context, url, params, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					Toast.makeText(context,
							context.getString(R.string.net_err),
							Toast.LENGTH_SHORT).show();
					// A POST failure removes every cached row for the URL. The GET failure below
					// removes only this page, or all rows for the URL when page is 0.
					deleteData(url);
					callBack.doNetErr();
				}

				@Override
				public void onSuccess(int arg0, Header[] header, String res) {
					setData(url, res, page);
					callBack.doRes(res);
				}
			});
			break;
		case 1:
			client.get(context, url, params, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1, String res,
						Throwable arg3) {
					Toast.makeText(context,
							context.getString(R.string.net_err),
							Toast.LENGTH_SHORT).show();
					deleteData(url, page);
					callBack.doNetErr();
				}

				@Override
				public void onSuccess(int arg0, Header[] header, String res) {
					setData(url, res, page);
					callBack.doRes(res);
				}
			});
			break;
		}
	}

	@Override
	public void deleteData(String url) {
		try {
			// A mode of 0 is MODE_PRIVATE, the same mode the read methods pass by name.
			SQLiteDatabase db = context.openOrCreateDatabase(dbName, 0, null);
			db.execSQL("CREATE TABLE IF NOT EXISTS net_response(_id integer PRIMARY KEY,url string,res text,page integer)");
			db.delete("net_response", "url = ? ", new String[] { url });
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void deleteData(String url, int i) {
		try {
			SQLiteDatabase db = context.openOrCreateDatabase(dbName, 0, null);
			db.execSQL("CREATE TABLE IF NOT EXISTS net_response(_id integer PRIMARY KEY,url string,res text,page integer)");
			// A non-zero page deletes only that page's row; 0 deletes every row for the URL.
			if (i != 0) {
				db.delete("net_response", "url = ? and page = ?", new String[] {
						url, i + "" });
			} else {
				db.delete("net_response", "url = ? ", new String[] { url });
			}
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setData(String url, String res) {
		try {
			SQLiteDatabase db = context.openOrCreateDatabase(dbName, 0, null);
			db.execSQL("CREATE TABLE IF NOT EXISTS net_response(_id integer PRIMARY KEY,url string,res text,page integer)");
			// Deleting first leaves a single row per URL; any per-page rows for that URL are
			// removed as well.
			db.delete("net_response", "url = ? ", new String[] { url });
			ContentValues values = new ContentValues();
			values.put("url", url);
			values.put("res", res);
			db.insert("net_response", null, values);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setData(String url, String res, int i) {
		try {
			SQLiteDatabase db = context.openOrCreateDatabase(dbName, 0, null);
			db.execSQL("CREATE TABLE IF NOT EXISTS net_response(_id integer PRIMARY KEY,url string,res text,page integer)");
			ContentValues values = new ContentValues();
			values.put("url", url);
			values.put("res", res);
			// For example, setData(u, r, 2) replaces only the row for u and page 2, while
			// setData(u, r, 0) removes all rows for u and inserts one row with no page.
			if (i != 0) {
				db.delete("net_response", "url = ? and page = ?", new String[] {
						url, i + "" });
				values.put("page", i + "");
			} else {
				db.delete("net_response", "url = ? ", new String[] { url });
			}
			db.insert("net_response", null, values);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getNetMode() {
		return netMode;
	}

	@Override
	public void setNetMode(int netMode) {
		this.netMode = netMode;
	}

	@Override
	public void clear() {
		try {
			SQLiteDatabase db = context.openOrCreateDatabase(dbName, 0, null);
			db.execSQL("CREATE TABLE IF NOT EXISTS net_response(_id integer PRIMARY KEY,url string,res text,page integer)");
			// An empty where clause deletes every row in the table.
			db.delete("net_response", "", new String[] {});
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
