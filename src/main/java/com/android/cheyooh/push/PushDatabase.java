/*
 * Stores push messages in the SQLite table "push", one row per msgId, through the shared
 * DBOpenHelper. save and saveWZ first count rows with the model's msgId and then either update
 * that row or insert a new one, so a repeated msgId overwrites the stored message instead of
 * adding a second row. Each method takes the helper's ReentrantLock before opening the database
 * and releases it after closing, so these calls run one at a time with any other code that uses
 * the same lock. The three find methods map rows back into PushModel and PushExtrasModel pairs,
 * newest time first; findWZ and findOther split the table on type 5.
 */
package com.android.cheyooh.push;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.cheyooh.database.DBOpenHelper;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stores received push messages in the "push" table, one row per msgId, and shares its lock with
 * DBOpenHelper so calls here and elsewhere are serialized.
 */
public class PushDatabase {

	public static final String TABLE_NAME = "push";
	public static final String COL_MSG_ID = "msgId";
	public static final String COL_TITLE = "title";
	public static final String COL_MESSAGE = "message";
	public static final String COL_MSG_TIME = "time";
	public static final String COL_URL = "url";
	public static final String COL_TYPE = "type";
	public static final String COL_CONTENT_ID = "content_id";
	public static final String COL_IS_READ = "isRead";
	/**
	 * Written only by saveWZ and read only by findWZ, which looks it up by the literal "wz".
	 */
	public static final String COL_WZ = "wz";
	public static final String COL_RESERVER = "reserver";

	/**
	 * Created lazily by instance() using double-checked locking on the class object.
	 */
	private static PushDatabase mInstance;
	private DBOpenHelper mDbOpenHelper;
	/**
	 * Obtained from the helper rather than created here, so it is shared with the helper and
	 * anything else that locks it.
	 */
	private ReentrantLock mLock;

	private PushDatabase(Context context) {
		mDbOpenHelper = DBOpenHelper.instance(context);
		mLock = mDbOpenHelper.getLock();
	}

	/**
	 * The database helper is built from the context of the first call; contexts passed to later
	 * calls are ignored.
	 */
	public static PushDatabase instance(Context context) {
		if (mInstance == null) {
			synchronized (PushDatabase.class) {
				if (mInstance == null) {
					mInstance = new PushDatabase(context);
				}
			}
		}
		return mInstance;
	}

	/**
	 * Returns false when the model or its extras are null, or when any step throws; otherwise
	 * returns true. Saving always stores isRead as 0, so re-saving a message that was already read
	 * marks it unread again.
	 */
	public boolean save(PushModel model) {
		boolean ret = true;
		if (model == null || model.getExtras() == null) {
			ret = false;
		} else {
			SQLiteDatabase db = null;
			// COUNT(*) always yields exactly one row, so moveToFirst succeeds and the count
			// decides between update and insert.
			String querySql = "SELECT COUNT(*) FROM push WHERE msgId=?";
			String insertSql = "INSERT INTO push(" + COL_MSG_ID + ","
					+ COL_TITLE + "," + COL_MESSAGE + "," + COL_TYPE + ","
					+ COL_MSG_TIME + "," + COL_URL + "," + COL_CONTENT_ID + ","
					+ COL_IS_READ + ") " + " VALUES(?,?,?,?,?,?,?,?)";
			String updateSql = "UPDATE push SET " + COL_TITLE + "=?,"
					+ COL_MESSAGE + "=?," + COL_TYPE + "=?," + COL_MSG_TIME
					+ "=?," + COL_URL + "=?," + COL_CONTENT_ID + "=?,"
					+ COL_IS_READ + "=?" + " WHERE msgId=?";
			Cursor cursor = null;
			// Taken before the database is opened and released last in finally, so the lock is
			// freed even when the query or write throws.
			mLock.lock();
			try {
				db = mDbOpenHelper.getWritableDatabase();
				cursor = db.rawQuery(querySql,
						new String[] { model.getExtras().getMsg_id() });
				if (cursor.moveToFirst()) {
					// For example, if msgId "a" is already stored the count is 1 and the row is
					// updated; a new id gives 0 and is inserted.
					if (cursor.getInt(0) > 0) {
						// Bind order must match updateSql: six SET values, then the 0 for isRead,
						// then msgId for the WHERE clause.
						db.execSQL(
								updateSql,
								new Object[] { model.getTitle(),
										model.getMessage(),
										model.getContentType(),
										model.getExtras().getMsg_time(),
										model.getExtras().getUrl(),
										model.getExtras().getContent_id(), 0,
										model.getExtras().getMsg_id() });
					} else {
						// Bind order follows insertSql's column list, with msgId first and isRead
						// last as 0.
						db.execSQL(
								insertSql,
								new Object[] { model.getExtras().getMsg_id(),
										model.getTitle(), model.getMessage(),
										model.getContentType(),
										model.getExtras().getMsg_time(),
										model.getExtras().getUrl(),
										model.getExtras().getContent_id(), 0 });
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				ret = false;
			} finally {
				// The cursor is closed before the database it belongs to, and both are closed
				// before the lock is released.
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
				mLock.unlock();
			}
		}

		return ret;
	}

	/**
	 * Same update-or-insert flow as save, but also writes the wz column, so insert has nine
	 * placeholders and update has eight SET values plus msgId.
	 */
	public boolean saveWZ(PushModel model) {
		boolean ret = true;
		if (model == null || model.getExtras() == null) {
			ret = false;
		} else {
			SQLiteDatabase db = null;
			String querySql = "SELECT COUNT(*) FROM push WHERE msgId=?";
			String insertSql = "INSERT INTO push(" + COL_MSG_ID + ","
					+ COL_TITLE + "," + COL_MESSAGE + "," + COL_TYPE + ","
					+ COL_MSG_TIME + "," + COL_URL + "," + COL_CONTENT_ID + ","
					+ COL_IS_READ + "," + COL_WZ + ") " + " VALUES(?,?,?,?,?,?,?,?,?)";
			String updateSql = "UPDATE push SET " + COL_TITLE + "=?,"
					+ COL_MESSAGE + "=?," + COL_TYPE + "=?," + COL_MSG_TIME
					+ "=?," + COL_URL + "=?," + COL_CONTENT_ID + "=?,"
					+ COL_IS_READ + "=?," + COL_WZ + "=?" + " WHERE msgId=?";
			Cursor cursor = null;
			mLock.lock();
			try {
				db = mDbOpenHelper.getWritableDatabase();
				cursor = db.rawQuery(querySql,
						new String[] { model.getExtras().getMsg_id() });
				if (cursor.moveToFirst()) {
					// The wz value goes right after the isRead 0 and before msgId, matching the
					// "wz=?" placed last in the SET list.
					if (cursor.getInt(0) > 0) {
						db.execSQL(
								updateSql,
								new Object[] { model.getTitle(),
										model.getMessage(),
										model.getContentType(),
										model.getExtras().getMsg_time(),
										model.getExtras().getUrl(),
										model.getExtras().getContent_id(), 0,
										model.getExtras().getWz(),
										model.getExtras().getMsg_id() });
					} else {
						db.execSQL(
								insertSql,
								new Object[] { model.getExtras().getMsg_id(),
										model.getTitle(), model.getMessage(),
										model.getContentType(),
										model.getExtras().getMsg_time(),
										model.getExtras().getUrl(),
										model.getExtras().getContent_id(), 0, model.getExtras().getWz() });
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				ret = false;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
				mLock.unlock();
			}
		}

		return ret;
	}
	
	
	/**
	 * Counts rows with isRead=0 across all types.
	 */
	public int getUnreadCount() {
		int count = 0;

		// The unlock sits in finally, so the lock is released even if the query throws, though the
		// exception still reaches the caller.
		mLock.lock();
		try {
		SQLiteDatabase db = mDbOpenHelper.getReadableDatabase();
		String sql = "SELECT COUNT(*) FROM push WHERE isRead=0";

		Cursor cursor = db.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}

		cursor.close();
		db.close();
		} finally {
			mLock.unlock();
		}
		return count;
	}

	/**
	 * Returns every row, newest first by the time column. The wz column is not read here, so the
	 * extras of type-5 rows come back without it.
	 */
	public ArrayList<PushModel> findAll() {
		ArrayList<PushModel> list = new ArrayList<PushModel>();
		SQLiteDatabase db = null;
		Cursor cursor = null;

		mLock.lock();
		try {
		db = mDbOpenHelper.getReadableDatabase();
		String sql = "SELECT * FROM push ORDER BY time DESC";

		cursor = db.rawQuery(sql, null);

		PushExtrasModel extrasModel = null;
		while (cursor.moveToNext()) {
			PushModel pushModel = new PushModel();
			extrasModel = new PushExtrasModel();
			pushModel.setTitle(cursor.getString(cursor
					.getColumnIndex(COL_TITLE)));
			pushModel.setMessage(cursor.getString(cursor
					.getColumnIndex(COL_MESSAGE)));
			pushModel.setContentType(cursor.getInt(cursor
					.getColumnIndex(COL_TYPE)));
			// Any nonzero stored value maps to read; only 0 maps to unread.
			pushModel.setRead(cursor.getInt(cursor.getColumnIndex(COL_IS_READ)) == 0 ? false
					: true);

			extrasModel.setMsg_id(cursor.getString(cursor
					.getColumnIndex(COL_MSG_ID)));
			extrasModel.setMsg_time(cursor.getString(cursor
					.getColumnIndex(COL_MSG_TIME)));
			extrasModel.setUrl(cursor.getString(cursor
					.getColumnIndex(COL_URL)));
			extrasModel.setContent_id(cursor.getString(cursor.getColumnIndex(COL_CONTENT_ID)));
			
			pushModel.setExtras(extrasModel);
			list.add(pushModel);

		}
		cursor.close();
		db.close();
		} finally {
			mLock.unlock();
		}
		return list;
	}
	
	
	
	public ArrayList<PushModel> findWZ() {
		ArrayList<PushModel> list = new ArrayList<PushModel>();
		SQLiteDatabase db = null;
		Cursor cursor = null;

		mLock.lock();
		try {
		db = mDbOpenHelper.getReadableDatabase();
		// Type 5 rows are the ones saveWZ writes in the normal flow, so this is the only reader
		// that also fills in wz.
		String sql = "SELECT * FROM push WHERE type=5 ORDER BY time DESC";

		cursor = db.rawQuery(sql, null);

		PushExtrasModel extrasModel = null;
		while (cursor.moveToNext()) {
			PushModel pushModel = new PushModel();
			extrasModel = new PushExtrasModel();
			pushModel.setTitle(cursor.getString(cursor
					.getColumnIndex(COL_TITLE)));
			pushModel.setMessage(cursor.getString(cursor
					.getColumnIndex(COL_MESSAGE)));
			pushModel.setContentType(cursor.getInt(cursor
					.getColumnIndex(COL_TYPE)));
			pushModel.setRead(cursor.getInt(cursor
					.getColumnIndex(COL_IS_READ)) == 0 ? false : true);
			
			extrasModel.setMsg_id(cursor.getString(cursor
					.getColumnIndex(COL_MSG_ID)));
			extrasModel.setMsg_time(cursor.getString(cursor
					.getColumnIndex(COL_MSG_TIME)));
			extrasModel.setUrl(cursor.getString(cursor
					.getColumnIndex(COL_URL)));
			extrasModel.setContent_id(cursor.getString(cursor.getColumnIndex(COL_CONTENT_ID)));
			extrasModel.setWz(cursor.getString(cursor.getColumnIndex("wz")));
			
			pushModel.setExtras(extrasModel);
			list.add(pushModel);
			
		}
		cursor.close();
		db.close();
		} finally {
			mLock.unlock();
		}
		return list;
	}

	public ArrayList<PushModel> findOther() {
		ArrayList<PushModel> list = new ArrayList<PushModel>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		mLock.lock();
		try {
		db = mDbOpenHelper.getReadableDatabase();
		// Under SQL comparison rules a row whose type is NULL matches neither this query nor
		// findWZ's type=5.
		String sql = "SELECT * FROM push WHERE type!=5 ORDER BY time DESC";
		
		cursor = db.rawQuery(sql, null);
		
		PushExtrasModel extrasModel = null;
		while (cursor.moveToNext()) {
			PushModel pushModel = new PushModel();
			extrasModel = new PushExtrasModel();
			pushModel.setTitle(cursor.getString(cursor
					.getColumnIndex(COL_TITLE)));
			pushModel.setMessage(cursor.getString(cursor
					.getColumnIndex(COL_MESSAGE)));
			pushModel.setContentType(cursor.getInt(cursor
					.getColumnIndex(COL_TYPE)));
			pushModel.setRead(cursor.getInt(cursor
					.getColumnIndex(COL_IS_READ)) == 0 ? false : true);
			
			extrasModel.setMsg_id(cursor.getString(cursor
					.getColumnIndex(COL_MSG_ID)));
			extrasModel.setMsg_time(cursor.getString(cursor
					.getColumnIndex(COL_MSG_TIME)));
			extrasModel.setUrl(cursor.getString(cursor
					.getColumnIndex(COL_URL)));
			extrasModel.setContent_id(cursor.getString(cursor.getColumnIndex(COL_CONTENT_ID)));
			
			pushModel.setExtras(extrasModel);
			list.add(pushModel);
			
		}
		cursor.close();
		db.close();
		} finally {
			mLock.unlock();
		}
		return list;
	}

	/**
	 * A null or empty msgId does nothing. true is stored as 1 and false as 0; exceptions are
	 * printed and swallowed.
	 */
	public void updateState(String msgId, boolean state) {

		if (!TextUtils.isEmpty(msgId)) {
			SQLiteDatabase db = null;
			String updateSql = "UPDATE push SET " + COL_IS_READ
					+ "=? WHERE msgId=?";

			mLock.lock();
			try {
				db = mDbOpenHelper.getWritableDatabase();
				db.execSQL(updateSql, new Object[] { state ? 1 : 0, msgId });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
				mLock.unlock();
			}
		}

	}

	/**
	 * Returns true once the DELETE ran without throwing, even if no row had that msgId; false for
	 * an empty id or a failure.
	 */
	public boolean deleteMessage(String msgId) {
		boolean ret = false;
		if (!TextUtils.isEmpty(msgId)) {
			SQLiteDatabase db = null;
			String sql = "DELETE FROM push WHERE msgId=?";
			mLock.lock();
			try {
				db = mDbOpenHelper.getWritableDatabase();

				db.execSQL(sql, new Object[] { msgId });

				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.close();
				}
				mLock.unlock();
			}
		}

		return ret;
	}

	/**
	 * Returns false only if the statement threw; an already empty table still gives true.
	 */
	public boolean deleteAll() {
		boolean result = true;
		SQLiteDatabase db = null;
		String sql = "DELETE FROM push";
		mLock.lock();
		try {
			db = mDbOpenHelper.getWritableDatabase();
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			if (db != null) {
				db.close();
			}
			mLock.unlock();
		}
		return result;
	}

}
