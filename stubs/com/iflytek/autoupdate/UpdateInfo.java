// Stand-in for the iFlytek auto-update SDK: the result of an update check.
package com.iflytek.autoupdate;

public class UpdateInfo {
    private final UpdateType mType;

    UpdateInfo(UpdateType type) {
        mType = type;
    }

    public UpdateType getUpdateType() {
        return mType;
    }
}
