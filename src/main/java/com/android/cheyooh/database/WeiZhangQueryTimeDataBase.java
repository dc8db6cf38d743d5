/*
 * Keeps the last query time for each licence plate string in the WZQueryTimeTB table. A lazily
 * created single instance uses DBOpenHelper's lock. The save method calls isDataExist first and
 * then either updates or inserts, and findQueryTime reads the stored time back. Errors are printed
 * and logged, then returned as false or null rather than thrown.
 */
package com.android.cheyooh.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.cheyooh.util.LogUtil;

import java.util.concurrent.locks.ReentrantLock;

public class WeiZhangQueryTimeDataBase {
    private static final String TAG = "WeiZhangQueryTimeDataBase";
    
    static final String TABLE_NAME = "WZQueryTimeTB"; 
    static final String LPN = "lpn";
    static final String TIME = "time";
    
    private DBOpenHelper mDbOpenHelper;
    private ReentrantLock mLock = null;
    private static WeiZhangQueryTimeDataBase mInstance = null;
    
    private WeiZhangQueryTimeDataBase(Context context){
        mDbOpenHelper = DBOpenHelper.instance(context);
        mLock = mDbOpenHelper.getLock();
    }
    
    
    
    
    /**
     * Creates the instance on the first call and keeps the Context from that call; Contexts passed
     * later are ignored.
     */
    public static WeiZhangQueryTimeDataBase instance(Context context) {
        if (mInstance == null) {
            mInstance = new WeiZhangQueryTimeDataBase(context);
        }
        return mInstance;
    }
    
    /**
     * True when at least one row has this plate, false when none does or the query fails. Only the
     * cursor is closed here, not the database.
     */
    public boolean isDataExist(String lpn) {
        Cursor cursor = null;
        String sql = "SELECT * FROM WZQueryTimeTB WHERE lpn=?";
        String[] params = {lpn};
        try {
            mLock.lock();
            SQLiteDatabase db = mDbOpenHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, params);      
            return cursor.moveToFirst();
        }catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
            mLock.unlock();
        }
        return false;
    }
    
    /**
     * Writes the time for a plate: a null plate or time returns false at once without locking. It
     * returns true after the write and false if the write threw.
     */
    public boolean save(String licPlateNumber, String queryTime) {
        if(licPlateNumber == null || queryTime == null) {
            return false;
        }
        try {
            this.mLock.lock();
            String sql, lpn;
            // isDataExist locks the same ReentrantLock again; because the lock is reentrant, this
            // thread's hold count goes to two and back to one, so the lock stays held through the
            // write.
            if(isDataExist(licPlateNumber)) {
                sql = "UPDATE WZQueryTimeTB SET lpn=?, time=? WHERE lpn=?";
                lpn = licPlateNumber;
                Object[] params = {lpn, queryTime, lpn};
                mDbOpenHelper.getWritableDatabase().execSQL(sql, params);
            } else {
               sql = "INSERT INTO WZQueryTimeTB(lpn,time) VALUES (?,?)";
               lpn = licPlateNumber;
               Object[] params = {lpn, queryTime};
               mDbOpenHelper.getWritableDatabase().execSQL(sql, params);
            
            }    
            return true;
        } catch(Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "save error:" + e.toString());
        } finally {
            
            // Closes whatever database the helper reports through getDatabase, if it is open,
            // before releasing the lock.
            if (mDbOpenHelper.getDatabase()!=null && mDbOpenHelper.getDatabase().isOpen()) {
                mDbOpenHelper.getDatabase().close();
            }
            this.mLock.unlock();
        }
        
        return false;        
    }
    
    /**
     * Returns the time column of the first row for the plate, or null when no row matches or the
     * query fails.
     */
    public String findQueryTime(String licPlateNumber){
        Cursor cursor = null;
        String result = null;
        try{
            this.mLock.lock();
            String sql = "select * from WZQueryTimeTB WHERE lpn=?";
            String[] params = {licPlateNumber};
            SQLiteDatabase db = mDbOpenHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, params);      
            
            if(cursor.moveToNext()){
                result = cursor.getString(cursor.getColumnIndex("time"));                
            }
           
        } catch(Exception e){
            e.printStackTrace();
            LogUtil.e(TAG, "find all error:" + e.toString());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
            this.mLock.unlock();
        }
        return result;
    }

}
