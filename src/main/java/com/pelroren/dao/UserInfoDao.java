/*
 * Maps UserInfo objects to the USER_INFO SQLite table, with greenDAO's AbstractDao calling these
 * hooks for every insert, load and key lookup. The ordinals in Properties are the column positions
 * used everywhere else: readEntity reads cursor column offset + ordinal, and bindValues binds
 * statement parameter ordinal + 1. Of the twelve columns, only the primary key and SEX are
 * numeric. Every other column is nullable TEXT and is left unbound when the field is null. Adding
 * or reordering a column means changing Properties, createTable, bindValues and both readEntity
 * methods together.
 */
package com.pelroren.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelroren.db.DaoSession;
import com.pelroren.model.UserInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "USER_INFO".
*/
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    /**
     * Kept equal to the quoted 'USER_INFO' literal used by createTable and dropTable.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. The ordinal positions run to 11 (ADDRESS), and bindValues
         * and readEntity index from them.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        public final static Property bdapp_id = new Property(4, String.class, "bdapp_id", false, "BDAPP_ID");
        public final static Property bduser_id = new Property(5, String.class, "bduser_id", false, "BDUSER_ID");
        public final static Property bdchannel_id = new Property(6, String.class, "bdchannel_id", false, "BDCHANNEL_ID");
        public final static Property headurl = new Property(7, String.class, "headurl", false, "HEADURL");
        public final static Property name = new Property(8, String.class, "name", false, "NAME");
        /**
         * SEX is the only primitive property, so it maps to the single NOT NULL data column and is
         * always bound.
         */
        public final static Property sex = new Property(9, int.class, "sex", false, "SEX");
        public final static Property company = new Property(10, String.class, "company", false, "COMPANY");
        public final static Property address = new Property(11, String.class, "address", false, "ADDRESS");
    };


    /**
     * Builds the DAO from a config only, with no owning session.
     */
    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The constructor DaoSession uses, so this DAO shares the session's cloned config.
     */
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true this gives "CREATE TABLE IF NOT EXISTS 'USER_INFO' (", and with false the
        // statement fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here is the ordinal order; the trailing comments list each ordinal.
        db.execSQL("CREATE TABLE " + constraint + "'USER_INFO' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'UID' TEXT," + // 1: uid
                "'TYPE' TEXT," + // 2: type
                "'MOBILE' TEXT," + // 3: mobile
                "'BDAPP_ID' TEXT," + // 4: bdapp_id
                "'BDUSER_ID' TEXT," + // 5: bduser_id
                "'BDCHANNEL_ID' TEXT," + // 6: bdchannel_id
                "'HEADURL' TEXT," + // 7: headurl
                "'NAME' TEXT," + // 8: name
                "'SEX' INTEGER NOT NULL," + // 9: sex
                "'COMPANY' TEXT," + // 10: company
                "'ADDRESS' TEXT);"); // 11: address
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Builds "DROP TABLE IF EXISTS 'USER_INFO'" when ifExists is true, so dropping a missing
        // table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Clearing first makes every skipped nullable field end up NULL, instead of carrying over
        // a value bound for the previous entity on this reused statement.
        stmt.clearBindings();
 
        // Leaving _id unbound when it is null lets AUTOINCREMENT choose the key on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        // Strings follow the same rule: bound at ordinal + 1 when non-null, otherwise stored as
        // NULL.
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
 
        String bdapp_id = entity.getBdapp_id();
        if (bdapp_id != null) {
            stmt.bindString(5, bdapp_id);
        }
 
        String bduser_id = entity.getBduser_id();
        if (bduser_id != null) {
            stmt.bindString(6, bduser_id);
        }
 
        String bdchannel_id = entity.getBdchannel_id();
        if (bdchannel_id != null) {
            stmt.bindString(7, bdchannel_id);
        }
 
        String headurl = entity.getHeadurl();
        if (headurl != null) {
            stmt.bindString(8, headurl);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        // SEX has ordinal 9 and is bound at parameter 10 with no null check, because getSex
        // returns an int.
        stmt.bindLong(10, entity.getSex());
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(11, company);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            // ADDRESS (ordinal 11) is bound at parameter 12, the last of the 12 columns.
            stmt.bindString(12, address);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this table's block in the cursor, and returns
        // null if that column holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Builds a new UserInfo from the 12 columns starting at offset. The arguments are
        // positional, so their order must follow the ordinals.
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bdapp_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bduser_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bdchannel_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // headurl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
            cursor.getInt(offset + 9), // sex
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // company
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // address
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Refills an existing object from the same columns and overwrites every field, including
        // the key.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBdapp_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBduser_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBdchannel_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHeadurl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSex(cursor.getInt(offset + 9));
        entity.setCompany(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAddress(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Stores the SQLite row id in the entity after insert, so the object now carries the key
        // that getKey returns.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserInfo entity) {
        // Gives null for a null entity or for one not yet inserted, whose _id is null.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True allows the base class to update existing USER_INFO rows in place by key.
        return true;
    }
    
}
