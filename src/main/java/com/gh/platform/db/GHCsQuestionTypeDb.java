/*
 * Keeps a list of name/value question types in its own SQLite table. A save replaces the whole
 * set, and a query returns the set as a list. Each public method opens the helper's writable
 * database into the shared database field and closes it before returning, so clear() relies on a
 * preceding open().
 */
package com.gh.platform.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.platform.dto.GHQuestionType;
import com.gh.sdk.db.GHSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服问题类型DB
 */
public class GHCsQuestionTypeDb {

    private static final int VERSION = 1;
    private GHSQLiteHelper dbHelper;
    private SQLiteDatabase database;

    public static final String TABLE_NAME = "gh_cs_request_type";
    public static final String NAME = "gh_name";
    public static final String VALUE = "gh_value";

    public static String sql = " CREATE TABLE " + TABLE_NAME + " ("
            + GHSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + NAME + " varchar ," + VALUE + " varchar );";

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public GHCsQuestionTypeDb(Context context, boolean isInner) {
        // The helper gets the version, the database file name, the table name and the create
        // statement; the isInner flag is passed on unchanged.
        dbHelper = new GHSQLiteHelper(context, VERSION, "cs_quesiton_type.db", TABLE_NAME, sql, isInner);
    }

    /**
     * 清空表
     */
    private void clear() {
        // Removing every row and then zeroing the table's sqlite_sequence entry makes
        // AUTOINCREMENT ids start again from 1 with the next insert.
        database.execSQL("DELETE FROM " + TABLE_NAME + ";");
        database.execSQL("update sqlite_sequence set seq=0 where name='" + TABLE_NAME + "'");
    }

    /**
     * 关闭连接
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * 开启连接
     */
    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * 查询所有类型
     */
    public List<GHQuestionType> query() {
        Cursor cursor = null;
        open();
        List<GHQuestionType> list = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT * FROM ").append(TABLE_NAME);
        try {
            // Any exception while reading is printed and the rows built so far are still returned;
            // an empty table yields an empty list.
            cursor = database.rawQuery(sb.toString(), null);
            while (cursor.moveToNext()) {
                GHQuestionType type = new GHQuestionType();
                type.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                type.setValue(cursor.getString(cursor.getColumnIndex(VALUE)));
                list.add(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        close();
        return list;
    }

    /**
     * 保存类型表
     */
    public void save(List<GHQuestionType> types) {
        open();
        // Clearing first makes save a full replace, so an empty list leaves the table empty.
        clear();
        for (GHQuestionType type : types) {
            StringBuffer sb = new StringBuffer();
            sb.append("INSERT INTO ").append(TABLE_NAME).append(" (")
                    .append(NAME).append(", ")
                    .append(VALUE).append(") ")
                    .append("VALUES (?, ?)");
            database.execSQL(sb.toString(), new Object[]{type.getName(), type.getValue()});
        }

        close();
    }
}
