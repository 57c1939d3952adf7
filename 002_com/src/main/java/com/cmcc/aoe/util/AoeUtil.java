/*
 * Static helpers for a push service library that runs an AoeService and a BindAoeService. They
 * read the app's own manifest meta-data, such as its app id and callback. They find every
 * installed package that answers the register service action and turn those into version records,
 * which syncAllApps stores through AoeVersionDao. They decide which package's running AoeService
 * owns the connection: getRunningAoePackage feeds sendActionFromKeepAlive, which then either
 * starts a service or sends a rebind broadcast. The only shared mutable state is the per-pattern
 * date format cache; the other helpers cover device facts, timestamps, SMS sending, activity
 * launch and bitmap decoding.
 */
package com.cmcc.aoe.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmcc.aoe.AoeService;
import com.cmcc.aoe.BindAoeService;
import com.cmcc.aoe.config.Params;
import com.cmcc.aoe.db.AoeVersionDao;
import com.cmcc.aoe.db.AppDao;
import com.cmcc.aoe.db.AppRecord;
import com.cmcc.aoe.db.VersionInfo2;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.thirdparty.TPUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

@NBSInstrumented
public class AoeUtil {
    /**
     * Guards only the creation of new cache entries in getDateFormat; reads of existing entries
     * happen without it.
     */
    private static final Object dateFormatLock = new Object();
    /**
     * Maps a format pattern to a ThreadLocal, so each thread reuses its own SimpleDateFormat for
     * that pattern. SimpleDateFormat instances must not be shared across threads. Entries are only
     * ever added here, never removed.
     */
    private static final HashMap<String, ThreadLocal<SimpleDateFormat>> dateFormatCache = new HashMap<>();

    /**
     * startAoeService overwrites the component with the fixed AoeService class inside pack, so the
     * service that starts is that one whatever className holds.
     */
    public static void startComponent(Context context, String pack, String className) {
        Intent intent = new Intent();
        intent.setClassName(pack,className);
        startAoeService(context,intent,pack);
    }

    /**
     * An empty or null pack throws RuntimeException before the try block, so that exception
     * reaches the caller. Failures from ServiceStarter are logged and turn into a false result. A
     * null intent is replaced by a blank one.
     */
    public static boolean startAoeService(Context context, Intent intent, String pack) {
        if (intent == null) {
            intent = new Intent();
        }

        if (TextUtils.isEmpty(pack)) {
            Log.showTestInfo("Util","startService Error："+"pkg null");
            throw new RuntimeException("pack  must set");
        }

        // Limits intent resolution to pack, so no other app's service can answer.
        intent.setPackage(pack);

        try {
            if (!TextUtils.isEmpty(pack)) {
                intent.setClassName(pack, "com.cmcc.aoe.AoeService");
                ServiceStarter.startAoeService(context, intent);
                return true;
            }
        } catch (Exception ex) {
            Log.showTestInfo("Util","startser  #Error#: " + ex);
        }
        return false;
    }

    /**
     * Starts this app's own AoeService with the given action. Errors are printed and never reach
     * the caller.
     */
    private static void startServiceWithAction(Context context, String action){
        try {
            Intent intent = new Intent(context,AoeService.class);
            intent.setAction(action);
            ServiceStarter.startAoeService(context, intent);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Only the wakeup rebind action is limited to this app's package and given the REBIND extra.
     * Any other action goes out as an implicit broadcast to whatever receivers match.
     */
    public static void sendRebindBroadcast(Context context, String action){
        try{
            Intent intent = new Intent();
            intent.setAction(action);
            if(action.equals("com.aoe.action.WAKEUP_APP_REBIND")) {
                intent.setPackage(context.getPackageName());
                Log.showTestInfo("Util","Send ReBind Broadcast");
                intent.putExtra("REBIND","FORCE_APP_REBIND");
            }
            Log.showTestInfo("Util","Send ReBind Broadcast"+action);
            context.sendBroadcast(intent);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Goes through sendActionFromKeepAlive with type "service", which starts the service only when
     * this package is the one whose AoeService is running.
     */
    public static void sendServiceAction(Context context,String action){
        sendActionFromKeepAlive(context, action, "service");
    }

    @SuppressLint("MissingPermission")
    public static String getNetworkExtraInfo(Context context) {
        String netType = "wifi";
        if (hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            if (networkinfo == null) {
                return "wifi";
            }
            netType = networkinfo.getExtraInfo();
            if (netType == null) {
                return "wifi";
            }
        }
        return netType;
    }

    @SuppressWarnings("unchecked")
    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Reads appid_with_aoe from this app's meta-data. A missing value or a missing meta-data
     * bundle fails inside the try, is logged, and gives a null result instead of an exception.
     */
    public static String getAppId(Context context) {
        String appId = null;
        try {
            appId = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("appid_with_aoe");
            if (appId != null) {
                // Keeps the text between the first "(" and the final character: for "abc(123)",
                // indexOf gives 3, so substring(4, 7) gives "123". With no "(", indexOf is -1, so
                // only the last character is dropped.
                appId = appId.substring(appId.indexOf("(") + 1, appId.length() - 1);
            } else {
                Log.showTestInfo("Util", " #Warn# AppId " + " null");
                throw new RuntimeException("AndroidManifest配置中必须配置 appId，请参考官方集成文档配置。");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.showTestInfo("Util","#Error# Message = " + e.getMessage().toString());
        }
        return appId;
    }

    @SuppressWarnings("unchecked")
    public static String getAoiCallback(Context context) {
        String callback = null;
        try {
            callback = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("aoicallback");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callback;
    }

    @SuppressWarnings("unchecked")
    public static String getAoeNetworkState(Context context) {
        String networkState = null;
        try {
            networkState = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("aoe_network_state");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkState;
    }

    /**
     * Scans services in all packages that answer the register action, in query order, and returns
     * the package of the first whose parsed app id equals appId, or null if none does. appId must
     * be non-null once a candidate with meta-data is reached, because equals is called on it.
     */
    public static String findPackageByAppId(Context context, String appId) {
        List<ResolveInfo> infos = context.getPackageManager().queryIntentServices(
                new Intent("com.cmcc.aoe.AOEService.Register"), PackageManager.GET_META_DATA);
        for (int i = 0; i < infos.size(); i++){
            if(infos.get(i) != null && infos.get(i).serviceInfo != null && infos.get(i).serviceInfo.applicationInfo != null){
                Bundle bundle = infos.get(i).serviceInfo.applicationInfo.metaData;
                if(bundle == null)
                    continue;
                String tmpAppId = null;
                // A package without appid_with_aoe is compared as the empty string, so it matches
                // only an empty appId.
                if(bundle.getString("appid_with_aoe") == null) {
                    tmpAppId = "";
                }else{
                    // The same parenthesis parse as getAppId: "x(42)" becomes "42".
                    tmpAppId = bundle.getString("appid_with_aoe").substring(bundle.getString("appid_with_aoe").indexOf("(") + 1, bundle.getString("appid_with_aoe").length() - 1);
                }
                String currAppId = tmpAppId;
                String packageName = infos.get(i).serviceInfo.applicationInfo.packageName;
                if (appId.equals(currAppId)){
                    return packageName;
                }
            }
        }
        return null;
    }

    public static String getOsName() {
        return Params.OS_NAME;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * The gateway number comes from the stored DNS setting, else from the default service code. If
     * the network operator code is missing or doesn't start with "460", a message-less Exception
     * is thrown and nothing is sent.
     */
    public static void sendSms(Context context,String msg) throws Exception {
        String number = AoiPushSetting.readDnsSMS(context);
        if (number == null) {
            number = DnsConfig.getServiceCode();
        }

        TelephonyManager telManager = (TelephonyManager) context.getSystemService("phone");
        String iszhongguoMobileSIM = telManager.getNetworkOperator();
        if(iszhongguoMobileSIM == null || !iszhongguoMobileSIM.startsWith("460")){
            throw new Exception();
        }else {
            SmsSender.sendDataSms(number, msg);
            Log.showTestInfo("Util","Send  "+"to Number is:" + number);
            Log.showTestInfo("Util","Send  "+"SMS to SMS Gateway:" + msg);
        }
    }

    /**
     * Finds register services in every installed package. Any error is swallowed and leaves the
     * empty list.
     */
    private static List<ResolveInfo> queryAoeServices(Context context){
        List<ResolveInfo> infoList = new ArrayList<>();
        try {
            infoList = context.getPackageManager().queryIntentServices(
                    new Intent("com.cmcc.aoe.AOEService.Register"), PackageManager.GET_META_DATA);
        }catch(Exception ex){}
        return infoList;
    }

    /**
     * Same query limited to one package; errors are logged and leave the empty list.
     */
    private static List<ResolveInfo> queryAoeServicesForPackage(Context context,String pack){
        List<ResolveInfo> infoList = new ArrayList<>();
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent("com.cmcc.aoe.AOEService.Register");
            intent.setPackage(pack);
            infoList = pm.queryIntentServices(intent, PackageManager.GET_META_DATA) ;
        }catch(Exception ex){
            ex.printStackTrace();
            Log.showTestInfo("Util"," query config errr:"+ex.getMessage());
        }
        return infoList;
    }

    /**
     * Returns the first register service declared by pack, or null when it declares none.
     */
    private static ResolveInfo getFirstAoeService(Context context,String pack){
        List<ResolveInfo> infoList = queryAoeServicesForPackage(context, pack);
        if(infoList.size() > 0){
            return infoList.get(0);
        }else{
            Log.showTestInfo("Util","Warn config");
            return null;
        }
    }

    /**
     * Synchronized on the class, so two syncs cannot interleave their rebuild and replace steps.
     * The stored version rows are swapped for a fresh snapshot from the package manager.
     */
    public static synchronized void syncAllApps(Context context){
        Log.showTestInfo("Util","======syncallap");
        List<VersionInfo2> appList = buildAppList(context);
        AoeVersionDao.getInstance(context).replaceVersions(appList);
    }

    /**
     * Every register service of this package that has app meta-data must declare service_version
     * "1.7.4", otherwise a RuntimeException is thrown. The result is false only when the last such
     * service is exported; it is true when it is not exported or when none qualifies.
     */
    public static  boolean checkServiceVersion(Context context){
        PackageManager pkm = context.getPackageManager();
        List<ResolveInfo> infoList = queryAoeServicesForPackage(context,context.getPackageName()) ;
        boolean  isPac =  false;
        for(ResolveInfo resInfo : infoList) {
            if (resInfo != null && resInfo.serviceInfo != null
                    && resInfo.serviceInfo.applicationInfo != null
                    && resInfo.serviceInfo.applicationInfo.metaData != null) {
                isPac = resInfo.serviceInfo.exported;
                if (!"1.7.4".equals(getServiceVersion(context, resInfo.serviceInfo))) {
                    throw new RuntimeException(" app version 配置不一致！！！请检查service_version在AndroidManifest中的配置");
                }
            }
        }

        if(!isPac){
            return  true;
        }else{
            return false;
        }
    }

    /**
     * Makes one record per register service whose app carries meta-data; other entries are
     * skipped. aoeConfig is "1" for a non-exported service and "0" for an exported one.
     */
    public static List<VersionInfo2> buildAppList(Context context){
        PackageManager pkm = context.getPackageManager();
        List<ResolveInfo> infoList = queryAoeServices(context);
        List<VersionInfo2> appList = new LinkedList<>();
        for(ResolveInfo rInfo : infoList) {
            VersionInfo2 vInfo = new VersionInfo2();
            if (rInfo != null && rInfo.serviceInfo != null
                    && rInfo.serviceInfo.applicationInfo != null
                    && rInfo.serviceInfo.applicationInfo.metaData != null) {
                if(rInfo.serviceInfo.exported == false){
                    Log.showTestInfo("Util","====privateaoe======"+rInfo.serviceInfo.packageName);
                    vInfo.setAoeConfig("1");
                }else{
                    vInfo.setAoeConfig("0");
                }
                Bundle bundle = rInfo.serviceInfo.applicationInfo.metaData;
                // Missing appid_with_aoe gives "", otherwise the parenthesis parse: "abc(7)" gives
                // "7".
                vInfo.setAppid(bundle.getString("appid_with_aoe") == null ? "" : bundle.getString("appid_with_aoe").substring(bundle.getString("appid_with_aoe").indexOf("(") + 1, bundle.getString("appid_with_aoe").length() - 1));
                vInfo.setPkgName(rInfo.serviceInfo.packageName);
                try{
                    // addTime is the APK file's modified time. If the package can't be found
                    // between the query and this lookup, the current time is used instead.
                    ApplicationInfo aInfo = pkm.getApplicationInfo(vInfo.getPkgName(),PackageManager.GET_META_DATA);
                    vInfo.setAddTime(String.valueOf(getApkLastModified(aInfo)));
                }catch (PackageManager.NameNotFoundException exception){
                    vInfo.setAddTime(String.valueOf(System.currentTimeMillis()));
                }
                vInfo.setServiceName(rInfo.serviceInfo.name);

                // The version is kept as text taken from service meta-data. The fallback reads the
                // key again and ends at "1.0.0" when it is absent.
                String serviceVersion = getServiceVersion(context,rInfo.serviceInfo);
                if(TextUtils.isEmpty(serviceVersion)){
                    Object sv = rInfo.serviceInfo.metaData.get("service_version");
                    if(sv != null)
                        serviceVersion = "" + sv;
                    else
                        serviceVersion = "1.0.0";
                }
                vInfo.setVersion(serviceVersion);
                appList.add(vInfo);
            }
        }
        return appList;
    }

    /**
     * The record buildAppList makes for the given package, or null when that package carries no
     * register service.
     */
    public static VersionInfo2 getBindInfo(Context context, String pack) {
        // Rebuilds the whole list from the package manager on each call instead of reading stored
        // rows, so it reflects what is installed right now.
        for (VersionInfo2 vInfo : buildAppList(context)) {
            if (pack.equals(vInfo.getPkgName())) {
                return vInfo;
            }
        }
        return null;
    }

    /**
     * The package of the highest service version, as last stored with updateHightestVersionInfo.
     */
    public static String getMainPackage(Context context) {
        return AoiPushSetting.readHightestVersionInfo(context).getPkgName();
    }

    /**
     * Sends the forced rebind broadcast to the given package, which starts its bind service;
     * from is logged by the receiver as debug_from.
     */
    public static void wakeupApp(Context context, String pack, String from) {
        Intent intent = new Intent("com.aoe.action.WAKEUP_APP_REBIND");
        intent.putExtra("REBIND", "FORCE_APP_REBIND");
        intent.putExtra("debug_from", from);
        intent.setPackage(pack);
        // Lets the broadcast reach a package that is in the stopped state, which by default
        // receives no broadcasts.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
    }

    /**
     * Concatenating with "" turns a non-string meta-data value into its text form. A missing
     * bundle or key gives the four-letter text "null", never a null reference.
     */
    private static String getServiceVersion(Context context,ServiceInfo serviceInfo) {
        Object sv = serviceInfo.metaData == null ? null : serviceInfo.metaData.get("service_version");
        return "" + sv;
    }


    /**
     * Current epoch milliseconds plus 30000, so a moment 30 seconds ahead, as decimal text.
     */
    public static String getDelayedTimestamp() {
        return String.valueOf(System.currentTimeMillis() + 30000L);
    }

    public static String getCurrentTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * File.lastModified gives milliseconds since the epoch, and 0 when the file at sourceDir can't
     * be read.
     */
    public static long getApkLastModified(ApplicationInfo aInfo) {
        String apkPath = aInfo.sourceDir;
        return new File(apkPath).lastModified();
    }

    /**
     * Resolves appId to a package through the stored version rows and returns that package's icon
     * resource id. The result is 0 when no row exists and -1 when the package lookup throws.
     */
    public static int getAppIconResId(Context context,String appId){
        VersionInfo2 aInfo = AoeVersionDao.getInstance(context).queryByAppId(appId);
        int resId = 0;
        if(aInfo != null){
            String pkg = aInfo.getPkgName();
            PackageManager pkm = context.getPackageManager();
            try{
                ApplicationInfo pkInfo = pkm.getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
                return pkInfo.icon;
            }catch(Exception ex){
                ex.printStackTrace();
                resId = -1;
            }
        }
        return resId;
    }

    /**
     * Checked at runtime only on API 23 and above. Older releases grant permissions at install
     * time, so true is returned without a check; a failed check gives false.
     */
    public static boolean hasPermission(Context context,String permission){
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            try {
                int result = context.getPackageManager().checkPermission(permission, context.getPackageName());
                return result == PackageManager.PERMISSION_GRANTED;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }

    /**
     * Double-checked creation: the first lookup runs without the lock, then a second lookup under
     * dateFormatLock stops two threads from each making a ThreadLocal for the same pattern.
     */
    private static SimpleDateFormat getDateFormat(final String pattern) {
        ThreadLocal<SimpleDateFormat> df = dateFormatCache.get(pattern);
        if(df == null){
            synchronized(dateFormatLock){
                df = dateFormatCache.get(pattern);
                if(df == null){
                    df = new ThreadLocal<SimpleDateFormat>(){
                        protected SimpleDateFormat createFormat()
                        {
                            return new SimpleDateFormat(pattern);
                        }

                        @Override
                        protected SimpleDateFormat initialValue()
                        {
                            return createFormat();
                        }
                    };
                    dateFormatCache.put(pattern, df);
                }
            }
        }
        // The ThreadLocal builds a SimpleDateFormat through initialValue the first time a thread
        // calls get, then hands back that same instance afterwards.
        return df.get();
    }

    /**
     * Formats with this thread's cached formatter; with pattern "HH:mm", a time of 9:05 gives
     * "09:05".
     */
    public static String formatDate(Date date, String pattern)
    {
        SimpleDateFormat df = getDateFormat(pattern);
        return df.format(date);
    }


    /**
     * Returns the package of the first running AoeService whose package also declares an exported
     * register service, or null. A null context or no such service gives null.
     * logRunningAoeServices only logs on its own thread and does not change the result.
     */
    public static String getRunningAoePackage(Context context){
        if(context == null)
            return null;
        logRunningAoeServices(context);
        ActivityManager am = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        // Asks for at most 200 running services, so an AoeService beyond that count is not seen.
        List<ActivityManager.RunningServiceInfo> info = am.getRunningServices(200);
        if(info != null){
            for(ActivityManager.RunningServiceInfo aInfo : info){
                if(aInfo.service.getClassName().equals("com.cmcc.aoe.AoeService")){
                    ResolveInfo config =
                            getFirstAoeService(context,aInfo.service.getPackageName());
                    boolean noconfig = true;
                    if(config != null){
                       // A running AoeService counts only when its package's first register
                       // service exists and is exported; otherwise the loop goes on to the next
                       // entry.
                       noconfig = !config.serviceInfo.exported;
                    }
                    if(noconfig){
                        continue;
                    }
                    Log.showTestInfo("Util","getRunningServicePackage-->"+aInfo.service.getPackageName());
                    return aInfo.service.getPackageName();
                }
            }
        }
        return null;
    }

    /**
     * Logs each package with a running AoeService from a new background thread, so the caller
     * doesn't wait on the query.
     */
    public static void logRunningAoeServices(final Context context){
        Log.showTestInfo("Util","runaoe out:");
        if(context == null)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ActivityManager am = (ActivityManager) context.getSystemService(
                        Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningServiceInfo> info = am.getRunningServices(200);
                List<String> runAoes = new ArrayList<>();
                if(info != null){
                    for(ActivityManager.RunningServiceInfo aInfo : info){
                        if(aInfo.service.getClassName().equals("com.cmcc.aoe.AoeService")){
                            runAoes.add(aInfo.service.getPackageName());
                        }
                    }
                }

                for(int i = 0;i < runAoes.size();i++){
                    Log.showTestInfo("Util","runaoe:"+runAoes.get(i));
                }

            }
        }).start();
    }

    /**
     * Checks for an su binary in the common system paths.
     * @return is the device rooted
     */
    public static boolean isDeviceRooted() {
        try {
            File f = new File("/system/bin/su");
            if (f != null && f.exists())
                return true;
            File f1 = new File("/system/xbin/su");
            if(f1 != null && f1.exists())
                return true;
        } catch(Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Routes an action by which package owns the running AoeService. With no owner found, this
     * app's BindAoeService is started whatever the type. When this app is the owner, type
     * "service" starts its own AoeService and any other type broadcasts. When another app is the
     * owner, type "service" does nothing and other types broadcast. Errors are logged, and the
     * return value is null.
     */
    private static String sendActionFromKeepAlive(Context context,String action, String type){
        String curPackage = getRunningAoePackage(context);
        Log.showTestInfo("Util","sendActionFromKeepAlive action:"+action+",runningpk is "+curPackage+",cur:"+context.getPackageName());
        try {
            if (TextUtils.isEmpty(curPackage)) {
                Log.showTestInfo("Util", "sendActionFromKeepAlive === pk null");
                Intent serviceIntent = new Intent(context, BindAoeService.class);
                ServiceStarter.startBindService(context,serviceIntent);
                Log.showTestInfo("Util", "sendActionFromKeepAlive start ");

            } else {
               if(TextUtils.equals(curPackage,context.getPackageName())){
                    Log.showTestInfo("Util", "sendActionFromKeepAlive start type is " + type);
                    if (TextUtils.equals(type, "service")) {
                        startServiceWithAction(context, action);
                    } else {
                        Log.showTestInfo("Util", "sendBroadcastBySelf:" + type);
                        sendRebindBroadcast(context, action);
                    }
                }else{
                    Log.showTestInfo("Util","====ignorestart===,cur:"+context.getPackageName());
                    if(TextUtils.equals(type,"service")) {
                        Log.showTestInfo("Util","====nostart serv===,cur:"+context.getPackageName());
                    }else{
                        Log.showTestInfo("Util","====start tobind broadcast===,cur:"+context.getPackageName());
                        sendRebindBroadcast(context, action);
                    }
                }
            }

        }catch (Exception  ex){
            Log.showTestInfo("Util","sendActionFromKeepAlive err "+ex.getMessage());
            ex.printStackTrace();
        }
        Log.showTestInfo("Util","sendActionFromKeepAlive start type is over ");
        return null;
    }

    /**
     * With appid "a" and packageName "p" this gives "a_p". An empty or missing packageName leaves
     * the bare appid; a missing appid becomes the text "null" once joined.
     */
    public static String buildAppKey(Bundle bundle){
        String appId = bundle.getString("appid");
        String packageName = bundle.getString("packageName");
        if(!TextUtils.isEmpty(packageName)){
            appId = appId+"_"+packageName;
        }
        return appId;
    }

    /**
     * Takes the package from the stored version rows first, then from the app records. If neither
     * has appId it returns "-1"; an empty package leaves appId bare. For example, appId "123" with
     * package "p" gives "123_p".
     */
    public static String buildVersionKey(Context context, String appId){
        VersionInfo2 vInfo =
                AoeVersionDao.getInstance(context).queryByAppId(appId);
        String pakName = "-1";
        if(vInfo == null){
            Log.showTestInfo("Util", "warn aoeVersion is null !");
            AppRecord app = AppDao.getInstance(context).getAppByAppId(appId);
            if(app == null){
                Log.showTestInfo("Util", "warn aoeApp is null !");
                return  "-1";
            }else{
                pakName = app.getPkgName();
            }
        }else{
            pakName = vInfo.getPkgName();
        }
        if(TextUtils.isEmpty(pakName)){
            Log.showTestInfo("Util", "warn pakName is null !");
        }else{
            appId = appId+"_"+pakName;
        }
        return appId;
    }

    /**
     * The checks run in the fixed order below and the first match wins. The result is null when no
     * check matches.
     */
    public static String getRomName(){
        String version = Build.DISPLAY;
        String romName;
        if(TPUtil.isEMUI()){
            romName = "EMUI";
        }else if(Build.MANUFACTURER.contains("Xiaomi")){
            romName = "MIUI";
        }else if(version.toUpperCase().contains("FLYME")){
            romName = "FLYME";
        }else if(Build.MANUFACTURER.toUpperCase().contains("VIVO")){
            romName = "Funtouch";
        }else if(Build.MANUFACTURER.toUpperCase().contains("OPPO")){
            romName = "Color";
        }else{
            romName = null;
        }
        return romName;
    }

    /**
     * NEW_TASK is needed to start an activity from a context that isn't an activity. NO_HISTORY
     * keeps the helper activity out of the back stack, and NO_ANIMATION skips the transition.
     * Launch failures are only logged.
     */
    public static  void startAoePushActivity(Context context,String packageName,int activeType,String activeEvent){
        try {
            Intent intent = new Intent();
            intent.setClassName(packageName,"com.cmcc.aoe.activity.AssistSingleInstanceActivity");
            intent.putExtra("active_type", activeType);
            intent.putExtra("active_event", activeEvent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(intent);
        }catch(Exception e){
            Log.showTestInfo("Util","startAoePushActivity Exception=" + e);
        }
    }


    /**
     * Decodes the bytes through the instrumented bitmap decoder. It returns null when the data
     * isn't a decodable image. A null array makes the stream constructor throw
     * NullPointerException, which isn't caught here.
     */
    public static Bitmap decodeBitmap(byte[] aBmpData) {
        Bitmap bmp = null;
        InputStream inputStream = null;

        try {
            inputStream = new ByteArrayInputStream(aBmpData);
            bmp = NBSBitmapFactoryInstrumentation.decodeStream(inputStream);
            inputStream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bmp;
    }
}
