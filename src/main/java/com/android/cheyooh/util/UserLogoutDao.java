/*
 * Clears account-bound local data on logout through one shared instance: getInstance creates it on
 * first call, and logout removes saved cars of type 1 along with the accounting, driver-licence
 * and integral database records.
 */
package com.android.cheyooh.util;

import android.content.Context;

import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.database.AccountingDatabase;
import com.android.cheyooh.database.DriverLicenseDatabase;
import com.android.cheyooh.database.IntegralDatabase;

public class UserLogoutDao {

    protected static UserLogoutDao mUserLogoutDao;

    public UserLogoutDao() {

    }

    public static UserLogoutDao getInstance() {
        if (mUserLogoutDao == null) mUserLogoutDao = new UserLogoutDao();
        return mUserLogoutDao;
    }

    /**
     * 用户退出需要清空的数据
     */
    public void logout(Context c) {
        UserCarInfo.deleteCarByType(c, 1);
        AccountingDatabase.instance(c).deleteAccountFromServer(); //行车记录
        DriverLicenseDatabase.instance(c).deleteServierData();//驾驶证
        IntegralDatabase.instance(c).deleteIntegralData();//积分
    }
}
