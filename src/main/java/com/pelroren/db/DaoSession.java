/*
 * Builds one OrderInfoDao and one UserInfoDao that share a database and an identity-scope type.
 * Each DAO gets its own copy of the master's config, with the scope set up before the DAO is
 * built, and is registered under its entity class for the base session's generic calls. clear
 * empties the object caches of both DAOs.
 */
package com.pelroren.db;

import android.database.sqlite.SQLiteDatabase;

import com.pelroren.dao.OrderInfoDao;
import com.pelroren.dao.UserInfoDao;
import com.pelroren.model.OrderInfo;
import com.pelroren.model.UserInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session over the passenger order table and the passenger user table.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig orderInfoDaoConfig;
    private final DaoConfig userInfoDaoConfig;

    private final OrderInfoDao orderInfoDao;
    private final UserInfoDao userInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning stops the identity scope set up here from changing the master's shared config,
        // which other sessions also copy.
        orderInfoDaoConfig = daoConfigMap.get(OrderInfoDao.class).clone();
        orderInfoDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        // The scope must already be set on the config at this point, because the DAO is built from
        // that config.
        orderInfoDao = new OrderInfoDao(orderInfoDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);

        registerDao(OrderInfo.class, orderInfoDao);
        registerDao(UserInfo.class, userInfoDao);
    }

    public void clear() {
        // Skips a DAO whose config has no identity scope, so clear does nothing for that DAO.
        if (orderInfoDaoConfig.getIdentityScope() != null) {
            orderInfoDaoConfig.getIdentityScope().clear();
        }
        if (userInfoDaoConfig.getIdentityScope() != null) {
            userInfoDaoConfig.getIdentityScope().clear();
        }
    }

    /**
     * The same instance is returned for the whole life of the session.
     */
    public OrderInfoDao getOrderInfoDao() {
        return orderInfoDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

}
