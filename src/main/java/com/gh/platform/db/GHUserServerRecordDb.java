/*
 * Remembers one server choice per user id: game code, server code, port, address, status and name.
 * insert(), query() and update() work on the shared database field without opening it, so they
 * need a prior open(); save() and queryByUid() wrap them in open() and close(). save() looks up
 * the user id and updates the found record, or inserts a new one if none is found.
 */
package com.gh.platform.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.platform.dto.GHUserServer;
import com.gh.sdk.db.GHSQLiteHelper;

/**
 * 用户服务器记录DB
 */
public class GHUserServerRecordDb {

    private static final int VERSION = 1;
    private GHSQLiteHelper dbHelper;
    private SQLiteDatabase database;
    private String from;

    public static final String TABLE_NAME = "gh_server_record";
    public static String USER_ID = "ge_user_id";
    public static String GAME_CODE = "gh_game_code";
    public static String SERVER_PORT = "gh_server_port";
    public static String SERVER_CODE = "gh_server_code";
    public static String SERVER_ADDRESS = "gh_server_address";
    public static String SERVER_STATUS = "gh_server_status";
    public static String SERVER_NAME = "gh_server_name";

    /**
     * The table name is written out here rather than taken from TABLE_NAME, so both must be
     * changed together.
     */
    public static String sql = " CREATE TABLE gh_server_record ("
            + GHSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + USER_ID + " varchar ," + GAME_CODE + " varchar ,"
            + SERVER_PORT + " varchar ," + SERVER_CODE + " varchar ,"
            + SERVER_ADDRESS + " varchar ," + SERVER_STATUS + " varchar ,"
            + SERVER_NAME + " varchar );";
    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public GHUserServerRecordDb(Context context, boolean isInner) {
        // The helper gets its own database file and this table's create statement; isInner is
        // passed on unchanged.
        dbHelper = new GHSQLiteHelper(context, VERSION, "user_server_record.db", TABLE_NAME, sql, isInner);
        from = isInner ? "cache" : "db";
    }

    /**
     * 关闭连接
     */
    public void close() {
        dbHelper.close();
    }

    public void insert(GHUserServer info) {
        StringBuffer sb = new StringBuffer();
        // The placeholders follow this statement's column order, with name before address and
        // status, so the bound array must keep that same order.
        sb.append("INSERT INTO ").append(TABLE_NAME).append(" (")
                .append(USER_ID).append(", ")
                .append(GAME_CODE).append(", ")
                .append(SERVER_PORT).append(", ")
                .append(SERVER_CODE).append(", ")
                .append(SERVER_NAME).append(", ")
                .append(SERVER_ADDRESS).append(", ")
                .append(SERVER_STATUS).append(") ")
                .append("VALUES (?, ?, ?, ?, ?, ?, ?)");
        database.execSQL(sb.toString(), new Object[]{info.getUserid(), info.getGamecode(),
                info.getPort(), info.getServercode(), info.getServerName(), info.getAddress(), info.getStatus()});
    }

    /**
     * 开启连接
     */
    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Returns null when no row has this user id; if several do, the fields of the last row read
     * are returned. A read error is printed and whatever was built is returned.
     */
    public GHUserServer query(String userid) {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT * FROM ").append(TABLE_NAME).append(" WHERE ").append(USER_ID).append(" = ?");
        GHUserServer info = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sb.toString(), new String[]{userid});
            while (cursor.moveToNext()) {
                info = new GHUserServer();
                info.setUserid(cursor.getString(cursor.getColumnIndex(USER_ID)));
                info.setGamecode(cursor.getString(cursor.getColumnIndex(GAME_CODE)));
                info.setServercode(cursor.getString(cursor.getColumnIndex(SERVER_CODE)));
                info.setPort(cursor.getString(cursor.getColumnIndex(SERVER_PORT)));
                info.setAddress(cursor.getString(cursor.getColumnIndex(SERVER_ADDRESS)));
                // Status sits in a varchar column but is read with getInt, and SQLite converts the
                // stored text to an integer.
                info.setStatus(cursor.getInt(cursor.getColumnIndex(SERVER_STATUS)));
                info.setServerName(cursor.getString(cursor.getColumnIndex(SERVER_NAME)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    public GHUserServer queryByUid(String userid) {
        // Opens and closes around query(), so callers need no open() of their own.
        open();
        GHUserServer info = query(userid);
        close();
        return info;
    }

    /**
     * 保存用户服务器记录
     */
    public void save(GHUserServer info) {
        open();
        GHUserServer info_local = query(info.getUserid());
        // A null lookup means this user has no row yet; otherwise the existing row is rewritten in
        // place, which keeps one row per user as long as only save() writes.
        if (info_local == null) {
            insert(info);
        } else {
            update(info);
        }
        close();
    }

    public void update(GHUserServer info) {
        StringBuffer sb = new StringBuffer();
        sb.append("UPDATE ").append(TABLE_NAME).append(" SET ")
                .append(GAME_CODE).append(" = ?, ")
                .append(SERVER_CODE).append(" = ?, ")
                .append(SERVER_PORT).append(" = ?, ")
                .append(SERVER_ADDRESS).append(" = ?, ")
                .append(SERVER_STATUS).append(" = ?, ")
                .append(SERVER_NAME).append(" = ? ")
                .append(" where ").append(USER_ID).append(" = ?");
        // Every row with this user id is updated; the user id itself is only matched, never
        // changed.
        database.execSQL(sb.toString(), new Object[]{info.getGamecode(), info.getServercode(),
                info.getPort(), info.getAddress(), info.getStatus(), info.getServerName(), info.getUserid()});
    }

}
