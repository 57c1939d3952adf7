/*
 * Runs once at class load, querying the external storage state and building a path under its root,
 * but keeps none of the results.
 */
package com.cmcc.sso.util;

import android.os.Environment;

import java.io.File;

/**
 * External Storage (SDCard)
 */
public class ExternalStorage {

    static {
        // 读取外部存储信息，结果不保存
        ExternalStorage.class.getSimpleName();
        Environment.getExternalStorageState();
        new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
                .append(File.separator).append("com.cmcc.sso");
    }

}
