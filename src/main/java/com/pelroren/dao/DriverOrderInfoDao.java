/*
 * Maps DriverOrderInfo objects to rows of the ORDER_INFO SQLite table for the greenDAO base class.
 * createTable and dropTable manage the table itself. bindValues writes an entity's fields into the
 * base class's prepared insert or update statement, and readKey and the two readEntity methods
 * read a row back from a cursor. All of them rely on one column order, the ordinal in Properties,
 * so a column added or moved must be changed in every one of them together. SQLite assigns the _ID
 * key on insert, and updateKeyAfterInsert copies it back into the entity.
 */
package com.pelroren.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.pelroren.db.DriverDaoSession;
import com.pelroren.order.mode.DriverOrderInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ORDER_INFO".
*/
public class DriverOrderInfoDao extends AbstractDao<DriverOrderInfo, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out literally, so changing this
     * constant alone does not rename the table those statements touch.
     */
    public static final String TABLENAME = "ORDER_INFO";

    /**
     * Properties of entity DriverOrderInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal is the column's position in createTable and its cursor offset
         * when reading, and bindValues binds it at ordinal + 1. Only _id is the primary key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property orderid = new Property(3, String.class, "orderid", false, "ORDERID");
        /**
         * Numeric properties such as this one live in columns created as TEXT. SQLite's text
         * affinity stores the bound integers as text, and cursor.getInt converts them back when
         * read.
         */
        public final static Property isread = new Property(4, Integer.class, "isread", false, "ISREAD");
        public final static Property isoffer = new Property(5, Integer.class, "isoffer", false, "ISOFFER");
        public final static Property ispay = new Property(6, Integer.class, "ispay", false, "ISPAY");
        public final static Property driverinfo = new Property(7, String.class, "driverinfo", false, "DRIVERINFO");
        public final static Property travelinfo = new Property(8, String.class, "travelinfo", false, "TRAVELINFO");
        public final static Property time = new Property(9, Long.class, "time", false, "TIME");
        public final static Property total = new Property(10, Long.class, "total", false, "TOTAL");
        public final static Property cartype = new Property(11, String.class, "cartype", false, "CARTYPE");
        public final static Property live = new Property(12, Long.class, "live", false, "LIVE");
        public final static Property eat = new Property(13, Long.class, "eat", false, "EAT");
        public final static Property days = new Property(14, String.class, "days", false, "DAYS");
        public final static Property quoted = new Property(15, Integer.class, "quoted", false, "QUOTED");
        public final static Property orderno = new Property(16, String.class, "orderno", false, "ORDERNO");
        public final static Property state = new Property(17, Integer.class, "state", false, "STATE");
        public final static Property pushid = new Property(18, String.class, "pushid", false, "PUSHID");
        public final static Property isnews = new Property(19, Integer.class, "isnews", false, "ISNEWS");
        public final static Property carid = new Property(20, String.class, "carid", false, "CARID");
        public final static Property reqcarid = new Property(21, String.class, "reqcarid", false, "REQCARID");
        public final static Property passengerinfo = new Property(22, String.class, "passengerinfo", false, "PASSENGERINFO");
    };


    public DriverOrderInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DriverOrderInfoDao(DaoConfig config, DriverDaoSession daoSession) {
    	
        // This session-aware constructor logs at error level each time a DAO is built.
        super(config, daoSession);
        Log.e("DriverOrderInfoDao", "devuser -DriverOrderInfoDao ");
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists; without it,
        // an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _ID the rowid, so inserting a NULL key gets a new id, and
        // AUTOINCREMENT keeps the ids of deleted rows from being handed out again. Every other
        // column, including the numeric ones, is declared TEXT.
        db.execSQL("CREATE TABLE " + constraint + "'ORDER_INFO' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'UID' TEXT," + // 1: uid
                "'TYPE' TEXT," + // 2: type
                "'ORDERID' TEXT," + // 3: orderid
                "'ISREAD' TEXT," + // 4: isread
                "'ISOFFER' TEXT," + // 5: isoffer
                "'ISPAY' TEXT," + // 6: ispay
                "'DRIVERINFO' TEXT," + // 7: driverinfo
                "'TRAVELINFO' TEXT," + // 8: travelinfo
                "'TIME' TEXT," + // 9: time
                "'TOTAL' TEXT," + // 10: total
                "'CARTYPE' TEXT," + // 11: cartype
                "'LIVE' TEXT," + // 12: live
                "'EAT' TEXT," + // 13: eat
                "'DAYS' TEXT," + // 14: days
                "'QUOTED' TEXT," + // 15: quoted
                "'ORDERNO' TEXT," + // 16: orderno
                "'STATE' TEXT," + // 17: state
                "'PUSHID' TEXT," + // 18: pushid
                "'ISNEWS' TEXT," + // 19: isnews
                "'CARID' TEXT," + // 20: carid
                "'REQCARID' TEXT," + // 21: reqcarid
                "'PASSENGERINFO' TEXT);"); // 22: passengerinfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists a missing table is not an error; in every case the table and all its rows
        // are removed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ORDER_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DriverOrderInfo entity) {
        // Clears the parameters left by the previous entity on this reused statement. Any
        // parameter not bound below stays NULL, which is how null fields are stored.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next id.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String orderid = entity.getOrderid();
        if (orderid != null) {
            stmt.bindString(4, orderid);
        }
 
        // The parameter index is the Properties ordinal + 1; for example, isread is ordinal 4 and
        // is bound at 5. The numeric fields from here on are bound unconditionally as longs, so
        // this method never writes NULL into those columns.
        int read = entity.getRead();
        stmt.bindLong(5, read);
        
        stmt.bindLong(6, entity.getOffer());
        
        int pay = entity.getPay();
        stmt.bindLong(7, pay);
        
 
        String driverInfo = entity.getDriverInfo();
        if (driverInfo != null) {
            stmt.bindString(8, driverInfo);
        }
 
        String travelInfo = entity.getTravelInfo();
        if (travelInfo != null) {
            stmt.bindString(9, travelInfo);
        }
        long time = entity.getTime();
        stmt.bindLong(10, time);
       
        int total = entity.getTotal();
        stmt.bindLong(11, total);
        
 
        String cartype = entity.getCartype();
        if (cartype != null) {
            stmt.bindString(12, cartype);
        }
        stmt.bindLong(13, entity.getLive());
       
        stmt.bindLong(14, entity.getEat());
       
 
        String days = entity.getDays();
        if (days != null) {
            stmt.bindString(15, days);
        }
        int quoted = entity.getQuoted();
        stmt.bindLong(16, quoted);
       
        String orderno = entity.getOrderno();
        if (orderno != null) {
            stmt.bindString(17, orderno);
        }
        // The orderState value goes to the STATE column at parameter 18 (ordinal 17). The getter
        // and column names also differ for isnews, bound at 20.
        stmt.bindLong(18, entity.getOrderState());
      
        String pushid = entity.getPushid();
        if (pushid != null) {
            stmt.bindString(19, pushid);
        }
       
        stmt.bindLong(20, entity.getIsNew());
        
        String carid = entity.getCarid();
        if(carid != null)
        {
        	stmt.bindString(21, carid);
        }
        String reqcarid = entity.getReqcarid();
        if(reqcarid != null)
        {
        	stmt.bindString(22, reqcarid);
        }
        String passengerinfo = entity.getPassengerinfo();
        if (passengerinfo != null) {
            // The last parameter, 23, matches ordinal 22 and the 23 columns created in
            // createTable.
            stmt.bindString(23, passengerinfo);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; offset is where those columns start in
        // the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DriverOrderInfo readEntity(Cursor cursor, int offset) {
        // Logs at error level for every row read.
        Log.e("DriverOrderInfo", "devuser -1-readEntity ");
        // Arguments follow the constructor's parameter order, which here matches column order. A
        // NULL column becomes null, and getInt and getLong convert the TEXT-stored numbers back.
        DriverOrderInfo entity = new DriverOrderInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orderid
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // isread
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // isoffer
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // ispay
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // driverinfo
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // travelinfo
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // time
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // total
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cartype
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // live
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // eat
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // days
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // quoted
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // orderno
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // state
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // pushid
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // isnews
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20),// carid
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21),// reqcarid
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22)// passengerinfo
            
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DriverOrderInfo entity, int offset) {
        // Overwrites every field of an existing entity in place from the same columns; a NULL
        // column passes null to the setter.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrderid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRead(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setOffer(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setPay(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDriverInfo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTravelInfo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setTotal(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setCartype(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLive(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setEat(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setDays(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setQuoted(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setOrderno(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setOrderState(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setPushid(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsnews(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setCarid(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setReqCarid(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPassengerinfo(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DriverOrderInfo entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it lets later updates and deletes
        // find this row through getKey.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DriverOrderInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type can be changed in place,
        // as updateKeyAfterInsert and the second readEntity do.
        return true;
    }
    
}
