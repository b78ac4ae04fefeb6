/*
 * Wraps the greenDAO order table in a lazily created singleton for saving, looking up and
 * replacing DriverOrderInfo rows by orderid. Lookups by orderid return the first match, and
 * updateOrderInfo uses that lookup to remove the old row before inserting.
 */
package com.pelroren.busjie.account.util;

import android.content.Context;

import com.pelroren.common.CC;
import com.pelroren.dao.DriverOrderInfoDao;
import com.pelroren.db.DriverDbManager;
import com.pelroren.order.mode.DriverOrderInfo;

import de.greenrobot.dao.query.Query;

import java.util.List;

public class DriverOrderInfoDataHelper {

    private DriverOrderInfoDao mDao;

    private static DriverOrderInfoDataHelper mInstance;

    private DriverOrderInfoDataHelper(Context context) {
        // The context argument is not used; the DAO always comes from the application object held
        // by CC.
        mDao = DriverDbManager.getDaoSession(CC.getApplication()).getDriverOrderDao();
    }

    public synchronized static DriverOrderInfoDataHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DriverOrderInfoDataHelper(context);
        }
        return mInstance;
    }

    // 清空订单
    public void clear() {
        mDao.deleteAll();
    }

    // 获取全部订单
    public List<DriverOrderInfo> getCurrentOrderInfo() {
        List<DriverOrderInfo> infoList = mDao.loadAll();
        return infoList;
    }

    public boolean saveOrderInfo(DriverOrderInfo orderinfo) {
        long id = mDao.insert(orderinfo);
        // A returned row id of 0 is treated as a failed insert.
        return id == 0 ? false : true ;
    }

    public DriverOrderInfo getOrderInfo(String orderid) {
        Query<DriverOrderInfo> where = mDao.queryBuilder().where(DriverOrderInfoDao.Properties.orderid.eq(orderid)).build();
        List<DriverOrderInfo> OrderInfoList = where.list();
        // If several rows share an orderid, only the first in query order is returned.
        return (OrderInfoList == null || OrderInfoList.isEmpty()) ? null : OrderInfoList.get(0);
    }

    /**
     * Replaces a stored order by deleting the stored row with the same orderid, then inserting it.
     */
    public void updateOrderInfo(DriverOrderInfo orderinfo) {
        String orderid = orderinfo.getOrderid();
        if (isExit(orderid)) {
            // The lookup runs a second time here to get the row key; only the first matching row
            // is deleted.
            mDao.deleteByKey(getOrderInfo(orderid).get_id());
        }
        mDao.insert(orderinfo);
    }

    public boolean isExit(String orid) {
        if (getOrderInfo(orid) != null)
            return true;
        else
            return false;
    }

}
