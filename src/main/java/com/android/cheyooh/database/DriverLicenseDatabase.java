/*
 * Stores driver license records in the driver_license table of the database behind DBOpenHelper,
 * and reads them back as DriverLicenseModel objects. The one instance built by instance() shares
 * the helper's ReentrantLock with IntegralDatabase, so each read and write here runs under that
 * lock. Write methods run one statement or one transaction, log and report failure as false or -1,
 * and in finally close the helper's database before releasing the lock. syncData replaces the
 * whole table; insert, update, updateFraction and delete work on rows keyed by license number; the
 * select methods and selectAll map rows to models.
 */
package com.android.cheyooh.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.cheyooh.Models.license.DriverLicenseModel;
import com.android.cheyooh.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class DriverLicenseDatabase {
	private static final String TAG = "DriverLicenseDatabase";

	public static final String TABLE_NAME = "driver_license";
	public static final String LICENSE_NO = "license_no";
	public static final String FILE_NO = "file_no";
	public static final String DRIVER = "driver";
	public static final String FRACTION = "fraction";
	public static final String SELETE_TIME = "select_time";
	public static final String COL_ID = "_id";
	public static final String ITEM_ID = "item_id";
	public static final String CITY = "city";
	public static final String CITY_CODE = "city_code";
	/**
	 * Holds the single instance returned by instance(), built from the first Context passed in.
	 */
	private static DriverLicenseDatabase mInstance = null;
	private DBOpenHelper mDbOpenHelper;
	/**
	 * Lock owned by DBOpenHelper and shared with IntegralDatabase; it is held around each database
	 * access in this class.
	 */
	private ReentrantLock mLock = null;

	private DriverLicenseDatabase(Context context) {
		mDbOpenHelper = DBOpenHelper.instance(context);
		mLock = mDbOpenHelper.getLock();
	}

	/**
	 * Later calls return the first instance and ignore their context argument.
	 */
	public static DriverLicenseDatabase instance(Context context) {
		if (mInstance == null) {
			mInstance = new DriverLicenseDatabase(context);
		}
		return mInstance;
	}
	
	
	/**
	 * Replaces every row with the given list: the delete and all inserts run in one transaction,
	 * so if any bind or insert throws, endTransaction runs without setTransactionSuccessful, the
	 * work rolls back and the old rows stay. A null field in any model makes bindString throw,
	 * which aborts the whole sync. A list of three models leaves exactly three rows; an empty list
	 * leaves the table empty.
	 */
	public boolean syncData(List<DriverLicenseModel> driverLicenseModels){
		mLock.lock();
		SQLiteDatabase db = null;
		String deleteAllSql = "DELETE FROM driver_license";
		// Column order here must match bind indexes 1 to 7 below; the model's wz reduce value goes
		// into the fraction column, and select_time is left unset.
		String insertSql = "INSERT INTO driver_license (license_no,file_no,driver,fraction,item_id,city,city_code) VALUES(?,?,?,?,?,?,?)";
		try {
			db = mDbOpenHelper.getWritableDatabase();
			db.beginTransaction();
			db.execSQL(deleteAllSql);
			// Compiled once and reused for each row, with all seven parameters rebound before
			// every executeInsert.
			SQLiteStatement stat = db.compileStatement(insertSql);
			
			for(int i=0;i<driverLicenseModels.size();i++){
				DriverLicenseModel tod = driverLicenseModels.get(i);
				stat.bindString(1, tod.getLicenseNo());
				stat.bindString(2, tod.getFileNo());
				stat.bindString(3, tod.getDriver());
				stat.bindString(4, tod.getWzReduce());
				stat.bindString(5, tod.getItemId());
				stat.bindString(6, tod.getCity());
				stat.bindString(7, tod.getCityCode());
				stat.executeInsert();
			}
			// Marks the transaction for commit; the commit itself happens in endTransaction in the
			// finally block, after the true result is already chosen.
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "syncData error:" + e.toString());
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}

			// Also closes the helper's own database handle, so the next call in this class reopens
			// it through getWritableDatabase or getReadableDatabase.
			if(mDbOpenHelper.getDatabase() != null && mDbOpenHelper.getDatabase().isOpen()) {
				mDbOpenHelper.getDatabase().close();
			}
			mLock.unlock();
		}
		return false;
	}

	/**
	 * Sets fraction from the model's wz reduce value and stamps select_time with the current
	 * minute, so a call at 14:05 stores a value ending in "14:05". The row is matched by license
	 * number; a license with no row still returns true, since execSQL reports no row count.
	 */
	@SuppressLint("SimpleDateFormat")
	public boolean updateFraction(DriverLicenseModel dl) {
		String updateSql = "UPDATE " + TABLE_NAME + " SET fraction = ?, select_time = ? WHERE " + LICENSE_NO
				+ " = ?";
		String licenseNo = dl.getLicenseNo();
		try {
			// "HH" is the 24-hour clock, so 09:30 and 21:30 are stored as distinct times.
			SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String result = date.format(new Date(System.currentTimeMillis()));
			Object[] args = {dl.getWzReduce(), result, licenseNo};
			mLock.lock();
			mDbOpenHelper.getWritableDatabase().execSQL(updateSql, args);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "delete error:" + e.toString());
			return false;
		} finally {
			if(mDbOpenHelper.getDatabase() != null && mDbOpenHelper.getDatabase().isOpen()) {
				mDbOpenHelper.getDatabase().close();
			}
			mLock.unlock();
		}
		return true;
	}
	
	/**
	 * Removes rows whose license_no equals the model's; returns true even when nothing matched.
	 */
	public boolean delete(DriverLicenseModel dl) {
		String deleteSql = "DELETE FROM " + TABLE_NAME + " WHERE " + LICENSE_NO + " = ?";
		String licenseNo = dl.getLicenseNo();
		Object[] args = {licenseNo};
		try {
			mLock.lock();
			mDbOpenHelper.getReadableDatabase().execSQL(deleteSql, args);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "delete error:" + e.toString());
			return false;
		} finally {
			if(mDbOpenHelper.getDatabase() != null && mDbOpenHelper.getDatabase().isOpen()) {
				mDbOpenHelper.getDatabase().close();
			}
			mLock.unlock();
		}
		return true;
	}
	
	/**
	 * 删除所有数据
	 * @return
	 */
	public boolean deleteAll() {

		// Empties the table whether or not rows carry an item_id, unlike deleteServierData.
		String deleteSql = "DELETE FROM " + TABLE_NAME;
		try {
			mLock.lock();
			mDbOpenHelper.getReadableDatabase().execSQL(deleteSql);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "deleteAll error:" + e.toString());
			return false;
		} finally {
			if(mDbOpenHelper.getDatabase() != null && mDbOpenHelper.getDatabase().isOpen()) {
				mDbOpenHelper.getDatabase().close();
			}
			mLock.unlock();
		}
		return true;
	}


	/**
	 * 删除服务器上的数据
	 * @return
	 */
	public boolean deleteServierData() {

		// Keeps only rows whose item_id is NULL; rows written by syncData always have a non-null
		// item_id, so they are all removed here.
		String deleteSql = "DELETE FROM " + TABLE_NAME + " WHERE " + ITEM_ID + " IS NOT NULL";
		try {
			mLock.lock();
			mDbOpenHelper.getReadableDatabase().execSQL(deleteSql);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "deleteAll error:" + e.toString());
			return false;
		} finally {
			if(mDbOpenHelper.getDatabase() != null && mDbOpenHelper.getDatabase().isOpen()) {
				mDbOpenHelper.getDatabase().close();
			}
			mLock.unlock();
		}
		return true;
	}


	/**
	 * 
	 * @param dl
	 * @return -1:Exception 0:insert success 1:existed
	 */
	public int insert(DriverLicenseModel dl) {
		// Checks for an existing row with the same license number first and returns 1 without
		// writing; otherwise inserts the row without fraction or select_time and returns 0.
		String selectSql = "SELECT * FROM " + TABLE_NAME + " WHERE " + LICENSE_NO + " = ?";
		String insertSql = "INSERT INTO " + TABLE_NAME + " (item_id,license_no,file_no,driver,city,city_code) VALUES(?,?,?,?,?,?)";
		Object[] args = {dl.getItemId(),dl.getLicenseNo(), dl.getFileNo(), dl.getDriver(), dl.getCity(), dl.getCityCode()};
		SQLiteDatabase db = null;
		try {
			mLock.lock();

			db = mDbOpenHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectSql, new String[] { dl.getLicenseNo() });      
			// Any count above zero means existing, so two rows with the same license number also
			// give 1.
			if (cursor.getCount() > 0) {
				return 1;
			} else {
				mDbOpenHelper.getWritableDatabase().execSQL(insertSql, args);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "insert error:" + e.toString());
			return -1;
		} finally {
			// Closes the handle used for the lookup; the helper's handle is then closed too if it
			// is still open.
			if (db != null) {
				db.close();
			}
			
			if(mDbOpenHelper.getDatabase() != null && mDbOpenHelper.getDatabase().isOpen()) {
				mDbOpenHelper.getDatabase().close();
			}
			mLock.unlock();
		}
		return 0;
	}

	/**
	 * Rewrites license number, file number, driver, city and city code of the row found by
	 * oldLicenseNo, so the license number itself can change; fraction, item_id and select_time
	 * keep their values.
	 */
	public boolean update(String oldLicenseNo, DriverLicenseModel dl) {
		String updateSql = "UPDATE " + TABLE_NAME + " SET " + LICENSE_NO + "=?, " + FILE_NO + "=?, " + DRIVER
				+ "=?, "+CITY+"=?, "+ CITY_CODE + "=?  WHERE " + LICENSE_NO + "=?";
		String licenseNo = dl.getLicenseNo();
		String fileNo = dl.getFileNo();
		String driver = dl.getDriver();
		String city = dl.getCity();
		// Order follows the placeholders: the five new values, then the old license number for the
		// WHERE clause.
		Object[] args = {licenseNo, fileNo, driver, city,dl.getCityCode(), oldLicenseNo};
		try {
			mLock.lock();
			mDbOpenHelper.getWritableDatabase().execSQL(updateSql, args);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "update error:" + e.toString());
			return false;
		} finally {
			if(mDbOpenHelper.getDatabase() != null && mDbOpenHelper.getDatabase().isOpen()) {
				mDbOpenHelper.getDatabase().close();
			}
			mLock.unlock();
		}
		return true;
	}

	/**
	 * Returns a model for the matching row, or null when none matches or the query fails; if
	 * several rows match, each pass replaces the model, so the last row wins. Only license, file
	 * number, driver, fraction and item id are filled.
	 */
	public DriverLicenseModel select(DriverLicenseModel dl) {
		String selectSql = "SELECT * FROM " + TABLE_NAME + " WHERE " + LICENSE_NO + " = ?";
		Cursor cursor = null;
		DriverLicenseModel model = null;
		String licenseNo = dl.getLicenseNo();
		String[] args = {licenseNo};
		try {
			mLock.lock();
			SQLiteDatabase db = mDbOpenHelper.getReadableDatabase();
			cursor = db.rawQuery(selectSql, args);
			while (cursor.moveToNext()) {
				model = new DriverLicenseModel();
				model.setLicenseNo(cursor.getString(cursor.getColumnIndex(LICENSE_NO)));
				model.setFileNo(cursor.getString(cursor.getColumnIndex(FILE_NO)));
				model.setDriver(cursor.getString(cursor.getColumnIndex(DRIVER)));
				model.setWzReduce(cursor.getString(cursor.getColumnIndex(FRACTION)));
				model.setItemId(cursor.getString(cursor.getColumnIndex(ITEM_ID)));
			}
			return model;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "find all error:" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			mLock.unlock();
		}
		return null;
	}
	/**
	 * Same lookup by a plain license number, also filling city and city code.
	 */
	public DriverLicenseModel select(String licenseNo) {
		String selectSql = "SELECT * FROM " + TABLE_NAME + " WHERE " + LICENSE_NO + " = ?";
		Cursor cursor = null;
		DriverLicenseModel model = null;
		String[] args = {licenseNo};
		try {
			mLock.lock();
			SQLiteDatabase db = mDbOpenHelper.getReadableDatabase();
			cursor = db.rawQuery(selectSql, args);
			while (cursor.moveToNext()) {
				model = new DriverLicenseModel();
				model.setLicenseNo(cursor.getString(cursor.getColumnIndex(LICENSE_NO)));
				model.setFileNo(cursor.getString(cursor.getColumnIndex(FILE_NO)));
				model.setDriver(cursor.getString(cursor.getColumnIndex(DRIVER)));
				model.setWzReduce(cursor.getString(cursor.getColumnIndex(FRACTION)));
				model.setItemId(cursor.getString(cursor.getColumnIndex(ITEM_ID)));
				model.setCity(cursor.getString(cursor.getColumnIndex(CITY)));
				model.setCityCode(cursor.getString(cursor.getColumnIndex(CITY_CODE)));
			}
			return model;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "find all error:" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			mLock.unlock();
		}
		return null;
	}

	
	
	/**
	 * Lists all rows by _id descending, so the most recently inserted license comes first; an
	 * empty table gives an empty list, and an error gives null.
	 */
	public List<DriverLicenseModel> selectAll() {
		String selectSql = "SELECT * FROM " + TABLE_NAME + " ORDER BY "+COL_ID+" DESC";
		Cursor cursor = null;
		try {
			mLock.lock();
			cursor = mDbOpenHelper.getReadableDatabase().rawQuery(selectSql, null);
			List<DriverLicenseModel> list = new ArrayList<DriverLicenseModel>();
			while (cursor.moveToNext()) {
				DriverLicenseModel model = new DriverLicenseModel();
				model.setLicenseNo(cursor.getString(cursor.getColumnIndex(LICENSE_NO)));
				model.setFileNo(cursor.getString(cursor.getColumnIndex(FILE_NO)));
				model.setDriver(cursor.getString(cursor.getColumnIndex(DRIVER)));
				model.setWzReduce(cursor.getString(cursor.getColumnIndex(FRACTION)));
				model.setItemId(cursor.getString(cursor.getColumnIndex(ITEM_ID)));
				model.setCity(cursor.getString(cursor.getColumnIndex(CITY)));
				model.setCityCode(cursor.getString(cursor.getColumnIndex(CITY_CODE)));
				list.add(model);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "find all error:" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			mLock.unlock();
		}
		return null;
	}

}
