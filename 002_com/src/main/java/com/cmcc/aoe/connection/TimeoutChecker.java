/*
 * Thread that waits until a task's deadline and then reports a timeout to the shared state machine
 * if a task of that type is still stored in MessageStore, deleting it first. setTask must be
 * called before start(), because run reads the task's timestamp as epoch milliseconds. Which
 * timeout state is set depends on the task type. Registration and heartbeat timeouts also depend
 * on whether the gateway data connection is open.
 */
package com.cmcc.aoe.connection;

import android.content.Context;

import com.cmcc.aoe.db.AoeTask;
import com.cmcc.aoe.db.MessageStore;
import com.cmcc.aoe.ds.AoeRuntime;
import com.cmcc.aoe.ds.AoiState;
import com.cmcc.aoe.util.Log;

/**
 * Waits until a task expires and reports a timeout if it is still pending.
 */
public class TimeoutChecker extends Thread
{

    private Context context = null;
    private AoeTask task;

    public TimeoutChecker(Context context)
    {
        this.context = context;
    }

    public void setTask(AoeTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {

        // Remaining time in ms. A deadline already passed skips the check, so no timeout is
        // reported.
        long sleepTime = Long.parseLong(task.getTimestamp()) - System.currentTimeMillis();

        Log.showTestInfo("TimeoutChecker", "CheckThread sleep time is " + sleepTime + " AoeTask type is:"
                + task.getType());
        if (sleepTime > 0) {
            try {
                sleep(sleepTime);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
                // An interrupt ends the check without reporting anything.
                return;
            }

            // Looked up again by type after the wait; if none is stored, nothing is reported.
            AoeTask nTask = MessageStore.getInstance(context).findTask(task.getType());

            if (nTask == null) {
                Log.showTestInfo("TimeoutChecker", "CheckThread no time out AoeTask type is:" + task.getType());
            } else {
                final String taskType = nTask.getType();
                // Removed before the state change, so the same stored task is not timed out a
                // second time.
                MessageStore.getInstance(context).deleteByType(taskType);

                // 超时无响应截止
                if ("dnsreg".equals(taskType)) {
                    AoeRuntime.stateMachine.setServiceState(AoiState.AOI_DNS_REG_TIMEOUT);
                    Log.showTestInfo("TimeoutChecker", "AOI_DNS_REGING time out");
                } else if ("passkeyreg".equals(taskType)) {
                    AoeRuntime.stateMachine.setServiceState(AoiState.AOI_PASSKEY_GET_TIMEOUT);
                    Log.showTestInfo("TimeoutChecker", "AOI_PASSKEY_GETTING time out");
                } else if ("reg".equals(taskType)) {
                    // A registration timeout is ignored once the data connection is open, whereas
                    // a heartbeat timeout below counts only then.
                    if (AoeRuntime.stateMachine.getState().getServiceState() != AoiState.AOI_GW_DATA_CONNECTION_OPEN) {
                        AoeRuntime.stateMachine.setServiceState(AoiState.AOI_GW_REG_TIMEOUT);
                    }
                    Log.showTestInfo("TimeoutChecker", "All reg time out");
                } else if ("heart".equals(taskType)) {
                    if (AoeRuntime.stateMachine.getState().getServiceState() == AoiState.AOI_GW_DATA_CONNECTION_OPEN) {
                        // 心跳超时设置注册超时
                        AoeRuntime.stateMachine.setServiceState(AoiState.AOI_GW_REG_TIMEOUT);
                    }
                    Log.showTestInfo("TimeoutChecker", "Heart time out");
                }
            }

        } else {
            Log.showTestInfo("TimeoutChecker", "CheckThread sleep time < 0 ");
        }

    }
}
