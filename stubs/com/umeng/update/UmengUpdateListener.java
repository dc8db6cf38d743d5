// Stand-in for the Umeng update SDK's listener: status 0 update found, 1 none, 2 no Wi-Fi/net
// error, 3 timeout.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int status, UpdateResponse response);
}
