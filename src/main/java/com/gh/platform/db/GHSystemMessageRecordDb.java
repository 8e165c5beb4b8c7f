/*
 * Tracks the read state of each system message id in a SQLite table. save() registers an id as
 * unread, update() sets its flag, and isRead() or query() read it back. Public methods open the
 * writable database themselves and close it afterwards. queryInner() uses the shared handle that
 * is already open, so it is only called between open() and close().
 */
package com.gh.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.platform.dto.GHSystemMessageRecord;
import com.gh.sdk.db.GHSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息ID列表DB
 */
public class GHSystemMessageRecordDb {

    private static final int VERSION = 1;
    private GHSQLiteHelper dbHelper;
    private SQLiteDatabase database;

    public static final String TABLE_NAME = "gh_system_message";
    public static String MESSAGE_ID = "id";
    public static String MESSAGE_ISREAD = "isRead";
    /**
     * Flag values written to the isRead column; isRead() maps any stored non-zero value to READ.
     */
    public static int NOTREAD = 0;
    public static int READ = 1;
    public static String sql = " CREATE TABLE " + TABLE_NAME + " ("
            + GHSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + MESSAGE_ID + " integer ," + MESSAGE_ISREAD + " integer );";

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public GHSystemMessageRecordDb(Context context, boolean isInner) {
        dbHelper = new GHSQLiteHelper(context, VERSION, "system_message_record.db", TABLE_NAME, sql, isInner);
    }

    /**
     * 关闭连接
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * 查询当前消息是否已读
     */
    public int isRead(int id) {
        open();
        int isRead = queryInner(id);
        // A missing row and a stored 0 both come back as 0 from queryInner, so both report
        // NOTREAD.
        int value = isRead == 0 ? NOTREAD : READ;
        close();
        return value;
    }

    /**
     * 查询消息的已读状态，ID即消息ID
     */
    private int queryInner(int id) {
        Cursor cursor = null;
        int isRead = 0;
        try {
            String sql = "select * from " + TABLE_NAME + " where " + MESSAGE_ID + "=?";
            cursor = database.rawQuery(sql, new String[]{String.valueOf(id)});
            // If several rows share the id, the flag of the last one read wins; with no row the
            // result stays 0.
            while (cursor.moveToNext()) {
                isRead = cursor.getInt(cursor.getColumnIndex(MESSAGE_ISREAD));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isRead;
    }

    /**
     * 开启连接
     */
    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * 查询所有消息记录
     */
    public List<GHSystemMessageRecord> query() {
        Cursor cursor = null;
        open();
        List<GHSystemMessageRecord> list = new ArrayList<GHSystemMessageRecord>();
        try {
            String sql = "select * from " + TABLE_NAME;
            cursor = database.rawQuery(sql, null);
            // Returns every stored record, in no set order; read errors are printed and the
            // records built so far are returned.
            while (cursor.moveToNext()) {
                GHSystemMessageRecord record = new GHSystemMessageRecord();
                record.setId(cursor.getInt(cursor.getColumnIndex(MESSAGE_ID)));
                record.setIsRead(cursor.getInt(cursor.getColumnIndex(MESSAGE_ISREAD)));
                list.add(record);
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
     * 保存消息记录
     */
    public void save(GHSystemMessageRecord record) {
        open();
        // queryInner yields 0 both for an unknown id and for a row stored as unread, so the insert
        // runs in either case; a row already marked read is left alone.
        int isReadDB = queryInner(record.getId());
        if (isReadDB == 0) {
            ContentValues cv = new ContentValues();
            cv.put(MESSAGE_ID, record.getId());
            cv.put(MESSAGE_ISREAD, NOTREAD);
            database.insert(TABLE_NAME, null, cv);
        }
        close();
    }

    /**
     * Sets the flag on every row with this message id; an id with no row changes nothing.
     */
    public void update(int id, int isRead) {
        open();
        ContentValues cv = new ContentValues();
        cv.put(MESSAGE_ISREAD, isRead);
        database.update(TABLE_NAME, cv, MESSAGE_ID + "=?", new String[]{String.valueOf(id)});
        close();
    }


}
