/*
 * Maps User objects to rows of the USER table for greenDAO's AbstractDao, keeping createTable,
 * Properties ordinals, bind indexes and cursor offsets in one eleven-column order. attachEntity
 * calls User.__setDaoSession, which sets the entity's session and myDao. After that, isInLocal is
 * true, and delete, update, refresh and the relation getters work instead of throwing
 * DaoException. Columns 8 to 10 hold the ids those getters load: USER_DETAILS_ID through
 * UserDetailsDao, and the two owner ids through this DAO, since they point back into USER.
 */
package com.teldarel.app.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table USER.
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position used by createTable and readEntity and, plus one, by
         * bindValues. Id alone is the key, kept in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Oid = new Property(1, Long.class, "oid", false, "OID");
        public final static Property Extra = new Property(2, String.class, "extra", false, "EXTRA");
        public final static Property Updated = new Property(3, Long.class, "updated", false, "UPDATED");
        public final static Property Synced = new Property(4, Long.class, "synced", false, "SYNCED");
        public final static Property IsDeleted = new Property(5, Boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property Username = new Property(6, String.class, "username", false, "USERNAME");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        /**
         * USER_DETAILS_ID is the key User.getUserDetails loads; the two owner ids are keys of
         * other USER rows.
         */
        public final static Property UserDetailsId = new Property(8, Long.class, "userDetailsId", false, "USER_DETAILS_ID");
        public final static Property ContactOwnerId = new Property(9, Long.class, "contactOwnerId", false, "CONTACT_OWNER_ID");
        public final static Property TeamMemberOwnerId = new Property(10, Long.class, "teamMemberOwnerId", false, "TEAM_MEMBER_OWNER_ID");
    };

    /**
     * Held so attachEntity can give each User this session.
     */
    private DaoSession daoSession;

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // True yields CREATE TABLE IF NOT EXISTS 'USER' (, leaving an existing table alone; false
        // makes execSQL throw if it exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an alias of SQLite's rowid: a NULL id on insert gets a fresh value, and a bound
        // id is used as given.
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'OID' INTEGER," + // 1: oid
                "'EXTRA' TEXT," + // 2: extra
                "'UPDATED' INTEGER," + // 3: updated
                "'SYNCED' INTEGER," + // 4: synced
                "'IS_DELETED' INTEGER," + // 5: isDeleted
                "'USERNAME' TEXT," + // 6: username
                "'EMAIL' TEXT," + // 7: email
                "'USER_DETAILS_ID' INTEGER," + // 8: userDetailsId
                "'CONTACT_OWNER_ID' INTEGER," + // 9: contactOwnerId
                "'TEAM_MEMBER_OWNER_ID' INTEGER);"); // 10: teamMemberOwnerId
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Clears old parameters so any null field below is stored as NULL, not a value left from a
        // previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // fromApiResponse sets the id to the server user id, so such a User is stored under
            // that id rather than one SQLite picks.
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
            // Stored as 1 or 0; reading treats any non-zero value as true.
            stmt.bindLong(6, isDeleted ? 1l: 0l);
        }
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(7, username);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
        Long userDetailsId = entity.getUserDetailsId();
        if (userDetailsId != null) {
            stmt.bindLong(9, userDetailsId);
        }
        Long contactOwnerId = entity.getContactOwnerId();
        if (contactOwnerId != null) {
            stmt.bindLong(10, contactOwnerId);
        }
        Long teamMemberOwnerId = entity.getTeamMemberOwnerId();
        if (teamMemberOwnerId != null) {
            stmt.bindLong(11, teamMemberOwnerId);
        }
    }

    @Override
    protected void attachEntity(User entity) {
        // The session passed here is what User.__setDaoSession uses to set myDao, so a User this
        // DAO attaches can delete, update and refresh itself.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id at the offset, or null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Builds a User from eleven columns starting at offset. With offset 0, teamMemberOwnerId
        // comes from column 10; with offset 11, it comes from column 21.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // oid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // extra
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // updated
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // synced
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isDeleted
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // username
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // email
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // userDetailsId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // contactOwnerId
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // teamMemberOwnerId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of an existing User in place, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setExtra(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdated(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSynced(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIsDeleted(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setUsername(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserDetailsId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setContactOwnerId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setTeamMemberOwnerId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Writes the assigned row id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // A null entity has a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // User is mutable; the setters called above rely on that.
        return true;
    }

}
