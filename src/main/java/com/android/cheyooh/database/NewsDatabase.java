package com.android.cheyooh.database;

import android.content.Context;
import android.database.Cursor;

import com.android.cheyooh.Models.NewsData;
import com.android.cheyooh.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Singleton DAO over the "NewsTB" table; every query and write holds the lock taken from the
 * shared DBOpenHelper, so it serialises with the other table classes built on the same helper.
 */
public class NewsDatabase {
	private static final String TAG = "NewsDatabase";
	private DBOpenHelper mDbOpenHelper;
	static final String TABLE_NAME = "NewsTB";
	static final String MSG_ID = "msgId";
	static final String TIME_YMD = "timeYMD";
	static final String TIME_HMS = "timeHMS";
	static final String TITLE = "title";
	static final String INTRODUCTION = "introduction";
	static final String PIC_URL = "picUrl";
	static final String DETAIL = "detail";
	static final String READED = "readed";
	private static NewsDatabase mInstance = null;
	private ReentrantLock mLock = null;
	private NewsDatabase(Context context) {
		mDbOpenHelper = DBOpenHelper.instance(context);
		mLock  = mDbOpenHelper.getLock();
	}
	
	/**
	 * Newest first: sorts on the text "timeYMD timeHMS" in descending order, which matches time
	 * order only while both parts are zero-padded fixed-width strings.
	 */
	private Comparator<NewsData> mComparable = new Comparator<NewsData>() {

		@Override
		public int compare(NewsData lhs, NewsData rhs) {
			String comparison1 = lhs.getTimeYMD() + " " + lhs.getTimeHMS();
			String comparison2 = rhs.getTimeYMD() + " " + rhs.getTimeHMS();
			return comparison2.compareTo(comparison1);
		}
		
	};
	
	/**
	 * Not synchronised: two threads calling this at the same moment can each build an instance,
	 * though both share the one helper and lock.
	 */
	public static NewsDatabase instance(Context context) {
		if (mInstance != null) {
			return mInstance;
		}
		
		mInstance = new NewsDatabase(context);
		return mInstance;
	}
	
	/**
	 * Takes the lock itself; save() already holds it, which works because a ReentrantLock can be
	 * re-entered by the same thread.
	 */
	public boolean isDataExist(NewsData data) {
		boolean result = false;
		
		Cursor c = null;
		String selectSql = "SELECT * FROM " + TABLE_NAME + " WHERE msgId=?";
		String[] selectArgs = new String[] {data.getMsgId()};
		
		try {
			mLock.lock();
			c = mDbOpenHelper.getReadableDatabase().rawQuery(selectSql, selectArgs);
			if (c.moveToFirst()) {
				result = true;
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			mLock.unlock();
		}
		
		return result;
	}
	
	/**
	 * Upsert keyed on msgId: updates every column when a row with this msgId exists, otherwise
	 * inserts one. Returns false only if an exception was caught.
	 */
	public boolean save(NewsData data) {
		boolean result = true;
        try {
        	mLock.lock();
        	// The existence check and the write run under one hold of the lock, so no other locked
        	// caller can insert the same msgId in between.
        	if (isDataExist(data)) {
        		String updateSql = "UPDATE " + TABLE_NAME + " SET msgId=?, timeYMD=?,timeHMS=?,title=?,introduction=?,picUrl=?,detail=?,readed=? WHERE msgId=?";
        		Object[] updateArgs = new Object[]{data.getMsgId(), data.getTimeYMD(), data.getTimeHMS(), data.getTitle(),
        				data.getIntroduction(), data.getPicUrl(), data.getDetailKeyWords(), data.getReaded(), data.getMsgId()};
        		mDbOpenHelper.getWritableDatabase().execSQL(updateSql, updateArgs);
        	} else {
        		String insertSql = "INSERT INTO " + TABLE_NAME + "(msgId,timeYMD,timeHMS,title,introduction,picUrl,detail,readed) VALUES (?,?,?,?,?,?,?,?)";
        		Object[] insertArgs = new Object[]{data.getMsgId(), data.getTimeYMD(), data.getTimeHMS(), data.getTitle(),
        				data.getIntroduction(), data.getPicUrl(), data.getDetailKeyWords(), data.getReaded()};
        		mDbOpenHelper.getWritableDatabase().execSQL(insertSql, insertArgs);
        	}
        } catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "save error:" + e.toString());
			result = false;
		} finally {
			// Closes the helper's database after each write; the next call reopens it through
			// getReadableDatabase()/getWritableDatabase().
			if (mDbOpenHelper.getDatabase() != null && mDbOpenHelper.getDatabase().isOpen()) {
				mDbOpenHelper.getDatabase().close();
			}
        	mLock.unlock();
		}
		
		return result;
	}
	
	public boolean delete(NewsData data) {
		boolean result = true;
		String sql = "DELETE FROM " + TABLE_NAME + " WHERE msgId=?";
		Object[] args = new Object[]{data.getMsgId()};
		try {
        	mLock.lock();
			// Runs on whatever getDatabase() currently returns rather than asking for a writable
			// handle as save() does.
			mDbOpenHelper.getDatabase().execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "delete error:" + e.toString());
			result = false;
		} finally {
			if (mDbOpenHelper.getDatabase() != null && mDbOpenHelper.getDatabase().isOpen()) {
				mDbOpenHelper.getDatabase().close();
			}
			mLock.unlock();
		}
		
		return result;
	}
	
	public boolean deleteAll() {
		String sql = "DELETE FROM " + TABLE_NAME;
		try {
        	mLock.lock();
			mDbOpenHelper.getReadableDatabase().execSQL(sql);
		} catch (Exception e) {
			LogUtil.e(TAG, "delete All error:" + e.toString());
			e.printStackTrace();
			return false;
		} finally {
			if (mDbOpenHelper.getDatabase() != null && mDbOpenHelper.getDatabase().isOpen()) {
				mDbOpenHelper.getDatabase().close();
			}
			mLock.unlock();
		}
		
		return true;
	}
	
	/**
	 * Maps the current cursor row by column name, so callers must first move the cursor onto a
	 * row.
	 */
	private NewsData getNewsData(Cursor c) {
		NewsData data = new NewsData();
		data.setMsgId(c.getString(c.getColumnIndex(MSG_ID)));
		data.setTimeYMD(c.getString(c.getColumnIndex(TIME_YMD)));
		data.setTimeHMS(c.getString(c.getColumnIndex(TIME_HMS)));
		data.setTitle(c.getString(c.getColumnIndex(TITLE)));
		data.setIntroduction(c.getString(c.getColumnIndex(INTRODUCTION)));
		data.setPicUrl(c.getString(c.getColumnIndex(PIC_URL)));
		data.setDetailKeyWords(c.getString(c.getColumnIndex(DETAIL)));
		data.setReaded(c.getInt(c.getColumnIndex(READED)));
		return data;
	}
	
	public ArrayList<NewsData> findAll() {
		ArrayList<NewsData> dataArray = new ArrayList<NewsData>();
		Cursor c = null;
		try {
        	mLock.lock();
			// The SQL "desc" applies only to timeHMS, and timeYMD stays ascending, so this order
			// is replaced by the sort below.
			String sql = "select * from " + TABLE_NAME + " order by timeYMD,timeHMS desc";
			c = mDbOpenHelper.getReadableDatabase().rawQuery(sql, null);
			while (c.moveToNext()) {
				NewsData item = getNewsData(c);
				dataArray.add(item);
			}
			Collections.sort(dataArray, mComparable);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "find all error:" + e.toString());
			// Returns null on failure but an empty list when the table has no rows; callers must
			// handle both.
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
			mLock.unlock();
		}
		
		return dataArray;
	}
	
	/**
	 * Counts rows whose readed is 0; returns 0 both for an empty table and after a caught error.
	 */
	public int getUnreadedNewsCount() {
		int count = 0;
		Cursor c = null;
		try {
			mLock.lock();
			String sql = "select count(*) from " + TABLE_NAME + " WHERE readed=0";
			c = mDbOpenHelper.getReadableDatabase().rawQuery(sql, null);
			if (c.moveToNext()) {
				count = c.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "getUnreadedNewsCount:" + e.toString());
		} finally {
			if (c != null) {
				c.close();
			}
			mLock.unlock();
		}
		
		return count;
	}
	
}
