// Stand-in for the iFlytek auto-update SDK: the kind of update a check found.
package com.iflytek.autoupdate;

public enum UpdateType {
    NoNeed
}
