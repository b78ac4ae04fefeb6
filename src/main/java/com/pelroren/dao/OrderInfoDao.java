/*
 * Maps OrderInfo objects to rows of the ORDER_INFO SQLite table for greenDAO's AbstractDao, which
 * calls these hooks when it inserts, loads, updates or looks up rows. The ordinal of each entry in
 * Properties is its column position in the CREATE TABLE text, so it fixes both the cursor index
 * read in readEntity (offset + ordinal) and the statement index bound in bindValues (ordinal + 1).
 * Nullable columns come from object fields and are left unbound when null. Primitive fields go
 * into NOT NULL INTEGER columns and are always bound. A new column must be added in the same
 * position in all four places, or values land in the wrong columns.
 */
package com.pelroren.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelroren.db.DaoSession;
import com.pelroren.model.OrderInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ORDER_INFO".
*/
public class OrderInfoDao extends AbstractDao<OrderInfo, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, since those build their SQL
     * from literals rather than from this constant.
     */
    public static final String TABLENAME = "ORDER_INFO";

    /**
     * Properties of entity OrderInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, the last is the column name in the SQL, and
         * true marks _ID as the primary key that readKey and getKey work with.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property orderid = new Property(3, String.class, "orderid", false, "ORDERID");
        /**
         * The int and long properties match the NOT NULL INTEGER columns, which is why bindValues
         * binds them without a null check.
         */
        public final static Property isread = new Property(4, int.class, "isread", false, "ISREAD");
        public final static Property isoffer = new Property(5, int.class, "isoffer", false, "ISOFFER");
        public final static Property ispay = new Property(6, int.class, "ispay", false, "ISPAY");
        public final static Property driverinfo = new Property(7, String.class, "driverinfo", false, "DRIVERINFO");
        public final static Property travelinfo = new Property(8, String.class, "travelinfo", false, "TRAVELINFO");
        public final static Property time = new Property(9, long.class, "time", false, "TIME");
        public final static Property total = new Property(10, int.class, "total", false, "TOTAL");
        public final static Property cartype = new Property(11, String.class, "cartype", false, "CARTYPE");
        public final static Property live = new Property(12, int.class, "live", false, "LIVE");
        public final static Property eat = new Property(13, int.class, "eat", false, "EAT");
        public final static Property payprice = new Property(14, String.class, "payprice", false, "PAYPRICE");
        public final static Property days = new Property(15, String.class, "days", false, "DAYS");
        public final static Property state = new Property(16, int.class, "state", false, "STATE");
        public final static Property orderno = new Property(17, String.class, "orderno", false, "ORDERNO");
    };


    /**
     * Builds the DAO from a config alone, with no session attached.
     */
    public OrderInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used by DaoSession so that this DAO shares the session's config and identity scope.
     */
    public OrderInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps the SQL valid, so true yields "CREATE TABLE IF NOT EXISTS
        // 'ORDER_INFO' (" and false yields "CREATE TABLE 'ORDER_INFO' (".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns appear in ordinal order 0 to 17, and each trailing comment gives the ordinal
        // that readEntity and bindValues rely on.
        db.execSQL("CREATE TABLE " + constraint + "'ORDER_INFO' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'UID' TEXT," + // 1: uid
                "'TYPE' TEXT," + // 2: type
                "'ORDERID' TEXT," + // 3: orderid
                "'ISREAD' INTEGER NOT NULL," + // 4: isread
                "'ISOFFER' INTEGER NOT NULL," + // 5: isoffer
                "'ISPAY' INTEGER NOT NULL," + // 6: ispay
                "'DRIVERINFO' TEXT," + // 7: driverinfo
                "'TRAVELINFO' TEXT," + // 8: travelinfo
                "'TIME' INTEGER NOT NULL," + // 9: time
                "'TOTAL' INTEGER NOT NULL," + // 10: total
                "'CARTYPE' TEXT," + // 11: cartype
                "'LIVE' INTEGER NOT NULL," + // 12: live
                "'EAT' INTEGER NOT NULL," + // 13: eat
                "'PAYPRICE' TEXT," + // 14: payprice
                "'DAYS' TEXT," + // 15: days
                "'STATE' INTEGER NOT NULL," + // 16: state
                "'ORDERNO' TEXT);"); // 17: orderno
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false this becomes "DROP TABLE 'ORDER_INFO'", which SQLite rejects with an
        // error if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ORDER_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OrderInfo entity) {
        // The statement is reused across entities, so old bindings must be cleared; otherwise a
        // null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // A null _id leaves parameter 1 unbound (NULL), so SQLite assigns the next AUTOINCREMENT
        // key. A non-null _id inserts or replaces with that exact key.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        // Each nullable string is bound only when it is non-null, so a null field is stored as SQL
        // NULL.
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
 
        // Parameter 5 is ISREAD (ordinal 4 + 1). The getter names do not match the column names
        // here, so the index, not the name, decides the column.
        stmt.bindLong(5, entity.getRead());
 
        stmt.bindLong(6, entity.getOffer());
 
        stmt.bindLong(7, entity.getPay());
 
        String driverinfo = entity.getDriverInfo();
        if (driverinfo != null) {
            stmt.bindString(8, driverinfo);
        }
 
        String travelinfo = entity.getTravelInfo();
        if (travelinfo != null) {
            stmt.bindString(9, travelinfo);
        }
 
        // TIME is bound as a full long, while the other primitive columns come from int getters
        // widened to long by bindLong.
        stmt.bindLong(10, entity.getTime());
 
        stmt.bindLong(11, entity.getTotal());
 
        String cartype = entity.getCartype();
        if (cartype != null) {
            stmt.bindString(12, cartype);
        }
 
        stmt.bindLong(13, entity.getLive());
 
        stmt.bindLong(14, entity.getEat());
 
        String payprice = entity.getPayPrice();
        if (payprice != null) {
            stmt.bindString(15, payprice);
        }
 
        String days = entity.getDays();
        if (days != null) {
            stmt.bindString(16, days);
        }
 
        // STATE is ordinal 16, so it is bound at parameter 17.
        stmt.bindLong(17, entity.getState());
 
        String orderno = entity.getOrderno();
        if (orderno != null) {
            // ORDERNO is the last column (ordinal 17), so it is bound at parameter 18, matching
            // the 18 columns in the table.
            stmt.bindString(18, orderno);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets a cursor hold columns of other tables before this one. For example, with
        // offset 5 the key is read from cursor column 5 and ORDERNO from column 22.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OrderInfo readEntity(Cursor cursor, int offset) {
        // orderstate, isNew and drivername are not columns; they come from the server responses only.
        OrderInfo entity = new OrderInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orderid
            cursor.getInt(offset + 4), // isread
            cursor.getInt(offset + 5), // isoffer
            cursor.getInt(offset + 6), // ispay
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // driverinfo
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // travelinfo
            cursor.getLong(offset + 9), // time
            cursor.getInt(offset + 10), // total
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cartype
            cursor.getInt(offset + 12), // live
            cursor.getInt(offset + 13), // eat
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // payprice
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // days
            cursor.getInt(offset + 16), // state
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // orderno
        );
        // Each call returns a new object. The constructor arguments must stay in column-ordinal
        // order, because they are passed by position.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrderInfo entity, int offset) {
        // Overwrites all 18 mapped fields of an existing entity in place, _id included, using the
        // same offset rule as the constructing variant.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrderid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRead(cursor.getInt(offset + 4));
        entity.setOffer(cursor.getInt(offset + 5));
        entity.setPay(cursor.getInt(offset + 6));
        entity.setDriverInfo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTravelInfo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTime(cursor.getLong(offset + 9));
        entity.setTotal(cursor.getInt(offset + 10));
        entity.setCartype(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLive(cursor.getInt(offset + 12));
        entity.setEat(cursor.getInt(offset + 13));
        entity.setPayprice(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDays(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setState(cursor.getInt(offset + 16));
        entity.setOrderno(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(OrderInfo entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity, so later calls to getKey, for
        // update or delete, find the inserted row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OrderInfo entity) {
        // A null entity gives a null key instead of throwing, and so does an entity that was never
        // inserted, since its _id is still null.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update rows of this table in place by key.
        return true;
    }
    
}
