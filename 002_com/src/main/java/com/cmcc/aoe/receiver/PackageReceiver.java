/*
 * Keeps the SDK's local app and bind records in step with package installs and removals. onReceive
 * moves the work onto the shared AoeRuntime executor using the application context, then sorts the
 * broadcast. A removal not flagged as replacing goes to onPackageRemoved, a replacing removal goes
 * to onPackageReplaced, and an install goes to onPackageAdded. Removal deletes the package's app
 * record, its bind record and any third-party OS data keyed by its app id, then starts the SDK
 * when no AOE package is running. Install makes sure a bound package has an app record and asks
 * the service to connect.
 */
package com.cmcc.aoe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cmcc.aoe.db.AppRecord;
import com.cmcc.aoe.db.AoeVersionDao;
import com.cmcc.aoe.db.AppDao;
import com.cmcc.aoe.db.ThirdpartyOsDao;
import com.cmcc.aoe.db.VersionInfo2;
import com.cmcc.aoe.ds.AoeRuntime;
import com.cmcc.aoe.sdk.AoiSDK;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;

/**
 * 监听应用安装、卸载和替换的receiver
 * @ClassName: PackageReceiver
 */
public class PackageReceiver extends BroadcastReceiver {
    private final String tag = "PackageReceiver";

    @Override
    public void onReceive(Context context, final Intent intent) {
        // Logging is initialised before the first log call in this receiver.
        Log.init(context, false);
        final Context appContext = context.getApplicationContext();
        // The intent is final so the background task can still read it after onReceive returns;
        // exceptions inside the task are logged by message only.
        AoeRuntime.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String action = intent.getAction();
                    Log.showTestInfo(tag, "onReceive:" + action + "," + appContext.getPackageName());
                    if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                        boolean replacing = intent.getBooleanExtra(
                                Intent.EXTRA_REPLACING, false);
                        if (!replacing) {
                            onPackageRemoved(appContext,intent);
                        }else{
                            onPackageReplaced(appContext,intent);
                        }
                    }else if (Intent.ACTION_PACKAGE_ADDED.equals(action)){
                        onPackageAdded(appContext,intent);
                    }
                } catch(Exception e){
                    Log.showTestInfo(tag,"onReceive Exception: "+e.getMessage());
                }
            }
        });
    }


    private void onPackageRemoved(Context context,Intent intent){
        try {
            // A package broadcast's data URI has the form "package:<name>", so the scheme-specific
            // part is the bare package name.
            String appName = intent.getData().getSchemeSpecificPart();
            VersionInfo2 info = AoeVersionDao.getInstance(context).queryByPackage(appName);
            Log.d(tag,"onPackageRemove remove app name is:" +appName);
            if (info != null){
                String curpkg = AoeUtil.getRunningAoePackage(context);
                if (!TextUtils.isEmpty(curpkg) && TextUtils.equals(appName,curpkg)){

                }
                // Records for this app's own package are never deleted here, even when the bind
                // table holds a row for it.
                if (!TextUtils.equals(appName,context.getPackageName())){
                 //删除绑定信息
                   AppRecord app = AppDao.getInstance(context).queryByPackage(appName);
                    if (app != null){
                        String appid = app.getAppId();
                        if (!TextUtils.isEmpty(appid)){
                            // Third-party data is keyed by app id, so the id has to be read from
                            // the app record before that record is deleted on the next line.
                            ThirdpartyOsDao.getInstance(context).delOsByAppid(appid);//删除广告资源数据
                        }
                    }
                    AppDao.getInstance(context).deleteByPackage(appName);//删除应用记录
                    AoeVersionDao.getInstance(context).deleteByPackage(appName); //删除绑定信息

                }
                // curpkg is read before any deletion, so this start decision reflects the package
                // that was running when the broadcast arrived.
                if (TextUtils.isEmpty(curpkg)){
                   //当没有app运行时启动SDK
                    AoiSDK.start(context);
                }
            }
        } catch (Exception e){
          e.printStackTrace();
        }
    }


    private void onPackageAdded(Context context,Intent intent){
        // substring(8) removes the eight-character "package:" prefix; for example,
        // "package:com.example.app" becomes "com.example.app".
        String pkgname = intent.getDataString().substring(8);
        Log.showTestInfo(tag,"onPackageAdd package name is: "+pkgname+",current packagename:"+context.getPackageName());
            // Both branches send the same connect action. A bound package also gets an AppRecord
            // built from the bind's app id, with a null third field, when none exists yet.
            VersionInfo2 info = AoeUtil.getBindInfo(context,pkgname);
            if (info == null){
                AoeUtil.sendServiceAction(context,"com.synolor.aoe.package.connect");
            }else{
                AppRecord app = AppDao.getInstance(context).queryByPackage(pkgname);
                if (app ==null){
                    app = new AppRecord(info.getAppid(),pkgname,null);
                    AppDao.getInstance(context).insertApp(app);
                }
                AoeUtil.sendServiceAction(context,"com.synolor.aoe.package.connect");
            }
    }


    private void onPackageReplaced(Context context,Intent intent){
        String appName = intent.getData().getSchemeSpecificPart();
        // For a replacement the package's records are kept; only the bind lookup, the log line and
        // the running-package check run.
        VersionInfo2 info = AoeVersionDao.getInstance(context).queryByPackage(appName);
        Log.d(tag,"onPackageReplace app name is:" +appName);
        if (info != null){
            String curpkg = AoeUtil.getRunningAoePackage(context);
            if (!TextUtils.isEmpty(curpkg) && TextUtils.equals(appName,curpkg)){

            }
        }
    }

}
