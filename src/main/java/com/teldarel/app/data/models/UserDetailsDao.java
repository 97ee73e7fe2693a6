/*
 * Maps UserDetails objects to rows of the USER_DETAILS table for greenDAO's AbstractDao. The
 * twenty-two columns keep one order in four places: createTable, the Properties ordinals, the bind
 * indexes in bindValues and the cursor offsets in both readEntity methods. A change to one must be
 * matched in the rest. Booleans travel as INTEGER 1 or 0, and the three Integer card fields as
 * INTEGER values read back with getInt. User.getUserDetails reaches these rows by passing its
 * USER_DETAILS_ID to this DAO's load. attachEntity then hands each loaded or inserted entity the
 * session.
 */
package com.teldarel.app.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table USER_DETAILS.
 */
public class UserDetailsDao extends AbstractDao<UserDetails, Long> {

    public static final String TABLENAME = "USER_DETAILS";

    /**
     * Properties of entity UserDetails.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position in createTable and the offset readEntity adds;
         * bindValues uses ordinal plus one. Only Id is the primary key, stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Oid = new Property(1, Long.class, "oid", false, "OID");
        public final static Property Extra = new Property(2, String.class, "extra", false, "EXTRA");
        public final static Property Updated = new Property(3, Long.class, "updated", false, "UPDATED");
        public final static Property Synced = new Property(4, Long.class, "synced", false, "SYNCED");
        public final static Property IsDeleted = new Property(5, Boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property FirstName = new Property(6, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(7, String.class, "lastName", false, "LAST_NAME");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property ProfileImage = new Property(9, String.class, "profileImage", false, "PROFILE_IMAGE");
        public final static Property CompanyLogo = new Property(10, String.class, "companyLogo", false, "COMPANY_LOGO");
        public final static Property ProfileColor = new Property(11, String.class, "profileColor", false, "PROFILE_COLOR");
        /**
         * IsPro and IsBusinessUser are Boolean in Java but INTEGER in the table, holding 1, 0 or
         * NULL.
         */
        public final static Property IsPro = new Property(12, Boolean.class, "isPro", false, "IS_PRO");
        public final static Property IsBusinessUser = new Property(13, Boolean.class, "isBusinessUser", false, "IS_BUSINESS_USER");
        public final static Property Organization = new Property(14, String.class, "organization", false, "ORGANIZATION");
        public final static Property Blurb = new Property(15, String.class, "blurb", false, "BLURB");
        public final static Property Note = new Property(16, String.class, "note", false, "NOTE");
        /**
         * USER_ID is a plain INTEGER column; the table declares no link to USER.
         */
        public final static Property UserId = new Property(17, Long.class, "userId", false, "USER_ID");
        public final static Property CreditCardName = new Property(18, String.class, "creditCardName", false, "CREDIT_CARD_NAME");
        /**
         * The three card fields are Integer in Java, bound with bindLong and read with getInt, so
         * values must fit in an int to read back unchanged.
         */
        public final static Property CreditCardLastFour = new Property(19, Integer.class, "creditCardLastFour", false, "CREDIT_CARD_LAST_FOUR");
        public final static Property CreditCardExpiryMonth = new Property(20, Integer.class, "creditCardExpiryMonth", false, "CREDIT_CARD_EXPIRY_MONTH");
        public final static Property CreditCardExpiryYear = new Property(21, Integer.class, "creditCardExpiryYear", false, "CREDIT_CARD_EXPIRY_YEAR");
    };

    /**
     * Kept for attachEntity, which passes it to each UserDetails.
     */
    private DaoSession daoSession;

    public UserDetailsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // True gives CREATE TABLE IF NOT EXISTS 'USER_DETAILS' (, so a second call does nothing.
        // False makes execSQL throw when the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is SQLite's rowid alias: a NULL id on insert gets a new value,
        // which updateKeyAfterInsert copies back.
        db.execSQL("CREATE TABLE " + constraint + "'USER_DETAILS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'OID' INTEGER," + // 1: oid
                "'EXTRA' TEXT," + // 2: extra
                "'UPDATED' INTEGER," + // 3: updated
                "'SYNCED' INTEGER," + // 4: synced
                "'IS_DELETED' INTEGER," + // 5: isDeleted
                "'FIRST_NAME' TEXT," + // 6: firstName
                "'LAST_NAME' TEXT," + // 7: lastName
                "'TITLE' TEXT," + // 8: title
                "'PROFILE_IMAGE' TEXT," + // 9: profileImage
                "'COMPANY_LOGO' TEXT," + // 10: companyLogo
                "'PROFILE_COLOR' TEXT," + // 11: profileColor
                "'IS_PRO' INTEGER," + // 12: isPro
                "'IS_BUSINESS_USER' INTEGER," + // 13: isBusinessUser
                "'ORGANIZATION' TEXT," + // 14: organization
                "'BLURB' TEXT," + // 15: blurb
                "'NOTE' TEXT," + // 16: note
                "'USER_ID' INTEGER," + // 17: userId
                "'CREDIT_CARD_NAME' TEXT," + // 18: creditCardName
                "'CREDIT_CARD_LAST_FOUR' INTEGER," + // 19: creditCardLastFour
                "'CREDIT_CARD_EXPIRY_MONTH' INTEGER," + // 20: creditCardExpiryMonth
                "'CREDIT_CARD_EXPIRY_YEAR' INTEGER);"); // 21: creditCardExpiryYear
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserDetails entity) {
        // Every parameter is reset to NULL first because the statement may be reused. Fields
        // skipped below then store NULL, not the previous entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind index is ordinal plus one: id (0) goes to 1, creditCardExpiryYear (21) to 22.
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
            // Booleans bind as 1 for true and 0 for false.
            stmt.bindLong(6, isDeleted ? 1l: 0l);
        }
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(7, firstName);
        }
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(8, lastName);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
        String profileImage = entity.getProfileImage();
        if (profileImage != null) {
            stmt.bindString(10, profileImage);
        }
        String companyLogo = entity.getCompanyLogo();
        if (companyLogo != null) {
            stmt.bindString(11, companyLogo);
        }
        String profileColor = entity.getProfileColor();
        if (profileColor != null) {
            stmt.bindString(12, profileColor);
        }
        Boolean isPro = entity.getIsPro();
        if (isPro != null) {
            // isPro and isBusinessUser use the same 1/0 encoding at indexes 13 and 14.
            stmt.bindLong(13, isPro ? 1l: 0l);
        }
        Boolean isBusinessUser = entity.getIsBusinessUser();
        if (isBusinessUser != null) {
            stmt.bindLong(14, isBusinessUser ? 1l: 0l);
        }
        String organization = entity.getOrganization();
        if (organization != null) {
            stmt.bindString(15, organization);
        }
        String blurb = entity.getBlurb();
        if (blurb != null) {
            stmt.bindString(16, blurb);
        }
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(17, note);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            // userId binds at 18 as a plain number, with no check that such a USER row exists.
            stmt.bindLong(18, userId);
        }
        String creditCardName = entity.getCreditCardName();
        if (creditCardName != null) {
            stmt.bindString(19, creditCardName);
        }
        Integer creditCardLastFour = entity.getCreditCardLastFour();
        if (creditCardLastFour != null) {
            // The Integer is widened to long for bindLong; getInt narrows it again when reading.
            stmt.bindLong(20, creditCardLastFour);
        }
        Integer creditCardExpiryMonth = entity.getCreditCardExpiryMonth();
        if (creditCardExpiryMonth != null) {
            stmt.bindLong(21, creditCardExpiryMonth);
        }
        Integer creditCardExpiryYear = entity.getCreditCardExpiryYear();
        if (creditCardExpiryYear != null) {
            stmt.bindLong(22, creditCardExpiryYear);
        }
    }

    @Override
    protected void attachEntity(UserDetails entity) {
        // Base hook first, then the entity receives this DAO's session through __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the _id column is read, giving null for a NULL key, so the key is known before the
        // whole entity is built.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserDetails readEntity(Cursor cursor, int offset) {
        // Builds a UserDetails from twenty-two consecutive columns starting at offset. With offset
        // 0, id is column 0 and creditCardExpiryYear column 21. With offset 11, they are 11 and
        // 32. NULL columns become null fields, and the three boolean columns become true for any
        // non-zero value.
        UserDetails entity = new UserDetails( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // oid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // extra
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // updated
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // synced
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isDeleted
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // firstName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // profileImage
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // companyLogo
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // profileColor
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isPro
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isBusinessUser
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // organization
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // blurb
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // note
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // userId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // creditCardName
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // creditCardLastFour
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // creditCardExpiryMonth
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21) // creditCardExpiryYear
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserDetails entity, int offset) {
        // Overwrites all twenty-two fields of an existing instance in place, setting null wherever
        // the column is NULL, so it matches the row afterwards.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setExtra(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdated(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSynced(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIsDeleted(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setFirstName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProfileImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCompanyLogo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setProfileColor(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Any non-zero INTEGER reads as true, so 2 is read back as true, the same as 1.
        entity.setIsPro(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setIsBusinessUser(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setOrganization(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setBlurb(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNote(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUserId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setCreditCardName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // The card fields are read with getInt, matching their Integer type.
        entity.setCreditCardLastFour(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setCreditCardExpiryMonth(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setCreditCardExpiryYear(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
    }

    @Override
    protected Long updateKeyAfterInsert(UserDetails entity, long rowId) {
        // Stores the row id SQLite assigned as the entity's id and returns it; with the rowid
        // alias, this equals _id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserDetails entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // UserDetails is mutable; updateKeyAfterInsert and the in-place readEntity change it
        // through setters.
        return true;
    }

}
