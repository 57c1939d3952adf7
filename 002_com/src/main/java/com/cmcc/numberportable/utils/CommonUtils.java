package com.cmcc.numberportable.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Common helpers of the app.
 */
public class CommonUtils {

    /**
     * Makes the cache directory dirName (such as "/heduohao_log") under the app's external cache
     * when the storage is mounted, else under its internal cache, and returns its path.
     */
    public static String setCachePath(Context context, String dirName) {
        // getExternalCacheDir can be null even while storage is mounted, so both are checked
        // before falling back to the internal cache.
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(root, dirName);
        // mkdirs also creates missing parents. It returns false when the directory already exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
