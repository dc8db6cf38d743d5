/*
 * Defines the app's single SQLite database and builds its schema. Callers get the database through
 * instance() and then getDatabase(), and opening it makes the framework run onCreate or onUpgrade.
 * onCreate builds every table in its current form through createTable. onUpgrade re-runs
 * idempotent CREATE TABLE IF NOT EXISTS statements and then adds columns depending on the old and
 * new version numbers. Most column additions first call checkColumnExist, so an upgrade that finds
 * a column already present skips it instead of failing.
 */
package com.android.cheyooh.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.cheyooh.util.LogUtil;

import java.util.concurrent.locks.ReentrantLock;

public class DBOpenHelper extends SQLiteOpenHelper {
    public static final String TAG = "DBOpenHelper";

    private static final String DATABASE_NAME = "cheyouhui";
    /**
     * Raising this number makes the framework call onUpgrade with the stored and new versions, so
     * each bump needs a matching version branch there and a matching change to the create
     * statements.
     */
    private static final int DATABASE_VERSION = 18;

    /**
     * Cached handle returned by getDatabase; it is replaced whenever it is null or has been
     * closed.
     */
    private SQLiteDatabase mDatabase;

    /**
     * A fair lock, so waiting threads acquire it in arrival order. Nothing in this class acquires
     * it; it is only handed out through getLock for code that shares the database.
     */
    private final ReentrantLock mReentrantLock = new ReentrantLock(true);

    public ReentrantLock getLock() {
        return mReentrantLock;
    }

    private static DBOpenHelper sInstance;

    private DBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls cannot build two helpers. Only the first call's
     * context is used, and the application context is kept rather than the caller's, so the
     * singleton does not hold on to a short-lived component.
     */
    public static synchronized DBOpenHelper instance(Context context) {
        if (sInstance == null) {
            sInstance = new DBOpenHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * getWritableDatabase opens or creates the file, and on the first open it runs onCreate or
     * onUpgrade. A handle that was closed elsewhere is transparently reopened here.
     */
    public SQLiteDatabase getDatabase() {
        if (mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = getWritableDatabase();
        }
        return mDatabase;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.i(TAG, " onCreate(SQLiteDatabase db)");
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.i(TAG, "database begin upgrade..... version = " + newVersion);
        createApplicantInfoTB(db);
        createMessageCentreTB(db);
        createNewOilTB(db);
        createReadNewsTB(db);
        createNewsFavoriteTB(db);
        createAccountingTb(db);
        // ReadNews has just been ensured by createReadNewsTB above, so this DELETE cannot fail on
        // a missing table even when upgrading from a version that lacked it.
        if (oldVersion <= 10 && newVersion > 10) {
            if (!checkColumnExist(db, "UserCarTB", "local")) {
                db.execSQL("ALTER TABLE UserCarTB ADD local varchar(10)");
            }
            db.execSQL("DELETE FROM ReadNews");
        }
        createPushTable(db);
        if (oldVersion < 12) {
            // addColumn does no existence check, so this relies on the condition oldVersion < 12
            // to run it only on schemas that lack these three columns.
            userCarTableAddColumn(db);
        }
        if (newVersion >= 16) {
            // Runs before updateQuotesMyCarTB. A table created here already has the newer columns,
            // so the update's checks skip them. A table that existed from versions 13 to 15 is
            // left as is and gets its missing columns from the update.
            createQuotesMyCarTB(db);
        }
        if (newVersion >= 13 && oldVersion < 16) {
            updateQuotesMyCarTB(db);
        }

        if (oldVersion < 14) {
            userCarAddAttrs(db);
            // The freshly created driver_license already has city and city_code, so
            // updateDriverLicense below finds them and adds nothing for that path.
            createDriverLicense(db);
        }

        if (oldVersion < 15) {
            updateDriverLicense(db);
        }

        if (oldVersion <= 17 && newVersion >= 18) {
            // If push was just created by createPushTable above, it already has wz. The ALTER then
            // throws, and createNewPushTable catches and logs the error.
            createNewPushTable(db);
        }
        createIntegralTB(db);

        LogUtil.i(TAG, "database end upgrade!!!");
    }

    /**
     * Returns true only when the query succeeds and its cursor lists the column. Any exception,
     * for example from a missing table, is logged and gives false, so the caller would then
     * attempt the ALTER.
     */
    private boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // Empty query only to read the table's column names
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            LogUtil.i("DBOpenHelper", "checkColumnExists1..." + e.getMessage());
        } finally {
            // Closed in finally so that the cursor is released on both the success path and the
            // exception path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Fresh-install schema: each table here already has the columns that onUpgrade adds, so a new
     * database and an upgraded one end up with the same columns.
     */
    private void createTable(SQLiteDatabase db) {
        createWeatherTB(db);
        createUserCarTB(db);
        createNewsTb(db);
        createPhotoTable(db);
        createWeiZhangQueryTimeTB(db);
        createAccidentRecordTB(db);
        createApplicantInfoTB(db);
        createMessageCentreTB(db);
        createNewOilTB(db);
        createReadNewsTB(db);
        createNewsFavoriteTB(db);
        createAccountingTb(db);
        createPushTable(db);
        createQuotesMyCarTB(db);
        createDriverLicense(db);
        createIntegralTB(db);
    }

    private void updateDriverLicense(SQLiteDatabase db) {
        // Each column is checked separately, so a table that already has one of the two columns
        // only gets the other one.
        if (!checkColumnExist(db, "driver_license", "city")) {
            db.execSQL("ALTER TABLE driver_license ADD city VARCHAR(100) ");
        }
        if (!checkColumnExist(db, "driver_license", "city_code")) {
            db.execSQL("ALTER TABLE driver_license ADD city_code VARCHAR(10)");
        }
    }

    private void createDriverLicense(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS driver_license(_id integer primary key autoincrement, license_no varchar(18), file_no varchar(20), driver varchar(50), item_id varchar(20), fraction varchar(8), city varchar(100), city_code varchar(10), select_time DATE )");
    }

    private void createPushTable(SQLiteDatabase db) {
        // msgId has no declared type, so under SQLite's affinity rules it takes no type affinity.
        // Being a non-INTEGER primary key, it acts as a unique key rather than the rowid alias.
        db.execSQL("CREATE TABLE IF NOT EXISTS push(msgId primary key, title varchar(100), message varchar(1024), type integer, isRead integer, time date, url varchar(2048), content_id varchar(20), reserver varchar(1024), wz varchar(2048))");
    }

    /**
     * Adds wz to push tables created before it existed. A duplicate-column SQLException is
     * swallowed, which makes the call safe to repeat.
     */
    private void createNewPushTable(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE push ADD wz varchar(2048)");
        } catch (SQLException e) {
            LogUtil.d(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    private void createAccountingTb(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS accounting(id integer primary key autoincrement, uid varchar(50) , amount number , type number , date date , remark varchar(100) , reserve varchar(100) )");
    }

    private void createNewsFavoriteTB(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS newsFavorite(_id integer primary key autoincrement, newsId varchar(30) , url varchar(2048) , iconUrl varchar(1024) , title varchar(100) , desc varchar(1024) , uid varchar(100) , reserved varchar(100)) ");
    }

    private void createReadNewsTB(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS ReadNews(_id integer primary key autoincrement, newsId varchar(30) )");
    }

    private void createWeatherTB(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS weather(_id integer primary key autoincrement, cityname varchar(10), day varchar(20), temperaturehight number, temperaturelow number, describe varchar(20), picurl varchar(1000), washcar varchar(20), restrict varchar(10), wind varchar(20) )");
    }

    private void createUserCarTB(SQLiteDatabase db) {
        // Includes local, illegal_count, fine, points and the safe and maintain columns, which
        // onUpgrade adds to older tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS UserCarTB(carName varchar(512), lpn varchar(64), VAO varchar(64), phoneNumber varchar(64), vin varchar(64), vfn varchar(64), userName varchar(128), passWord varchar(128), rn varchar(64), owner varchar(128), checktime varchar(20), carId varchar(512), cityid varchar(32), brandid varchar(32), carpicurl varchar(1024), local varchar(10),illegal_count varchar(10),fine varchar(10),points varchar(10),safeDealTimeCheck integer,safeRegDateCheck integer,carType varchar(20),safeDealTime varchar(20),safeRegDate varchar(20),maintainDic double,maintainDate varchar(20))");
    }

    private void createNewsTb(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS NewsTB(msgId varchar(64), timeYMD varchar(64), timeHMS varchar(64), title varchar(512), introduction varchar(2048), picUrl varchar(1024), detail varchar(1024), readed number)");
    }

    private void createPhotoTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS PhotoTB(photeType number, lpn varchar(64), photePath varchar(1024), upload number)");
    }

    private void createWeiZhangQueryTimeTB(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS WZQueryTimeTB(lpn varchar(64), time varchar(128))");
    }

    private void createAccidentRecordTB(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS AccidentRecordTB(accident_time integer, accident_scene varchar(128), accident_data_path varchar(512), accident_description varchar(64), insurance_company varchar(128), report_number varchar(128), accident_disposal_state integer, accident_liability integer, accident_memo varchar(1024), reserved1 varchar(1024), reserved2 varchar(1024))");
    }

    private void createApplicantInfoTB(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS ApplicantTB(lpn varchar(64), name varchar(128), phoneNumber varchar(64), gender integer, city varchar(32), address varchar(512), zipcode varchar(32), invoice_title varchar(1024), reserved1 varchar(1024), reserved2 varchar(1024))");
    }

    private void createIntegralTB(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS integral(TASK_ID varchar(64), TASK_EVENT varchar(20), COUNT integer, MAX_COUNT integer, ONLY_FIRST tinyint(1),LAST_UPDATE_DATE varchar(20))");
    }

    private void updateQuotesMyCarTB(SQLiteDatabase db) {
        // The table and column names come from QuotesMyCarDatabase constants, so those names must
        // stay in step with the ones used in createQuotesMyCarTB.
        if (!checkColumnExist(db, QuotesMyCarDatabase.TABLE_NAME, QuotesMyCarDatabase.C_POWER)) {
            db.execSQL("ALTER TABLE " + QuotesMyCarDatabase.TABLE_NAME + " ADD "
                    + QuotesMyCarDatabase.C_POWER + " VARCHAR(64) ");
        }
        if (!checkColumnExist(db, QuotesMyCarDatabase.TABLE_NAME, QuotesMyCarDatabase.C_YEAR)) {
            db.execSQL("ALTER TABLE " + QuotesMyCarDatabase.TABLE_NAME + " ADD "
                    + QuotesMyCarDatabase.C_YEAR + " VARCHAR(10)");
        }
        if (!checkColumnExist(db, QuotesMyCarDatabase.TABLE_NAME, QuotesMyCarDatabase.C_GEARBOX)) {
            db.execSQL("ALTER TABLE " + QuotesMyCarDatabase.TABLE_NAME
                    + " ADD " + QuotesMyCarDatabase.C_GEARBOX + " VARCHAR(128) ");
        }
        if (!checkColumnExist(db, QuotesMyCarDatabase.TABLE_NAME, QuotesMyCarDatabase.C_BRANDID)) {
            db.execSQL("ALTER TABLE " + QuotesMyCarDatabase.TABLE_NAME
                    + " ADD " + QuotesMyCarDatabase.C_BRANDID + " VARCHAR(10) ");
        }
    }

    private void createQuotesMyCarTB(SQLiteDatabase db) {
        // Also lists power, year, gearbox and brand-ID columns, which updateQuotesMyCarTB adds to
        // tables created without them.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + QuotesMyCarDatabase.TABLE_NAME + "("
                + QuotesMyCarDatabase.C_ID + " integer, "
                + QuotesMyCarDatabase.C_DUSTRIBUTORID + " varchar(64), "
                + QuotesMyCarDatabase.C_CS_NAME + " varchar(64), "
                + QuotesMyCarDatabase.C_HAS_NEW_PRICE + " varchar(64), "
                + QuotesMyCarDatabase.C_CURRENT_PRICE + " varchar(64), "
                + QuotesMyCarDatabase.C_NEW_PRICE + " varchar(64), "
                + QuotesMyCarDatabase.C_PIC + " varchar(64), "
                + QuotesMyCarDatabase.C_CITY + " varchar(64), "
                + QuotesMyCarDatabase.C_TYPE + " varchar(128),"
                + QuotesMyCarDatabase.C_POWER + " VARCHAR(64), "
                + QuotesMyCarDatabase.C_YEAR + " VARCHAR(10),"
                + QuotesMyCarDatabase.C_GEARBOX + " VARCHAR(128), "
                + QuotesMyCarDatabase.C_BRANDID + " VARCHAR(10) )");
    }

    private void createMessageCentreTB(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS MsgCentreTB(title varchar(128), content varchar(1024), datetime integer, status integer, reserved1 varchar(1024), reserved2 varchar(1024))");
    }

    private void createNewOilTB(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS newoil(_id varchar(20),name varchar(20),price varchar(20))");
    }

    /**
     * Every column added this way gets type varchar(128). There is no existence check, so an
     * existing column makes execSQL throw an SQLException.
     */
    private void addColumn(SQLiteDatabase db, String tableName, String name) {
        db.execSQL("alter table " + tableName + " add " + name + "  varchar(128)");

    }

    private void userCarTableAddColumn(SQLiteDatabase db) {
        addColumn(db, "UserCarTB", "illegal_count");
        addColumn(db, "UserCarTB", "fine");
        addColumn(db, "UserCarTB", "points");
    }

    /**
     * Each attribute is checked and added on its own, so the upgrade can finish on a table that
     * already has only some of these columns.
     */
    private void userCarAddAttrs(SQLiteDatabase db) {
        if (!checkColumnExist(db, "UserCarTB", "safeDealTimeCheck")) {
            db.execSQL("ALTER TABLE UserCarTB ADD safeDealTimeCheck integer");
        }
        if (!checkColumnExist(db, "UserCarTB", "safeRegDateCheck")) {
            db.execSQL("ALTER TABLE UserCarTB ADD safeRegDateCheck integer");
        }
        if (!checkColumnExist(db, "UserCarTB", "carType")) {
            db.execSQL("ALTER TABLE UserCarTB ADD carType varchar(20)");
        }
        if (!checkColumnExist(db, "UserCarTB", "safeDealTime")) {
            db.execSQL("ALTER TABLE UserCarTB ADD safeDealTime varchar(20)");
        }
        if (!checkColumnExist(db, "UserCarTB", "safeRegDate")) {
            db.execSQL("ALTER TABLE UserCarTB ADD safeRegDate varchar(20)");
        }
        if (!checkColumnExist(db, "UserCarTB", "maintainDic")) {
            db.execSQL("ALTER TABLE UserCarTB ADD maintainDic double");
        }
        if (!checkColumnExist(db, "UserCarTB", "maintainDate")) {
            db.execSQL("ALTER TABLE UserCarTB ADD maintainDate varchar(20)");
        }
    }
}
