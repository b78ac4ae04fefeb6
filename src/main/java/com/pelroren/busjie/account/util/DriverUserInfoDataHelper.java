/*
 * Reads and writes the stored driver profile through a lazily created singleton around the
 * greenDAO user table.
 */
package com.pelroren.busjie.account.util;

import android.content.Context;

import com.pelroren.dao.DriverUserDao;
import com.pelroren.db.DriverDbManager;
import com.pelroren.driveruser.DriverUserInfo;

import java.util.List;

public class DriverUserInfoDataHelper {

    private DriverUserDao mDao;

    private static DriverUserInfoDataHelper mInstance;

    private DriverUserInfoDataHelper(Context context) {
        // Uses the application context, so the session is not tied to whatever context the first
        // caller passed.
        mDao = DriverDbManager.getDaoSession(context.getApplicationContext()).getUserInfoDao();
    }

    public synchronized static DriverUserInfoDataHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DriverUserInfoDataHelper(context);
        }
        return mInstance;
    }

    // 清空用户
    public void clear() {
        mDao.deleteAll();
    }

    // 获取当前用户资料
    public DriverUserInfo getCurrentUserInfo() {
        DriverUserInfo uInfo = null;
        List<DriverUserInfo> infoList = mDao.loadAll();
        if (infoList != null && infoList.size() > 0) {
            uInfo = infoList.get(0);
        }
        return uInfo;
    }

    public void setCurrentUserInfo(DriverUserInfo userInfo) {
        // Clearing first leaves only the profile inserted next, which is the row
        // getCurrentUserInfo then returns.
        clear();
        mDao.insert(userInfo);
    }

}
