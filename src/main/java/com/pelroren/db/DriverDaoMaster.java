/*
 * Sets up the greenDAO master for the driver database, which has two tables: order info and user.
 * createAllTables and dropAllTables pass each table's work to its DAO's static createTable or
 * dropTable. The abstract OpenHelper creates both tables when the database is first made, and
 * leaves onUpgrade to its concrete subclasses. The constructor registers both DAO classes so that
 * daoConfigMap holds their configs, and newSession gives that map to each DriverDaoSession.
 */
package com.pelroren.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pelroren.dao.DriverOrderInfoDao;
import com.pelroren.dao.DriverUserDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 3): knows all DAOs of the driver database.
*/
public class DriverDaoMaster extends AbstractDaoMaster {
    // DriverDbManager.DbOpenHelper upgrades every version up to 2 to this one.
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        DriverOrderInfoDao.createTable(db, ifNotExists);
        DriverUserDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        DriverOrderInfoDao.dropTable(db, ifExists);
        DriverUserDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // SQLiteOpenHelper compares SCHEMA_VERSION with the stored version, so raising the
            // constant makes it call the subclass's onUpgrade.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False is enough here because onCreate runs only for a newly made database, where
            // neither table exists yet.
            createAllTables(db, false);
        }
    }

    public DriverDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, and sessions build their DAOs from that map only, so a
        // DAO left out here is missing from every session.
        registerDaoClass(DriverOrderInfoDao.class);
        registerDaoClass(DriverUserDao.class);
    }
    
    public DriverDaoSession newSession() {
        // With the Session scope, entities loaded through one session are cached by that session.
        return new DriverDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DriverDaoSession newSession(IdentityScopeType type) {
        return new DriverDaoSession(db, type, daoConfigMap);
    }
    
}
