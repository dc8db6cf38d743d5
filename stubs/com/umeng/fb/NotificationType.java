// Stand-in for the Umeng feedback SDK: how a new feedback reply is announced.
package com.umeng.fb;

public enum NotificationType {
    AlertDialog
}
