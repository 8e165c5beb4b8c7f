/*
 * Keeps a list of remembered login accounts, keyed by the pair of user id and user name, together
 * with their session token and login type. save() looks the pair up, then either updates its token
 * and type or inserts a new row. update() and delete() act on the same pair, and query() lists all
 * rows newest first. Every public method opens the shared writable handle and closes it before
 * returning; queryInner() and updateInner() use that handle and run only inside save().
 */
package com.gh.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.sdk.db.GHSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表DB
 */
public class GHUserRecordDb {

    private static final int VERSION = 1;
    private GHSQLiteHelper dbHelper;
    private SQLiteDatabase database;

    public static final String TABLE_NAME = "gh_user_account";
    public static String USER_ACCOUNT_ID = "gh_user_id";
    public static String USER_ACCOUNT_NAME = "gh_user_name";
    public static String USER_ACCOUNT_TYPE = "gh_user_login_type";
    public static String USER_ACCOUNT_TOKAN = "gh_user_token";
    public static String sql = " CREATE TABLE " + TABLE_NAME + " ("
            + GHSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + USER_ACCOUNT_ID + " varchar ," + USER_ACCOUNT_NAME + " varchar ," + USER_ACCOUNT_TOKAN + " varchar ," + USER_ACCOUNT_TYPE + " integer );";

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public GHUserRecordDb(Context context, boolean isInner) {
        // The account list lives in its own database file, and the helper is given the create
        // statement for this single table.
        dbHelper = new GHSQLiteHelper(context, VERSION, "login_record.db", TABLE_NAME, sql, isInner);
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
     * 查询所有用户记录
     */
    public List<GHUserRecordInfo> query() {
        Cursor cursor = null;
        open();
        List<GHUserRecordInfo> list = new ArrayList<>();
        try {
            // Ordering by the autoincrement id descending lists the most recently inserted
            // accounts first; updating an account does not move it, because its id is kept.
            String sql = "select * from " + TABLE_NAME + " ORDER BY " + GHSQLiteHelper.ID + " DESC";
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                GHUserRecordInfo info = new GHUserRecordInfo();
                info.setUserId(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_ID)));
                info.setUserName(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_NAME)));
                info.setUserSessionid(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_TOKAN)));
                // The login type is read as an int, matching the integer column it was written to.
                info.setUserLoginType(cursor.getInt(cursor.getColumnIndex(USER_ACCOUNT_TYPE)));
                list.add(info);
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
     * 保存用户记录
     */
    public void save(GHUserRecordInfo info) {
        open();
        GHUserRecordInfo info_local = queryInner(info);
        // Any match on user id plus name counts as existing; only the token and login type are
        // then rewritten.
        if (info_local != null) {
            updateInner(info);
        } else {
            // A new pair gets a fresh autoincrement id, which places it at the head of query().
            ContentValues cv = new ContentValues();
            cv.put(USER_ACCOUNT_ID, info.getUserId());
            cv.put(USER_ACCOUNT_NAME, info.getUserName());
            cv.put(USER_ACCOUNT_TOKAN, info.getUserSessionid());
            cv.put(USER_ACCOUNT_TYPE, info.getUserLoginType());
            database.insert(TABLE_NAME, null, cv);
        }
        close();
    }

    /**
     * Does the same as updateInner but manages its own connection, so callers can use it without
     * calling open().
     */
    public void update(GHUserRecordInfo info) {
        open();
        ContentValues values = new ContentValues();
        values.put(USER_ACCOUNT_NAME, info.getUserName());
        values.put(USER_ACCOUNT_TYPE, info.getUserLoginType());
        values.put(USER_ACCOUNT_TOKAN, info.getUserSessionid());
        // The user name is both set and matched, so it cannot change here; a pair that is not
        // stored matches no row, and nothing is updated.
        database.update(TABLE_NAME, values, USER_ACCOUNT_ID + "=? and " + USER_ACCOUNT_NAME + "=?",
                new String[]{info.getUserId(), info.getUserName()});
        close();
    }

    private GHUserRecordInfo queryInner(GHUserRecordInfo info) {
        Cursor cursor = null;
        GHUserRecordInfo record = null;
        try {
            String sql = "select * from " + TABLE_NAME + " where " + USER_ACCOUNT_ID + "=? and " + USER_ACCOUNT_NAME + "=?";
            cursor = database.rawQuery(sql, new String[]{info.getUserId(), info.getUserName()});
            while (cursor.moveToNext()) {
                // Only the presence of a match matters to save(); the record is built from the
                // last matching row, and its user id is not filled in.
                record = new GHUserRecordInfo();
                record.setUserName(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_NAME)));
                record.setUserSessionid(cursor.getString(cursor.getColumnIndex(USER_ACCOUNT_TOKAN)));
                record.setUserLoginType(cursor.getInt(cursor.getColumnIndex(USER_ACCOUNT_TYPE)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return record;
    }

    private void updateInner(GHUserRecordInfo info) {
        ContentValues values = new ContentValues();
        values.put(USER_ACCOUNT_NAME, info.getUserName());
        values.put(USER_ACCOUNT_TYPE, info.getUserLoginType());
        values.put(USER_ACCOUNT_TOKAN, info.getUserSessionid());
        database.update(TABLE_NAME, values, USER_ACCOUNT_ID + "=? and " + USER_ACCOUNT_NAME + "=?",
                new String[]{info.getUserId(), info.getUserName()});
    }

    public int delete(String userid, String username) {
        open();
        // Returns the number of rows removed, which is 0 when the pair is not stored.
        int result = database.delete(TABLE_NAME, USER_ACCOUNT_ID + "=? and " + USER_ACCOUNT_NAME + "=?",
                new String[]{userid, username});
        close();
        return result;
    }
}
