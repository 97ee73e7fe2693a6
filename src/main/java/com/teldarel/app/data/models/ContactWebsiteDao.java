/*
 * Maps ContactWebsite entities to the CONTACT_WEBSITE SQLite table for greenDAO. Properties gives
 * each column's ordinal, Java name and column name. createTable, bindValues and both readEntity
 * methods follow the same 0–11 ordering, binding at ordinal+1 and reading at offset+ordinal.
 * AbstractDao drives these hooks on insert, update and load, and attachEntity hands each entity
 * the owning DaoSession. The DAO also serves the UserDetails to-many list through a cached,
 * per-thread query on USER_DETAILS_ID.
 */
package com.teldarel.app.data.models;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/**
 * DAO for table CONTACT_WEBSITE.
 */
public class ContactWebsiteDao extends AbstractDao<ContactWebsite, Long> {

    /**
     * Must equal the table name used in createTable's SQL.
     */
    public static final String TABLENAME = "CONTACT_WEBSITE";

    /**
     * Properties of entity ContactWebsite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks Id as the primary key, stored in column _id. The ordinals here must
         * match the cursor offsets in readEntity and be one less than the bind positions.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Oid = new Property(1, Long.class, "oid", false, "OID");
        public final static Property Extra = new Property(2, String.class, "extra", false, "EXTRA");
        public final static Property Updated = new Property(3, Long.class, "updated", false, "UPDATED");
        public final static Property Synced = new Property(4, Long.class, "synced", false, "SYNCED");
        public final static Property IsDeleted = new Property(5, Boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property Value = new Property(6, String.class, "value", false, "VALUE");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
        public final static Property IsContactVisible = new Property(8, Boolean.class, "isContactVisible", false, "IS_CONTACT_VISIBLE");
        public final static Property IsPublicVisible = new Property(9, Boolean.class, "isPublicVisible", false, "IS_PUBLIC_VISIBLE");
        public final static Property IsEmailSignatureVisible = new Property(10, Boolean.class, "isEmailSignatureVisible", false, "IS_EMAIL_SIGNATURE_VISIBLE");
        public final static Property UserDetailsId = new Property(11, Long.class, "userDetailsId", false, "USER_DETAILS_ID");
    };

    private DaoSession daoSession;

    /**
     * Built once on first use and then reused; each call works on a per-thread copy of it.
     */
    private Query<ContactWebsite> userDetails_ContactWebsiteListQuery;

    public ContactWebsiteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table exists; with false,
        // SQLite raises an error for an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the row id and assigns one on insert
        // when no id is bound. Boolean fields are INTEGER columns holding 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "'CONTACT_WEBSITE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'OID' INTEGER," + // 1: oid
                "'EXTRA' TEXT," + // 2: extra
                "'UPDATED' INTEGER," + // 3: updated
                "'SYNCED' INTEGER," + // 4: synced
                "'IS_DELETED' INTEGER," + // 5: isDeleted
                "'VALUE' TEXT," + // 6: value
                "'TYPE' TEXT," + // 7: type
                "'IS_CONTACT_VISIBLE' INTEGER," + // 8: isContactVisible
                "'IS_PUBLIC_VISIBLE' INTEGER," + // 9: isPublicVisible
                "'IS_EMAIL_SIGNATURE_VISIBLE' INTEGER," + // 10: isEmailSignatureVisible
                "'USER_DETAILS_ID' INTEGER);"); // 11: userDetailsId
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ContactWebsite entity) {
        // The statement is reused across entities and null fields are skipped below, so clearing
        // first leaves them as NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based and one above the Properties ordinal: id is ordinal 0 and
            // is bound at 1.
            stmt.bindLong(1, id);
        }
        Long oid = entity.getOid();
        if (oid != null) {
            stmt.bindLong(2, oid);
        }
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(3, extra);
        }
        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(4, updated);
        }
        Long synced = entity.getSynced();
        if (synced != null) {
            stmt.bindLong(5, synced);
        }
        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // Booleans are written as 1 or 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(6, isDeleted ? 1l: 0l);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(7, value);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
        Boolean isContactVisible = entity.getIsContactVisible();
        if (isContactVisible != null) {
            stmt.bindLong(9, isContactVisible ? 1l: 0l);
        }
        Boolean isPublicVisible = entity.getIsPublicVisible();
        if (isPublicVisible != null) {
            stmt.bindLong(10, isPublicVisible ? 1l: 0l);
        }
        Boolean isEmailSignatureVisible = entity.getIsEmailSignatureVisible();
        if (isEmailSignatureVisible != null) {
            stmt.bindLong(11, isEmailSignatureVisible ? 1l: 0l);
        }
        Long userDetailsId = entity.getUserDetailsId();
        if (userDetailsId != null) {
            stmt.bindLong(12, userDetailsId);
        }
    }

    @Override
    protected void attachEntity(ContactWebsite entity) {
        // After the base attach, the entity gets this DAO's session. That enables its update,
        // delete, refresh and relation loading, and makes isInLocal true.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor row, so the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ContactWebsite readEntity(Cursor cursor, int offset) {
        // Arguments go to the full constructor in column order, and a NULL column becomes a null
        // field. For example, a row with IS_PUBLIC_VISIBLE NULL gives getIsPublicVisible() null,
        // not false.
        ContactWebsite entity = new ContactWebsite( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // oid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // extra
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // updated
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // synced
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isDeleted
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // value
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isContactVisible
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isPublicVisible
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isEmailSignatureVisible
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // userDetailsId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContactWebsite entity, int offset) {
        // Overwrites every field of an existing instance from the row, including nulls, so no
        // earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setExtra(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdated(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSynced(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIsDeleted(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setValue(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsContactVisible(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setIsPublicVisible(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setIsEmailSignatureVisible(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setUserDetailsId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
    }

    @Override
    protected Long updateKeyAfterInsert(ContactWebsite entity, long rowId) {
        // rowId is the id SQLite returned for the inserted row, and writing it back gives a new
        // entity its key. For example, inserting with a null id may yield 42, and getId() then
        // returns 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContactWebsite entity) {
        // A null entity and an unsaved entity with no id both give null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that entities of this type accept update operations.
        return true;
    }

    /** Internal query to resolve the "contactWebsiteList" to-many relationship of UserDetails. */
    public List<ContactWebsite> _queryUserDetails_ContactWebsiteList(Long userDetailsId) {
        synchronized (this) {
            // The lock covers only lazy creation, so two threads racing on the first call build
            // the query once.
            if (userDetails_ContactWebsiteListQuery == null) {
                QueryBuilder<ContactWebsite> queryBuilder = queryBuilder();
                // eq(null) is a placeholder; the real id is set as parameter 0 on each call.
                queryBuilder.where(Properties.UserDetailsId.eq(null));
                userDetails_ContactWebsiteListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for this thread, so setting the parameter does
        // not affect other threads using the shared query. For example, userDetailsId 7 lists the
        // rows whose USER_DETAILS_ID is 7.
        Query<ContactWebsite> query = userDetails_ContactWebsiteListQuery.forCurrentThread();
        query.setParameter(0, userDetailsId);
        return query.list();
    }

}
