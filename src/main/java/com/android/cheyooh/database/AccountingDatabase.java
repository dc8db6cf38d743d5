package com.android.cheyooh.database;

import android.content.Context;
import android.database.Cursor;

import com.android.cheyooh.Models.AccountingModel;
import com.android.cheyooh.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 记账表 accounting：reserve 列保存服务器上的记录id
 */
public class AccountingDatabase {
	private static final String TAG = "AccountingDatabase";

	static final String TABLE_NAME = "accounting";
	static final String COL_ID = "id";
	static final String COL_UID = "uid";
	static final String COL_AMOUNT = "amount";
	static final String COL_TYPE = "type";
	static final String COL_DATE = "date";
	static final String COL_REMARK = "remark";
	static final String COL_SERVER_ID = "reserve";

	private static AccountingDatabase mInstance = null;
	private DBOpenHelper mDbOpenHelper;
	private ReentrantLock mLock = null;

	private AccountingDatabase(Context context) {
		mDbOpenHelper = DBOpenHelper.instance(context);
		mLock = mDbOpenHelper.getLock();
	}

	public static synchronized AccountingDatabase instance(Context context) {
		if (mInstance == null) {
			mInstance = new AccountingDatabase(context);
		}
		return mInstance;
	}

	public boolean save(AccountingModel model) {
		String insertSql = "INSERT INTO " + TABLE_NAME + "(" + COL_UID + "," + COL_AMOUNT + "," + COL_TYPE + ","
				+ COL_DATE + "," + COL_REMARK + "," + COL_SERVER_ID + ") VALUES (?,?,?,?,?,?)";
		Object[] args = { model.getUid(), model.getAmount(),
				model.getType() == null ? null : model.getType().getValue(), model.getDate(), model.getRemark(),
				model.getServerId() };
		return execute(insertSql, args);
	}

	public boolean delete(int id) {
		return execute("DELETE FROM " + TABLE_NAME + " WHERE " + COL_ID + "=?", new Object[] { id });
	}

	/** 删除某个用户的全部记录 */
	public boolean deleteRecord(String uid) {
		return execute("DELETE FROM " + TABLE_NAME + " WHERE " + COL_UID + "=?", new Object[] { uid });
	}

	/** 删除已同步到服务器的记录（退出登录时） */
	public boolean deleteAccountFromServer() {
		return execute("DELETE FROM " + TABLE_NAME + " WHERE " + COL_SERVER_ID + " IS NOT NULL", new Object[0]);
	}

	private boolean execute(String sql, Object[] args) {
		try {
			mLock.lock();
			mDbOpenHelper.getDatabase().execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "execute error:" + e.toString());
			return false;
		} finally {
			mLock.unlock();
		}
		return true;
	}

	/** 某个用户的全部记录 */
	public ArrayList<AccountingModel> getRecordList(String uid) {
		return query(COL_UID + "=?", new String[] { uid });
	}

	/**
	 * @param date yyyy-MM-dd，取它所在月份的记录，按日期从新到旧
	 */
	public ArrayList<AccountingModel> findOfMonth(String date) {
		return query(COL_DATE + " LIKE ?", new String[] { date.substring(0, 7) + "%" });
	}

	public ArrayList<AccountingModel> findOfMonthForType(String date, AccountingModel.ConsumptionType type) {
		return query(COL_DATE + " LIKE ? AND " + COL_TYPE + "=?",
				new String[] { date.substring(0, 7) + "%", String.valueOf(type.getValue()) });
	}

	private ArrayList<AccountingModel> query(String selection, String[] args) {
		ArrayList<AccountingModel> list = new ArrayList<AccountingModel>();
		Cursor cursor = null;
		try {
			mLock.lock();
			cursor = mDbOpenHelper.getDatabase().query(TABLE_NAME, null, selection, args, null, null,
					COL_DATE + " DESC, " + COL_ID + " DESC");
			while (cursor.moveToNext()) {
				AccountingModel model = new AccountingModel();
				model.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
				model.setUid(cursor.getString(cursor.getColumnIndex(COL_UID)));
				model.setAmount(cursor.getDouble(cursor.getColumnIndex(COL_AMOUNT)));
				model.setType(AccountingModel.ConsumptionType.getType(cursor.getInt(cursor.getColumnIndex(COL_TYPE))));
				model.setDate(cursor.getString(cursor.getColumnIndex(COL_DATE)));
				model.setRemark(cursor.getString(cursor.getColumnIndex(COL_REMARK)));
				model.setServerId(cursor.getString(cursor.getColumnIndex(COL_SERVER_ID)));
				list.add(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "query error:" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			mLock.unlock();
		}
		return list;
	}

	/** 全部支出 */
	public double getAmount() {
		return sum(null, null);
	}

	/** 最近一个月的支出 */
	public double getAmountOfMonth() {
		return getAmountOfRecentMonths(1);
	}

	public double getAmountOfThreeMonth() {
		return getAmountOfRecentMonths(3);
	}

	public double getAmountOfSixMonth() {
		return getAmountOfRecentMonths(6);
	}

	public double getAmountOfYear() {
		return getAmountOfRecentMonths(12);
	}

	private double getAmountOfRecentMonths(int months) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -months);
		String since = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
		return sum(COL_DATE + ">?", new String[] { since });
	}

	private double sum(String selection, String[] args) {
		double amount = 0;
		Cursor cursor = null;
		try {
			mLock.lock();
			cursor = mDbOpenHelper.getDatabase().query(TABLE_NAME, new String[] { "SUM(" + COL_AMOUNT + ")" },
					selection, args, null, null, null);
			if (cursor.moveToFirst()) {
				amount = cursor.getDouble(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "sum error:" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			mLock.unlock();
		}
		return amount;
	}
}
