/*
 * Sets up the greenDAO schema at version 1 for seven entity tables. createAllTables creates them
 * from a fixed list, and OpenHelper calls it when Android creates a new database. The constructor
 * registers each DAO class, so newSession can build sessions from the resulting configs.
 */
package com.teldarel.app.data.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
        UserDetailsDao.createTable(db, ifNotExists);
        ContactEmailDao.createTable(db, ifNotExists);
        ContactPhoneDao.createTable(db, ifNotExists);
        ContactWebsiteDao.createTable(db, ifNotExists);
        ContactHandleDao.createTable(db, ifNotExists);
        ShareDao.createTable(db, ifNotExists);
    }

    /** Creates the tables when the database is new; subclasses decide how to upgrade. */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // SCHEMA_VERSION is the version Android stores for the database; raising it makes
            // SQLiteOpenHelper call onUpgrade, which subclasses must supply.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false means no IF NOT EXISTS, since no table should exist yet in a new database.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registering builds the daoConfigMap entry for each DAO class. DaoSession looks up all
        // seven entries, and an absent entry makes its clone call fail.
        registerDaoClass(UserDao.class);
        registerDaoClass(UserDetailsDao.class);
        registerDaoClass(ContactEmailDao.class);
        registerDaoClass(ContactPhoneDao.class);
        registerDaoClass(ContactWebsiteDao.class);
        registerDaoClass(ContactHandleDao.class);
        registerDaoClass(ShareDao.class);
    }

    public DaoSession newSession() {
        // Defaults to a session-wide identity scope, so loading the same key twice in that session
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
