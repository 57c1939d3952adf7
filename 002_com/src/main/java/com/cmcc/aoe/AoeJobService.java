/*
 * Keeps a background job cycling through the Android JobScheduler. scheduleJob, onStopJob,
 * onDestroy and each finished task call JobScheduleHelper.keepAlive. keepAlive runs at most once
 * per second, and it schedules this service under jobId only on EMUI or MIUI ROMs and only on
 * Android 6.0 or later. When the job starts, a KeepAliveTask is queued on one daemon thread; it
 * waits 30 seconds, sends SDK event 73, reschedules the job and reports it finished. The static
 * keepAliveEnabled flag turns rescheduling off when the ROM name is empty, and scheduleJob turns
 * it back on.
 */
package com.cmcc.aoe;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.cmcc.aoe.sdk.AoiSDK;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

@SuppressLint("NewApi")
public class AoeJobService extends JobService {
    /**
     * Job ID used for every schedule call, so each new schedule replaces the pending job with this
     * ID instead of adding another.
     */
    public static int jobId = 0x200;

    private static Class serviceClass = AoeJobService.class;

    /**
     * One worker thread, so queued keep-alive tasks run one after another; as a daemon thread it
     * does not hold the JVM open.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "AoeJobProcessor");
                    t.setDaemon(true);
                    return t;
                }
            }
    );
    /**
     * Counts completed waits across all service instances; it is only read for logging.
     */
    private static int executionCount = 0;
    /**
     * Read by rescheduleJob; keepAlive clears it when the ROM name is empty, and scheduleJob sets
     * it again.
     */
    public static boolean keepAliveEnabled = true;

    /**
     * How long KeepAliveTask sleeps before sending its event; the constructor sets it to 30000 ms.
     */
    private final int timeoutMs;


    private KeepAliveTask keepAliveTask;

    private AoiSDK sdk;

    private FutureTask future;

    public AoeJobService() {

        timeoutMs = 30000;
        keepAliveTask = null;
        sdk = null;
        future = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The task and its FutureTask are built once per service instance and reused by each
        // onStartJob call on that instance.
        keepAliveTask = new KeepAliveTask(this);
        future = new FutureTask(keepAliveTask);
        sdk = AoiSDK.getInstance();
    }

    @Override
    public void onDestroy() {
        Log.showTestInfo("AoeJobService", "onDestroy");

        // Schedules the job again as the service goes away, so the cycle outlives this instance,
        // unless keepAliveEnabled is false.
        rescheduleJob(getApplicationContext());
        keepAliveTask = null;
        future = null;
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.showTestInfo("AoeJobService", "onStartJob " + keepAliveTask);
        // Both are null only after onDestroy; in that case the job is accepted but no work is
        // queued.
        if (keepAliveTask != null && future != null) {
            keepAliveTask.setParameters(params);
            executor.execute(future);
        }
        // true tells the system the job is still running on another thread; KeepAliveTask ends it
        // later through jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Called when the system stops the job early; it is rescheduled here, and returning true
        // also asks the system to retry it.
        rescheduleJob(getApplicationContext());
        return true;
    }

    private static void rescheduleJob(Context context) {
        try {
            // Unlike scheduleJob, this path does nothing while keepAliveEnabled is false, and any
            // exception from scheduling is only printed.
            if (keepAliveEnabled) {
                JobScheduleHelper.keepAlive(
                        context,
                        serviceClass,
                        jobId
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void scheduleJob(Context context) {
        try {
            Log.showTestInfo("AoeJobService", "schedule job");
            // Turns rescheduling back on before scheduling, so only a later empty ROM name turns
            // it off again.
            keepAliveEnabled = true;
            JobScheduleHelper.keepAlive(
                    context,
                    serviceClass,
                    jobId
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class JobScheduleHelper {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        private static JobScheduler getJobScheduler(Context context) throws Exception {
            // Android 6.0 and later use the typed getSystemService overload; older versions look
            // the service up by name and cast it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return context.getSystemService(JobScheduler.class);
            } else {
                return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        private static void schedule(
                Context context, Class<? extends JobService> serviceClass, JobInfo jobInfo, int jobId
        ) throws Exception {
            JobScheduler jobScheduler = getJobScheduler(context);
            if (jobScheduler != null) {
                // Scheduling happens only on Android 6.0 or later; on older versions this call
                // does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    jobScheduler.schedule(jobInfo);
                }
            }
        }

        /**
         * Time of the last keepAlive call that passed the throttle, shared by every caller in the
         * process.
         */
        private static long lastRunTime = (long)0;
        @TargetApi(21)
        private static void keepAlive(
                Context context, Class<? extends JobService> serviceClass, int jobId
        ) throws Exception {
            long curTime = System.currentTimeMillis();
            // Throttle example: after a run at 4500 ms, a call at 5000 ms is skipped and a call at
            // 5600 ms runs, because the gap must be at least 1000 ms.
            if ((curTime - lastRunTime) >= 1000L) {
                lastRunTime = curTime;
                String romName = AoeUtil.getRomName();
                if(!TextUtils.isEmpty(romName)) {
                    // Only these two ROM names lead to a schedule; any other non-empty name leaves
                    // the flag on and schedules nothing.
                    if(romName.equals("EMUI")||romName.equals("MIUI")) {
                        Log.showTestInfo("AoeJobService", "planned keepalive");
                        JobInfo jobInfo = buildJobInfo(
                            context,
                            serviceClass
                        );
                        if (jobInfo != null) {
                            schedule(context, serviceClass, jobInfo, jobId);
                        }
                    }
                }
                else{
                    // A null or empty ROM name turns rescheduling off until scheduleJob is called
                    // again.
                    keepAliveEnabled = false;
                    Log.showTestInfo("AoeJobService", "Unplanned keepalive");
                }
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        private static JobInfo buildJobInfo(Context context, Class<? extends JobService> serviceClass
            ) throws Exception {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The later setMinimumLatency(500) and setOverrideDeadline(3000) calls replace the
                // 60000 ms values set before them. The job therefore becomes eligible after 0.5 s
                // and must run within 3 s, with no charging or idle requirement.
                return new JobInfo.Builder(
                            jobId,
                            new ComponentName(context, serviceClass)
                        ).setBackoffCriteria(60000L, 0)
                        .setRequiredNetworkType(1)
                        .setMinimumLatency(60000L)
                        .setOverrideDeadline(60000L)
                        .setRequiresCharging(false)
                        .setRequiresDeviceIdle(false)
                        .setMinimumLatency((long) 500)//0x1f4
                        .setOverrideDeadline((long) 3000)//0xbb8
                        .build();

            }
            // Below Android 6.0 no JobInfo is built, so keepAlive schedules nothing.
            return null;
        }
    }

    /**
     * Runs on the executor thread for one job start; setParameters must be called before the task
     * is queued so that jobFinished names the right job.
     */
    private class KeepAliveTask implements Callable {
        AoeJobService service;
        JobParameters params;

        public KeepAliveTask(AoeJobService service) {
            this.service = service;
        }

        public void setParameters(JobParameters params) {
            this.params = params;
        }

        @Override
        public Object call() throws Exception {
            try {
                // Holds the job open for timeoutMs (30 s); an interrupt skips the event and the
                // count but still reaches the finally block.
                Thread.sleep(timeoutMs);

                if (sdk != null) {
                    sdk.sendEvent(73);
                }
                executionCount = executionCount + 1;
                Log.showTestInfo("AoeJobService", "startJob count " + executionCount);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            finally {
                // Runs on every exit path. It schedules the next job if keepAliveEnabled is set,
                // then finishes this one with a reschedule request; a failure in jobFinished is
                // only logged.
                rescheduleJob(getApplicationContext());
                if (service != null) {
                    try {
                        service.jobFinished(params, true);
                    } catch (Exception e) {
                        Log.showTestInfo("AoeJobService", "jobFinished Exception ");
                    }
                }
            }
            return null;
        }
    }

}
