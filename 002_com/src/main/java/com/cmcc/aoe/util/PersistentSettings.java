/*
 * Stores string and int values in two places: Settings.System when the app holds WRITE_SETTINGS,
 * and in every case an encrypted JSON file named .info under the app's external files directory.
 * Reads try the system setting first and fall back to the file when the setting is empty or zero.
 * The file is always read and rewritten as a whole under one lock: a save loads every key, changes
 * one, encrypts the result and replaces the file.
 */
package com.cmcc.aoe.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * 键值存储：有写系统设置权限时同时写入Settings.System，并始终保存到加密的文件中。
 */

@NBSInstrumented
public class PersistentSettings {
    private static final Object lock = new Object();

    /**
     * 获取对应属性值
     *
     * @param context
     * @param key
     * @return String
     */
    public static String getString(Context context, String key) {
        // A null context gives "", while a key found in neither store gives null.
        String ret = null;
        if (context == null) return "";

        // 有写setting权限的情况下，优先获获取
        if (canWriteSettings(context)) {
            try {
                ret = Settings.System.getString(context.getContentResolver(), key);
            } catch (Exception e) {
            }
        }
        // 没有在Setting中取到设置
        if (TextUtils.isEmpty(ret)) {
            try {
                ret = (String) getFromFile(context, key);
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * 设置对应属性值
     *
     * @param context
     * @param key
     * @param value
     */
    public static boolean putString(Context context, String key, String value) {
        boolean ret = false;
        if (context == null) return ret;

        if (canWriteSettings(context)) {
            try {
                Settings.System.putString(context.getContentResolver(), key, value);
            } catch (Exception e) {

            }
        }
        // Only the file write decides the result; a failed system-settings write is ignored.
        ret = saveToFile(context, key, value);
        return ret;
    }

    public static int getInt(Context context, String key) {
        int ret = 0;
        if (context == null) return ret;

        if (canWriteSettings(context)) {
            try {
                ret = Settings.System.getInt(context.getContentResolver(), key, 0);
            } catch (Exception e) {
            }
        }

        try {
            // 0 counts as unset, so a 0 stored in the settings falls through to the file. If the
            // key is missing, the Integer cast yields null, its unboxing throws, and the exception
            // is caught, leaving 0. A non-int value throws ClassCastException and also leaves 0.
            if (ret == 0) {
                ret = (Integer) getFromFile(context, key);
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public static void putInt(Context context, String key, int value) {
        if (context == null) return;
        if (canWriteSettings(context)) {
            try {
                Settings.System.putInt(context.getContentResolver(), key, value);
            } catch (Exception e) {
            }
        }
        saveToFile(context, key, value);
    }


    /*
    将键值写入加密的JSON文件
     */
    private static boolean saveToFile(Context context, String key, Object value) {

        // The lock keeps the load, change and rewrite of the whole file from interleaving with
        // another save or read in this process.
        synchronized (lock) {
            JSONObject rawObj = loadFile(context);
            if (rawObj.opt(key) != null) {
                rawObj.remove(key);
            }
            try {
                rawObj.put(key, value);

                File f = context.getExternalFilesDir(".AOE/files/");
                if (!f.exists()) {
                    f.mkdirs();
                }
                File info = new File(f, ".info");
                String encrypted = CipherUtil.encrypt(rawObj.toString());
                // An empty encryption result returns false before the old file is touched.
                if (TextUtils.isEmpty(encrypted)) {
                    return false;
                }
                // The previous file is deleted, then a fresh one is written holding the encrypted
                // text of every key.
                if (info.exists()) {
                    info.delete();
                }
                if (info.createNewFile()) {
                    FileOutputStream out = new FileOutputStream(info);
                    out.write(encrypted.getBytes());
                    out.close();
                }

                return true;
            } catch (Exception e) {
            }

            return false;
        }
    }

    private static Object getFromFile(Context context, String key) {
        synchronized (lock) {
            JSONObject json = loadFile(context);
            return json.opt(key);
        }
    }

    /**
     * A missing, unreadable or undecryptable file yields an empty object, so the next save writes
     * a file holding only its own key.
     */
    private static JSONObject loadFile(Context context) {
        JSONObject ret = new JSONObject();
        try {
            File f = context.getExternalFilesDir(".AOE/files/");
            if (!f.exists()) {
                f.mkdirs();
            }
            File info = new File(f, ".info");

            if (info.exists()) {
                FileInputStream in = new FileInputStream(info);
                // The length reported by available() sizes the buffer, and the bytes are decoded
                // as UTF-8 before decryption.
                int length = in.available();
                byte[] buffer = new byte[length];
                in.read(buffer);
                String str = new String(buffer, "UTF-8");
                in.close();
                String decrypt = CipherUtil.decrypt(str);
                ret = NBSJSONObjectInstrumentation.init(decrypt);
            }

        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * This check also guards reads: Settings.System is read only when it returns true.
     */
    private static boolean canWriteSettings(Context context) {
        return AoeUtil.hasPermission(context, "android.permission.WRITE_SETTINGS");
    }
}
