// Stand-in for the iFlytek auto-update SDK's listener: error code 0 means the check ran.
package com.iflytek.autoupdate;

public interface IFlytekUpdateListener {
    void onResult(int errorCode, UpdateInfo result);
}
