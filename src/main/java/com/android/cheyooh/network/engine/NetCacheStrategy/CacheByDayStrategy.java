/*
 * Decides whether cached data is stale by comparing the calendar day of the cache file's
 * last-modified time with today's date, both read in the device's default time zone.
 */
package com.android.cheyooh.network.engine.NetCacheStrategy;

import java.io.File;
import java.util.Calendar;

/*
 * Requests fresh data only when the cache file was not written today.
 */
public class CacheByDayStrategy extends CacheStrategy {

    public CacheByDayStrategy() {
        super(true);
    }

    public CacheByDayStrategy(String cmd) {
        super(true, cmd);
    }

    @Override
    public boolean isNeedToDoNetWork() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDate = calendar.get(Calendar.DAY_OF_MONTH);

        File file = getCacheFile();
        // The same Calendar is reused, so today's fields must be read before this line. A missing
        // file reports lastModified 0, which falls on a day in 1970 and so always asks for the
        // network.
        calendar.setTimeInMillis(file.lastModified());
        int fileYear = calendar.get(Calendar.YEAR);
        int fileMonth = calendar.get(Calendar.MONTH);
        int fileDate = calendar.get(Calendar.DAY_OF_MONTH);
        
        // Year, month and day are compared separately, so 23:59 yesterday and 00:01 today count as
        // different days.
        return currentYear != fileYear || currentMonth != fileMonth || currentDate != fileDate ;
    }

}
