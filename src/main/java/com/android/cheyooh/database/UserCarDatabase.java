/*
 * Stores user car records in the UserCarTB table of an SQLite database reached through
 * DBOpenHelper, and converts between table rows and UserCarInfo objects. One shared instance comes
 * from instance(), and each query and write method takes the ReentrantLock supplied by the helper
 * before it touches the database, so that work is serialized with anything else holding that lock.
 * Because the lock is reentrant, save and saveRemote can call the lookup methods while they
 * already hold it. Writes choose between update and insert by carId (save) or by the lpn column
 * (saveRemote), insertCarList writes a batch in one transaction, and every read builds its objects
 * through getUserCarInfoData.
 */
package com.android.cheyooh.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class UserCarDatabase {
	/**
	 * Column names of UserCarTB. getUserCarInfoData, insertCarList and updateCarInfo take names
	 * from these constants, while the SQL in save, saveRemote and delete spells them out, so
	 * renaming a column means editing both places.
	 */
	static final String TABLE_NAME="UserCarTB";
	static final String CAR_NAME="carName";
	static final String LPN="lpn";
	static final String VAO="VAO";
	static final String PHONE_NO="phoneNumber";//车用户手机号
	static final String VIN="vin";
	static final String VFN="vfn";
	static final String USER_NAME="userName";
	static final String PASS_WORD="passWord";
	static final String RN="rn";
	static final String OWNER="owner";
	static final String CHECK="checktime";
	static final String CAR_URL="carpicurl";
	static final String CAR_ID="carId";
	static final String CITY_ID="cityid";
	static final String BRAND_ID="brandid";
	/**
	 * deleteCarByType and findlocalCarInfo filter on the literal values 0 and 1 of this column.
	 */
	static final String LOCAL="local";//0表示本地编辑，1表示已与服务器同步
	static final String ILLEGAL_COUNT="illegal_count";//该车违章条数
	static final String FINE="fine";//该车罚款
	static final String POINTS="points";//该车扣分
	//安全提醒的标记，1表示显示
	static final String safeDealTimeCheck="safeDealTimeCheck";//年检提醒标记
	static final String safeRegDateCheck="safeRegDateCheck";//保险提醒标记
	static final String carType="carType";//车型
	static final String safeDealTime="safeDealTime";//年检日期
	static final String safeRegDate="safeRegDate";//保险日期
	/**
	 * This is the only column read with getDouble and bound with bindDouble; the other text fields
	 * go through strings.
	 */
	static final String maintainDic="maintainDic";//记录保养里程
	static final String maintainDate="maintainDate";//记录保养日期
	/**
	 * Modes for deleteCarByType: DELETE_LOCAL removes rows with local=0, DELETE_SERVER removes
	 * rows with local=1, and DELETE_ALL removes every row, as any other value does.
	 */
	public final static int DELETE_LOCAL=0;
	public final static int DELETE_SERVER=1;
	public final static int DELETE_ALL=2;
	
	private static final String TAG = "UserCarDatabase";
	private static UserCarDatabase mInstance = null;
	private DBOpenHelper mDbOpenHelper;
	/**
	 * Taken from the helper rather than created here, so it is shared with other users of the
	 * helper's lock. It is reentrant, which lets a method that holds it call another method that
	 * locks it again.
	 */
	private ReentrantLock mLock=null;
	
	private UserCarDatabase(Context context) {
		mDbOpenHelper = DBOpenHelper.instance(context);
		mLock = mDbOpenHelper.getLock();
	}
	
	/**
	 * Creates the shared instance on the first call. Only the first caller's context reaches the
	 * helper, and later contexts are ignored.
	 */
	public static UserCarDatabase instance(Context context) {
		if(mInstance == null) {
			mInstance = new UserCarDatabase(context);
		}
		return mInstance;
	}
	
	
	/**
	 * 判断数据库是否存在该车
	 * @param userCarInfo
	 * @return
	 */
    public UserCarInfo isDataExist(UserCarInfo userCarInfo){
    	// Returns the first row whose lpn matches as a UserCarInfo. It returns null both when no
    	// row matches and when the query throws, because the catch only prints the trace.
    	UserCarInfo ui=null;
        String selectQuery = "SELECT * FROM "+TABLE_NAME+" WHERE "+LPN+"=?";
        // A null userCarInfo throws here, before the lock is taken, so that exception reaches the
        // caller.
        String[] selectionArgs={userCarInfo.getLpn()};
        Cursor c=null;
        try{
        	mLock.lock();
        	SQLiteDatabase sd=mDbOpenHelper.getReadableDatabase();
        	c=sd.rawQuery(selectQuery, selectionArgs);
            if(c.moveToFirst()){
            	ui=getUserCarInfoData(c);
            }
        }catch(Exception e){
        	e.printStackTrace();
        }
        finally{
        	if(c!=null)
        		c.close();
        	// Releases one hold. When saveRemote is the caller, its own outer hold keeps the lock
        	// taken.
        	mLock.unlock();
        }
        return ui;
    }
	
	
	//数据库该条数据存在则数据库操作应该是更新
	private boolean isDataExistByCarId(UserCarInfo userCarInfo){
		// Reports only whether some row has this carId, and save uses that to pick UPDATE over
		// INSERT. A failed query counts as "not found", which sends save down the insert path.
		boolean exist=false;
	    String selectQuery = "SELECT * FROM "+TABLE_NAME+" WHERE "+CAR_ID+"=?";
	    String[] selectionArgs={userCarInfo.getCarId()};
	    Cursor c=null;
	    try{
	    	mLock.lock();
	    	SQLiteDatabase sd=mDbOpenHelper.getReadableDatabase();
	    	c=sd.rawQuery(selectQuery, selectionArgs);
	        if(c.moveToFirst()){
	            exist=true;
	        }
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	    finally{
	    	if(c!=null)
	    		c.close();
	    	mLock.unlock();
	    }
	    return exist;
	}
	
	/**
	 * 存储车辆信息
	 * @param carInfo
	 * @return
	 */
	public boolean save(UserCarInfo carInfo) {
		// Upserts keyed on carId. It returns true on success and false if any step throws.
		LogUtil.e(TAG, "save car : " + carInfo);
		try{
			mLock.lock();
			// The lock is already held here, and isDataExistByCarId locks it again; this works
			// only because the lock is reentrant.
			if(isDataExistByCarId(carInfo)) {//该车已经存在了,需要更新车辆的信息
				// Rewrites every column of the row with this carId, including carId itself, and
				// the 27th argument is the WHERE value. Null counts, fines and points are stored
				// as "0", and the two reminder flags as "1" or "0".
				String sql = "UPDATE UserCarTB SET carName=?,lpn=?,VAO=?,phoneNumber=?,vin=?,vfn=?,userName=?,passWord=?,rn=?," +
						"owner=?,checktime=?,carpicurl=?,cityid=?,illegal_count=?,fine=?,points=?,brandid=?,carId=?,local=?," +
						"safeDealTimeCheck=?,safeRegDateCheck=?,carType=?,safeDealTime=?,safeRegDate=?,maintainDic=?,maintainDate=? " +
						"WHERE carId=?";
				mDbOpenHelper.getWritableDatabase().execSQL(sql, new Object[]{carInfo.getCarName(),
					 carInfo.getLpn(),carInfo.getVao(),carInfo.getPhoneNumber(),carInfo.getVin(),
					 carInfo.getVfn(),carInfo.getUserName(), carInfo.getPassWord(), carInfo.getRn(), 
					 carInfo.getOwner(),carInfo.getCheckTime(), carInfo.getCarPicUrl(), carInfo.getCityId(),
					 carInfo.getIllegalCount()==null?"0":carInfo.getIllegalCount(), carInfo.getFine()==null?"0":carInfo.getFine(), 
					 carInfo.getPoints()==null?"0":carInfo.getPoints(),
					 carInfo.getBrandId(),carInfo.getCarId(),carInfo.getLocal(),
					 carInfo.isSafeDealTimeCheck()?"1":"0",carInfo.isSafeRegDateCheck()?"1":"0",carInfo.getCarType(),
					 carInfo.getSafeDealTime(), carInfo.getSafeRegDate(),
					 carInfo.getMaintainDic(), carInfo.getMaintainDate(), carInfo.getCarId()});
			}
			else{//该车还不存在，需要新增
				// The argument order must follow this column list, which differs from the UPDATE
				// above: here brandid and carId come before illegal_count, at positions 14 and 15.
				String sql="INSERT INTO UserCarTB(carName,lpn,VAO,phoneNumber,vin,vfn,userName,passWord,rn,owner,checktime,carpicurl,cityid,brandid,carId,illegal_count,fine,points,local,"
						+ "safeDealTimeCheck,safeRegDateCheck,carType,"
						+"safeDealTime,safeRegDate,"
						+"maintainDic"
						+",maintainDate"
						+") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				mDbOpenHelper.getWritableDatabase().execSQL(sql, new Object[]{carInfo.getCarName(),
					 carInfo.getLpn(),carInfo.getVao(),carInfo.getPhoneNumber(),carInfo.getVin(),carInfo.getVfn(),
					 carInfo.getUserName(), carInfo.getPassWord(), carInfo.getRn(), carInfo.getOwner(),
					 carInfo.getCheckTime(), carInfo.getCarPicUrl(), carInfo.getCityId(),
					 carInfo.getBrandId(), carInfo.getCarId(), carInfo.getIllegalCount()==null?"0":carInfo.getIllegalCount(),
					 carInfo.getFine()==null?"0":carInfo.getFine(), carInfo.getPoints()==null?"0":carInfo.getPoints(),carInfo.getLocal(),
					 carInfo.isSafeDealTimeCheck()?"1":"0",carInfo.isSafeRegDateCheck()?"1":"0",carInfo.getCarType(),
					 carInfo.getSafeDealTime(), carInfo.getSafeRegDate(), carInfo.getMaintainDic(), carInfo.getMaintainDate()
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "save error:" + e.toString());
			// On failure the finally block still runs, so the database is closed and the lock
			// released before false is returned.
			return false;
		} finally {
			// Closes the handle returned by getDatabase after every save, whether it succeeded or
			// not.
			if(mDbOpenHelper.getDatabase() != null && mDbOpenHelper.getDatabase().isOpen()) {
				mDbOpenHelper.getDatabase().close();
			}
			mLock.unlock();
		}
		return true;
	}
	
	
	/**
	 * Matches on lpn rather than carId. If a row with this lpn exists, only its local column is
	 * overwritten from carInfo and the other stored fields stay. Otherwise the full record is
	 * inserted with the same column order as in save.
	 */
	public synchronized boolean saveRemote(UserCarInfo carInfo){
		LogUtil.e(TAG, "saveRemote car : " + carInfo);
		try{
			mLock.lock();
		    // isDataExist takes the same reentrant lock again, and it returns null for "no row"
		    // and for a failed query alike, so either case leads to an insert.
		    UserCarInfo existCar=isDataExist(carInfo);
			if(existCar!=null){
				//本地已经有了就用之前的
				String sql = "UPDATE UserCarTB SET local=? " +
						"WHERE lpn=?";
				mDbOpenHelper.getWritableDatabase().execSQL(sql, new Object[]{
					 carInfo.getLocal(),
					 carInfo.getLpn()});
			}
			else{
				String sql="INSERT INTO UserCarTB(carName,lpn,VAO,phoneNumber,vin,vfn,userName,passWord,rn,owner,checktime,carpicurl,cityid,brandid,carId,"
						+ "illegal_count,fine,points,local,"
						+ "safeDealTimeCheck,safeRegDateCheck,carType,"
						+"safeDealTime,safeRegDate,"
						+"maintainDic"
						+",maintainDate"
						+") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				mDbOpenHelper.getWritableDatabase().execSQL(sql, new Object[]{carInfo.getCarName(),
					 carInfo.getLpn(),carInfo.getVao(),carInfo.getPhoneNumber(),carInfo.getVin(),carInfo.getVfn(),
					 carInfo.getUserName(), carInfo.getPassWord(), carInfo.getRn(), carInfo.getOwner(),
					 carInfo.getCheckTime(), carInfo.getCarPicUrl(), carInfo.getCityId(),
					 carInfo.getBrandId(), carInfo.getCarId(), carInfo.getIllegalCount()==null?"0":carInfo.getIllegalCount(),
					 carInfo.getFine()==null?"0":carInfo.getFine(), carInfo.getPoints()==null?"0":carInfo.getPoints(),carInfo.getLocal(),
					 carInfo.isSafeDealTimeCheck()?"1":"0",carInfo.isSafeRegDateCheck()?"1":"0",carInfo.getCarType(),
					 carInfo.getSafeDealTime(), carInfo.getSafeRegDate(), carInfo.getMaintainDic(), carInfo.getMaintainDate()
						});
				
			}	
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "save error:" + e.toString());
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
	 * Removes every row whose lpn equals carInfo's, using the handle from getDatabase. A delete
	 * that matches no rows still returns true.
	 */
	public boolean delete(UserCarInfo carInfo) {
		String sql = "DELETE FROM UserCarTB WHERE lpn=?";
		try {
			mLock.lock();
			mDbOpenHelper.getDatabase().execSQL(sql, new Object[] { carInfo.getLpn() });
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
	 * 只生成cursor内的信息，不管理游标的打开和关闭
	 * @param c
	 * @return
	 */
	private UserCarInfo getUserCarInfoData(Cursor c) {
		// Columns are looked up by name, so the column order of SELECT * does not matter, but
		// every column listed must exist in the table. Null counts, fines and points become "0". A
		// reminder flag is true only when the stored value reads as 1.
		UserCarInfo userCarInfo = new UserCarInfo();
		userCarInfo.setCarName(c.getString(c.getColumnIndex(
				CAR_NAME)));
		userCarInfo.setLpn(c.getString(c.getColumnIndex(LPN)));
		userCarInfo.setVao(c.getString(c.getColumnIndex(VAO)));
		userCarInfo.setPhoneNumber(c.getString(c.getColumnIndex(PHONE_NO)));
		userCarInfo.setVin(c.getString(c.getColumnIndex(VIN)));
		userCarInfo.setVfn(c.getString(c.getColumnIndex(VFN)));
		userCarInfo.setUserName(c.getString(c.getColumnIndex(USER_NAME)));
		userCarInfo.setPassWord(c.getString(c.getColumnIndex(PASS_WORD)));
		userCarInfo.setRn(c.getString(c.getColumnIndex(RN)));
		userCarInfo.setOwner(c.getString(c.getColumnIndex(OWNER)));
		userCarInfo.setCheckTime(c.getString(c.getColumnIndex(CHECK)));
		userCarInfo.setCarPicUrl(c.getString(c.getColumnIndex(CAR_URL)));
		userCarInfo.setCarId(c.getString(c.getColumnIndex(CAR_ID)));
		userCarInfo.setCityId(c.getString(c.getColumnIndex(CITY_ID)));
		userCarInfo.setBrandId(c.getString(c.getColumnIndex(BRAND_ID)));
		userCarInfo.setLocal(c.getString(c.getColumnIndex(LOCAL)));
		userCarInfo.setIllegalCount(c.getString(c.getColumnIndex(ILLEGAL_COUNT))==null?"0":c.getString(c.getColumnIndex(ILLEGAL_COUNT)));
		userCarInfo.setFine(c.getString(c.getColumnIndex(FINE))==null?"0":c.getString(c.getColumnIndex(FINE)));
		userCarInfo.setPoints(c.getString(c.getColumnIndex(POINTS))==null?"0":c.getString(c.getColumnIndex(POINTS)));
		// save stores these flags as the strings "1"/"0" and insertCarList as the integers 1/0,
		// and getInt reads both forms as the same number.
		userCarInfo.setSafeDealTimeCheck(c.getInt(c.getColumnIndex(safeDealTimeCheck))==1?true:false);
		userCarInfo.setSafeRegDateCheck(c.getInt(c.getColumnIndex(safeRegDateCheck))==1?true:false);
		userCarInfo.setCarType(c.getString(c.getColumnIndex(carType)));
		userCarInfo.setSafeDealTime(c.getString(c.getColumnIndex(safeDealTime)));
		userCarInfo.setSafeRegDate(c.getString(c.getColumnIndex(safeRegDate)));
		userCarInfo.setMaintainDic(c.getDouble(c.getColumnIndex(maintainDic)));
		userCarInfo.setMaintainDate(c.getString(c.getColumnIndex(maintainDate)));
		return userCarInfo;
	}

	
	/**
	 * Returns every row, an empty list when the table is empty, and null when the query throws, so
	 * callers must handle both an empty list and null.
	 */
	public ArrayList<UserCarInfo> findAllCar(){
		ArrayList<UserCarInfo> carList=new ArrayList<UserCarInfo>();
		Cursor c=null;
		try{
			mLock.lock();
			String sql="select * from UserCarTB";
			c=mDbOpenHelper.getReadableDatabase().rawQuery(sql, null);
			// The cursor starts before the first row, so moveToNext visits every row, including
			// the first.
			while(c.moveToNext()){
				UserCarInfo carInfo=getUserCarInfoData(c);
				carList.add(carInfo);
			}
		}catch(Exception e){
			e.printStackTrace();
			LogUtil.e(TAG, "find all error:" + e.toString());
			return null;
		}
		finally{
			if(c!=null){
				c.close();
			}
			mLock.unlock();
		}
		return carList;
	}
	
	
	/**
	 * Builds the statement from the mode. For example, DELETE_SERVER gives "DELETE FROM UserCarTB
	 * WHERE local=1", while DELETE_ALL, or an unlisted value such as 7, adds no WHERE clause and
	 * empties the table.
	 */
	public synchronized boolean deleteCarByType(int type){
		StringBuffer sb=new StringBuffer();
		sb.append("DELETE FROM UserCarTB");
		if(type==DELETE_SERVER)
		    sb.append(" WHERE local=1");
		else if(type==DELETE_LOCAL)
			sb.append(" WHERE local=0");
			
		try {
			mLock.lock();
			// Runs on the handle from getDatabase, and the finally block closes it as delete does.
			mDbOpenHelper.getDatabase().execSQL(sb.toString());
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
	 * bindString rejects null, so null values are bound as SQL NULL instead.
	 */
	private static void bindText(SQLiteStatement state, int index, String value){
		if(value==null)
			state.bindNull(index);
		else
			state.bindString(index, value);
	}
	
	//插入一批车辆信息时，使用该接口
	public synchronized boolean insertCarList(List<UserCarInfo> list){
		// The lock is taken before the try, and the finally block releases it on every path after
		// that point.
		mLock.lock();
		StringBuffer sb=new StringBuffer();
		// The loop's bind indexes follow this column order, which is not the order save uses:
		// carId is 12, brandid 13, carpicurl 14, local 15 and cityid 16.
		sb.append("insert into UserCarTB ("
				+CAR_NAME
				+","+LPN
				+","+VAO
				+","+PHONE_NO
				+","+VIN
				+","+VFN
				+","+USER_NAME
				+","+PASS_WORD
				+","+RN
				+","+OWNER
				+","+CHECK
				+","+CAR_ID
				+","+BRAND_ID
				+","+CAR_URL
				+","+LOCAL
				+","+CITY_ID
				+","+ILLEGAL_COUNT
				+","+FINE
				+","+POINTS
				+","+safeDealTimeCheck
				+","+safeRegDateCheck
				+","+carType
				+","+safeDealTime
				+","+safeRegDate
				+","+maintainDic
				+","+maintainDate
				+")");
		sb.append(" values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		SQLiteDatabase db=null;
		try{
			db = mDbOpenHelper.getWritableDatabase();
			// All rows of the batch commit together. If any executeInsert throws,
			// setTransactionSuccessful is skipped and endTransaction rolls back every row already
			// inserted. An empty list commits nothing and returns true.
			db.beginTransaction();
			// The statement is compiled once and bound again for each car. Every iteration binds
			// all 26 indexes, so no value from the previous car carries over.
			SQLiteStatement state=db.compileStatement(sb.toString());
			// Null string fields are bound as NULL. Null counts, fines and points are bound as
			// "0", as in save().
			for(UserCarInfo carInfo:list){
				bindText(state, 1, carInfo.getCarName());
				bindText(state, 2, carInfo.getLpn());
				bindText(state, 3, carInfo.getVao());
				bindText(state, 4, carInfo.getPhoneNumber());
				bindText(state, 5, carInfo.getVin());
				bindText(state, 6, carInfo.getVfn());
				bindText(state, 7, carInfo.getUserName());
				bindText(state, 8, carInfo.getPassWord());
				bindText(state, 9, carInfo.getRn());
				bindText(state, 10, carInfo.getOwner());
				bindText(state, 11, carInfo.getCheckTime());
				bindText(state, 12, carInfo.getCarId());
				bindText(state, 13, carInfo.getBrandId());
				bindText(state, 14, carInfo.getCarPicUrl());
				bindText(state, 15,carInfo.getLocal());
				bindText(state, 16, carInfo.getCityId());
				bindText(state, 17, carInfo.getIllegalCount()==null?"0":carInfo.getIllegalCount());
				bindText(state, 18, carInfo.getFine()==null?"0":carInfo.getFine());
				bindText(state, 19, carInfo.getPoints()==null?"0":carInfo.getPoints());
				// The reminder flags are bound as integers 1 or 0 here, where save passes the
				// strings "1" and "0".
				state.bindLong(20, carInfo.isSafeDealTimeCheck()?1:0);
				state.bindLong(21, carInfo.isSafeRegDateCheck()?1:0);
				bindText(state, 22, carInfo.getCarType());
				bindText(state, 23, carInfo.getSafeDealTime());
				bindText(state, 24, carInfo.getSafeRegDate());
				state.bindDouble(25, carInfo.getMaintainDic());
				bindText(state, 26, carInfo.getMaintainDate());
				state.executeInsert();
			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			// The exception is neither logged nor rethrown, so false is the only sign of failure.
			// A null list also ends up here.
			return false;
		}
		finally{
			if(db!=null){
				// endTransaction runs before close, so the transaction is committed or rolled back
				// while the handle is still open.
				db.endTransaction();
				db.close();
			}
			mLock.unlock();
		}
		return true;
	}

	
	/**
	 * Updates only these eleven columns, on every row whose lpn matches, and the other columns
	 * keep their stored values. Counts, fines and points are passed as they are, so a null writes
	 * NULL here where save writes "0". This method does not close the database afterwards.
	 */
	public boolean updateCarInfo(UserCarInfo carInfo) {
		mLock.lock();
		try{
			String sql = "UPDATE UserCarTB SET "
					+ILLEGAL_COUNT+"=?,"
					+FINE+"=?,"
					+LOCAL+"=?,"
					+POINTS+"=?,"
					+safeDealTimeCheck+"=?,"
					+safeRegDateCheck+"=?,"
					+carType+"=?,"
					+safeDealTime+"=?,"
					+safeRegDate+"=?,"
					+maintainDic+"=?,"
					+maintainDate+"=?"
					+" WHERE "+LPN+"=?";
		
			mDbOpenHelper.getWritableDatabase().execSQL(sql, new Object[]{carInfo.getIllegalCount(),
				 carInfo.getFine(),carInfo.getLocal(),carInfo.getPoints(),
				 carInfo.isSafeDealTimeCheck()?"1":"0",carInfo.isSafeRegDateCheck()?"1":"0",carInfo.getCarType(),
				 carInfo.getSafeDealTime(), carInfo.getSafeRegDate(),carInfo.getMaintainDic(), carInfo.getMaintainDate(),carInfo.getLpn()
				 });
		}catch(Exception e){
			// A failure returns false without logging, and the finally block still releases the
			// lock.
			return false;
		}
		finally{
			mLock.unlock();
		}
		return true;
	}
	
	
	/**
	 * Returns the rows with local=0, an empty list when there are none, and null when the query
	 * throws.
	 */
	public ArrayList<UserCarInfo> findlocalCarInfo() {
		ArrayList<UserCarInfo> carList=new ArrayList<UserCarInfo>();
		Cursor c=null;
		try{
			mLock.lock();
			String sql="select * from UserCarTB WHERE local=0";
			c=mDbOpenHelper.getReadableDatabase().rawQuery(sql, null);
			while(c.moveToNext()){
				UserCarInfo carInfo=getUserCarInfoData(c);
				carList.add(carInfo);
			}
		}catch(Exception e){
			e.printStackTrace();
			LogUtil.e(TAG, "find all error:" + e.toString());
			return null;
		}
		finally{
			if(c!=null){
				c.close();
			}
			mLock.unlock();
		}
		return carList;
	}
	
	/**
	 * The same lookup as isDataExist, but it takes a plain lpn string and also logs the query. It
	 * returns the first match, or null both when nothing matches and on error. It is synchronized
	 * on the instance in addition to taking the shared lock.
	 */
	public synchronized UserCarInfo GetUserCarInfoByLpn(String lpn) {
		LogUtil.e("query userCar info :", lpn);
		UserCarInfo carInfo = null;
		Cursor c = null;
		try {
			mLock.lock();
			String splQuery = "SELECT * from UserCarTB WHERE lpn=?";
			String []selectionArgs={lpn};
			SQLiteDatabase sd = mDbOpenHelper.getReadableDatabase();
			c = sd.rawQuery(splQuery, selectionArgs);
			if (c.moveToNext()) {
				carInfo = getUserCarInfoData(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(TAG, "query userCar info error:" + e.toString());
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
			mLock.unlock();
		}
		return carInfo;
	}

}
