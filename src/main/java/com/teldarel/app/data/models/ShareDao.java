/*
 * Maps Share objects to rows of the SHARE table for greenDAO's AbstractDao, which makes every call
 * into this class. The twelve columns appear in the same order in four places: createTable, the
 * Properties ordinals, the bind indexes in bindValues and the cursor offsets in both readEntity
 * methods. A column added or moved must change all four together. On insert, bindValues fills the
 * statement and updateKeyAfterInsert writes the new row id back. On load, readKey and readEntity
 * rebuild the entity and attachEntity gives it the session.
 */
package com.teldarel.app.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table SHARE.
 */
public class ShareDao extends AbstractDao<Share, Long> {

    public static final String TABLENAME = "SHARE";

    /**
     * Properties of entity Share.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the column's position in createTable and the offset readEntity
         * adds. Only Id is the key, kept in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Oid = new Property(1, Long.class, "oid", false, "OID");
        public final static Property Extra = new Property(2, String.class, "extra", false, "EXTRA");
        public final static Property Updated = new Property(3, Long.class, "updated", false, "UPDATED");
        public final static Property Synced = new Property(4, Long.class, "synced", false, "SYNCED");
        public final static Property IsDeleted = new Property(5, Boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property ShareId = new Property(6, Long.class, "shareId", false, "SHARE_ID");
        public final static Property UserId = new Property(7, Long.class, "userId", false, "USER_ID");
        public final static Property Email = new Property(8, String.class, "email", false, "EMAIL");
        public final static Property Phone = new Property(9, String.class, "phone", false, "PHONE");
        public final static Property Note = new Property(10, String.class, "note", false, "NOTE");
        public final static Property Timestamp = new Property(11, Long.class, "timestamp", false, "TIMESTAMP");
    };

    /**
     * Session kept so attachEntity can hand it to each Share this DAO attaches.
     */
    private DaoSession daoSession;

    public ShareDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS 'SHARE' (, so an
        // existing table is left alone. With false, execSQL throws if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes the key an alias of SQLite's rowid, so a row inserted with
        // a NULL id gets a fresh id. SHARE_ID and USER_ID are plain INTEGER values with no link
        // declared in the table.
        db.execSQL("CREATE TABLE " + constraint + "'SHARE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'OID' INTEGER," + // 1: oid
                "'EXTRA' TEXT," + // 2: extra
                "'UPDATED' INTEGER," + // 3: updated
                "'SYNCED' INTEGER," + // 4: synced
                "'IS_DELETED' INTEGER," + // 5: isDeleted
                "'SHARE_ID' INTEGER," + // 6: shareId
                "'USER_ID' INTEGER," + // 7: userId
                "'EMAIL' TEXT," + // 8: email
                "'PHONE' TEXT," + // 9: phone
                "'NOTE' TEXT," + // 10: note
                "'TIMESTAMP' INTEGER);"); // 11: timestamp
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Share entity) {
        // Resets every parameter to NULL first, since the statement may be reused for another
        // entity. A field skipped below is then stored as NULL rather than keeping the earlier
        // entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters count from 1, so each index is the ordinal plus one: id (ordinal
            // 0) binds to 1, timestamp (ordinal 11) to 12.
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
            // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(6, isDeleted ? 1l: 0l);
        }
        Long shareId = entity.getShareId();
        if (shareId != null) {
            stmt.bindLong(7, shareId);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(8, userId);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(10, phone);
        }
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(11, note);
        }
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(12, timestamp);
        }
    }

    @Override
    protected void attachEntity(Share entity) {
        // Runs the base hook, then passes this DAO's session to the Share through __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the offset, giving null for a NULL key, so a row's key is
        // known without building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Share readEntity(Cursor cursor, int offset) {
        // Builds a Share from twelve consecutive columns starting at offset. With offset 0, id
        // comes from column 0 and timestamp from 11; with offset 12, they come from 12 and 23. A
        // NULL column becomes a null field.
        Share entity = new Share( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // oid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // extra
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // updated
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // synced
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isDeleted
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // shareId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // userId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // email
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // phone
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // note
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // timestamp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Share entity, int offset) {
        // Overwrites every field of an existing Share from the same twelve columns, setting null
        // wherever the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setExtra(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdated(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSynced(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIsDeleted(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setShareId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setEmail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPhone(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNote(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTimestamp(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
    }

    @Override
    protected Long updateKeyAfterInsert(Share entity, long rowId) {
        // Stores the id SQLite assigned into the entity and returns it as the key; with the rowid
        // alias above, this is the _id value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Share entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Marks Share as mutable; updateKeyAfterInsert and the in-place readEntity both change it
        // through setters.
        return true;
    }

}
