/*
 * Stores phone area prefixes as one comma-joined string per row and splits each back into name,
 * value and optional comments on query. save() wipes the table and writes the given list, so after
 * it returns the table mirrors that list. Each public method opens the writable database into the
 * shared field and closes it again before returning.
 */
package com.gh.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gh.platform.dto.GHPhoneAreaCodeInfo;
import com.gh.sdk.db.GHSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区手机号前缀DB
 */
public class GHPhoneAreaDB {

    private static final int VERSION = 1;
    private GHSQLiteHelper dbHelper;
    private SQLiteDatabase database;

    public static final String TABLE_NAME = "gh_phone_area";
    public static String PHONE_AREA_CODE = "phone_area_code";
    public static String sql = " CREATE TABLE " + TABLE_NAME + " ("
            + GHSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + PHONE_AREA_CODE + " varchar );";

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public GHPhoneAreaDB(Context context, boolean isInner) {
        dbHelper = new GHSQLiteHelper(context, VERSION, "phone_area_code.db", TABLE_NAME, sql, isInner);
    }

    /**
     * 清空表
     */
    private void clear() {
        database.execSQL("DELETE FROM " + TABLE_NAME + ";");
        // Resetting the sqlite_sequence counter after the delete restarts AUTOINCREMENT ids at 1.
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
     * 查询所有地区前缀
     */
    public List<GHPhoneAreaCodeInfo> query() {
        Cursor cursor = null;
        open();
        List<GHPhoneAreaCodeInfo> list = new ArrayList<>();
        try {
            String sql = "select * from " + TABLE_NAME;
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                GHPhoneAreaCodeInfo info = new GHPhoneAreaCodeInfo();
                String area_code = cursor.getString(cursor.getColumnIndex(PHONE_AREA_CODE));
                // For example "A,+1,x" gives name A, value +1 and comments x; with "A,+1," split
                // drops the trailing empty piece, so comments stay unset.
                String[] areas = area_code.split(",");
                info.setName(areas[0]);
                // A stored value without a comma splits into one piece, so this index throws; the
                // catch below prints it, and the rows read before it are still returned.
                info.setValue(areas[1]);
                if (areas.length > 2)
                    info.setComments(areas[2]);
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
     * 保存手机号码地区前缀表
     */
    public void save(List<GHPhoneAreaCodeInfo> number_codes) {
        open();
        // Clearing first turns save into a full replace of the table rather than an append.
        clear();
        for (GHPhoneAreaCodeInfo info : number_codes) {
            ContentValues cv = new ContentValues();
            // A null getComments() is written as empty, so it is read back unset.
            cv.put(PHONE_AREA_CODE, info.getName() + "," + info.getValue() + "," + (info.getComments() == null ? "" : info.getComments()));
            database.insert(TABLE_NAME, null, cv);
        }
        close();
    }
}
