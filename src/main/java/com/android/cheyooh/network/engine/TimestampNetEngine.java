/*
 * Fetches a command's data only when the server reports something newer than the stored timestamp,
 * and falls back to the cached copy when there is no network or the response cannot be parsed.
 * getNetData loads the timestamp kept under the command plus the pref id. isServierHasUpdate then
 * downloads the response and parses an in-memory copy. If the server marks the data as updated
 * with error code 0, it saves the copy to the cache; otherwise it reads the cache. When the server
 * reports no change but the cache is missing or unreadable, the timestamp is reset to "0" and the
 * request is repeated.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;

import com.android.cheyooh.util.IOTools;
import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.util.PrefTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TimestampNetEngine extends BaseTimestampNetEngine {
    @Override
    public boolean getNetData(Context context) {
        mContext = context;
        mTimestamp = PrefTools.getTimestamp(mContext, getCommand() + getPrefId());
        if (NetTools.isNetworkAvailable(context)) {
            return isServierHasUpdate();
        }
        return getCacheData();
    }

    private boolean isServierHasUpdate() {
        boolean ret = false;
        InputStream inputStream = doHttpDownload(mContext);
        // A null stream means the download failed: ret stays false and the cache is not read in
        // this branch.
        if (inputStream != null) {
            ret = true;
            boolean reRequest = false;
            ByteArrayOutputStream copyedStream = null;
            try {
                // The response is copied into memory so it can be read twice, once by the parser
                // and once when writing the cache file. If copying fails, the original stream is
                // parsed and nothing is cached.
                copyedStream = IOTools.copyStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (copyedStream != null) {
                inputStream = new ByteArrayInputStream(copyedStream.toByteArray());
            }
            // On a parse failure, ret becomes whatever the cache read returns.
            if (!mResultData.parseData(inputStream)) {
                closeStream(inputStream);
                ret = getCacheData();
            } else {
                if (mResultData.isUpdate()) {
                    if (mResultData.getErrorCode() == 0 && copyedStream != null) {
                        mCacheStrategy.saveContentToCacheFile(new ByteArrayInputStream(
                                copyedStream.toByteArray()));
                    }
                } else {
                    if (mCacheStrategy.getCacheFile() == null) {
                        PrefTools.setTimestamp(mContext, CMD, "0");
                        reRequest = true;
                    } else {
                        if (getCacheData() == false) {
                            mCacheStrategy.deleteCahceFile();
                            PrefTools.setTimestamp(mContext, CMD, "0");
                            reRequest = true;
                        }
                    }
                }
                if (copyedStream != null) {
                    try {
                        copyedStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The in-memory mTimestamp is reset to match the cleared preference before
                // getServerData runs, and that call's result becomes the return value.
                if (reRequest) {
                    closeStream(inputStream);
                    mTimestamp = "0";
                    ret = getServerData();
                }
            }
        }
        return ret;
    }
}
