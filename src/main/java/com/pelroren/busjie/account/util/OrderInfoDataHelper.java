/*
 * Wraps the greenDAO order table in a lazily created singleton: orders are inserted, looked up by
 * order id, replaced by id, listed, or all deleted.
 */
package com.pelroren.busjie.account.util;

import android.content.Context;
import android.util.Log;

import com.pelroren.common.CC;
import com.pelroren.dao.OrderInfoDao;
import com.pelroren.db.DbManager;
import com.pelroren.model.OrderInfo;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class OrderInfoDataHelper {

	private OrderInfoDao mDao;

	private OrderInfoDataHelper(Context context) {
		Log.e("OrderInfoDataHelper", "dbg 1-OrderInfoDataHelper ");
		mDao = DbManager.getDaoSession(CC.getApplication()).getOrderInfoDao();
	}

	private static OrderInfoDataHelper mInstance;

	/**
	 * Only the first call creates the DAO; later calls return the same instance whatever context
	 * they pass.
	 */
	public static synchronized OrderInfoDataHelper getInstance(Context context) {
		Log.e("OrderInfoDataHelper", "dbg 2-OrderInfoDataHelper ");
		if (mInstance == null) {
			mInstance = new OrderInfoDataHelper(context);
		}

		return mInstance;
	}

	public void clear() {
		mDao.deleteAll();
	}

	public List<OrderInfo> getCurrentOrderInfo() {
		List<OrderInfo> list = mDao.loadAll();
		return list;
	}

	
	public boolean saveOrderInfo(OrderInfo orderInfo) {
		// insert gives the new row id, so a non-zero id is reported as success.
		return mDao.insert(orderInfo) != 0;
	}
	
	public OrderInfo getOrderInfo(String orderid) {
		WhereCondition where = OrderInfoDao.Properties.orderid.eq(orderid);
		Query<OrderInfo> query = mDao.queryBuilder().where(where).build();
		List<OrderInfo> OrderInfoList = query.list();
		// With several matching rows only the first from the query is returned; no match gives
		// null.
		return (OrderInfoList != null && !OrderInfoList.isEmpty()) ? OrderInfoList.get(0)
				: null;
	}

	// Replaces any stored row with the same order id.
	public void updateOrderInfo(OrderInfo orderinfo){
		// Deletes the stored row that was found for this order id.
		OrderInfo old = getOrderInfo(orderinfo.getOrderid());
		if (old != null) {
			mDao.delete(old);
		}

		// Always writes, replacing any row that still holds the same key.
		mDao.insertOrReplace(orderinfo);
	}
	
	public boolean isExit(String orderid)
	{
		// Runs the same query as getOrderInfo and reports whether any row matched.
		return getOrderInfo(orderid) != null ? true:false;
	}
}
