package com.mitano.chinamilitary;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.mitano.chinamilitary";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "Dangbei";
    public static final int VERSION_CODE = 18;
    public static final String VERSION_NAME = "1.9";
}
