/*
 * Handles a broadcast that dismisses one of this app's notifications and then opens the activity
 * that notification carried. It acts only when the action matches and the "packageName" extra
 * equals this app's own package. It cancels the notification whose id is in "notiClick" and
 * collapses the status bar through reflection. It then takes the stored launch intent from the
 * "AOE" bundle, removes its URI-grant flags, and starts it only if it resolves to an exported
 * activity. Any exception in that sequence ends the handling quietly.
 */
package com.cmcc.aoe.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.cmcc.aoe.util.Log;

import java.lang.reflect.Method;

public class CancelNotiReceiver extends BroadcastReceiver {
    private final String tag = "CancelNotiReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {

      if ("com.aoe.action.CANCEL_COMM_NOTI".equals(intent.getAction())){
          // -1 marks an absent extra, so a broadcast without a notification id is ignored.
          int noticlick = intent.getIntExtra("notiClick",-1);
          String pkgname = intent.getStringExtra("packageName");
          Log.showTestInfo(tag,"pkgnemae"+pkgname);
          if (noticlick != -1 &&   context.getPackageName().equals(pkgname)){
              try {
                  NotificationManager notificationManager = (NotificationManager) context
                          .getSystemService(Context.NOTIFICATION_SERVICE);
                  notificationManager.cancel(noticlick);
                  collapseStatusBar(context);
                  Bundle pushBundle = intent.getBundleExtra("AOE");
                  Intent launchIntent = (Intent)pushBundle.get("intentKey");
                  // Clearing these four flags means the relaunched intent cannot pass on read,
                  // write, persistable or prefix URI grants.
                  launchIntent.setFlags(launchIntent.getFlags()
                          & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                          | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                          | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                          | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                  // resolveActivityInfo returns null when no activity matches, so unmatched
                  // targets and non-exported ones are never started.
                  ActivityInfo target = launchIntent.resolveActivityInfo(context.getPackageManager(), 0);
                  if (target != null && target.exported) {
                      context.startActivity(launchIntent);
                  }
              } catch (Exception e){

              }
          }
      }

    }

    public void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");

            Class<?> statusBarManager = statusBarService.getClass();

            Method collapse;
            // Up to API 16 the status bar service exposes collapse(); later releases name it
            // collapsePanels(). Failures are printed and not rethrown, so onReceive goes on to
            // launch the intent.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarManager.getMethod("collapse");
            } else {
                collapse = statusBarManager.getMethod("collapsePanels");
            }
            collapse.invoke(statusBarService);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
