/*
 * Reads per-slot SIM state and IMSI and sends SMS on MediaTek dual-SIM devices, reaching vendor
 * and hidden telephony APIs only through reflection. isMtkDualSim is the detection step: it checks
 * platform system properties for an mt prefix, then reads vendor TelephonyManager flags. The
 * constructor resolves the MediaTek TelephonyManagerEx and SmsManagerEx objects, then fills the
 * slot 0 and slot 1 state and IMSI. Each query picks a call path by API level and returns -1, null
 * or false when the reflective call throws. Call state, phone type, network type and placing calls
 * return fixed values.
 */
package com.cmcc.sso.dualsim;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.cmcc.proxy.IoUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class MtkDualSimManager extends DualSimBase {
    /**
     * Static and shared by all instances and by isMtkDualSim, so whichever runs first supplies the
     * Context it is obtained from.
     */
    private static TelephonyManager telephonyManager;
    private Class geminiSmsManagerClass;//GeminiSmsManager
    /**
     * Resolved in the constructor; when non-null, both SMS methods use it in preference to
     * GeminiSmsManager.
     */
    private Object smsManagerEx;
    private Context context;
    /**
     * Consulted only below API 21 by getSimState and getSubscriberId; when the MediaTek class is
     * absent it is null, and those reads fall back to the Gemini methods on TelephonyManager.
     */
    private Object mtkTelephonyManagerEx;

    public MtkDualSimManager(Context context) {
        this.context = context;
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        dualSim = true;
        // Must be assigned before the state and IMSI reads below, which use this field on API
        // levels below 21.
        mtkTelephonyManagerEx = getMtkTelephonyManagerEx();
        state1 = getSimState(0);
        state2 = getSimState(1);

        imsi1 = getSubscriberId(0);
        imsi2 = getSubscriberId(1);

        // Both lookups share one try block: if GeminiSmsManager is not found, SmsManagerEx is
        // never tried, both fields stay null, and both SMS methods return false.
        try {//加载类
            if (geminiSmsManagerClass == null) {
                geminiSmsManagerClass = Class.forName("android.telephony.gemini.GeminiSmsManager");
            }
            if (smsManagerEx == null) {
                Class clazz = Class.forName("com.mediatek.telephony.SmsManagerEx");
                Method method = clazz.getDeclaredMethod("getDefault");
                smsManagerEx = method.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when two checks pass. First, ro.mediatek.platform, or failing that
     * ro.gn.platform.support, must begin with mt in any letter case. Second, the TelephonyManager
     * field mtkGeminiSupport, or failing that isMultiSimEnabled, must read true.
     */
    public static boolean isMtkDualSim(Context context) {
        boolean isMulti = false;
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        try {
            Log.d("mydebug", "check MTKSystem");
            boolean isMtkFlag = false;
            String normalMTKPlatform = IoUtils.getSystemProperty("ro.mediatek.platform");
            if (!TextUtils.isEmpty(normalMTKPlatform)) {
                Log.d("mydebug", "normalMTKPlatform:" + normalMTKPlatform);
                if (normalMTKPlatform.toUpperCase().startsWith("mt".toUpperCase())) {
                    isMtkFlag = true;
                }
            }
            if (!isMtkFlag) {
                Log.d("mydebug", "check MTKSystem");
                normalMTKPlatform = IoUtils.getSystemProperty("ro.gn.platform.support");
                if (!TextUtils.isEmpty(normalMTKPlatform) && normalMTKPlatform.toUpperCase().startsWith("mt".toUpperCase())) {
                    isMtkFlag = true;
                }
            }
            //判断是mtk平台下
            if (isMtkFlag) {
                // A missing field or a null or non-Boolean value throws, is printed and leaves
                // isMulti false, so the second field is then tried.
                try {
                    Field field = telephonyManager.getClass().getField("mtkGeminiSupport");
                    isMulti = (Boolean) field.get(telephonyManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!isMulti) {             //判断是否支持双卡
                    try {
                        Field field = telephonyManager.getClass().getField("isMultiSimEnabled");
                        isMulti = (Boolean) field.get(telephonyManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.d("mydebug", "isDoubleSim:" + isMulti);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMulti;
    }

    /**
     * Calls SubscriptionManager.getSubId reflectively on a newly created instance and returns the
     * raw result, whose array element type the callers choose by API level; any exception yields
     * null.
     */
    private static Object getSubId(int simID) {
        try {
            Class<?> forName = Class.forName("android.telephony.SubscriptionManager");
            Method method = forName.getDeclaredMethod("getSubId", int.class);
            return method.invoke(forName.newInstance(), simID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getSubscriberId(int simID) {
        try {
            // Below API 21, MediaTek's TelephonyManagerEx is preferred, with
            // TelephonyManager.getSubscriberIdGemini as the fallback. From API 21 the hidden
            // getSubscriberId overload takes a subscription ID: a long on API 21 and an int above
            // it.
            if (sdkVersion < 21) {
                //获取双卡IMSI
                if (mtkTelephonyManagerEx != null) {
                    Method method = mtkTelephonyManagerEx.getClass().getDeclaredMethod("getSubscriberId", int.class);
                    return (String) method.invoke(mtkTelephonyManagerEx, simID);
                } else if (telephonyManager != null) {
                    return (String) telephonyManager.getClass().getDeclaredMethod("getSubscriberIdGemini", int.class).invoke(telephonyManager, simID);
                }
            } else {
                if (telephonyManager != null) {
                    if (sdkVersion == 21) { //5.0
                        Method method = telephonyManager.getClass().getDeclaredMethod("getSubscriberId", long.class);
                        Object subId = getSubId(simID);
                        // Uses the slot's first subscription ID, or the slot index itself when
                        // getSubId returned null; for example, slot 1 with a subscription array of
                        // [3] queries 3, and without one it queries 1.
                        return (String) method.invoke(telephonyManager, subId == null ? simID : ((long[]) subId)[0]);
                    } else {  //5.1以上
                        Method method = telephonyManager.getClass().getDeclaredMethod("getSubscriberId", int.class);
                        Object subId = getSubId(simID);
                        return (String) method.invoke(telephonyManager, subId == null ? simID : ((int[]) subId)[0]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("mydebug", "isMTKDoubleSim-error:" + e.getMessage());
        }
        // Also reached when telephonyManager is null or, below API 21, when neither lookup path is
        // available.
        return null;
    }

    private static Object getMtkTelephonyManagerEx() {
        try {
            Class clxx;
            clxx = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            Method method = clxx.getDeclaredMethod("getDefault");
            return method.invoke(clxx);
        } catch (Exception exception) {
            Log.d("mydebug", "isMTKDoubleSim-error:" + exception.getMessage());
        }
        return null;
    }

    @Override
    public final int getSimState(int simId) {
        try {
            if (sdkVersion < 21) {
                //获取双卡状态
                if (mtkTelephonyManagerEx != null) {
                    Method method = mtkTelephonyManagerEx.getClass().getDeclaredMethod("getSimState", int.class);
                    return (int) method.invoke(mtkTelephonyManagerEx, simId);
                } else if (telephonyManager != null) {
                    return (Integer) telephonyManager.getClass().getDeclaredMethod("getSimStateGemini", int.class).invoke(telephonyManager, simId);
                }
            } else {
                if (telephonyManager != null) {
                    return (Integer) telephonyManager.getClass().getDeclaredMethod("getSimState", int.class).invoke(telephonyManager, simId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("mydebug", "isMTKDoubleSim-error:" + e.getMessage());
        }
        return -1;
    }

    /**
     * Phone type, call state and network type are fixed constants here; the simId argument is
     * ignored and the device is not queried.
     */
    @Override
    public final int getPhoneType(int simId) {
        return TelephonyManager.PHONE_TYPE_NONE;
    }

    @Override
    public final int getCallState(int simId) {
        return TelephonyManager.CALL_STATE_IDLE;
    }

    @Override
    public final int getNetworkType(int simId) {
        return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    @Override
    public final boolean call(Context context, int simId, String tel) {
        return false;
    }

    /**
     * SmsManagerEx takes simID as its last argument. GeminiSmsManager's sendTextMessageGemini is
     * invoked statically with a null receiver and takes simID before the two intents. The Gemini
     * branch likewise returns true whenever the invoke does not throw.
     */
    @Override
    public final boolean sendTextMessage(String destination, String scAddress, String content, PendingIntent sentIntent, PendingIntent deliveryIntent, int simID) {
        try {
            if (smsManagerEx != null) {
                Method method = smsManagerEx.getClass()
                                            .getDeclaredMethod("sendTextMessage", String.class, String.class, String.class,
                                                               PendingIntent.class, PendingIntent.class, int.class);
                // true means the invoke did not throw, not that the message was delivered.
                method.invoke(smsManagerEx, destination, scAddress, content, sentIntent, deliveryIntent, simID);
                return true;
            } else if (geminiSmsManagerClass != null) {
                Method method = geminiSmsManagerClass.getDeclaredMethod("sendTextMessageGemini", String.class, String.class,
                                                                        String.class, int.class, PendingIntent.class, PendingIntent.class);
                method.invoke(null, destination, scAddress, content, simID, sentIntent, deliveryIntent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * Mirrors sendTextMessage for a binary SMS to a port: SmsManagerEx takes simID last, while the
     * static sendDataMessageGemini takes it before the two intents; true only means the invoke did
     * not throw.
     */
    @Override
    public final boolean sendDataMessage(String destination, String scAddress, short port, byte[] message, PendingIntent sendIntent,
            PendingIntent deliveryIntent, int simID) {
        try {
            if (smsManagerEx != null) {
                Method method = smsManagerEx.getClass()
                                            .getDeclaredMethod("sendDataMessage", String.class, String.class, short.class,
                                                               byte[].class, PendingIntent.class, PendingIntent.class,
                                                               int.class);
                method.invoke(smsManagerEx, destination, scAddress, port, message, sendIntent, deliveryIntent, simID);
                return true;
            } else if (geminiSmsManagerClass != null) {
                Method method = geminiSmsManagerClass.getDeclaredMethod("sendDataMessageGemini", String.class, String.class,
                                                                        short.class, byte[].class, int.class, PendingIntent.class,
                                                                        PendingIntent.class);
                method.invoke(null, destination, scAddress, port, message, simID, sendIntent, deliveryIntent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
