/*
 * Stores daily weather records for cities in one SQLite table and turns rows back into
 * WeatherOfDay objects. Every public method takes the ReentrantLock handed out by DBOpenHelper and
 * opens a database through the helper. It then does its work, closes the database and releases the
 * lock in a finally block, so no connection stays open between calls. Write methods catch and
 * print exceptions, while the two finders let them propagate after cleanup. Both finders build
 * their results through getWeatherData.
 */
package com.android.cheyooh.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.cheyooh.Models.WeatherOfDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;

public class WeatherDatabase {
    public static final String TABLE_NAME="weather";
    public static final String COL_ID="_id";
    public static final String COL_CITYNAME="cityname";
    public static final String COL_DAY="day";
    public static final String COL_TEMPERATUREHIGHE="temperaturehight";
    public static final String COL_TEMPERATURELOW="temperaturelow";
    public static final String COL_DESCRIBE="describe";
    public static final String COL_PICURL="picurl";
    public static final String COL_WASHCAR="washcar";
    public static final String COL_RESTRICT="restrict";
    public static final String COL_WIND="wind";
    
    private DBOpenHelper mDbOpenHelper;
    /**
     * Lock obtained from the helper at construction; every method below takes it before touching
     * the database.
     */
    private ReentrantLock mLock = null;

    public WeatherDatabase(Context context){
        mDbOpenHelper = DBOpenHelper.instance(context);
        mLock = mDbOpenHelper.getLock();
    }
    
    public void addWeather(WeatherOfDay data){

        // The nine placeholders are bound in the same order as the column list; _id is not
        // supplied here.
        String sql = "insert into "+TABLE_NAME+"("+COL_CITYNAME+","+COL_DAY
                +","+COL_TEMPERATUREHIGHE+","+COL_TEMPERATURELOW+","+COL_DESCRIBE
                +","+COL_PICURL+","+COL_WASHCAR+","+COL_RESTRICT+","+COL_WIND+")"
                +" values(?,?,?,?,?,?,?,?,?)";
        
        SQLiteDatabase db = null;
        try {
            mLock.lock();
            db = mDbOpenHelper.getWritableDatabase();
            db.execSQL(sql, new Object[] {data.getCityName(), data.getDay(),
                    data.getTemperatureHight(), data.getTemperatureLow(), data.getDescribe(), 
                    data.getPicId(), data.getWashCar(), data.getRestrict(), data.getWind()});
        } catch (Exception e) {
            // A failed insert is only printed, so the caller gets no signal that the row was not
            // stored.
            e.printStackTrace();
        } finally {
            try {
                // If getWritableDatabase threw, db is null and there is nothing to close.
                if(db != null)
                    db.close();
                mLock.unlock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Inserts the whole list in one transaction; a null or empty list does nothing and takes no
     * lock.
     */
    public void addAllWeather(ArrayList<WeatherOfDay> dataList){
        if(dataList != null && dataList.size()!=0){
            String sql = "insert into "+TABLE_NAME+"("+COL_CITYNAME+","+COL_DAY
                    +","+COL_TEMPERATUREHIGHE+","+COL_TEMPERATURELOW+","+COL_DESCRIBE
                    +","+COL_PICURL+","+COL_WASHCAR+","+COL_RESTRICT+","+COL_WIND+")"
                    +" values(?,?,?,?,?,?,?,?,?)";
            
            SQLiteDatabase db = null;
            try {
                mLock.lock();
                db = mDbOpenHelper.getWritableDatabase();
                db.beginTransaction();
                for(int i=0; i<dataList.size(); i++){
                    WeatherOfDay data = dataList.get(i);
                    db.execSQL(sql, new Object[] {data.getCityName(), data.getDay(), 
                            data.getTemperatureHight(), data.getTemperatureLow(), data.getDescribe(),
                            data.getPicId(), data.getWashCar(), data.getRestrict(), data.getWind()});
                }
                // Reached only if every insert succeeded; if any row throws, endTransaction below
                // runs without this mark and rolls back the whole batch, so a failure on the third
                // of five rows leaves none stored.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if(db != null){
                        db.endTransaction();
                        db.close();
                    }
                    mLock.unlock();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Returns the row whose day equals today's date as yyyy-MM-dd, or else the last row of an
     * unordered full-table query. It returns null only when the table is empty, and query
     * exceptions propagate after cleanup.
     */
    public WeatherOfDay findTodayWeather(){
        // Locked before the try, so the unlock in finally always pairs with a held lock.
        mLock.lock();
        WeatherOfDay data = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
        db = mDbOpenHelper.getReadableDatabase();
        // Matching is exact string equality, so stored day values must use this same zero-padded
        // pattern to be found.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(new Date());
        String sql = "select * from "+TABLE_NAME +" where "+COL_DAY+"=?";
        cursor = db.rawQuery(sql, new String[]{dateStr});
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            data = getWeatherData(cursor);
        } else {
            // Released before the fallback query; the finally block checks isClosed so this cursor
            // is not closed twice.
            cursor.close();
            // 没有今天的数据时取最后一条记录
            sql = "select * from "+TABLE_NAME;
            Cursor lastCursor = db.rawQuery(sql, null);
            boolean re = lastCursor.moveToLast();
            if(re){
                data = getWeatherData(lastCursor);
            }
            lastCursor.close();
        }
        
        } finally {
        if(cursor != null && !cursor.isClosed())
            cursor.close();
        if(db != null)
            db.close();
        mLock.unlock();
        }
        return data;
    }
    
    /**
     * Returns rows for the given city, or every row when cityName is null or empty; the result is
     * an empty list, not null, when nothing matches.
     */
    public ArrayList<WeatherOfDay> findAllWeather(String cityName){
        mLock.lock();
        ArrayList<WeatherOfDay> dataList = new ArrayList<WeatherOfDay>();
        SQLiteDatabase db = null;
        String sql = null;
        Cursor cursor = null;
        try {
        db = mDbOpenHelper.getReadableDatabase();
        if(cityName != null && !"".equals(cityName)){
            sql = "select * from "+TABLE_NAME +" where "+COL_CITYNAME+"=?";
            cursor = db.rawQuery(sql, new String[]{cityName});
        } else {
            sql = "select * from "+TABLE_NAME;
            cursor = db.rawQuery(sql, null);
        }
        
        while(cursor.moveToNext()){
            WeatherOfDay data = getWeatherData(cursor);
            dataList.add(data);
        }
        
        } finally {
        if(cursor != null && !cursor.isClosed())
             cursor.close();
        if(db != null)
            db.close();
        mLock.unlock();
        }
        return dataList;
    }
    
    /**
     * Reads the current row by column name, so the column order in the table does not matter; the
     * cursor must already sit on a row. Temperatures are read as ints, and the picurl column feeds
     * setPicId.
     */
    private WeatherOfDay getWeatherData(Cursor cursor){
        WeatherOfDay data = new WeatherOfDay();
        data.setCityName(cursor.getString(cursor.getColumnIndex(COL_CITYNAME)));
        data.setDay(cursor.getString(cursor.getColumnIndex(COL_DAY)));
        data.setTemperatureHight(cursor.getInt(cursor.getColumnIndex(COL_TEMPERATUREHIGHE)));
        data.setTemperatureLow(cursor.getInt(cursor.getColumnIndex(COL_TEMPERATURELOW)));
        data.setDescribe(cursor.getString(cursor.getColumnIndex(COL_DESCRIBE)));
        data.setPicId(cursor.getString(cursor.getColumnIndex(COL_PICURL)));
        data.setWashCar(cursor.getString(cursor.getColumnIndex(COL_WASHCAR)));
        data.setRestrict(cursor.getString(cursor.getColumnIndex(COL_RESTRICT)));
        data.setWind(cursor.getString(cursor.getColumnIndex(COL_WIND)));
        return data;
    }
    
    /**
     * Removes the rows of every city in one statement; failures are printed, not thrown.
     */
    public void deleteAll(){
        
        String sql = "delete from "+TABLE_NAME; // 清空所有数据
        SQLiteDatabase db = null;
        try {
            mLock.lock();
            db = mDbOpenHelper.getDatabase();
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(db != null)
                    db.close();
                mLock.unlock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
