package com.cmcc.aoe;

import android.os.AsyncTask;

import com.cmcc.aoe.util.AoeUtil;

/**
 * First work of AoeService: records the apps carrying the push service (versions table) off the
 * main thread, then starts the state machine, which begins registration.
 */
class InitTask extends AsyncTask<String, Void, Void> {

    private final AoeService service;

    InitTask(AoeService service) {
        this.service = service;
    }

    @Override
    protected Void doInBackground(String... params) {
        AoeUtil.syncAllApps(service.context);
        return null;
    }

    /**
     * This runs on the main thread only after the versions table is synced. Receivers are
     * registered before the state machine starts, so no wake-up reaches a machine that isn't
     * running.
     */
    @Override
    protected void onPostExecute(Void result) {
        AoeService.registerReceivers(service);
        service.startStateMachine();
    }
}
