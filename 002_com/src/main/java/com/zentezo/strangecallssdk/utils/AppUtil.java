/*
 * Static helpers that read device and build properties and keep a persistent device UUID in two
 * copies. They also cover SHA-1 hex hashing, timestamps and bulk saving of marked numbers to the
 * local database. getUUID reads the app-cache copy first, then the external-storage copy, and
 * resyncs both through saveUUID. If neither copy holds text, it derives a UUID from telephony and
 * Android ID values and stores it. Several helpers call TelephonyManager or WifiManager, which the
 * platform gates behind permissions.
 */
package com.zentezo.strangecallssdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zentezo.strangecallssdk.StrangeCallsManager;
import com.zentezo.strangecallssdk.bean.MarkNumber;
import com.zentezo.strangecallssdk.db.LocalStrangerDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class AppUtil {
    /**
     * Name of the preferences file saveDevice_id writes to; DEVICE_ID is the key the id is stored
     * under.
     */
    public static String AOIDATA = "AoiData";
    public static final String DEVICE_ID = "device_id";

    /**
     * Built once, when the class loads, from the external storage root; it is the parent folder of
     * the per-IMEI backup file.
     */
    public final static String UUID_BACKUP_PATH = Environment.getExternalStorageDirectory().toString() + "/" + "data/";
    public final static int UUID_MAX_LENGTH = 40;


    /**
     * Reads the name back through PackageManager and returns an empty string if the lookup fails.
     */
    public static String getPackageName(Context context) {
        String packageName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * Returns getDeviceId unchanged, which may be null.
     */
    public static String getIMEI(Context context) {
        TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        return tm.getDeviceId();
    }


    /**
     * A null subscriber id is turned into an empty string.
     */
    public static String getIMSI(Context context) {
        String imsi = "";
        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        imsi = mTelephonyMgr.getSubscriberId();
        if (null == imsi) {
            imsi = "";
        }
        return imsi;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getLocalMacAddress(Context context) {

        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The cache copy wins when both copies exist. Blankness is judged on trimmed text, but the
     * untrimmed file content is what gets returned.
     */
    public static String getUUID(Context context) {
        String name = "UUID";
        String filename = context.getCacheDir().getAbsolutePath() + "/NOSTRANGER/" + name;
        String filename2 = FileUtil.SDCARD + "/NOSTRANGER/" + name;

        byte[] data = FileUtil.getByteFromFile(filename);
        // Falls back to external storage when the cache copy is missing or empty, so the id
        // outlives a cleared cache.
        if (data == null || data.length <= 0) {
            data = FileUtil.getByteFromFile(filename2);
        }

        if (data != null && data.length > 0 && !TextUtils.isEmpty(new String(data).trim())) {
            // Rewriting both copies restores whichever one was missing.
            saveUUID(context, data);
            return new String(data);
        }

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;

        // Concatenating with an empty string turns a null value into the text null, so hashCode
        // never runs on null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(
                context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        // The Android ID hash fills the high half; the low half puts the device id hash in its top
        // 32 bits, ORed with the SIM serial hash. Example: hashes 1, 2 and 3 give
        // 00000000-0000-0001-0000-000200000003.
        UUID deviceUuid = new UUID(androidId.hashCode(),
                ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());

        String uuid = deviceUuid.toString();

        saveUUID(context, uuid.getBytes());
        return uuid;

    }

    /**
     * Writes the same bytes to the external-storage path and the cache path, both ending in
     * NOSTRANGER/UUID, which are the paths getUUID reads.
     */
    public static void saveUUID(Context ctx, byte[] data) {
        String filePath = ctx.getCacheDir().getAbsolutePath();
        String filename = FileUtil.SDCARD + "/" + "NOSTRANGER/" + "UUID";
        FileUtil.saveByteToFile(data, filename);

        String filename2 = filePath + "/" + "NOSTRANGER/" + "UUID";
        FileUtil.saveByteToFile(data, filename2);
    }


    /**
     * Uses MODE_MULTI_PROCESS above API 10, so the file is reloaded when another process changes
     * it; older releases use MODE_PRIVATE.
     */
    public static SharedPreferences getSharedPreferences(Context context, String shareName, int model) {
        SharedPreferences sharedKey;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            sharedKey = context.getSharedPreferences(shareName, Context.MODE_MULTI_PROCESS);
        } else {
            sharedKey = context.getSharedPreferences(shareName, Context.MODE_PRIVATE);
        }
        return sharedKey;
    }

    /**
     * Returns whatever StrangeCallsHelperUtils.getUUID returns, unchanged.
     */
    public static String getAndSaveDevice_id(Context context) {

        return StrangeCallsHelperUtils.getUUID(context);
    }

    /**
     * Stores the id in preferences synchronously with commit. If save2file is set, it then writes
     * the backup file on StrangeCallsManager.mExecutor, so that write can finish after this method
     * returns.
     */
    private static void saveDevice_id(boolean save2shared, final boolean save2file, final String device_id,
                                      final File deviceIdBackupFile, Context context) {
        StrangeLog.d("strangecalls", "saveDevice_id = save2shared" + save2shared);
        if (save2shared) {
            StrangeLog.d("strangecalls", "saveDevice_id = device_id" + device_id);
            SharedPreferences sharedKey = getSharedPreferences(context, AOIDATA, 0);
            sharedKey.edit().putString(DEVICE_ID, device_id).commit();
        }
        if (save2file) {
            StrangeCallsManager.mExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    FileOutputStream fos = null;

                    try {
                        // Creates missing parent folders and the file itself; FileOutputStream
                        // then overwrites any earlier content.
                        if (!deviceIdBackupFile.exists()) {
                            deviceIdBackupFile.getParentFile().mkdirs();
                            deviceIdBackupFile.createNewFile();
                        }
                        fos = new FileOutputStream(deviceIdBackupFile);
                        fos.write(device_id.getBytes());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * The path is the external data folder, then the SDK package name, then the IMEI; a null IMEI
     * gives a file named null.
     */
    public static File getDevice_ID_SDFileObj(Context context) {
        return new File(UUID_BACKUP_PATH + "com.zentezo.strangecallssdk" + "/" + getIMEI(context));
    }

    /**
     * Reads the backup file in 128-byte chunks, decoding each chunk separately. Returns an empty
     * string if the file is missing or cannot be read.
     */
    public static String getDevice_idFromSD(Context context) {
        StringBuffer device_idSD = new StringBuffer();
        FileInputStream fis = null;
        try {
            File deviceIdFile = getDevice_ID_SDFileObj(context);
            fis = new FileInputStream(deviceIdFile);
            byte[] bys = new byte[128];
            int len;
            while ((len = fis.read(bys)) != -1) {
                String str = new String(bys, 0, len);
                device_idSD.append(str);
            }

            return device_idSD.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }

    /**
     * Returns the SHA-1 of info's default-charset bytes as 40 lowercase hex characters.
     */
    public static String sha1(String info) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA1");
        digest.update(info.getBytes());
        byte messageDigest[] = digest.digest();
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < messageDigest.length; i++) {
            // Java bytes are signed, so -1 becomes 255 and prints as ff. Values below 16 get a
            // leading zero, so 10 prints as 0a, giving two digits per byte.
            int num = messageDigest[i];
            if (num < 0) {
                num += 256;
            }
            if (num < 16) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(num));
        }

        return hexString.toString();
    }

    /**
     * A null or empty list returns false without touching the database; otherwise batchSaveData's
     * result is returned.
     */
    public static boolean unloadLocalData(Context context, List<MarkNumber> list) {
        if (list != null && list.size() > 0) {
            return LocalStrangerDatabase.getInstance(context).batchSaveData(list);
        }
        return false;
    }

    /**
     * Current local time as year-month-day and 24-hour time to the second. A new formatter per
     * call means no SimpleDateFormat state is shared between threads.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getNowTime() {
        SimpleDateFormat formatter = new SimpleDateFormat
                ("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }


}
