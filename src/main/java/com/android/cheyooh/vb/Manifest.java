/*
 * Holds the app's custom push message permission name as a constant.
 */
package com.android.cheyooh.vb;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.android.cheyooh.vb.permission.JPUSH_MESSAGE";
    }
}
