/*
 * Extends the greenDAO open helper, keeps the DataManager passed in at construction, and overrides
 * onUpgrade with an empty body, so a version change runs no migration.
 */
package com.teldarel.app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.teldarel.app.data.models.DaoMaster;

class DbOpenHelper extends DaoMaster.OpenHelper {

    final DataManager owner;

    public DbOpenHelper(DataManager owner, Context context, String name,
                        SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        this.owner = owner;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Schema upgrades are intentionally ignored
    }
}
