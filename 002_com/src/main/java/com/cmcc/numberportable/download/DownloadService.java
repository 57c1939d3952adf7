/*
 * Runs a started Android service that checks the size of files named in FileInfo extras, downloads
 * them into an hdh folder under external storage and opens the package installer on them. A start
 * request is accepted only with a network, a file name not already queued and fewer than three
 * queued names; it gets a fresh id and a DownloadThread that probes the URL and presizes the local
 * file. The thread reports through the handler, which on success creates, starts and stores a
 * DownloadTask and rebroadcasts the start action; on failure it frees the name. Progress, finish
 * and exit broadcasts reach the service's own receiver, which updates notifications, installs
 * finished files and stops tasks. The two maps, taskIds from file name to id and tasks from id to
 * task, must be changed together on every path.
 */
package com.cmcc.numberportable.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.cmcc.numberportable.AndroidApplication;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmcc.numberportable.utils.log.Log;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadService extends Service {
    private String tag = getClass().getSimpleName();
    private DownloadReceiver receiver;
    public static final String ACTION_START = "ACTION_START";
    public static final String ACTION_CONTINUE = "action_continue";
    public static final String ACTION_VERSION_START = "ACTION_VERSION_START";
    public static final String ACTION_VERSION_STOP = "ACTION_VERSION_STOP";
    public static final String ACTION_FORCE_VERSION_START = "ACTION_FORCE_VERSION_START";
    public static final String ACTION_FORCE_VERSION_STOP = "ACTION_FORCE_VERSION_STOP";
    public static final String ACTION_DIALOG_DISMISS = "ACTION_DIALOG_DISMISS";
    public static final String ACTION_DIALOG_CREATE = "ACTION_DIALOG_CREATE";
    public static final String ACTION_STOP = "ACTION_STOP";
    public static final String ACTION_UPDATE = "ACTION_UPDATE";
    public static final String ACTION_FINISHED = "ACTION_FINISHED";
    public static final String ACTION_EXIT_APP = "EXIT_APP";
    public static final int MSG_INIT = 0;
    public static final int MSG_EXCEPTION = 1;
    public static final int MSG_FILE_FAIL = 2;
    public static final int MSG_TIMEOUT = 3;
    public static final int MSG_DIALOG_CREATE = 4;
    public static final int MSG_START = 5;
    private static final boolean DEBUG = false;
    /**
     * Computed once when the class loads; files actually go into its hdh subfolder, and the
     * thread, stop, finish and exit code each build that path the same way.
     */
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cmic/";
    /**
     * Filled only by the handler after a successful probe, so a name can sit in taskIds for a
     * while before its id appears here.
     */
    private Map<Integer, DownloadTask> tasks = new LinkedHashMap<Integer, DownloadTask>();
    /**
     * Also counts queued downloads for the limit of three and blocks a second request for the same
     * file name; entries are added before the probe thread runs.
     */
    private Map<String, Integer> taskIds = new LinkedHashMap<String, Integer>(); //String  filename ; Integer  fileInfo.getId();
    /**
     * Only grows, so ids start at 1 and stay positive while queued; the update path relies on that
     * by skipping ids below 1.
     */
    private int idCounter = 0;
    private NotificationHelper notifier;
    private Context context;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        context = getApplicationContext();
        notifier = new NotificationHelper(context); //通知栏管理
        // Registered here and unregistered in onDestroy, so the receiver exists only while the
        // service does.
        registerActionReceiver();
        super.onCreate();
    }

    /**
     * 注册receiver 监听通信
     */
    private void registerActionReceiver() {
        receiver = new DownloadReceiver();
        // The stop actions are not in this filter and arrive only through onStartCommand;
        // ACTION_DIALOG_DISMISS is listed but has no case in the receiver's switch.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATE);
        filter.addAction(ACTION_FINISHED);
        filter.addAction(ACTION_START);
        filter.addAction(ACTION_CONTINUE);
        filter.addAction(ACTION_VERSION_START);
        filter.addAction(ACTION_FORCE_VERSION_START);
        filter.addAction(ACTION_DIALOG_DISMISS);
        filter.addAction(ACTION_EXIT_APP);
        registerReceiver(receiver, filter);
    }

    /**
     * 每次调用startService  都会被调用
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(tag, "===intent.getAction()===" + intent.getAction());
        // All four start actions share one path; the action is kept on the thread so the handler
        // can rebroadcast it once the probe succeeds.
        if (ACTION_START.equals(intent.getAction()) || ACTION_VERSION_START.equals(intent.getAction()) || ACTION_FORCE_VERSION_START.equals(intent.getAction())
                || ACTION_CONTINUE.equals(intent.getAction())) {
            if (NetUtil.checkNetStatus(context)) {
                // The FileInfo extra is required here; its file name is the key for duplicate
                // checks and for the later stop, update and finish lookups.
                FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
                //如果task正在下载则不重新下载
                if (taskIds.containsKey(fileInfo.getFileName())) {
                    ToastUtils.showShort(context, "任务正在下载中，可在通知栏查看进度");
                } else {
                    //如果任务list小于实际最大下载数目3
                    if (taskIds.size() < 3) {
                        idCounter++;
                        //把每一个下载任务生成一个id
                        fileInfo.setId(idCounter);
                        taskIds.put(fileInfo.getFileName(), fileInfo.getId());
                        Log.d(tag, "id=" + idCounter + "----" + fileInfo.getId());
                        Log.d(tag, "id=" + String.valueOf(taskIds.get(fileInfo.getFileName())) + "----"
                                + "fileName=" + fileInfo.getFileName());
                        Log.d(tag, "START" + fileInfo.toString());
                        DownloadThread thread = new DownloadThread(intent.getAction(), fileInfo);
                        // The probe runs on DownloadTask's shared thread pool, off the main
                        // thread.
                        DownloadTask.threadPool.execute(thread);
                    } else {
                        ToastUtils.showShort(context, "已达到最大同时下载数，请等待下载任务完成后重试");
                    }
                }
            } else {
                ToastUtils.showShort(context, "网络不可用");
            }
        } else if (ACTION_STOP.equals(intent.getAction()) || ACTION_VERSION_STOP.equals(intent.getAction()) || ACTION_FORCE_VERSION_STOP.equals(intent.getAction())) {
            Log.d(tag, intent.getAction());
            FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
            Log.d(tag, "fileInfo.getFileName()=" + fileInfo.getFileName());
            // If the name was never queued, taskIds.get gives null and tasks.get(null) also gives
            // null, so the stop does nothing.
            DownloadTask task = tasks.get(taskIds.get(fileInfo.getFileName()));
            if (task != null) {
                task.stopped = true;
                // Same path the probe thread created inside the hdh folder.
                File file = new File(DOWNLOAD_DIR + "/hdh/", fileInfo.getFileName());
                //停止下载
                task.stop(file);
                ToastUtils.showShort(context, fileInfo.getFileName() + "已取消下载");
                Log.d(tag, "id" + String.valueOf(taskIds.get(fileInfo.getFileName())) + "fileName="
                        + fileInfo.getFileName());
                // The notification is cancelled while the name is still mapped, because after the
                // removals below the id lookup would return null.
                notifier.cancel(taskIds.get(fileInfo.getFileName()));
                if (intent.getAction().equals(ACTION_FORCE_VERSION_STOP)) {
                    // Only the forced-version stop is rebroadcast, so listeners of that action
                    // learn of the cancel.
                    sendBroadcast(new Intent(ACTION_FORCE_VERSION_STOP));
                }
                tasks.remove(fileInfo.getId());
                taskIds.remove(fileInfo.getFileName());
                // stopSelf leads to onDestroy, which broadcasts ACTION_EXIT_APP and unregisters
                // the receiver.
                if (tasks.size() == 0) {
                    stopSelf();
                }
            }
        }

        // If the system kills the service it is restarted with the last intent, which runs the
        // matching start or stop path again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        Log.d(this.getClass().getSimpleName(), "onDestroy");
        // The broadcast is sent before the receiver is unregistered, but delivery is asynchronous,
        // so this service's own receiver may already be gone when it arrives.
        sendBroadcast(new Intent(ACTION_EXIT_APP));
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Handles the start actions rebroadcast by the handler plus update, finish and exit
     * broadcasts, on the main thread.
     */
    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(tag, "UIReceive+onReceive--------intent=" + intent);
            if (intent != null) {
                FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
                if (intent.getAction() != null) {
                    switch (intent.getAction()) {
                        case ACTION_START:
                        case ACTION_CONTINUE:
                        case ACTION_VERSION_START:
                        case ACTION_FORCE_VERSION_START:
                            // A start broadcast only opens the progress notification; the handler
                            // has already started the task.
                            notifier.showProgress(intent.getAction(), fileInfo);
                            break;
                        case ACTION_UPDATE:
                            // A missing extra gives 0, and the absolute value is used as the
                            // percent, so -40 shows 40.
                            int finished = intent.getIntExtra("finished", 0);
                            int id;
                            // Updates for names that are no longer queued, such as a stopped
                            // download, are dropped.
                            if (taskIds != null && taskIds.size() > 0 && fileInfo != null && taskIds.get(fileInfo.getFileName()) != null) {
                                id = taskIds.get(fileInfo.getFileName());
                                int percent = Math.abs(finished);
                                if (id > 0) {
                                    notifier.updateProgress(id, percent);
                                }
                            }
                            break;
                        case ACTION_FINISHED:
                            // A finish for an unknown name, or for a task never created or already
                            // removed, is ignored, so a repeated finish broadcast does nothing.
                            Integer finishedId = fileInfo == null ? null : taskIds.get(fileInfo.getFileName());
                            if (finishedId == null || !tasks.containsKey(finishedId)) {
                                break;
                            }
                            ToastUtils.showShort(context, fileInfo.getFileName() + "下载完毕");
                            if (taskIds != null && taskIds.size() != 0) {
                                if (taskIds.get(fileInfo.getFileName()) != null) {
                                    notifier.cancel(taskIds.get(fileInfo.getFileName()));
                                }
                            }
                            tasks.remove(fileInfo.getId());
                            taskIds.remove(fileInfo.getFileName());
                            // Negating marks this FileInfo as finished, for example 2 becomes -2;
                            // both maps were already cleared above, so the negative id is not
                            // looked up.
                            fileInfo.setId(-fileInfo.getId());//标记为结束
                            Log.e(tag, "" + fileInfo.getId());
                            // A name containing heDuoHao in any letter case opens the install
                            // screen and then exits the app at once, with no done notification.
                            if (fileInfo.getFileName().toUpperCase().contains("heDuoHao".toUpperCase())) {
                                File file = new File(DownloadService.DOWNLOAD_DIR + "/hdh/", fileInfo.getFileName());
                                installApk(file);
                                AndroidApplication.getInstance().exitApp();
                            } else {
                                notifier.showDone(fileInfo);
                                //直接安装
                                File file = new File(DownloadService.DOWNLOAD_DIR + "/hdh/", fileInfo.getFileName());
                                installApk(file);
                            }
                            break;
                        case ACTION_EXIT_APP:
                            // With nothing queued, the notifications are cleared and the received
                            // intent is retargeted at this class to stop the service.
                            if (taskIds == null || taskIds.size() == 0) {
                                if (taskIds != null) {
                                    notifier.cancelAll(taskIds);
                                }
                                stopService(intent.setClass(DownloadService.this, DownloadService.class));
                                return;
                            }

                            // Each queued name that has a task is stopped; names still being
                            // probed have no task yet and stay in taskIds.
                            Iterator<Map.Entry<String, Integer>> iterator = taskIds.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, Integer> next = iterator.next();
                                DownloadTask task = tasks.get(next.getValue());
                                if (task != null) {
                                    task.stopped = true;
                                    File file = new File(DOWNLOAD_DIR + "/hdh/", next.getKey());
                                    //停止下载
                                    task.stop(file);
                                    ToastUtils.showShort(context, next.getKey() + "已取消下载");
                                    notifier.cancelAll(taskIds);
                                    tasks.remove(next.getValue());
                                    iterator.remove();
                                    taskIds.remove(next.getKey());
                                    // The service stops once the last started task is removed,
                                    // even if names still being probed remain.
                                    if (tasks.size() == 0) {
                                        stopService(intent.setClass(context, DownloadService.class));
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Created on the main thread that builds the service, so sendMessage from download threads
     * runs these cases there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT:
                case MSG_START:
                    FileInfo fileInfo = (FileInfo) msg.obj;
                    Log.d(tag, "MSG_INIT:" + fileInfo.toString());
                    // The probed FileInfo now holds the length and the start action; 3 is passed
                    // through to DownloadTask as given.
                    DownloadTask task = new DownloadTask(DownloadService.this, fileInfo, 3);
                    task.start();
                    // Stored only after start; until then the stop and exit paths find no task for
                    // this id.
                    tasks.put(fileInfo.getId(), task);
                    // Rebroadcasts the original start action so the receiver opens the progress
                    // notification, then asks listeners to dismiss the dialog announced by
                    // MSG_DIALOG_CREATE.
                    Intent intent = new Intent(fileInfo.getIntentAction());
                    intent.putExtra("fileInfo", fileInfo);
                    Log.d(tag, "sendBroadcast-------" + fileInfo.getIntentAction());
                    sendBroadcast(intent);
                    Intent dismissIntent = new Intent(ACTION_DIALOG_DISMISS);
                    sendBroadcast(dismissIntent);
                    break;
                case MSG_EXCEPTION:
                    fileInfo = (FileInfo) msg.obj;
                    Log.d(tag, "MSG_EXCEPTION:" + fileInfo.toString());
                    // The failure cases only free the name in taskIds, so the file can be
                    // requested again and no longer counts toward the limit; no task was stored.
                    taskIds.remove(fileInfo.getFileName());
                    Log.d(tag, "MSG_EXCEPTION:  mTaskIds.size()=" + taskIds.size());
                    sendBroadcast(new Intent(ACTION_DIALOG_DISMISS));
                    break;
                case MSG_FILE_FAIL:
                    fileInfo = (FileInfo) msg.obj;
                    Log.d(tag, "MSG_FILE_FAIL:" + fileInfo.toString());
                    taskIds.remove(fileInfo.getFileName());
                    Intent intent2 = new Intent(ACTION_DIALOG_DISMISS);
                    sendBroadcast(intent2);
                    ToastUtils.showShort(context, "下载失败，请确认是否已授予和多号存储权限");
                    break;
                case MSG_TIMEOUT:
                    fileInfo = (FileInfo) msg.obj;
                    Log.d(tag, "MSG_EXCEPTION:" + fileInfo.toString());
                    taskIds.remove(fileInfo.getFileName());
                    Log.d(tag, "MSG_EXCEPTION:  mTaskIds.size()=" + taskIds.size());
                    intent = new Intent(ACTION_DIALOG_DISMISS);
                    sendBroadcast(intent);
                    ToastUtils.showShort(context, "连接超时，请检查网络状况后重试");
                    break;
                case MSG_DIALOG_CREATE:
                    intent = new Intent(ACTION_DIALOG_CREATE);
                    sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @NBSInstrumented
    class DownloadThread extends Thread {
        private FileInfo fileInfo;
        private String intentAction;

        DownloadThread(String intentAction, FileInfo fileInfo) {
            this.fileInfo = fileInfo;
            this.intentAction = intentAction;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            RandomAccessFile raf = null;
            Message msg = Message.obtain();
            try {
                msg.what = MSG_DIALOG_CREATE;
                // dispatchMessage runs the handler right away on this worker thread, so the
                // dialog-create broadcast goes out before the connection opens.
                handler.dispatchMessage(msg);
                URL url = new URL(fileInfo.getUrl());
                conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                // Five-second connect and read timeouts; exceeding either raises
                // SocketTimeoutException, reported as MSG_TIMEOUT.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.setRequestMethod("GET");
                // Stays -1 unless the server answers 200; a non-200 reply or a missing or zero
                // Content-Length ends in MSG_EXCEPTION.
                int length = -1;
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    length = conn.getContentLength();
                }
                if (length > 0) {
                    // mkdir creates one level only, so the parent folder is made before hdh.
                    File dir = new File(DOWNLOAD_DIR);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    File dir_hdh = new File(DOWNLOAD_DIR + "/hdh/");
                    if (!dir_hdh.exists()) {
                        dir_hdh.mkdir();
                    }

                    // 按服务器返回的长度预先设置本地文件大小
                    File file = new File(dir_hdh, fileInfo.getFileName());
                    // In rwd mode content writes reach storage synchronously; a
                    // FileNotFoundException here, for example without storage permission, becomes
                    // MSG_FILE_FAIL.
                    raf = new RandomAccessFile(file, "rwd");
                    raf.setLength(length);
                    fileInfo.setLength(length);
                    fileInfo.setIntentAction(intentAction);
                    // The FileInfo now carries the length and the start action for the handler's
                    // MSG_INIT case.
                    msg.obj = fileInfo;
                    msg.what = MSG_INIT;
                    handler.sendMessage(msg);
                } else {
                    msg = Message.obtain();
                    msg.obj = fileInfo;
                    msg.what = MSG_EXCEPTION;
                    handler.sendMessage(msg);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                msg = Message.obtain();
                msg.what = MSG_FILE_FAIL;
                msg.obj = fileInfo;
                handler.sendMessage(msg);
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                msg = Message.obtain();
                msg.obj = fileInfo;
                msg.what = MSG_TIMEOUT;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                msg = Message.obtain();
                msg.obj = fileInfo;
                msg.what = MSG_EXCEPTION;
                handler.sendMessage(msg);
            } finally {
                // The connection and the presized file are closed whatever the outcome.
                if (conn != null) {
                    conn.disconnect();
                }
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The thread was built without a Runnable, so Thread.run does nothing here.
            super.run();
        }
    }

    /**
     * 调起系统安装界面安装apk
     */
    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 从服务中启动Activity
        // 由于没有在Activity环境下启动Activity,设置下面的标签
        // 兼容7.0的安装apk
        if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
            // From API 24 a file Uri cannot be handed to another app, so a content Uri is taken
            // from the FileProvider whose authority is the package name plus .fileprovider, which
            // must match the provider the app declares.
            Uri apkUri =
                    FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

            //兼容8.0的安装apk
            if (Build.VERSION.SDK_INT >= 26) { //8.0权限适配
                // If the app may not request installs, the unknown-sources settings screen opens,
                // yet the install intent below is still started right after.
                boolean canInstall = getPackageManager().canRequestPackageInstalls();
                if (!canInstall) {
                    openUnknownSourcesSettings(this);
                }
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * 8.0安装权限控制  用户不给安装apk权限
     */
    private void openUnknownSourcesSettings(Context context) {
        // Repeats the caller's version check so this method stays limited to API 26 on its own;
        // the settings screen is opened for this package only.
        if (Build.VERSION.SDK_INT >= 26) { //8.0权限适配
            Uri packageURI = Uri.parse("package:" + context.getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
