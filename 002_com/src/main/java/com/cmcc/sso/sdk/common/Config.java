package com.cmcc.sso.sdk.common;

import android.content.Context;

/**
 * SDK version and the place of its captured log file.
 */
public class Config {
    public static final String CMCC_SSO_SDK_VERION = Property.VERSION_NUM;

    public enum ENV {
        DEBUG, DEVELOP, TEST, RELEASE
    }

    public static String getVersionNum() {
        return Property.VERSION_NUM;
    }

    /**
     * The current log file; LogFileManager names it and moves it on when it is full.
     */
    public static String getLogFilePath(Context ctx) {
        // With no saved name a new log file is started first, so this path is never empty.
        return com.cmcc.sso.sdk.util.LogFileManager.currentLogFile(ctx);
    }
}
