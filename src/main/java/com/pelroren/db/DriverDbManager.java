/*
 * Opens one shared SQLite database through a lazily created master and hands out one session built
 * on it. getDaoMaster builds the master under a lock, and getDaoSession builds the session on top
 * of that master. The nested helper decides what happens to the tables when the stored schema
 * version differs from the code's.
 */
package com.pelroren.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelroren.dao.DriverOrderInfoDao;
import com.pelroren.dao.DriverUserDao;

import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DriverDbManager {
    public final static String DB_NAME = "buslkdriver.db";
    private static final Object lock = new Object();
    private static DriverDaoMaster mDaoMaster;
    private static DriverDaoSession mDaoSession;

    /**
     * 获取 DaoMaster
     *
     */
    public static DriverDaoMaster getDaoMaster(Context context) {
        if (mDaoMaster == null) {
            synchronized (lock) {
                if (mDaoMaster == null) {
                    DriverDaoMaster.OpenHelper helper = new DbOpenHelper(context, DB_NAME,
                            null);
                    mDaoMaster = new DriverDaoMaster(helper.getWritableDatabase());
                }
            }
        }
        return mDaoMaster;
    }

    /**
     * 获取 DaoSession
     *
     */
    public static DriverDaoSession getDaoSession(Context context) {
        if (mDaoSession == null) {
            if (mDaoMaster == null) {
                mDaoMaster = getDaoMaster(context);
            }
            // IdentityScopeType.None means loaded entities are not cached by key, so each query
            // returns new objects.
            mDaoSession = mDaoMaster.newSession(IdentityScopeType.None);
        }
        return mDaoSession;
    }


    /**
     * 继承DriverDaoMaster.OpenHelper后重写的类
     *
     */
    public static class DbOpenHelper extends DriverDaoMaster.OpenHelper {
        public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only a database at version 2 or below gets the order and user tables created; an
            // upgrade from any later version leaves the schema untouched.
            if (oldVersion <= 2) {
                // 创建订单表和用户表
                DriverOrderInfoDao.createTable(db, true);
                DriverUserDao.createTable(db, true);
            }

        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            //直接删除DB中旧表，并且创建新表
            DriverDaoMaster.dropAllTables(db, true);
            DriverDaoMaster.createAllTables(db, true);
        }
    }
}
