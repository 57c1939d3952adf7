package com.cmic.cmccssolibrary.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the sign-in library: finds the SDK jar / key library by name prefix (the newest name when
 * several match) in assets or a folder, and copies them into the library's folder.
 */
public class FileUtils {

    private static String newest(String[] names, String prefix) {
        String found = "";
        // A null listing, from a missing or unreadable folder, gives "" just like no match.
        if (names != null) {
            for (String name : names) {
                // Plain string order decides, so "sdk_9.jar" beats "sdk_10.jar"; versions must
                // compare correctly as text.
                if (name.startsWith(prefix) && name.compareTo(found) > 0) {
                    found = name;
                }
            }
        }
        return found;
    }

    /** The asset of that prefix, or "" when there is none. */
    public static String findAssetFileName(Context context, String prefix) {
        try {
            return newest(context.getAssets().list(""), prefix);
        } catch (IOException e) {
            return "";
        }
    }

    /** The file of that prefix in the folder, or "" when there is none. */
    public static String findFileName(String dirPath, String prefix) {
        return TextUtils.isEmpty(dirPath) ? "" : newest(new File(dirPath).list(), prefix);
    }

    public static boolean ensureDirectory(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        File dir = new File(dirPath);
        // An existing directory counts as success; a plain file of that name gives false.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean copyAssetFile(Context context, String name, String destDir) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        try {
            // destDir must already exist, or the copy returns false; a file of the same name there
            // is overwritten.
            return copy(context.getAssets().open(name), new File(destDir, name));
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(String srcDir, String name, String destDir) {
        if (TextUtils.isEmpty(srcDir) || TextUtils.isEmpty(name)) {
            return false;
        }
        try {
            return copy(new FileInputStream(new File(srcDir, name)), new File(destDir, name));
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean copy(InputStream in, File dest) {
        // Both streams are closed on every path; a failed copy may leave a partial file at dest.
        try (InputStream input = in; OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            for (int n; (n = input.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
