/*
 * Stores the car models a user has added for price inquiries in the quotes_my_car table, one row
 * per car id and city, and turns rows back into QuotesMyCarModel objects through
 * QuotesMyCarHelper. The single instance shares DBOpenHelper and its ReentrantLock, and most
 * methods hold that lock around their database work. Inserts first look up the id and city pair
 * with isExist: insertQuotesMyCarModel updates an existing row, while insertCarList skips it. The
 * query and write methods catch their own exceptions and report failure as false or null.
 */
package com.android.cheyooh.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.android.cheyooh.Models.car.QuotesMyCarModel;
import com.android.cheyooh.util.QuotesMyCarHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 询底价已添加车型
 */
public class QuotesMyCarDatabase {

    /**
     * insertCarList spells these table and column names out literally in its SQL, so renaming one
     * here also needs a change there.
     */
    public static String TABLE_NAME = "quotes_my_car";

    public static String C_ID = "id";

    public static String C_CS_NAME = "csName";

    public static String C_TYPE = "type";

    public static String C_DUSTRIBUTORID = "distributorIds";

    public static String C_CURRENT_PRICE = "currentPrice";

    public static String C_HAS_NEW_PRICE = "hasNewPrice";

    public static String C_NEW_PRICE = "newPrice";

    public static String C_PIC = "pic";

    public static String C_CITY = "city";

    public static String C_BRANDID = "brandId";

    public static String C_POWER = "power";

    public static String C_YEAR = "carYear";

    public static String C_GEARBOX = "gearBox";

    /**
     * Created lazily by newInstance, which keeps the context passed by the first caller.
     */
    private static QuotesMyCarDatabase QUOTES_MY_CAR_DATABASE = null;

    private Context mContext = null;

    /**
     * Obtained from DBOpenHelper instead of created here; being reentrant, it lets a method that
     * holds it call isExist or updateCarInfo, which lock again.
     */
    private ReentrantLock mLock = null;

    private DBOpenHelper mDbOpenHelper = null;

    private QuotesMyCarDatabase(Context context) {
        mContext = context;
        mDbOpenHelper = DBOpenHelper.instance(mContext);
        mLock = mDbOpenHelper.getLock();
    }

    /**
     * Synchronized so two threads cannot both create the instance; once it exists, the context
     * argument is ignored.
     */
    public static synchronized QuotesMyCarDatabase newInstance(Context context) {
        if (QUOTES_MY_CAR_DATABASE == null) {
            QUOTES_MY_CAR_DATABASE = new QuotesMyCarDatabase(context);
        }
        return QUOTES_MY_CAR_DATABASE;
    }

    /**
     * Builds one model per row in cursor order; if building a model throws partway through, the
     * rows read so far are still returned.
     */
    public ArrayList<QuotesMyCarModel> getQuotesMyCars() {
        ArrayList<QuotesMyCarModel> list = null;
        String sql = "select * from " + TABLE_NAME;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        mLock.lock();
        try {
            database = mDbOpenHelper.getReadableDatabase();
            cursor = database.rawQuery(sql, null);
            // An empty table gives null rather than an empty list; the finally block still closes
            // the cursor and releases the lock.
            if ((cursor == null) || (cursor.getCount() <= 0)) {
                return list;
            }
            list = new ArrayList<QuotesMyCarModel>();
            while (cursor.moveToNext()) {
                list.add(QuotesMyCarHelper.builderQuotesMyCarModel(mContext, cursor));
            }
        } catch (Exception e) {
            Log.e("quotes my car", "getQuotesMyCars error");
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
            mLock.unlock();
        }
        return list;
    }

    /**
     * Inserts the model or, when a row with the same id and city exists, refreshes it through
     * updateCarInfo; that call catches its own exceptions, so its failure still leaves this result
     * true.
     */
    public boolean insertQuotesMyCarModel(QuotesMyCarModel quotesMyCarModel) {
        boolean isExecute = true;
        mLock.lock();
        SQLiteDatabase database = null;
        try {
            database = mDbOpenHelper.getWritableDatabase();
            // Runs while this method holds the lock, which works because the lock is reentrant.
            QuotesMyCarModel model = isExist(quotesMyCarModel.getCsId(),
                    quotesMyCarModel.getCityName());
            if (model == null) {
                // With CONFLICT_IGNORE, a row rejected by a constraint is skipped without an
                // exception, so the result stays true.
                database.insertWithOnConflict(TABLE_NAME, null,
                        QuotesMyCarHelper.getContentValues(quotesMyCarModel),
                        SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                updateCarInfo(quotesMyCarModel);
            }
        } catch (Exception e) {
            isExecute = false;
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
            mLock.unlock();
        }
        return isExecute;
    }

    /**
     * Returns the model for the matching row, or null when no row matches or the query fails; the
     * id is bound as text, so csId 42 is passed as "42".
     */
    public QuotesMyCarModel isExist(int csId, String city) {
        mLock.lock();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        QuotesMyCarModel model = null;
        try {
            db = mDbOpenHelper.getReadableDatabase();
            String sql = "select * from " + TABLE_NAME + " where " + C_ID + "=?  and "
                    + C_CITY + "=? ";
            cursor = db.rawQuery(sql, new String[] {
                    csId + "", city
            });
            // Each matching row overwrites model, so if duplicates exist the last row read is
            // returned.
            while (cursor.moveToNext()) {
                model = QuotesMyCarHelper.builderQuotesMyCarModel(mContext,
                        cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mLock.unlock();
        }
        return model;
    }

    /**
     * Removes the car from every city at once, since only the id is matched; csId is an int, so
     * concatenating it needs no quoting.
     */
    public boolean deleteById(int csId) {
        boolean isExecute = true;
        mLock.lock();
        SQLiteDatabase db = null;
        try {
            db = mDbOpenHelper.getWritableDatabase();
            String sql = "delete from " + TABLE_NAME + " where " + C_ID + "="
                    + csId;
            db.execSQL(sql);
        } catch (Exception e) {
            isExecute = false;
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            mLock.unlock();
        }
        return isExecute;
    }

    /**
     * Inserts all new cars in one transaction; if any row throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back the whole batch, returning false. An empty list
     * commits nothing and returns true.
     */
    public boolean insertCarList(List<QuotesMyCarModel> carList) {
        boolean isExecute = true;
        mLock.lock();
        SQLiteDatabase db = null;
        SQLiteStatement state = null;
        StringBuffer buf = new StringBuffer();
        buf.append("insert into quotes_my_car (")
                .append("id,csName,type,distributorIds,")
                .append("currentPrice,hasNewPrice,newPrice,pic,city,power,carYear,gearBox,brandId")
                .append(")");
        // Thirteen placeholders in the same order as the column list; the bindString indexes below
        // must follow this order.
        buf.append(" values(?,?,?,?,?,?,?,?,?,?,?,?,?)");
        try {
            db = mDbOpenHelper.getWritableDatabase();
            db.beginTransaction();
            state = db.compileStatement(buf.toString());
            for (QuotesMyCarModel model : carList) {
                // Pairs already stored are skipped here, not updated as insertQuotesMyCarModel
                // does.
                QuotesMyCarModel haveModel = isExist(model.getCsId(), model.getCityName());
                if (haveModel == null) {
                    // The compiled statement is reused for each row, and every index is rebound
                    // before executeInsert.
                    state.bindString(1, model.getCsId() + "");
                    state.bindString(2, model.getCsName());
                    state.bindString(3, model.getType());
                    // Only this field is defaulted; bindString throws on null, so a null in any
                    // other field aborts and rolls back the batch.
                    state.bindString(4, model.getDistributorIds() == null ? "" : model.getDistributorIds());
                    state.bindString(5, model.getCurrentPrice());
                    // The flag is stored as "1" or "0", the values hasNewPrice and updateCar test
                    // and set.
                    state.bindString(6, model.isHasNewPrice() ? "1" : "0");
                    state.bindString(7, model.getNewPrice());
                    state.bindString(8, model.getCsPic());
                    state.bindString(9, model.getCityName());
                    state.bindString(10, model.getPower());
                    state.bindString(11, model.getCarYear());
                    state.bindString(12, model.getGearBox());
                    state.bindString(13, model.getBrandId());
                    state.executeInsert();
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            isExecute = false;
            Log.e("currentPoint", e + "");
            e.printStackTrace();
        } finally {
            if (db != null) {
                // Ending the transaction before closing commits only when setTransactionSuccessful
                // was reached.
                db.endTransaction();
                db.close();
            }
            mLock.unlock();
        }
        return isExecute;
    }

    public boolean deleteAll() {
        boolean isDelete = true;
        mLock.lock();
        SQLiteDatabase db = null;
        try {
            db = mDbOpenHelper.getWritableDatabase();
            String sql = "delete from " + TABLE_NAME;
            db.execSQL(sql);
        } catch (Exception e) {
            isDelete = false;
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            mLock.unlock();
        }
        return isDelete;
    }

    /**
     * Saves newPrice as the current price and clears the new-price flag on every city row with
     * this id; the price is bound as a parameter while the int id is concatenated.
     */
    public boolean updateCar(int id, String newPrice) {
        boolean isExecute = true;
        SQLiteDatabase db = null;
        try {
            db = mDbOpenHelper.getWritableDatabase();
            String sql = "update " + TABLE_NAME + " set " + C_CURRENT_PRICE + " = ?"
                    + "," + C_HAS_NEW_PRICE + "='0' where " + C_ID + " =" + id;
            db.execSQL(sql, new Object[] {
                    newPrice
            });
        } catch (Exception e) {
            isExecute = false;
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return isExecute;
    }

    /**
     * Refreshes the distributor, power, year, gearbox and brand of the row matching both id and
     * city, leaving the price columns and flag untouched.
     */
    public boolean updateCarInfo(QuotesMyCarModel carInfo) {
        boolean isExecute = true;
        mLock.lock();
        try {
            StringBuffer buffer = new StringBuffer();
            buffer.append("UPDATE " + TABLE_NAME + " SET ");
            buffer.append(C_DUSTRIBUTORID + "=?, ");
            buffer.append(C_POWER + "=?, ");
            buffer.append(C_YEAR + "=?, ");
            buffer.append(C_GEARBOX + "=?, ");
            buffer.append(C_BRANDID + "=?");
            buffer.append(" WHERE " + C_ID + "=? ");
            buffer.append(" and " + C_CITY + "= ?");
            String sql = buffer.toString();
            // The order must match the placeholders: the five SET values, then id, then city.
            Object[] objects = new Object[] {
                    carInfo.getDistributorIds(), carInfo.getPower(), carInfo.getCarYear(),
                    carInfo.getGearBox(),
                    carInfo.getBrandId(), carInfo.getCsId(), carInfo.getCityName()
            };
            mDbOpenHelper.getWritableDatabase().execSQL(sql, objects);
        } catch (Exception e) {
            isExecute = false;
        } finally {
            mLock.unlock();
        }
        return isExecute;
    }

    /**
     * True when at least one row has the new-price flag set; an empty table or a failed query
     * gives false.
     */
    public boolean hasNewPrice() {
        boolean isExistNew = false;
        mLock.lock();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = mDbOpenHelper.getReadableDatabase();
            String sql = "select * from " + TABLE_NAME + " where " + C_HAS_NEW_PRICE + "=1";
            cursor = database.rawQuery(sql, null);
            int size = cursor.getCount();
            if (size > 0) {
                isExistNew = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mLock.unlock();
        }
        return isExistNew;
    }
}
