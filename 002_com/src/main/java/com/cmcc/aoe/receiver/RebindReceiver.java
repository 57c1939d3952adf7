/*
 * Forwards the WAKEUP_APP_REBIND broadcast to BindAoeService through ServiceStarter, ignoring
 * every other action. The service intent carries all extras of the incoming broadcast. Any
 * exception is printed and swallowed.
 */
package com.cmcc.aoe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcc.aoe.BindAoeService;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.ServiceStarter;

public class RebindReceiver extends BroadcastReceiver {
    private final String logTag = "RebindReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.init(context, false);
        if ("com.aoe.action.WAKEUP_APP_REBIND".equals(intent.getAction())) {
            try {
                Intent intent2 = new Intent(context, BindAoeService.class);
                if (intent.hasExtra("REBIND")) {
                    intent2.putExtra("REBIND", "REBIND");
                }
                // This copies the incoming extras after the REBIND put, so an incoming REBIND
                // value replaces the fixed one.
                intent2.putExtras(intent);
                if (intent.hasExtra("debug_from"))
                    Log.showTestInfo("RebindReceiver", "debugfrom:" + intent.getStringExtra("debug_from"));
                ServiceStarter.startBindService(context, intent2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
