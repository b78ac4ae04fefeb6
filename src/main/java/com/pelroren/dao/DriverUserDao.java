/*
 * Maps DriverUserInfo objects to rows of the SQLite table USER_INFO through greenDAO's
 * AbstractDao, with the Long _id column as key. Properties names each column and its position,
 * createTable and dropTable manage the schema, bindValues writes an entity into an insert or
 * update statement, and the two readEntity methods build or refill an entity from a cursor row.
 * All of these depend on one column order: a property's ordinal is its position in the CREATE
 * TABLE statement and its offset in the cursor, and ordinal plus one is its bind index. Adding,
 * removing or moving a column means changing all four places together, or values land in the wrong
 * fields.
 */
package com.pelroren.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pelroren.db.DriverDaoSession;
import com.pelroren.driveruser.DriverUserInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "USER_INFO".
*/
public class DriverUserDao extends AbstractDao<DriverUserInfo, Long> {

    /**
     * The CREATE and DROP statements below spell out 'USER_INFO' themselves rather than using this
     * constant, so renaming the table means editing them as well.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity DriverUserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the ordinal that the cursor offsets in readEntity use,
         * and the fourth is the primary-key flag, which only _id sets. _id is a boxed Long so it
         * can be null before the row exists.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        public final static Property bdapp_id = new Property(4, String.class, "bdapp_id", false, "BDAPP_ID");
        public final static Property bduser_id = new Property(5, String.class, "bduser_id", false, "BDUSER_ID");
        public final static Property bdchannel_id = new Property(6, String.class, "bdchannel_id", false, "BDCHANNEL_ID");
        public final static Property headurl = new Property(7, String.class, "headurl", false, "HEADURL");
        public final static Property idcardurl = new Property(8, String.class, "idcardurl", false, "IDCARDURL");
        public final static Property jobcardurl = new Property(9, String.class, "jobcardurl", false, "JOBCARDURL");
        public final static Property drivercardurl = new Property(10, String.class, "drivercardurl", false, "DRIVERCARDURL");
        public final static Property name = new Property(11, String.class, "name", false, "NAME");
        /**
         * sex is the first primitive int property; every int.class property maps to an INTEGER NOT
         * NULL column, is bound without a null check and is read without an isNull test.
         */
        public final static Property sex = new Property(12, int.class, "sex", false, "SEX");
        public final static Property company = new Property(13, String.class, "company", false, "COMPANY");
        public final static Property phone_bak = new Property(14, String.class, "phone_bak", false, "PHONE_BAK");
        public final static Property busface_img_url = new Property(15, String.class, "busface_img_url", false, "BUSFACE_IMG_URL");
        public final static Property bus_number = new Property(16, String.class, "bus_number", false, "BUS_NUMBER");
        public final static Property bus_city = new Property(17, String.class, "bus_city", false, "BUS_CITY");
        public final static Property bus_brand = new Property(18, String.class, "bus_brand", false, "BUS_BRAND");
        public final static Property bus_seat_number = new Property(19, String.class, "bus_seat_number", false, "BUS_SEAT_NUMBER");
        /**
         * bus_model is stored as an int, while bus_seat_number (ordinal 19) is a TEXT column.
         */
        public final static Property bus_model = new Property(20, int.class, "bus_model", false, "BUS_MODEL");
        public final static Property bus_business_license_imgurl = new Property(21, String.class, "bus_business_license_imgurl", false, "BUS_BUSINESS_LICENSE_IMGURL");
        public final static Property bus_insurance_imgurl = new Property(22, String.class, "bus_insurance_imgurl", false, "BUS_INSURANCE_IMGURL");
        public final static Property bus_route_transport_card_imgurl = new Property(23, String.class, "bus_route_transport_card_imgurl", false, "BUS_ROUTE_TRANSPORT_CARD_IMGURL");
        public final static Property cid = new Property(24, String.class, "cid", false, "CID");
        /**
         * Ordinals 25 to 32 are all int columns, bound as longs at indexes 26 to 33 in bindValues.
         */
        public final static Property state = new Property(25, int.class, "state", false, "STATE");
        public final static Property isReg = new Property(26, int.class, "isReg", false, "ISREG");
        public final static Property star = new Property(27, int.class, "star", false, "STAR");
        public final static Property sum = new Property(28, int.class, "sum", false, "SUM");
        public final static Property ordersum = new Property(29, int.class, "ordersum", false, "ORDERSUM");
        public final static Property ranking = new Property(30, int.class, "ranking", false, "RANKING");
        public final static Property isnews = new Property(31, int.class, "isnews", false, "ISNEWS");
        public final static Property iscontrol = new Property(32, int.class, "iscontrol", false, "ISCONTROL");
        public final static Property cause = new Property(33, String.class, "cause", false, "CAUSE");
        /**
         * 34 is the highest ordinal, so the table has 35 columns and bindValues ends at bind index
         * 35.
         */
        public final static Property cveritystate = new Property(34, int.class, "cveritystate", false, "CVERITYSTATE");
    };


    public DriverUserDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes the session that owns this DAO as well as the config, and hands both to AbstractDao.
     */
    public DriverUserDao(DaoConfig config, DriverDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true gives "CREATE TABLE IF NOT EXISTS 'USER_INFO' (...", which does nothing
        // when the table is already there. With false, execSQL fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _ID the SQLite rowid. AUTOINCREMENT also stops SQLite from
        // giving ids of deleted rows to new rows.
        db.execSQL("CREATE TABLE " + constraint + "'USER_INFO' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'UID' TEXT," + // 1: uid
                "'TYPE' TEXT," + // 2: type
                "'MOBILE' TEXT," + // 3: mobile
                "'BDAPP_ID' TEXT," + // 4: bdapp_id
                "'BDUSER_ID' TEXT," + // 5: bduser_id
                "'BDCHANNEL_ID' TEXT," + // 6: bdchannel_id
                "'HEADURL' TEXT," + // 7: headurl
                "'IDCARDURL' TEXT," + // 8: idcardurl
                "'JOBCARDURL' TEXT," + // 9: jobcardurl
                "'DRIVERCARDURL' TEXT," + // 10: drivercardurl
                "'NAME' TEXT," + // 11: name
                "'SEX' INTEGER NOT NULL," + // 12: sex
                "'COMPANY' TEXT," + // 13: company
                "'PHONE_BAK' TEXT," + // 14: phone_bak
                "'BUSFACE_IMG_URL' TEXT," + // 15: busface_img_url
                "'BUS_NUMBER' TEXT," + // 16: bus_number
                "'BUS_CITY' TEXT," + // 17: bus_city
                "'BUS_BRAND' TEXT," + // 18: bus_brand
                "'BUS_SEAT_NUMBER' TEXT," + // 19: bus_seat_number
                "'BUS_MODEL' INTEGER NOT NULL," + // 20: bus_model
                "'BUS_BUSINESS_LICENSE_IMGURL' TEXT," + // 21: bus_business_license_imgurl
                "'BUS_INSURANCE_IMGURL' TEXT," + // 22: bus_insurance_imgurl
                "'BUS_ROUTE_TRANSPORT_CARD_IMGURL' TEXT," + // 23: bus_route_transport_card_imgurl
                "'CID' TEXT," + // 24: cid
                "'STATE' INTEGER NOT NULL," + // 25: state
                "'ISREG' INTEGER NOT NULL," + // 26: isReg
                "'STAR' INTEGER NOT NULL," + // 27: star
                "'SUM' INTEGER NOT NULL," + // 28: sum
                "'ORDERSUM' INTEGER NOT NULL," + // 29: ordersum
                "'RANKING' INTEGER NOT NULL," + // 30: ranking
                "'ISNEWS' INTEGER NOT NULL," + // 31: isnews
                "'ISCONTROL' INTEGER NOT NULL," + // 32: iscontrol
                "'CAUSE' TEXT," + // 33: cause
                "'CVERITYSTATE' INTEGER NOT NULL);"); // 34: cveritystate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DriverUserInfo entity) {
        // The statement can be reused from one entity to the next, and a null String field is
        // skipped rather than bound. Without clearing, a skipped index would keep the previous
        // entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // When _id is null, index 1 stays NULL, and on insert SQLite then picks a new rowid for
        // the row.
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
 
        String idcardurl = entity.getIdcardurl();
        if (idcardurl != null) {
            stmt.bindString(9, idcardurl);
        }
 
        String jobcardurl = entity.getJobcardurl();
        if (jobcardurl != null) {
            stmt.bindString(10, jobcardurl);
        }
 
        String drivercardurl = entity.getDrivercardurl();
        if (drivercardurl != null) {
            stmt.bindString(11, drivercardurl);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(12, name);
        }
 
        // sex sits at ordinal 12, so its bind index is 13. Primitive fields are bound as they are,
        // so a 0 is stored as 0, not as NULL.
        stmt.bindLong(13, entity.getSex());
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(14, company);
        }
 
        // The getter names here do not follow the column names (getPhoneBak for PHONE_BAK,
        // getBusfaceUrl for BUSFACE_IMG_URL). The bind index, 15 = ordinal 14 + 1, is what ties
        // the value to its column.
        String phone_bak = entity.getPhoneBak();
        if (phone_bak != null) {
            stmt.bindString(15, phone_bak);
        }
 
        String busface_img_url = entity.getBusfaceUrl();
        if (busface_img_url != null) {
            stmt.bindString(16, busface_img_url);
        }
 
        String bus_number = entity.getBusNumber();
        if (bus_number != null) {
            stmt.bindString(17, bus_number);
        }
 
        String bus_city = entity.getBusCity();
        if (bus_city != null) {
            stmt.bindString(18, bus_city);
        }
 
        String bus_brand = entity.getBusBrand();
        if (bus_brand != null) {
            stmt.bindString(19, bus_brand);
        }
 
        // getBusSeats supplies BUS_SEAT_NUMBER, which is a TEXT column, so the seat count is bound
        // as a string.
        String bus_seat_number = entity.getBusSeats();
        if (bus_seat_number != null) {
            stmt.bindString(20, bus_seat_number);
        }
 
        // bus_model, ordinal 20, is bound at index 21; the int widens to the long that bindLong
        // takes.
        stmt.bindLong(21, entity.getBusModel());
 
        String bus_business_license_imgurl = entity.getBusinessLicenseUrl();
        if (bus_business_license_imgurl != null) {
            stmt.bindString(22, bus_business_license_imgurl);
        }
 
        String bus_insurance_imgurl = entity.getInsuranceUrl();
        if (bus_insurance_imgurl != null) {
            stmt.bindString(23, bus_insurance_imgurl);
        }
 
        String bus_route_transport_card_imgurl = entity.getRouteTransportUrl();
        if (bus_route_transport_card_imgurl != null) {
            stmt.bindString(24, bus_route_transport_card_imgurl);
        }
 
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(25, cid);
        }
 
        // The eight int fields from state to iscontrol are bound one after another at indexes 26
        // to 33, in the same order as ordinals 25 to 32.
        stmt.bindLong(26, entity.getState());
 
        stmt.bindLong(27, entity.getIsReg());
 
        stmt.bindLong(28, entity.getStar());
 
        stmt.bindLong(29, entity.getSum());
 
        stmt.bindLong(30, entity.getOrdersum());
 
        stmt.bindLong(31, entity.getRanking());
 
        stmt.bindLong(32, entity.getIsnews());
 
        stmt.bindLong(33, entity.getIscontrol());
 
        // cause, ordinal 33, is the only String after cid, so it is the only null-checked value in
        // this tail.
        String cause = entity.getCause();
        if (cause != null) {
            stmt.bindString(34, cause);
        }
 
        // cveritystate closes the statement at index 35, which must match the 35 columns that
        // createTable declares.
        stmt.bindLong(35, entity.getCveritystate());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's slice of the cursor. offset lets the caller
        // place this table's columns after others in a joined row; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DriverUserInfo readEntity(Cursor cursor, int offset) {
        // The constructor reads the image files named by the stored paths back into the byte[] fields;
        // the bytes themselves are not stored in the table.
        DriverUserInfo entity = new DriverUserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bdapp_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bduser_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bdchannel_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // headurl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // idcardurl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // jobcardurl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // drivercardurl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // name
            cursor.getInt(offset + 12), // sex
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // company
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // phone_bak
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // busface_img_url
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // bus_number
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // bus_city
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // bus_brand
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // bus_seat_number
            cursor.getInt(offset + 20), // bus_model
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // bus_business_license_imgurl
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // bus_insurance_imgurl
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // bus_route_transport_card_imgurl
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // cid
            cursor.getInt(offset + 25), // state
            cursor.getInt(offset + 26), // isReg
            cursor.getInt(offset + 27), // star
            cursor.getInt(offset + 28), // sum
            cursor.getInt(offset + 29), // ordersum
            cursor.getInt(offset + 30), // ranking
            cursor.getInt(offset + 31), // isnews
            cursor.getInt(offset + 32), // iscontrol
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // cause
            cursor.getInt(offset + 34) // cveritystate
        );
        // The entity is built in one constructor call whose arguments follow the column order; the
        // refilling version below sets the same fields through setters.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DriverUserInfo entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor version.
        // The setter names differ from the getters in places, such as setBusFaceUrl here against
        // getBusfaceUrl in bindValues.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBdapp_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBduser_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBdchannel_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHeadurl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIdcardurl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setJobcardurl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDrivercardurl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // NOT NULL int columns are read with getInt and no isNull test, because the schema rules
        // out NULL in them.
        entity.setSex(cursor.getInt(offset + 12));
        entity.setCompany(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPhoneBak(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setBusFaceUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBusNumber(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBusCity(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBusBrand(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBusSeats(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // bus_model at offset 20 comes back as an int, matching the INTEGER NOT NULL column.
        entity.setBusModel(cursor.getInt(offset + 20));
        entity.setBusinessLicenseUrl(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setInsuranceUrl(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRouteTransportUrl(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCid(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setState(cursor.getInt(offset + 25));
        entity.setIsReg(cursor.getInt(offset + 26));
        entity.setStar(cursor.getInt(offset + 27));
        entity.setSum(cursor.getInt(offset + 28));
        entity.setOrdersum(cursor.getInt(offset + 29));
        entity.setRanking(cursor.getInt(offset + 30));
        entity.setIsnews(cursor.getInt(offset + 31));
        entity.setIscontrol(cursor.getInt(offset + 32));
        entity.setCause(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        // The last read, at offset 34, matches the final column; a cursor with fewer columns from
        // offset would fail here.
        entity.setCveritystate(cursor.getInt(offset + 34));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DriverUserInfo entity, long rowId) {
        // Because _ID is the rowid, the id SQLite returns from the insert is the new _id. For
        // example, inserting an entity with null _id that SQLite stores as row 7 sets _id to 7, so
        // later updates and deletes find that row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DriverUserInfo entity) {
        // A null entity gives a null key instead of throwing, so callers can ask for the key of an
        // entity that may be absent.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao change entities of this DAO after an insert, such as
        // writing the new row id through updateKeyAfterInsert.
        return true;
    }
    
}
