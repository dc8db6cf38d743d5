/*
 * Records which news items have been read in the ReadNews table, keyed by newsId, under the lock
 * shared through DBOpenHelper. saveReadNewsId asks newsIsRead first and inserts only non-empty ids
 * not yet stored, so each id is normally saved once.
 */
package com.android.cheyooh.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 记录已读资讯Id
 */
public class ReadNewsDatabase {

    public static final String TABLE_NAME = "ReadNews";

    public static final String COL_ID = "_id";

    public static final String COL_NEWS_ID = "newsId";

    private static ReadNewsDatabase mInstance;

    private DBOpenHelper mDbOpenHelper;

    private ReentrantLock mLock;

    private ReadNewsDatabase(Context context) {
        mDbOpenHelper = DBOpenHelper.instance(context);
        mLock = mDbOpenHelper.getLock();
    }

    /**
     * Creates the instance on first call; later context arguments are ignored.
     */
    public static ReadNewsDatabase newInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ReadNewsDatabase(context);
        }
        return mInstance;
    }

    /**
     * 判断当前newsId是否已读
     */
    public boolean newsIsRead(String newsId) {
        // moveToFirst is true only when a row exists, so an empty result or a failed query both
        // give false.
        boolean isRead = false;

        String sql = "SELECT * FROM ReadNews WHERE newsId=?";
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // The database is opened after the lock is taken, so the open itself is
            // serialised with the other database users.
            mLock.lock();
            db = mDbOpenHelper.getReadableDatabase();
            c = db.rawQuery(sql, new String[] {
                newsId
            });
            isRead = c.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
            mLock.unlock();
        }

        return isRead;
    }

    /**
     * 保存已读newsId
     */
    public boolean saveReadNewsId(String newsId) {
        // 非空判断
        if (TextUtils.isEmpty(newsId)) {
            // Null or empty ids are refused before any database access.
            return false;
        }

        // 判断是否读过
        if (newsIsRead(newsId)) {
            // A false result therefore also means the id was already stored, not only that an
            // error occurred.
            return false;
        }

        String sql = "INSERT INTO ReadNews(newsId) VALUES(?)";
        SQLiteDatabase db = null;
        try {
            // newsIsRead has already released the lock, so the check and this insert run as two
            // separate locked steps.
            mLock.lock();
            db = mDbOpenHelper.getWritableDatabase();
            db.execSQL(sql, new Object[] {
                newsId
            });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
            mLock.unlock();
        }

        return true;
    }
}
