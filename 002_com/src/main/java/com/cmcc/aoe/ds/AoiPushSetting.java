/*
 * Static read and update accessors that keep push-client settings on the device across several
 * stores: the private "aoe_setting" preferences file, the PersistentSettings helper, and the
 * private "aoe_sp" and "aoe_token_sp" files reached through the nested PstSharedPreferences class.
 * Most values are one key written by an update method and read back by the matching read method
 * with a fixed default. The IMSI and the lid are written to PersistentSettings first and fall back
 * to "aoe_sp" when that write fails or the read comes back empty. Gateway info is kept as one JSON
 * string, and the server passkey is stored encrypted through CipherUtil. The synchronized methods
 * share the class lock, so they serialize against each other but not against the unsynchronized
 * ones; delete and delAOIGwInfo reset several stores in one call.
 */
package com.cmcc.aoe.ds;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.cmcc.aoe.db.AoiDataMsgDao;
import com.cmcc.aoe.db.AppDao;
import com.cmcc.aoe.db.VersionInfo2;
import com.cmcc.aoe.ds.token.DeviceToken;
import com.cmcc.aoe.util.CipherUtil;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.PersistentSettings;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class AoiPushSetting {

    /**
     * Name of the private preferences file used by every method here that calls
     * getSharedPreferences directly; it is a separate file from "aoe_sp", which
     * PstSharedPreferences uses, so the same key name in each holds unrelated values.
     */
    public static final String AOE_SETTING_FILE_KEY = "aoe_setting";
    public static final String TAG = "AoiPushSetting";
    /**
     * Key names for the fusion, interval and retry values in the "aoe_setting" file; the read and
     * update methods look them up at each call, so changing one makes values stored under the old
     * name unreachable.
     */
    private static String fusionUidKey = "fusion_uid";
    private static String fusionUiidKey = "fusion_uiid";
    private static String fusionRegKey = "fusion_reg";
    private static String intervalKey = "interval";
    private static String retryKey = "retry";

    /**
     * commit writes to disk before returning, so a readAoiInit that follows sees the new value;
     * readAoiInit returns 0 when nothing was ever stored.
     */
    public static synchronized void updateAoiInit(int init, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AOE_SETTING_FILE_KEY,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putInt("AOI_INIT", init);
        editor.commit();
    }

    public static synchronized int readAoiInit(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AOE_SETTING_FILE_KEY,
                Context.MODE_PRIVATE);
        int state = prefs.getInt("AOI_INIT", 0);

        return state;
    }

    /**
     * Goes through PersistentSettings rather than the "aoe_setting" file, so this flag and the
     * AOI_INIT flag live in different stores and delete resets neither of them.
     */
    public static synchronized void updateLaunchApp(int init, Context context) {
        PersistentSettings.putInt(context, "aoi_launch_app", init);
    }

    public static int readLaunchApp(Context context) {
        int state = PersistentSettings.getInt(context, "aoi_launch_app");

        return state;
    }

    /**
     * The update here is unsynchronized while readCMCCIsSleep is synchronized; delete writes 0 to
     * this key, so after a reset the flag reads as 0.
     */
    public static void updateCMCCIsSleep(int cmcc, Context context) {
        PersistentSettings.putInt(context, "aoi_cmcc_is_sleep", cmcc);
    }

    public static synchronized int readCMCCIsSleep(Context context) {

        int state = PersistentSettings.getInt(context, "aoi_cmcc_is_sleep");

        return state;
    }

    /**
     * SMS send counter kept as an int; delete clears this key by calling
     * PersistentSettings.putString with null, not putInt.
     */
    public static void updateSMSSendTime(int sendTime, Context context) {

        PersistentSettings.putInt(context, "aoi_sms_send_time", sendTime);
    }

    public static int readSMSSendTime(Context context) {

        int state = PersistentSettings.getInt(context, "aoi_sms_send_time");

        return state;


    }

    /**
     * Running total that pairs with the per-period send counter above; delete clears it the same
     * way, through putString with null.
     */
    public static void updateSMSSendTimeTotal(int sendTime, Context context) {

        PersistentSettings.putInt(context, "aoi_sms_send_time_total", sendTime);
    }

    /**
     * Boot flag kept in PersistentSettings; delete does not touch it, so it survives a reset of
     * the registration state.
     */
    public static synchronized void updateBootComplete(int bootflag, Context context) {

        PersistentSettings.putInt(context, "device_is_bootComplete", bootflag);
    }

    public static int readBootComplete(Context context) {

        int state = PersistentSettings.getInt(context, "device_is_bootComplete");

        return state;

    }

    public static int readSMSSendTimeTotal(Context context) {

        int state = PersistentSettings.getInt(context, "aoi_sms_send_time_total");

        return state;


    }

    /**
     * The DNS IP, port and SMS number are all kept as strings in PersistentSettings; deleteDNS
     * overwrites the three with empty strings rather than removing the keys.
     */
    public static void updateDnsIp(String dnsIp, Context context) {

        PersistentSettings.putString(context, "aoi_dns_ip", dnsIp);
    }

    public static String readDnsIp(Context context) {

        String szData = PersistentSettings.getString(context, "aoi_dns_ip");

        return szData;


    }

    public static void updateDnsPort(String dnsPort, Context context) {

        PersistentSettings.putString(context, "aoi_dns_port", dnsPort);


    }

    public static String readDnsPort(Context context) {

        String szData = PersistentSettings.getString(context, "aoi_dns_port");

        return szData;
    }

    public static void updateDnsSMS(String dnsSms, Context context) {

        PersistentSettings.putString(context, "aoi_message_number", dnsSms);
    }

    public static String readDnsSMS(Context context) {

        String szData = PersistentSettings.getString(context, "aoi_message_number");

        return szData;
    }


    /**
     * Delegates to readGwInfo, which parses the JSON kept under "AoiAddress" in "aoe_sp"; the
     * result is null when nothing is stored or parsing fails, so callers must check it. The class
     * lock serializes this with updateAoiGwInfo.
     */
    public static synchronized AoiGwInfo readAoiGwInfo(Context context) {
        return PstSharedPreferences.readGwInfo(context);
    }

    /**
     * Stores the whole gateway record as one JSON string under "AoiAddress"; a later call replaces
     * the earlier record entirely.
     */
    public static synchronized void updateAoiGwInfo(AoiGwInfo aoiGwInfo, Context context) {
        PstSharedPreferences.writeGwInfo(context, aoiGwInfo);
    }

    public static void cleanAoiInfo(Context context) {
    }

    /**
     * Returns null when absent. This "device_token" key in "aoe_setting" is a different key and
     * store from the "Device_Token" value that readLid and updateLid handle.
     */
    public static synchronized String readDeviceToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AOE_SETTING_FILE_KEY,
                Context.MODE_PRIVATE);
        String DeviceToken = prefs.getString("device_token", null);

        return DeviceToken;
    }

    /**
     * Passing null stores null, which the Android editor treats as removing the key; delete also
     * removes it.
     */
    public static synchronized void updateDeviceToken(String deviceToken, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AOE_SETTING_FILE_KEY,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("device_token", deviceToken);
        editor.commit();
    }

    /**
     * Reads PersistentSettings first; only when that is empty does it read "aoe_sp", which
     * updateImsi writes only after a failed PersistentSettings write. Returns "" when neither
     * store holds a value.
     */
    public static String readImsi(Context context) {
        String szData = PersistentSettings.getString(context, "Device_Imsi");
        if (TextUtils.isEmpty(szData)) {
            szData = PstSharedPreferences.getDefaultPrefs(context).getString("Device_Imsi", "");
        }

        return szData;
    }

    /**
     * A null or empty IMSI is ignored, so this method cannot clear a stored value; delAOIGwInfo is
     * what clears it.
     */
    public static void updateImsi(Context context, String imsi) {
        if (!TextUtils.isEmpty(imsi)) {
            // The boolean returned by putString decides the fallback: only a failed write is
            // repeated into the "aoe_sp" file.
            if (!PersistentSettings.putString(context, "Device_Imsi", imsi)) {
                PstSharedPreferences.getDefaultPrefs(context).edit().putString("Device_Imsi", imsi).commit();
            }
        }
    }


    /**
     * Returns null when no processor name has been stored.
     */
    public static synchronized String readProcessorClassName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AOE_SETTING_FILE_KEY,
                Context.MODE_PRIVATE);
        String processorName = prefs.getString("processor_name", null);

        return processorName;
    }

    public static synchronized void updateProcessorClassName(String processorName, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AOE_SETTING_FILE_KEY,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("processor_name", processorName);
        editor.commit();
    }

    /**
     * Heartbeat interval kept as an int in "aoe_setting", defaulting to 0; it is separate from the
     * "heart" long that setHeartTime keeps in "aoe_sp".
     */
    public static synchronized int readHeartBeatTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AOE_SETTING_FILE_KEY,
                Context.MODE_PRIVATE);
        int heartBeatTime = prefs.getInt("heartbeat_internal", 0);

        return heartBeatTime;
    }

    public static synchronized void updateHeartBeatTime(int time, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AOE_SETTING_FILE_KEY,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putInt("heartbeat_internal", time);
        editor.commit();
    }

    /**
     * Reconnect flag kept as a string, null when absent; delete removes it.
     */
    public static synchronized String readNeedReconnectFlag(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AOE_SETTING_FILE_KEY,
                Context.MODE_PRIVATE);
        String flag = prefs.getString("need_reconnection_flag", null);

        return flag;
    }

    public static synchronized void updateNeedReconnectFlag(String flag, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AOE_SETTING_FILE_KEY,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString("need_reconnection_flag", flag);
        editor.commit();
    }

    /**
     * Returns null without a context; otherwise returns whatever PersistentSettings holds under
     * the "synolor_imei" key.
     */
    public static String readNoCardImei(Context context) {
        if (context != null) {
            String imei = PersistentSettings.getString(context, "synolor_imei");

            return imei;

        } else
            return null;
    }

    /**
     * A null IMEI or null context makes this a no-op, so it cannot clear the stored value.
     */
    public static void updateNoCardImei(String imei, Context context) {
        if (imei != null) {

            if (context != null) {

                PersistentSettings.putString(context, "synolor_imei", imei);
            }
        }
    }

    /**
     * With isUsePrivate the result comes from DeviceToken.getDeviceToken, and the public id from
     * readLid is read only for a logged comparison; otherwise the result is readLid. comepackage
     * appears only in the log line. An empty result is logged but still returned, so callers must
     * handle null or empty.
     */
    public static String readLidFace(Context conext, boolean isUsePrivate, String comepackage) {

        String lid = null;

        // conext must be non-null, because getPackageName is called on it before anything checks
        // it.
        Log.showTestInfo("AoiPushSetting", "debug:" + comepackage + "," + conext.getPackageName() + "," + isUsePrivate);

        if (isUsePrivate == true) {
            // id is used only to test whether the private lid contains it; a mismatch is logged
            // and the private value is still returned.
            String id = readLid(conext);
            lid = com.cmcc.aoe.ds.token.DeviceToken.getDeviceToken(conext);
            boolean tesrLid = false;
            if (TextUtils.isEmpty(lid)) {
                tesrLid = false;
            } else {
                tesrLid = true;
            }

            // tesrLid guards the contains call, because lid may be null. The short-circuit &&
            // evaluates the right side only when tesrLid is true, so lid is non-null whenever it runs.
            if (tesrLid && !lid.contains(id)) {
                Log.showTestInfo("AoiPushSetting", "====warnid=======" + lid);
            }


            Log.showTestInfo("AoiPushSetting", "====privateid=======" + lid);
        } else {
            Log.showTestInfo("AoiPushSetting", "====public=======");
            // The public path takes readLid as is, including its fallback to the "aoe_sp" copy.
            lid = readLid(conext);
        }

        if (TextUtils.isEmpty(lid)) {
            Log.showTestInfo("AoiPushSetting", "=====error id=======" + isUsePrivate);
        }

        return lid;
    }

    /**
     * Reads "Device_Token" from PersistentSettings and, when that is empty, from "aoe_sp", where
     * updateLid writes only after a failed PersistentSettings write. A null context skips both
     * reads and returns null.
     */
    public static String readLid(Context context) {

        String lid = null;
        if (context != null) {

            lid = PersistentSettings.getString(context, "Device_Token");

            Log.showTestInfo("AoiPushSetting", "readpublic =====id " + lid);

            if (TextUtils.isEmpty(lid)) {
                Log.showTestInfo("AoiPushSetting", " =====idcomm null");
                // readLidFromPrefs defaults to "", so after this fallback lid is non-null but may
                // still be empty.
                lid = PstSharedPreferences.readLidFromPrefs(context);
            } else {
                Log.showTestInfo("AoiPushSetting", "getResult");
            }
        }

        if (TextUtils.isEmpty(lid)) {
            Log.showTestInfo("AoiPushSetting", "warn !!! =====id null");
        }
        return lid;

    }

    /**
     * A null lid or context is ignored. An empty lid still goes to PersistentSettings, but if that
     * write fails the fallback writeDeviceToken drops it, because it skips empty values.
     */
    public static void updateLid(String lid, Context context) {

        if (lid != null) {
            if (context != null) {

                boolean upres = PersistentSettings.putString(context, "Device_Token", lid);

                Log.showTestInfo("AoiPushSetting", "==upres===" + upres);

                if (!upres) {
                    PstSharedPreferences.writeDeviceToken(context, lid);
                }
            }
        }
    }

    public void updateLidFace() {
    }


    /**
     * Returns "" when no version was stored; writeAopVersion skips empty values, so an empty
     * update leaves the old version in place.
     */
    public static String readAOPVersion(Context context) {

        String szData = PstSharedPreferences.readAopVersion(context);

        return szData;


    }

    public static void updateAOPVersion(String aopVersion, Context context) {

        PstSharedPreferences.writeAopVersion(context, aopVersion);

    }

    /**
     * Returns the decrypted passkey, or "" when decryption throws.
     */
    public static String readAoiGwPasskey(Context context) {

        String szData = PstSharedPreferences.readServerPasskey(context);

        return szData;

    }

    /**
     * A null passkey is ignored here and an empty one is ignored inside writeServerPasskey, so
     * neither clears a stored passkey.
     */
    public static void updateAoiGwPasskey(Context context, String szPasskey) {
        if (szPasskey != null) {
            PstSharedPreferences.writeServerPasskey(context, szPasskey);
        }
    }

    /**
     * Blanks the three DNS strings written by updateDnsIp, updateDnsPort and updateDnsSMS.
     */
    public static synchronized void deleteDNS(Context context) {

        PersistentSettings.putString(context, "aoi_dns_ip", "");
        PersistentSettings.putString(context, "aoi_dns_port", "");
        PersistentSettings.putString(context, "aoi_message_number", "");
    }

    /**
     * Resets registration state: clears the send-failed flag, the gateway info, the "aoe_setting"
     * token and reconnect flag, both SMS counters and the sleep flag, saves an empty DeviceToken,
     * and calls deleteAll on the AppDao and AoiDataMsgDao instances.
     */
    public static synchronized void delete(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AOE_SETTING_FILE_KEY,
                Context.MODE_PRIVATE);
        // This editor is opened before updateSendMessageFailed commits to the same file; an
        // Android editor commits only its own pending changes, so that earlier write is kept.
        Editor editor = prefs.edit();

        // Both calls are synchronized on the same class lock already held here; Java monitors are
        // reentrant, so the nested calls do not block.
        updateSendMessageFailed(0, context);
        delAOIGwInfo(context);

        editor.remove("device_token");
        editor.remove("need_reconnection_flag");
        editor.commit();
        PersistentSettings.putString(context, "aoi_sms_send_time", null);
        PersistentSettings.putString(context, "aoi_sms_send_time_total", null);
        PersistentSettings.putInt(context, "aoi_cmcc_is_sleep", 0);
        DeviceToken.saveDeviceToken("", context);
        AppDao.getInstance(context).deleteAll();
        AoiDataMsgDao.getInstance(context).deleteAll();
    }

    /**
     * Writes null over the address, port, IMSI and passkey entries in PersistentSettings, then
     * removes the "AoiAddress" JSON and the encoded passkey key from "aoe_sp", where writeGwInfo
     * and writeServerPasskey keep them.
     */
    public static synchronized void delAOIGwInfo(Context context) {
        PersistentSettings.putString(context, "AoiAddress", null);
        PersistentSettings.putString(context, "AoiPort", null);
        PersistentSettings.putString(context, "Device_Imsi", null);
        // The key name goes through CipherUtil.encodeKey, the same call writeServerPasskey and
        // readServerPasskey use, so the names match.
        PersistentSettings.putString(context, CipherUtil.encodeKey("aoi_server_password"), null);
        PstSharedPreferences.getDefaultPrefs(context).edit().remove("AoiAddress").remove(CipherUtil.encodeKey("aoi_server_password")).commit();
    }

    /**
     * Stores the app id, version and package name as three separate PersistentSettings strings; vi
     * must be non-null.
     */
    public static synchronized void updateHightestVersionInfo(VersionInfo2 vi,
                                                              Context context) {
        PersistentSettings.putString(context, "HIGHTEST_VERSIONS_APPID_KEY", vi.getAppid());
        PersistentSettings.putString(context, "HIGHTEST_VERSIONS_KEY", vi.getVersion());
        PersistentSettings.putString(context, "HIGHTEST_PACKAGE_KEY", vi.getPkgName());
    }

    /**
     * Returns a new VersionInfo2 on every call, filled with whatever the three keys hold, even
     * when none was ever written.
     */
    public static synchronized VersionInfo2 readHightestVersionInfo(Context cxt) {
        VersionInfo2 vi = new VersionInfo2();
        vi.setAppid(PersistentSettings.getString(cxt, "HIGHTEST_VERSIONS_APPID_KEY"));
        vi.setVersion(PersistentSettings.getString(cxt, "HIGHTEST_VERSIONS_KEY"));
        vi.setPkgName(PersistentSettings.getString(cxt, "HIGHTEST_PACKAGE_KEY"));
        return vi;
    }

    /**
     * Defaults to 0 when never set; delete writes 0 back through updateSendMessageFailed.
     */
    public static synchronized int readSendMessageFailed(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AOE_SETTING_FILE_KEY,
                Context.MODE_PRIVATE);
        int isReceiveMsg = prefs.getInt("send_message_failed_flag", 0);

        return isReceiveMsg;
    }

    public static synchronized void updateSendMessageFailed(int flag, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AOE_SETTING_FILE_KEY,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putInt("send_message_failed_flag", flag);
        editor.commit();
    }

    /**
     * Returns null when absent, unlike readFusionUIID, which defaults to "".
     */
    public static String readFusionUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AOE_SETTING_FILE_KEY,
                Context.MODE_PRIVATE);
        return prefs.getString(fusionUidKey, null);
    }

    public static void updateFusionUID(String uid, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AOE_SETTING_FILE_KEY,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(fusionUidKey, uid);
        editor.commit();

    }

    /**
     * Defaults to "" here, while the uid and reg readers default to null, so callers need
     * different empty checks.
     */
    public static String readFusionUIID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AOE_SETTING_FILE_KEY,
                Context.MODE_PRIVATE);
        return prefs.getString(fusionUiidKey, "");
    }

    public static void updateFusionUIID(String uiid, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AOE_SETTING_FILE_KEY,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(fusionUiidKey, uiid);
        editor.commit();

    }

    /**
     * Returns null when no registration value has been stored.
     */
    public static String readFusionREG(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AOE_SETTING_FILE_KEY,
                Context.MODE_PRIVATE);
        return prefs.getString(fusionRegKey, null);
    }

    public static void updateFusionREG(String reg, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AOE_SETTING_FILE_KEY,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(fusionRegKey, reg);
        editor.commit();

    }

    /**
     * Interval and retry are stored as strings, not numbers, so any parsing is left to the caller.
     */
    public static String readInterval(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AOE_SETTING_FILE_KEY,
                Context.MODE_PRIVATE);
        return prefs.getString(intervalKey, null);
    }

    public static void updateInterval(String interval, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AOE_SETTING_FILE_KEY,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(intervalKey, interval);
        editor.commit();

    }

    public static String readRetry(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AOE_SETTING_FILE_KEY,
                Context.MODE_PRIVATE);
        return prefs.getString(retryKey, null);
    }

    public static void updateRetry(String retry, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AOE_SETTING_FILE_KEY,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(retryKey, retry);
        editor.commit();

    }

    /**
     * Compares the calendar day, in the default time zone, of the stored "connect_time" with
     * today. On the same day it returns true only when the stored count exceeds 1000: a count of
     * 1001 gives true, 1000 gives false. On a different day it returns false.
     */
    public static boolean isConnectTooMuch(Context context) {
        boolean needCheck = false;
        // A missing time defaults to 0, the epoch, which formats to a date long past, so the first
        // call takes the new-day branch.
        Long time = PstSharedPreferences.getDefaultPrefs(context).getLong("connect_time", 0);
        long currentTimeMillis = System.currentTimeMillis();
        // A new SimpleDateFormat is made per call, since one instance is not safe to share between
        // threads.
        SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd");
        String lastTime = myFmt2.format(time);
        String current = myFmt2.format(currentTimeMillis);
        if (lastTime.equals(current)) {
            // addConnectCount stamps connect_time on each increment, so the day check follows the
            // most recent connection.
            int connect_count = PstSharedPreferences.getConnectCount(context);
            if (connect_count > 1000) {
                needCheck = true;
            }
        } else {
            // a new day: reset the connection counter
            Editor edit = PstSharedPreferences.getDefaultPrefs(context).edit();
            edit.putInt("connect_count", 0);
            edit.putLong("connect_time", System.currentTimeMillis());
            edit.commit();
        }
        return needCheck;
    }

    /**
     * Stores an arbitrary key in "aoe_sp"; putMobileKey2 skips an empty key or value, so this
     * cannot clear an entry.
     */
    public static void putMobileKey(Context context, String key, String value) {

        PstSharedPreferences.putMobileKey2(context, key, value);
    }

    /**
     * Returns "" for an empty key or when the key is absent.
     */
    public static String getMobileKey(Context context, String key) {

        return PstSharedPreferences.getMobileKey2(context, key);
    }

    /**
     * Helper over the private "aoe_sp" file, plus "aoe_token_sp" for tokens; its private members
     * are used through the outer class's wrappers.
     */
    @NBSInstrumented
    public final static class PstSharedPreferences {

        /**
         * Always opens "aoe_sp"; only the mode varies, so with MODE_PRIVATE it opens the same file
         * as getDefaultPrefs.
         */
        public static SharedPreferences getPrefsByMode(Context context, int mode) {
            return context.getSharedPreferences("aoe_sp", mode);
        }

        /**
         * Opens whatever file is named; the token methods below use it for "aoe_token_sp".
         */
        public static SharedPreferences getPrefsByName(Context context, String name, int mode) {
            return context.getSharedPreferences(name, mode);
        }

        private static SharedPreferences getDefaultPrefs(Context context) {
            return context.getSharedPreferences("aoe_sp", Context.MODE_PRIVATE);
        }

        public static void setDebugMode(Context cxt, boolean on) {
            SharedPreferences prefs = getDefaultPrefs(cxt);
            Editor editor = prefs.edit();
            editor.putBoolean("Debug", on);
            editor.commit();
        }

        /**
         * Defaults to true when the debug flag was never set.
         */
        public static boolean isDebugMode(Context cxt) {
            SharedPreferences prefs = getDefaultPrefs(cxt);
            return prefs.getBoolean("Debug", true);
        }

        /**
         * Heartbeat time kept as a long in "aoe_sp", defaulting to 0 when read.
         */
        public static void setHeartTime(Context context, long heart) {
            SharedPreferences prefs = getDefaultPrefs(context);
            Editor editor = prefs.edit();
            editor.putLong("heart", heart);
            editor.commit();
        }

        public static long getHeartTime(Context context) {
            SharedPreferences prefs = getDefaultPrefs(context);
            return prefs.getLong("heart", 0);
        }

        /**
         * Adds connectCount to the stored count and stamps connect_time with the current time; for
         * example a stored 5 plus 1 commits 6. isConnectTooMuch reads both values.
         */
        public static void addConnectCount(Context context, int connectCount) {
            int current_count = getConnectCount(context);
            SharedPreferences prefs = getDefaultPrefs(context);
            Editor edit = prefs.edit();
            edit.putInt("connect_count", current_count + connectCount);
            edit.putLong("connect_time", System.currentTimeMillis());
            edit.commit();
        }

        public static int getConnectCount(Context context) {
            return getDefaultPrefs(context).getInt("connect_count", 0);
        }

        /**
         * An absent or empty string returns null without parsing. Device_Imsi is optional and
         * defaults to "", but AoiAddress, AoiPort and AoiSslPort are required, so a missing one
         * throws JSONException, which is logged and also gives null.
         */
        private static AoiGwInfo readGwInfo(Context context) {

            SharedPreferences prefs = getDefaultPrefs(context);

            String aoiGWinfo = prefs.getString("AoiAddress", "");

            Log.showTestInfo(TAG, "getAoiGwInfo=" + aoiGWinfo.toString());

            if (!TextUtils.isEmpty(aoiGWinfo)) {
                try {
                    JSONObject json = NBSJSONObjectInstrumentation.init(aoiGWinfo);
                    String szImsi = "";
                    if (json.has("Device_Imsi")) {
                        szImsi = json.getString("Device_Imsi");
                    }
                    String szAddr = json.getString("AoiAddress");
                    int port = json.getInt("AoiPort");
                    int sslport = json.getInt("AoiSslPort");
                    return new AoiGwInfo(szAddr, port, sslport, szImsi);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.showTestInfo(TAG, "get AoeGwInfo Error , e=" + e);
                }
            }
            return null;
        }

        /**
         * Any exception, including one from a null aoiGwInfo, is caught and logged before commit,
         * so the earlier stored record stays in place.
         */
        private static void writeGwInfo(Context context, AoiGwInfo aoiGwInfo) {
            try {
                Log.showTestInfo(TAG, "setAoiGwInfo=" + aoiGwInfo.toString());

                SharedPreferences prefs = getDefaultPrefs(context);
                Editor editor = prefs.edit();
                JSONObject json = new JSONObject();
                json.put("AoiAddress", aoiGwInfo.getAddress());
                json.put("AoiPort", aoiGwInfo.getPort());
                json.put("AoiSslPort", aoiGwInfo.getSslPort());
                // A null or empty IMSI is written as "", so every record written here carries the
                // Device_Imsi field.
                if (TextUtils.isEmpty(aoiGwInfo.getImsi())) {
                    json.put("Device_Imsi", "");
                } else {
                    json.put("Device_Imsi", aoiGwInfo.getImsi());
                }

                editor.putString("AoiAddress", NBSJSONObjectInstrumentation.toString(json));
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
                Log.showTestInfo(TAG, "set AoeGwInfo Error , e=" + e);
            }
        }

        /**
         * Encrypts with CipherUtil and stores the result under the encoded key name; empty
         * passkeys are skipped. If encryption throws, cipherText stays null, and putting null
         * removes the key.
         */
        private static void writeServerPasskey(Context context, String szPasskey) {

            if (!TextUtils.isEmpty(szPasskey)) {

                SharedPreferences prefs = getDefaultPrefs(context);
                Editor editor = prefs.edit();

                String cipherText = null;
                try {
                    cipherText = CipherUtil.encrypt(szPasskey);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                editor.putString(CipherUtil.encodeKey("aoi_server_password"), cipherText);
                editor.commit();
            }
        }

        /**
         * Reads with a "" default and decrypts it; when decrypt throws, "" is returned instead.
         */
        private static String readServerPasskey(Context context) {

            SharedPreferences prefs = getDefaultPrefs(context);

            String result = prefs.getString(CipherUtil.encodeKey("aoi_server_password"), "");

            String decodeText = "";
            try {
                decodeText = CipherUtil.decrypt(result);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return decodeText;
        }

        /**
         * Fallback store for the lid when the PersistentSettings write fails; empty values are
         * skipped.
         */
        private static void writeDeviceToken(final Context context, final String szLid) {

            if (!TextUtils.isEmpty(szLid)) {

                SharedPreferences prefs = getDefaultPrefs(context);
                Editor editor = prefs.edit();
                editor.putString("Device_Token", szLid);
                editor.commit();
            }
        }

        /**
         * Returns "" when no fallback lid was written.
         */
        private static String readLidFromPrefs(Context context) {

            SharedPreferences prefs = getDefaultPrefs(context);
            String lid = prefs.getString("Device_Token", "");

            return lid;
        }

        private static String readAopVersion(Context context) {

            SharedPreferences prefs = getDefaultPrefs(context);
            String aopVersion = prefs.getString("AOPVersion", "");

            return aopVersion;
        }

        /**
         * Empty versions are skipped, so the stored version can only be replaced, not cleared.
         */
        private static void writeAopVersion(Context context, String aopVersion) {

            if (!TextUtils.isEmpty(aopVersion)) {

                SharedPreferences prefs = getDefaultPrefs(context);
                Editor editor = prefs.edit();
                editor.putString("AOPVersion", aopVersion);
                editor.commit();
            }
        }

        private static void putMobileKey2(Context context, String key, String value) {
            if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
                SharedPreferences prefs = getDefaultPrefs(context);
                Editor editor = prefs.edit();
                editor.putString(key, value);
                editor.commit();
            }

        }

        /**
         * Guards the key first, so an empty key never reaches the preferences lookup.
         */
        private static String getMobileKey2(Context context, String key) {
            if (TextUtils.isEmpty(key)) {
                return "";
            }
            SharedPreferences prefs = getDefaultPrefs(context);
            return prefs.getString(key, "");
        }

        /**
         * Both receive flags default to true when their keys are absent.
         */
        public static boolean isReceiveNormalMsg(Context context) {
            SharedPreferences sp = getDefaultPrefs(context);
            return sp.getBoolean("sp_receive_noraml_msg_key", true);
        }

        public static boolean isReceiveNotifyMsg(Context context) {
            SharedPreferences sp = getDefaultPrefs(context);
            return sp.getBoolean("sp_receive_notity_msg_key", true);
        }

        /**
         * Stored in the same "aoe_sp" file as getDefaultPrefs uses; the getter defaults to false.
         */
        public static void setUseTpPush(Context contexta, boolean isUseTpPush) {
            SharedPreferences sp = getPrefsByMode(contexta, Context.MODE_PRIVATE);
            Editor edit = sp.edit();
            edit.putBoolean("sp_use_tp_push", isUseTpPush);
            edit.commit();

        }

        public static boolean isUseTpPush(Context contexta) {
            SharedPreferences sp = getPrefsByMode(contexta, Context.MODE_PRIVATE);
            return sp.getBoolean("sp_use_tp_push", false);
        }

        /**
         * The getter returns "" when no OS name was stored.
         */
        public static void setOsName(Context context, String osName) {
            SharedPreferences sp = getPrefsByMode(context, Context.MODE_PRIVATE);
            Editor edit = sp.edit();
            edit.putString("sp_os_name", osName);
            edit.commit();
        }

        public static String getOsName(Context context) {
            SharedPreferences sp = getPrefsByMode(context, Context.MODE_PRIVATE);
            return sp.getString("sp_os_name", "");

        }

        /**
         * Tokens live in the separate "aoe_token_sp" file, so delete and delAOIGwInfo leave them
         * alone; both getters default to "".
         */
        public static void setTpToken(Context context, String tpToken) {
            SharedPreferences sp = getPrefsByName(context, "aoe_token_sp", Context.MODE_PRIVATE);
            Editor edit = sp.edit();
            edit.putString("sp_tp_token", tpToken);
            edit.commit();

        }

        public static String getTPToken(Context context) {
            SharedPreferences sp = getPrefsByName(context, "aoe_token_sp", Context.MODE_PRIVATE);
            return sp.getString("sp_tp_token", "");
        }

        public static void setToken(Context context, String token) {
            SharedPreferences sp = getPrefsByName(context, "aoe_token_sp", Context.MODE_PRIVATE);
            Editor edit = sp.edit();
            edit.putString("sp_token", token);
            edit.commit();

        }

        public static String getToken(Context context) {
            SharedPreferences sp = getPrefsByName(context, "aoe_token_sp", Context.MODE_PRIVATE);
            return sp.getString("sp_token", "");
        }


        /**
         * The error and token flags are strings in "aoe_sp", each defaulting to "".
         */
        public static void setTPPushErrorFlag(Context context, String flag) {
            SharedPreferences sp = getPrefsByMode(context, Context.MODE_PRIVATE);
            Editor edit = sp.edit();
            edit.putString("sp_tppush_error_flag", flag);
            edit.commit();

        }

        public static String getTPPushErrorFlag(Context context) {
            SharedPreferences sp = getPrefsByMode(context, Context.MODE_PRIVATE);
            return sp.getString("sp_tppush_error_flag", "");
        }


        public static void setTpPushTokenFlag(Context context, String flag) {
            SharedPreferences sp = getPrefsByMode(context, Context.MODE_PRIVATE);
            Editor edit = sp.edit();
            edit.putString("sp_tppush_token_flag", flag);
            edit.commit();

        }

        public static String getTpPushTokenFlag(Context context) {
            SharedPreferences sp = getPrefsByMode(context, Context.MODE_PRIVATE);
            return sp.getString("sp_tppush_token_flag", "");
        }

        /**
         * The getter returns 0 when no foreground id was stored.
         */
        public static void setForegroundId(Context context, int id) {
            SharedPreferences sp = getPrefsByMode(context, Context.MODE_PRIVATE);
            Editor edit = sp.edit();
            edit.putInt("sp_foreground_id", id);
            edit.commit();

        }

        public static int getForegroundId(Context context) {
            SharedPreferences sp = getPrefsByMode(context, Context.MODE_PRIVATE);
            return sp.getInt("sp_foreground_id", 0);
        }

        /**
         * The getter returns "" when no channel id was stored.
         */
        public static void setChannelId(final Context context, String channelId) {
            SharedPreferences sp = getPrefsByMode(context, Context.MODE_PRIVATE);
            Editor edit = sp.edit();
            edit.putString("sp_channel_id", channelId);
            edit.commit();

        }

        public static String getChannelId(final Context context) {
            SharedPreferences sp = getPrefsByMode(context, Context.MODE_PRIVATE);
            return sp.getString("sp_channel_id", "");
        }

        /**
         * isNeedInitSdk is a boxed Boolean, so passing null throws on unboxing in putBoolean; the
         * getter defaults to false.
         */
        public static void setNeedInitSdk(final Context context, Boolean isNeedInitSdk) {
            SharedPreferences sp = getPrefsByMode(context, Context.MODE_PRIVATE);
            Editor edit = sp.edit();
            edit.putBoolean("sp_neet_init_sdk", isNeedInitSdk);
            edit.commit();

        }

        public static boolean isNeedInitSdk(final Context context) {
            SharedPreferences sp = getPrefsByMode(context, Context.MODE_PRIVATE);
            return sp.getBoolean("sp_neet_init_sdk", false);
        }
    }
}
