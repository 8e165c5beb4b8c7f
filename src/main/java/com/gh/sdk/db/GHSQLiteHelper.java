package com.gh.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

/**
 * Opens one of the SDK's stores and creates its table. isInner: the app's own database, else one
 * shared on external storage under GHSDK/.
 */
public class GHSQLiteHelper extends SQLiteOpenHelper {

    /**
     * The id column of every table.
     */
    public static final String ID = "_id";

    private final String createSql;

    public GHSQLiteHelper(Context context, int version, String dbName, String tableName, String createSql,
                          boolean isInner) {
        super(context, isInner ? dbName : sharedPath(dbName), null, version);
        this.createSql = createSql;
    }

    private static String sharedPath(String dbName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "GHSDK");
        dir.mkdirs();
        return new File(dir, dbName).getAbsolutePath();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every store is still at its first version.
    }
}
