/*
 * Stores photo records in PhotoTB, keyed by lpn and photo type, each with a path and an upload
 * flag. save acts as an upsert. Holding the helper's lock, it calls isDataExist, which locks the
 * same ReentrantLock again, and then runs UPDATE or INSERT. Reads turn rows into PhotoModel
 * objects through makeData. Errors are logged and reported as false or null rather than thrown.
 */
package com.android.cheyooh.database;

import android.content.Context;
import android.database.Cursor;

import com.android.cheyooh.Models.PhotoModel;
import com.android.cheyooh.util.LogUtil;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class PhotoDatabase {
	private static final String TAG = "PhotoDatabase";
	private DBOpenHelper mDbOpenHelper;
	static final String TABLE_NAME = "PhotoTB";
	static final String PHOTO_TYPE = "photeType";
	static final String CAR_LPN = "lpn";
	static final String PHOTO_PATH = "photePath";
	static final String UPLOAD = "upload";
	private static PhotoDatabase mInstance = null;
	/**
	 * Comes from DBOpenHelper, so it also guards NewsFavoriteDatabase; because it is reentrant,
	 * save can call isDataExist while already holding it.
	 */
	private ReentrantLock mLock = null;
	
	private PhotoDatabase(Context context) {
		mDbOpenHelper = DBOpenHelper.instance(context);
		mLock = mDbOpenHelper.getLock();
	}
	
	/**
	 * Lazily creates the one instance; the context only matters on the first call.
	 */
	public static PhotoDatabase instance(Context context) {
		if (mInstance != null) {
			return mInstance;
		}
		
		mInstance = new PhotoDatabase(context);
		return mInstance;
	}
	
	public boolean isDataExist(PhotoModel photo) {
		boolean result = false;
		
		Cursor c = null;
		String selectSql = "SELECT * FROM " + TABLE_NAME + " WHERE lpn=? AND " + PHOTO_TYPE + "=?";
		// The int type is bound as text, so type 2 becomes the argument "2".
		String[] selectArgs = new String[] {photo.getLpn(), photo.getType() + ""};
		
		try {
			mLock.lock();
			c = mDbOpenHelper.getReadableDatabase().rawQuery(selectSql, selectArgs);
			if (c.moveToFirst()) {
				result = true;
			}
			
		} catch(Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "isDataExist:" + e.toString());
		} finally {
			if (c != null) {
				c.close();
			}
			mLock.unlock();
		}
		
		return result;
	}
	
	public boolean save(PhotoModel photo) {
		boolean result = true;
        try {
        	mLock.lock();
        	if (isDataExist(photo)) {
        		// The WHERE clause uses the same lpn and type that isDataExist found, so the
        		// update rewrites that row and sets the key columns to the values they already
        		// have.
        		String updateSql = "UPDATE " + TABLE_NAME + " SET " + PHOTO_TYPE + "=?, " + CAR_LPN + "=?," + 
        				PHOTO_PATH + "=?," + UPLOAD + "=?" + " WHERE " + CAR_LPN + "=? AND " + PHOTO_TYPE + "=?";
        		Object[] updateArgs = new Object[]{photo.getType(), photo.getLpn(), photo.getPhotoPath(),
        				photo.getShouldUpload(), photo.getLpn(), photo.getType()};
        		mDbOpenHelper.getWritableDatabase().execSQL(updateSql, updateArgs);
        	} else {
        		String insertSql = "INSERT INTO " + TABLE_NAME + "(" + PHOTO_TYPE + "," + CAR_LPN + "," + PHOTO_PATH + "," + UPLOAD + ") VALUES (?,?,?,?)";
        		Object[] insertArgs = new Object[]{photo.getType(), photo.getLpn(), photo.getPhotoPath(),
        				photo.getShouldUpload()};
        		mDbOpenHelper.getWritableDatabase().execSQL(insertSql, insertArgs);
        	}
        } catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "save error:" + e.toString());
			result = false;
		} finally {
			// Runs after either branch or an exception and closes the database the helper returns
			// from getDatabase; the read methods in this class do not close it.
			if (mDbOpenHelper.getDatabase() != null && mDbOpenHelper.getDatabase().isOpen()) {
				mDbOpenHelper.getDatabase().close();
			}
        	mLock.unlock();
		}
		
		return result;
	}
	
	/**
	 * Expects the cursor on a row that has all four columns; the upload flag is read as an int.
	 */
	private PhotoModel makeData(Cursor c) {
		PhotoModel data = new PhotoModel();
		data.setType(c.getInt(c.getColumnIndex(PHOTO_TYPE)));
		data.setLpn(c.getString(c.getColumnIndex(CAR_LPN)));
		data.setPhotoPath(c.getString(c.getColumnIndex(PHOTO_PATH)));
		data.setShouldUpload(c.getInt(c.getColumnIndex(UPLOAD)));
		return data;
	}
	
	/**
	 * Returns only the first row whose upload flag is 1, or null when there is none or the query
	 * fails.
	 */
	public PhotoModel findShouldUploadPhoto() {
		PhotoModel model = null;
		Cursor c = null;
		try {
        	mLock.lock();
			String sql = "select * from " + TABLE_NAME + " WHERE " + UPLOAD + "=1";
			c = mDbOpenHelper.getReadableDatabase().rawQuery(sql, null);
			if (c.moveToNext()) {
				model = makeData(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "find all error:" + e.toString());
		} finally {
			if (c != null) {
				c.close();
			}
			mLock.unlock();
		}
		
		return model;
	}
	public ArrayList<PhotoModel> findAll() {
		ArrayList<PhotoModel> dataArray = new ArrayList<PhotoModel>();
		Cursor c = null;
		try {
        	mLock.lock();
			String sql = "select * from " + TABLE_NAME;
			c = mDbOpenHelper.getReadableDatabase().rawQuery(sql, null);
			while (c.moveToNext()) {
				PhotoModel item = makeData(c);
				dataArray.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "find all error:" + e.toString());
			// On error the caller gets null, while an empty table gives an empty list; the finally
			// still closes the cursor and unlocks.
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
			mLock.unlock();
		}
		
		return dataArray;
	}
}
