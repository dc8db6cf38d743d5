/*
 * Keeps per-task counters in the integral table to decide whether a logged-in user may still earn
 * points for a task event. canAddCount finds the row by task id and event, creates it at count 0
 * when absent, resets a count from an earlier day, and compares the count with max_count. The
 * updateCount overloads set or increment the count, stamp today's date and set an update flag
 * through PrefTools. The single instance shares DBOpenHelper's ReentrantLock.
 */
package com.android.cheyooh.database;

import android.content.Context;
import android.database.Cursor;

import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.util.PrefTools;
import com.android.cheyooh.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;

public class IntegralDatabase {
	/**
	 * Kept from the first call to instance(); used for the login check and the PrefTools flag.
	 */
	Context context;

	static final String TABLE_NAME = "integral";
	static final String TASK_ID = "TASK_ID";
	static final String TASK_EVENT = "TASK_EVENT";
	static final String COUNT = "COUNT";
	static final String MAX_COUNT = "MAX_COUNT";
	static final String ONLY_FIRST = "ONLY_FIRST";
	static final String LAST_UPDATE_DATE = "LAST_UPDATE_DATE";
	private static final String TAG = IntegralDatabase.class.getSimpleName();
	private static IntegralDatabase mInstance = null;
	private DBOpenHelper mDbOpenHelper;
	private ReentrantLock mLock = null;

	private IntegralDatabase(Context context) {
		mDbOpenHelper = DBOpenHelper.instance(context);
		mLock = mDbOpenHelper.getLock();
		this.context = context;
	}

	public static IntegralDatabase instance(Context context) {
		if (mInstance == null) {
			mInstance = new IntegralDatabase(context);
		}
		return mInstance;
	}
	/**
	 * Returns false when not logged in or on error. With only_first the stored count is compared
	 * to max_count whatever its date; otherwise a row dated today compares its count, so count 2
	 * with max_count 3 gives true and count 3 gives false, while an older date resets the count to
	 * 0 and returns true. A missing row is inserted and allowed. max_count comes from the
	 * argument, not the stored MAX_COUNT column, and this check never increments the count.
	 */
	public boolean canAddCount(String task_id, String task_event, int max_count, boolean only_first) {
		if (UserInfo.isLogin(context)) {
			Cursor cursor = null;
			String selectSql = "SELECT * FROM " + TABLE_NAME + " WHERE " + TASK_ID + "=? and " + TASK_EVENT + "=?";// 根据ID查询任务
			try {
				// updateCount and insertTask take no lock of their own, so here they run under
				// this one.
				mLock.lock();
				cursor = mDbOpenHelper.getReadableDatabase().rawQuery(selectSql,
						new String[] { task_id == null ? "" : task_id, task_event });
				if (cursor.moveToFirst()) {
					if (only_first) {// 如果任务只完成一次
						int count = cursor.getInt(cursor.getColumnIndex(COUNT));
						if (count < max_count) {
							return true;
						} else {
							return false;
						}
					}
					String lastUpdateDate = cursor.getString(cursor.getColumnIndex(LAST_UPDATE_DATE));
					if (StringUtil.isToday(lastUpdateDate)) {// 判断更新日期是否是当天，如果更新日期是当天，则判断任务完成次数
						int count = cursor.getInt(cursor.getColumnIndex(COUNT));
						if (count < max_count) {
							return true;
						} else {
							return false;
						}
					} else {// 更新日期不是当天，则清零次数，更新日期
						// Resets the count to 0 with today's date, so a new day starts a fresh
						// quota.
						updateCount(task_id, task_event, 0);
						return true;
					}
				} else {
					insertTask(task_id, task_event, max_count, only_first);
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				mLock.unlock();
			}
		}	
		return false;
	}

	/**
	 * Sets the count to an exact value and stamps today's date; it takes no lock itself.
	 */
	public void updateCount(String task_id, String task_event, int count) {
		PrefTools.setIntegralUpdate(context, true);
		String updateSql = "UPDATE " + TABLE_NAME + " SET " + COUNT + "=?," + LAST_UPDATE_DATE + "=? WHERE "
				+ TASK_ID + "=? and " + TASK_EVENT + "=?";
		// Day-only date, so all updates within one day share one stamp.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String date = format.format(new Date());
		mDbOpenHelper.getWritableDatabase().execSQL(updateSql,
				new Object[] { count, date, task_id == null ? "" : task_id, task_event });
	}
	
	/**
	 * Adds one inside the SQL statement, so reading and adding happen together; count 2 becomes 3
	 * with today's date. A task that was never inserted matches no row and nothing changes.
	 */
	public void updateCount(String task_id, String task_event) {
		PrefTools.setIntegralUpdate(context, true);
		String updateSql = "UPDATE " + TABLE_NAME + " SET " + COUNT + "=" + COUNT + "+1," + LAST_UPDATE_DATE + "=? WHERE "
				+ TASK_ID + "=? and " + TASK_EVENT + "=?";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String date = format.format(new Date());
		mDbOpenHelper.getWritableDatabase().execSQL(updateSql, new Object[] { date, task_id == null ? "" : task_id, task_event });
	}

	/**
	 * 说明： 插入任务.
	 * 
	 * @param task_id
	 *            任务ID
	 * @param task_event
	 *            任务事件
	 * @param max_count
	 *            任务最大限制次数
	 * @param only_first
	 *            任务是否只限制一次
	 */
	private void insertTask(String task_id, String task_event, int max_count, boolean only_first) {
		String insertSql = "INSERT INTO " + TABLE_NAME + "(" + TASK_ID + "," + TASK_EVENT + "," + COUNT + ","
				+ MAX_COUNT + "," + ONLY_FIRST + "," + LAST_UPDATE_DATE + ") VALUES (?,?,?,?,?,?)";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String date = format.format(new Date());
		// New tasks start at count 0 with today's date.
		Object[] args = new Object[] { task_id == null ? "" : task_id, task_event, 0, max_count, only_first, date };
		mDbOpenHelper.getWritableDatabase().execSQL(insertSql, args);
	}
	
	/**
	 * 删除积分数据
	 * @return
	 */
	public boolean deleteIntegralData() {

		// Clears all counters; the next canAddCount for a task creates its row again at count 0.
		String deleteSql = "DELETE FROM "+TABLE_NAME;
		try {
			mLock.lock();
			mDbOpenHelper.getReadableDatabase().execSQL(deleteSql);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "deleteAll error:" + e.toString());
			return false;
		} finally {
			if (mDbOpenHelper.getDatabase() != null && mDbOpenHelper.getDatabase().isOpen()) {
				mDbOpenHelper.getDatabase().close();
			}
			mLock.unlock();
		}
		return true;
	}
	
}
