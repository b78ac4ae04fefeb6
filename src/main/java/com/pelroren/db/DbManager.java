/*
 * Keeps one DaoMaster and one DaoSession in static fields for the whole process, created lazily on
 * the first call. getDaoMaster opens the database through DbOpenHelper, and getDaoSession builds
 * on the master. Opening the file runs onCreate, onUpgrade or onDowngrade, depending on how the
 * file's stored version compares with DaoMaster.SCHEMA_VERSION.
 */
package com.pelroren.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Holds one process-wide DaoMaster and DaoSession for the passenger database file named by
 * DB_NAME (the driver tables live in DriverDbManager's file).
 */
public class DbManager {
    /**
     * The name of the database file opened in the app's database directory; changing it starts a
     * new, empty database.
     */
    public final static String DB_NAME = "buslk.db";
    private static final Object lock = new Object();
    private static DaoMaster mDaoMaster;
    private static DaoSession mDaoSession;

    /**
     * 获取 DaoMaster
     *
     */
    public static DaoMaster getDaoMaster(Context context) {
        // The check is repeated inside the lock, so two threads that both see null still create
        // only one DaoMaster.
        if (mDaoMaster == null) {
            synchronized (lock) {
                if (mDaoMaster == null) {
                    DaoMaster.OpenHelper helper = new DbOpenHelper(context, DB_NAME, null);
                    // getWritableDatabase opens or creates the file, and runs the version
                    // callbacks of DbOpenHelper before the master is built.
                    mDaoMaster = new DaoMaster(helper.getWritableDatabase());
                }
            }
        }
        return mDaoMaster;
    }

    /**
     * 获取 DaoSession
     *
     */
    public static DaoSession getDaoSession(Context context) {
        // Later calls return the cached session, so the type passed here applies for the rest of
        // the process.
        if (mDaoSession == null) {
            if (mDaoMaster == null) {
                mDaoMaster = getDaoMaster(context);
            }
            // IdentityScopeType.None: every query returns fresh objects.
            mDaoSession = mDaoMaster.newSession(IdentityScopeType.None);
        }
        return mDaoSession;
    }


    /**
     * 继承DaoMaster.OpenHelper后重写的类
     *
     */
    public static class DbOpenHelper extends DaoMaster.OpenHelper {
        /**
         * Passes the name and factory through to DaoMaster.OpenHelper, which supplies the schema
         * version.
         */
        public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Because tables are created only if they do not exist, a column added to an existing
         * table later is not added by an upgrade.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // 创建缺少的订单表和用户表，已有的表和数据保留
            DaoMaster.createAllTables(db, true);
        }

        /**
         * Going down a version drops both tables, so every stored order and user row is lost.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            //直接删除DB中旧表，并且创建新表
            DaoMaster.dropAllTables(db, true);
            // The tables were just dropped, so IF NOT EXISTS has no effect here and both tables
            // are rebuilt empty.
            DaoMaster.createAllTables(db, true);
        }
    }
}
