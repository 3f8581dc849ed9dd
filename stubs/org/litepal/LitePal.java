/*
 * Stand-in for LitePal (org.litepal.android:core), which no registry serves: the set-up call that
 * keeps the application's context for the database.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {

    /** The app's LitePal database file. */
    public static final String DB_NAME = "litepal.db";
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static SQLiteDatabase getDatabase() {
        return sContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }
}
