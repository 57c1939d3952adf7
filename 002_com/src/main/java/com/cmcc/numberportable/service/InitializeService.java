package com.cmcc.numberportable.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.cmcc.numberportable.AndroidApplication;
import com.cmcc.numberportable.utils.CommonUtils;
import com.cmcc.numberportable.utils.log.Log;

/**
 * An {@link IntentService} subclass for app initialize
 */
public class InitializeService extends IntentService {

    private static final String TAG = InitializeService.class.getSimpleName();
    private static final String ACTION_INIT_APP = "ACTION_INIT_APP";

    /**
     * Start app initialize service to create init intent and start service
     */
    public static void startInitialize(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT_APP);
        context.startService(intent);
    }

    public InitializeService() {
        super("InitializeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or any other action is ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_INIT_APP.equals(action)) {
                initApp();
            }
        }
    }

    /**
     * Running app initialize
     */
    private void initApp() {
        // init log
        initLog();
    }

    /**
     * Initialization logs, define the maximum capacity, and the path to save
     */
    private void initLog() {
        // The cap is 10 * 1024 * 1024 = 10,485,760 bytes (10 MiB).
        Log.setMaxLogFileLength(10*1024*1024);
        // The log file is log.txt inside the directory returned for the "/heduohao_log" cache
        // path. Both limits are set before the first Log.d below.
        Log.setLogFilePath(CommonUtils.setCachePath(AndroidApplication.getInstance(), "/heduohao_log") + "/log.txt");
        Log.d(TAG, "log init success");
    }

}
