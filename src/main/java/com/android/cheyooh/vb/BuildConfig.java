package com.android.cheyooh.vb;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
