/*
 * Copies train-station and airport records from the bundled trains.xml and airports.xml assets
 * into two tables of the private buslinkdb database, then answers city and station lookups from
 * those tables. initData fills each table only while it is empty, each inside its own transaction,
 * and calls back when done; the parsing runs on the calling thread. Every method opens its own
 * database connection and creates its table if missing, so the query methods can run before
 * seeding and then return empty lists. Query errors are printed, and whatever rows were read so
 * far are returned.
 */
package com.pelroren.busjie.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Xml;

import com.pelroren.busjie.entity.TrainOrder;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class DataUtils {

	/**
	 * Called once initData has handled both tables, whether or not any rows were inserted.
	 */
	public interface CallBack {
		public void doBack();
	}

	/**
	 * 初始化数据库
	 * 
	 * @param context
	 * @param callBack
	 */
	public static void initData(final Context context,final CallBack callBack) {

		SQLiteDatabase db = context.openOrCreateDatabase("buslinkdb", Context.MODE_PRIVATE,
				null);
		db.execSQL("CREATE TABLE IF NOT EXISTS trains(_id integer PRIMARY KEY,code string,city_name string,province_name string, lat string, lon string, sta_ename string, sta_name string)");
		// The count check and the inserts share one transaction. If the parse throws,
		// setTransactionSuccessful is skipped and endTransaction rolls back any partial inserts,
		// so the table stays empty and the next run seeds it again.
		db.beginTransaction();
		Cursor c = db.rawQuery("select count(*)from trains", null);
		c.moveToFirst();
		// Only an empty table is seeded, so calling initData again never duplicates rows.
		if (c.getLong(0) == 0) {
			try {
				XmlPullParser parser = Xml.newPullParser();
				InputStream is = context.getAssets().open("trains.xml");
				parser.setInput(is, "UTF-8");

				int type = parser.getEventType();
				ContentValues value = new ContentValues();
				// num is the current dict nesting depth; n counts the string elements inside the
				// current depth-2 dict.
				int num = 0;
				int n = 0;
				String code = "";
				while (type != XmlPullParser.END_DOCUMENT) {
					switch (type) {
					case XmlPullParser.START_TAG:
						String tag = parser.getName();
						if (TextUtils.equals(tag, "dict")) {
							num++;
							// Entering a depth-2 dict starts a new row, which carries the code
							// read from the enclosing depth-1 dict.
							if (num == 2) {
								value.clear();
								n = 0;
								value.put("code", code);
							}
						} else if (TextUtils.equals(tag, "string")) {
							// At depth 1 each string's text overwrites code, so a row gets the
							// last string seen before its nested dict.
							if (num == 1) {
								// next() steps onto the text event inside the string element, so
								// getText returns that element's content.
								parser.next();
								code = parser.getText();
							} else if (num == 2) {
								n++;
								parser.next();
								// Strings map to columns by their position in the record, and the
								// fifth string is skipped. For example, the seventh string becomes
								// sta_name.
								switch (n) {
								case 1:
									value.put("city_name", parser.getText());
									break;
								case 2:
									value.put("province_name", parser.getText());
									break;
								case 3:
									value.put("lat", parser.getText());
									break;
								case 4:
									value.put("lon", parser.getText());
									break;
								case 6:
									value.put("sta_ename", parser.getText());
									break;
								case 7:
									value.put("sta_name", parser.getText());
									break;
								}

							}

						}
						break;
					case XmlPullParser.END_TAG:
						// Closing a depth-2 dict inserts the row built since it opened. Lowering
						// num afterwards makes the next dict at that level start a fresh row.
						if (TextUtils.equals(parser.getName(), "dict")) {
							if (num == 2) {
								db.insert("trains", null, value);
							}
							num--;
						}
						break;
					}
					type = parser.next();
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		db.endTransaction();

		db.execSQL("CREATE TABLE IF NOT EXISTS airports(_id integer PRIMARY KEY,code string,city_name string,province_name string, lat string, lon string,sta_name string)");
		db.beginTransaction();
		// Airports use the same depth tracking in a separate transaction, so the outcome of the
		// trains import does not affect this one.
		c = db.rawQuery("select count(*) from airports", null);
		c.moveToFirst();
		if (c.getLong(0) == 0) {
			try {
				XmlPullParser parser = Xml.newPullParser();
				InputStream is = context.getAssets().open("airports.xml");
				parser.setInput(is, "UTF-8");

				int type = parser.getEventType();
				ContentValues value = new ContentValues();
				int num = 0;
				int n = 0;
				int p = 0;
				String code = "";
				String province = "";
				while (type != XmlPullParser.END_DOCUMENT) {
					switch (type) {
					case XmlPullParser.START_TAG:
						String tag = parser.getName();
						if (TextUtils.equals(tag, "dict")) {
							num++;
							// p counts the strings directly inside each depth-1 dict and restarts
							// with every such dict. The second string supplies code and the third
							// the province, and both are copied into every nested row.
							if (num == 1) {
								p = 0;
							} else if (num == 2) {
								value.clear();
								n = 0;
								value.put("code", code);
								value.put("province_name", province);
							}
						} else if (TextUtils.equals(tag, "string")) {
							if (num == 1) {
								p++;
								parser.next();
								if (p == 2) {
									code = parser.getText();
								} else if (p == 3) {
									province = parser.getText();
								}
							} else if (num == 2) {
								n++;
								parser.next();
								// Airport positions map as 1 sta_name, 3 lat, 4 lon and 5
								// city_name; the second string is ignored.
								switch (n) {
								case 1:
									value.put("sta_name", parser.getText());
									break;
								case 3:
									value.put("lat", parser.getText());
									break;
								case 4:
									value.put("lon", parser.getText());
									break;
								case 5:
									value.put("city_name", parser.getText());
									break;
								}

							}

						}
						break;
					case XmlPullParser.END_TAG:
						if (TextUtils.equals(parser.getName(), "dict")) {
							if (num == 2) {
								db.insert("airports", null, value);
							}
							num--;
						}
						break;
					}
					type = parser.next();
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		db.endTransaction();
		c.close();
		db.close();
		// Runs after both tables are handled, on the same thread that called initData.
		callBack.doBack();
	}

	/**
	 * 获取全部有车站的城市
	 * 
	 * @param context
	 * @return
	 */
	public static List<TrainOrder> getCityTrain(Context context) {
		List<TrainOrder> citys = new LinkedList<TrainOrder>();
		try {
			SQLiteDatabase db = context.openOrCreateDatabase("buslinkdb", Context.MODE_PRIVATE,
					null);
			db.execSQL("CREATE TABLE IF NOT EXISTS trains(_id integer PRIMARY KEY,code string,city_name string,province_name string, lat string, lon string, sta_ename string, sta_name string)");
			// A distinct query returns each city once, however many stations it has.
			// String.valueOf turns a null city into the text "null".
			Cursor c = db.query(true, "trains", new String[] { "city_name" }, null, null, null, null,
					null, null);
			while (c.moveToNext()) {
				TrainOrder order = new TrainOrder(String.valueOf(c.getString(0)));
				citys.add(order);
			}
			c.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return citys;
	}

	/**
	 * 获取一个城市的所有火车站信息
	 * 
	 * @param context
	 * @param city
	 * @return
	 */
	public static List<Map<String, String>> getTrain(Context context, String city) {
		List<Map<String, String>> stations = new LinkedList<Map<String, String>>();
		try {
			SQLiteDatabase db = context.openOrCreateDatabase("buslinkdb", Context.MODE_PRIVATE,
					null);
			db.execSQL("CREATE TABLE IF NOT EXISTS trains(_id integer PRIMARY KEY,code string,city_name string,province_name string, lat string, lon string, sta_ename string, sta_name string)");
			// Exact match on city_name. Each result map uses the keys staName, provinceName, lat,
			// lon and staEname.
			Cursor c = db.query(true, "trains", new String[] { "sta_name", "province_name", "lat",
					"lon", "sta_ename" }, "city_name = ?", new String[] { city }, null, null, null,
					null);
			while (c.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("staName", c.getString(0));
				map.put("provinceName", c.getString(1));
				map.put("lat", c.getString(2));
				map.put("lon", c.getString(3));
				map.put("staEname", c.getString(4));
				stations.add(map);
			}
			c.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stations;
	}

	/**
	 * 获取全部有飞机场的城市
	 * 
	 * @param context
	 * @return
	 */
	public static List<TrainOrder> getCityAirports(Context context) {
		List<TrainOrder> citys = new LinkedList<TrainOrder>();
		try {
			SQLiteDatabase db = context.openOrCreateDatabase("buslinkdb", Context.MODE_PRIVATE,
					null);
			db.execSQL("CREATE TABLE IF NOT EXISTS airports(_id integer PRIMARY KEY,code string,city_name string,province_name string, lat string, lon string,sta_name string)");
			// Same distinct city listing as getCityTrain, read from the airports table.
			Cursor c = db.query(true, "airports", new String[] { "city_name" }, null, null, null,
					null, null, null);
			while (c.moveToNext()) {
				TrainOrder order = new TrainOrder(String.valueOf(c.getString(0)));
				citys.add(order);
			}
			c.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return citys;
	}

	/**
	 * 获得一个城市的所有飞机场的信息
	 * 
	 * @param context
	 * @param city
	 * @return
	 */
	public static List<Map<String, String>> getAirports(Context context, String city) {
		List<Map<String, String>> stations = new LinkedList<Map<String, String>>();
		try {
			SQLiteDatabase db = context.openOrCreateDatabase("buslinkdb", Context.MODE_PRIVATE,
					null);
			db.execSQL("CREATE TABLE IF NOT EXISTS airports(_id integer PRIMARY KEY,code string,city_name string,province_name string, lat string, lon string,sta_name string)");
			// Same lookup as getTrain but without staEname, because the airports table has no such
			// column.
			Cursor c = db.query(true, "airports", new String[] { "sta_name", "province_name", "lat",
					"lon" }, "city_name = ?", new String[] { city }, null, null, null, null);
			while (c.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("staName", c.getString(0));
				map.put("provinceName", c.getString(1));
				map.put("lat", c.getString(2));
				map.put("lon", c.getString(3));
				stations.add(map);
			}
			c.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stations;
	}
}
