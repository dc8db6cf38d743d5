/*
 * Keeps each user's favourite news items in the newsFavorite table. Every method takes the lock
 * shared through DBOpenHelper and opens a database from that helper. It then runs one statement,
 * closes the database and releases the lock. add calls isFavorite before taking the lock for its
 * own insert, so a url and uid pair already present is not added again. Rows are matched with LIKE
 * on url and uid.
 */
package com.android.cheyooh.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.cheyooh.Models.NewsFavoriteModel;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class NewsFavoriteDatabase {
	private static NewsFavoriteDatabase mInstance;
	private DBOpenHelper mDbOpenHelper;
	/**
	 * Taken from the helper, so it is the same lock PhotoDatabase holds; each method releases it
	 * in a finally block.
	 */
	private ReentrantLock mLock;
	
	public static final String TABLE_NAME = "newsFavorite";
	
	public static final String COL_ID = "_id";
	public static final String COL_NEWS_ID = "newsId";
	public static final String COL_TITLE = "title";
	public static final String COL_DESC = "desc";
	public static final String COL_ICON_URL = "iconUrl";
	public static final String COL_URL = "url";
	public static final String COL_UID = "uid";
	public static final String COL_RESERVED = "reserved";
	
	private NewsFavoriteDatabase(Context context) {
		mDbOpenHelper = DBOpenHelper.instance(context);
		mLock = mDbOpenHelper.getLock();
	}
	
	/**
	 * Lazily creates the single instance on first call; later calls ignore the context argument.
	 */
	public static NewsFavoriteDatabase instance(Context context) {
		if (mInstance == null) {
			mInstance = new NewsFavoriteDatabase(context);
		}
		return mInstance;
	}

	/**
	 * 是否是收藏
	 */
	public boolean isFavorite(String url, String uid) {
		// Stays false if the query throws, so a database error reads as not a favorite.
		boolean result = false;
		String selectSql = "SELECT * FROM newsFavorite WHERE url like ? and uid like ?";
		Cursor c = null;
		SQLiteDatabase db = null;
		mLock.lock();
		try {
			db = mDbOpenHelper.getReadableDatabase();
			c = db.rawQuery(selectSql, new String[] {url, uid});
			// moveToFirst is true when at least one row matched, which is the answer.
			result = c.moveToFirst();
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
		
		return result;
	}
	
	public boolean add(NewsFavoriteModel model) {
		// url, uid and title must be non-empty; id, desc and iconUrl may be null or empty.
		if (model == null || TextUtils.isEmpty(model.getUrl()) ||
				TextUtils.isEmpty(model.getUid()) || TextUtils.isEmpty(model.getTitle())) {
			return false;
		}
		
		// The caller gets the same false for an existing favorite as for a failed insert.
		if (isFavorite(model.getUrl(), model.getUid())) {
			return false;
		}
		
		String insertSql = "INSERT INTO newsFavorite(newsId,title,desc,iconUrl,url,uid) VALUES(?,?,?,?,?,?)";
		SQLiteDatabase db = null;
		mLock.lock();
		try {
			db = mDbOpenHelper.getWritableDatabase();
			// The model's id is stored in the newsId column, and find reads it back with setId.
			db.execSQL(insertSql, new Object[] {model.getId(), model.getTitle(),
					model.getDesc(), model.getIconUrl(), model.getUrl(), model.getUid()});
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
	
	public ArrayList<NewsFavoriteModel> find(String uid) {
		// An empty uid gives null, while a uid with no favorites gives an empty list.
		if (TextUtils.isEmpty(uid)) {
			return null;
		}
		
		ArrayList<NewsFavoriteModel> list = new ArrayList<NewsFavoriteModel>();
		String selectSql = "SELECT * FROM newsFavorite WHERE uid like ?";
		mLock.lock();
		// Without a catch, a query error reaches the caller, but the finally still releases the
		// lock.
		try {
			SQLiteDatabase db = mDbOpenHelper.getReadableDatabase();
			Cursor c = db.rawQuery(selectSql, new String[] {uid});
			while (c.moveToNext()) {
				NewsFavoriteModel model = new NewsFavoriteModel();
				model.setId(c.getString(c.getColumnIndex(COL_NEWS_ID)));
				model.setUid(c.getString(c.getColumnIndex(COL_UID)));
				model.setTitle(c.getString(c.getColumnIndex(COL_TITLE)));
				model.setDesc(c.getString(c.getColumnIndex(COL_DESC)));
				model.setIconUrl(c.getString(c.getColumnIndex(COL_ICON_URL)));
				model.setUrl(c.getString(c.getColumnIndex(COL_URL)));
				list.add(model);
			}
			c.close();
			db.close();
		} finally {
			mLock.unlock();
		}
		return list;
	}
	
	public boolean delete(String url, String uid) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(uid)) {
			return false;
		}
		
		String deleteSql = "DELETE FROM newsFavorite WHERE url LIKE ? AND uid LIKE ?";
		SQLiteDatabase db = null;
		mLock.lock();
		try {
			db = mDbOpenHelper.getWritableDatabase();
			// Returns true even when no row matched.
			db.execSQL(deleteSql, new Object[] {url, uid});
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
