/*
 * Static helpers for the app. They clear login data after an upgrade, check login and vice numbers
 * through SettingUtil and ViceNumberDao, read the install channel from the APK with Walle, compare
 * and fingerprint the app signature, and place phone calls. The only shared state is the public
 * interceptPhoneMap; every other method reads current preferences or database data on each call.
 */
package com.cmcc.numberportable.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.InterceptPhone;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.observer2.EmptySubscriber;
import com.cmcc.numberportable.db.DBTableFuKaInfo;
import com.cmcc.numberportable.prefs.ViceNumberDao;
import com.cmcc.numberportable.utils.log.Log;
import com.cmic.thirdpartyapi.DeviceService;
import com.cmic.thirdpartyapi.utils.PreferenceUtils;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Utils {
    // 被拦截号码对应的拦截记录，由InterceptProvider刷新
    public static HashMap<String, InterceptPhone> interceptPhoneMap = new HashMap<String, InterceptPhone>();

    /**
     * 清除上个版本的存储数据
     */
    public static void resetLogin(Context context, ContentResolver contentResolver) {
        // compareVersion returns 1 when "4.5.0" is newer than the stored app_version. The default
        // "-1" parses to -1, giving 4 - (-1) = 5, so a missing version also counts as an upgrade.
        // Cleanup runs only for a logged-in user and ends by clearing the main number, so a later
        // call finds isLogin false and skips it.
        int status = compareVersion("4.5.0",
                PreferenceUtils.getString(context, "app_version", "-1"));
        boolean isUpgrade = (status == 1);
        if (isUpgrade && isLogin(context)) {
            ViceNumberDao.deleteAllViceNumbers(context);
            DeviceService.getInstance(context).clearLocalDevices().subscribe(new EmptySubscriber());
            contentResolver.delete(DBTableFuKaInfo.FuKaInfoColumns.CONTENT_URI, null, null);
            SettingUtil.saveMainNumber(context, "");
            RequestHelper.clearYHSZDHeader(context);
        }
    }

    /**
     * Compares dot-separated numeric versions part by part and returns 1, -1 or 0. Once the shared
     * parts are equal, any remaining non-zero part decides, so "4.5" equals "4.5.0" and "4.5.1"
     * beats "4.5". A non-numeric part throws NumberFormatException.
     */
    private static int compareVersion(String x, String y) {
        if (x.equals(y)) {
            return 0;
        }
        String[] _x = x.split("\\.");
        String[] _y = y.split("\\.");
        int i, diff = 0;
        for (i = 0; i < Math.min(_x.length, _y.length); i++) {
            diff = Integer.parseInt(_x[i]) - Integer.parseInt(_y[i]);
            if (diff != 0) {
                break;
            }
        }
        if (diff != 0) {
            return diff > 0 ? 1 : -1;
        } else {
            for (int j = i; j < _x.length; j++) {
                if (Integer.parseInt(_x[j]) > 0) {
                    return 1;
                }
            }
            for (int j = i; j < _y.length; j++) {
                if (Integer.parseInt(_y[j]) > 0) {
                    return -1;
                }
            }
        }
        return 0;
    }

    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(SettingUtil.getMainNumber(context));
    }

    //是否有副号
    public static boolean isLoginAndHasFuhao(Context context) {
        List<ViceNumberInfo> list = ViceNumberDao.getViceNumbersByStatus(context, -2, true);
        return isLogin(context) && list != null && !list.isEmpty();
    }

    /**
     * Returns the first entry whose CallingID equals callingID, or null if there is none or the
     * list is null; callingID itself must not be null.
     */
    public static ViceNumberInfo queryFuhaoInfoById(Context context, String callingID) {
        ArrayList<ViceNumberInfo> mList = ViceNumberDao.getViceNumbersByStatus(context, 1, false);
        ViceNumberInfo viceNumberInfo = null;
        if (mList != null) {
            for (ViceNumberInfo viceInfo : mList) {
                if (callingID.equals(viceInfo.CallingID)) {
                    viceNumberInfo = viceInfo;
                    break;
                }
            }
        }
        return viceNumberInfo;
    }

    public static boolean checkFuhao(Context context, String callingID) {
        boolean result = false;

        ArrayList<ViceNumberInfo> allFuHaoList = ViceNumberDao.getViceNumbersByStatus(context, 1, false);
        // Iterates without a null check, so this relies on ViceNumberDao returning a list and on
        // each entry having a CallingID.
        for (ViceNumberInfo itemFuHao : allFuHaoList) {
            if (itemFuHao.CallingID.equals(callingID)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean checkFuhao(Context context) {
        List<ViceNumberInfo> allFuHaoList = ViceNumberDao.getViceNumbersByStatus(context, 1, false);
        return allFuHaoList != null && !allFuHaoList.isEmpty();
    }

    public static String getChannelFromWalle(Context context) {
        // Kept when Walle finds no channel information in the installed APK.
        String channel = "A3BC8CD48B0BB0D1110264C9181AEFC4";
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context);
        if (channelInfo != null) {
            channel = channelInfo.getChannel();
        }

        Log.d("Walle", "channel=" + channel);
        return channel;
    }

    // exits when the signature number differs from the value stored after '%' in the string resource
    public static void checkSign(Context context) {
        String myNumber = CheckSing.getSignNumber(context);
        String signInString = context
                .getString(R.string.gettheappstatic);
        // The expected value is the resource text after the first '%', or the whole text when
        // there is none, because indexOf returns -1 and substring(0) keeps everything.
        if (!signInString
                .substring(signInString.indexOf("%") + 1)
                .equals(myNumber)) {
            System.exit(0);
        }
    }

    /**
     * Returns the SHA1 digest of the first signing certificate of package cgn as upper-case hex
     * pairs joined by colons; for example, bytes 0x0A and 0xFF give "0A:FF". Any failure, such as
     * an unknown package, is printed and yields null.
     */
    public static String getSHA1(Context context, String cgn){
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(cgn, PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(sign.toByteArray());
            StringBuilder hexString = new StringBuilder();
            for (byte aPublicKey : publicKey) {
                String appendString = Integer.toHexString(0xFF & aPublicKey)
                        .toUpperCase(Locale.US);
                // A single hex digit is zero-padded so that each byte gives two characters.
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the colon appended after the last byte.
            return result.substring(0, result.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //拨号
    public static void callPhone(final Activity activity, String number) {
        try {
            int checkPermission = ActivityCompat
                    .checkSelfPermission(activity,
                            Manifest.permission.CALL_PHONE);
            // Without CALL_PHONE permission the method returns with no request and no message;
            // with permission, an empty number shows a toast instead of dialing.
            if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                if (TextUtils.isEmpty(number)) {
                    ToastUtils.showShort(activity, R.string.unknown_number);
                } else {
                    Intent intent = new Intent("android.intent.action.CALL");
                    intent.setData(Uri.parse("tel:" + number));
                    activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
