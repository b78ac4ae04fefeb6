/*
 * Holds the DAOs for driver orders and driver users over one open database, built from per-DAO
 * configs supplied by the master. The constructor gives each DAO its own cloned config with an
 * identity scope of the requested type. It then registers each DAO under its entity class, so that
 * the base session can route entity-level calls to it. clear empties those scopes.
 */
package com.pelroren.db;

import android.database.sqlite.SQLiteDatabase;

import com.pelroren.dao.DriverOrderInfoDao;
import com.pelroren.dao.DriverUserDao;
import com.pelroren.driveruser.DriverUserInfo;
import com.pelroren.order.mode.DriverOrderInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DriverDaoSession extends AbstractDaoSession {

    private final DaoConfig driverorderDaoConfig;
    private final DaoConfig userInfoDaoConfig;

    private final DriverOrderInfoDao orderInfoDao;
    private final DriverUserDao userInfoDao;

    public DriverDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);


        // Cloned so this session's identity scope stays separate from the template config in the
        // shared map. If the map has no entry for the DAO class, get returns null and the clone
        // call throws.
        driverorderDaoConfig = daoConfigMap.get(DriverOrderInfoDao.class).clone();
        driverorderDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(DriverUserDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);


        orderInfoDao = new DriverOrderInfoDao(driverorderDaoConfig, this);
        userInfoDao = new DriverUserDao(userInfoDaoConfig, this);

        registerDao(DriverOrderInfo.class, orderInfoDao);
        registerDao(DriverUserInfo.class, userInfoDao);
    }

    public void clear() {
        // With IdentityScopeType.None greenDAO creates no scope, so both checks are skipped and
        // clear does nothing.
        if (driverorderDaoConfig.getIdentityScope() != null) {
            driverorderDaoConfig.getIdentityScope().clear();
        }
        if (userInfoDaoConfig.getIdentityScope() != null) {
            userInfoDaoConfig.getIdentityScope().clear();
        }
    }

    public DriverUserDao getUserInfoDao() {
        return userInfoDao;
    }


    public DriverOrderInfoDao getDriverOrderDao() {
        return orderInfoDao;
    }


}
