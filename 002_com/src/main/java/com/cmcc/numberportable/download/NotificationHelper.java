/*
 * Shows per-file download notifications with custom layouts whose text color follows the status
 * bar background. showProgress creates and stores one builder per file id, and tapping it sends
 * DownloadService the stop action that matches the start action. updateProgress redraws the
 * progress bar of that stored builder. showDone replaces the same id with a notification whose tap
 * opens the package installer for the downloaded file. The background is judged dark or light by
 * building a default notification and comparing its title color with black, and every builder
 * comes from createBuilder.
 */
package com.cmcc.numberportable.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.cmcc.numberportable.R;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NotificationHelper {
    /**
     * Holds only the most recently created builder; showProgress and showDone both overwrite it,
     * so the per-file builders are kept in builders.
     */
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private Context context;
    /**
     * Keyed by file id, which is also the notification id; this lets showProgress run once per
     * file and lets updateProgress find its target.
     */
    private Map<Integer, NotificationCompat.Builder> builders;

    public NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builders = new HashMap<>();
    }

    /**
     * 根据通知标题文字颜色判断通知栏是否为深色背景
     */
    public static boolean isDarkBackground(Context mCtx) {
        // A white title lies about 441.7 from black and counts as dark; a black title lies 0 away
        // and does not.
        int footBackground = Color.BLACK;
        int titleColor = getTextColor(mCtx);
        return !isColorSimilar(footBackground, titleColor);
    }

    private static int getTextColor(Context mCtx) {
        // Stays 0x000000 when the built notification has no content view; isColorSimilar then
        // treats it as opaque black, so the background counts as light.
        int textColor = 0x000000;
        Notification notification = createBuilder(mCtx,"123","hdh").build();
        if (notification.contentView != null) {
            int layoutId = notification.contentView.getLayoutId();
            ViewGroup layout = (ViewGroup) LayoutInflater.from(mCtx).inflate(layoutId, null, false);
            if (layout.findViewById(android.R.id.title) != null) {
                textColor = ((TextView) layout.findViewById(android.R.id.title)).getCurrentTextColor();
            } else {
                textColor = findTextColor(layout);
            }
        }
        return textColor;
    }

    private static boolean isColorSimilar(int baseColor, int color) {
        // Alpha is forced to opaque so that only red, green and blue are compared.
        int simpleBaseColor = baseColor | 0xff000000;
        int simpleColor = color | 0xff000000;
        int baseRed = Color.red(simpleBaseColor) - Color.red(simpleColor);
        int baseGreen = Color.green(simpleBaseColor) - Color.green(simpleColor);
        int baseBlue = Color.blue(simpleBaseColor) - Color.blue(simpleColor);
        // Euclidean RGB distance; anything under 180 counts as similar, out of a maximum of about
        // 441.7 between black and white.
        double value = Math.sqrt(baseRed * baseRed + baseGreen * baseGreen + baseBlue * baseBlue);
        if (value < 180.0) {
            return true;
        }
        return false;
    }

    private static int findTextColor(ViewGroup viewTree) {
        // Used as a queue for a breadth-first walk: child groups go to the tail, and the head is
        // removed after its children are scanned.
        List<ViewGroup> viewTreeList = new LinkedList<>();
        viewTreeList.add(viewTree);
        int currentColor = 0x000000;
        while (viewTreeList.size() > 0) {
            ViewGroup viewGroup = viewTreeList.get(0);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                    viewTreeList.add((ViewGroup) viewGroup.getChildAt(i));
                } else if (viewGroup.getChildAt(i) instanceof TextView) {
                    // Skips text colored -1, which is 0xFFFFFFFF. Later matches overwrite earlier
                    // ones, so the result is the last qualifying TextView in breadth-first order,
                    // or 0x000000 if there is none.
                    if (((TextView) viewGroup.getChildAt(i)).getCurrentTextColor() != -1) {
                        currentColor = ((TextView) viewGroup.getChildAt(i)).getCurrentTextColor();
                    }
                }
            }
            viewTreeList.remove(viewGroup);
        }
        return currentColor;
    }

    public void showProgress(String action, FileInfo fileInfo) {
        // Only the first call for a file id builds a notification; repeat calls do nothing until
        // cancel or cancelAll removes the id.
        if (!builders.containsKey(fileInfo.getId())) {
            builder = createBuilder(context, "123", "hdh");
            builder.setOngoing(true);
            builder.setSmallIcon(R.drawable.hdh_notification_small_icon).
                    setContentText(fileInfo.getFileName() + "开始下载");
            builder.setTicker("正在下载");
            builder.setNumber(12);

            Intent intent = new Intent(context, DownloadService.class);

            // Tapping sends the stop action that pairs with the start action; for any other action
            // the intent is sent with no action set.
            switch (action) {
                case "ACTION_START":
                case "action_continue":
                    intent.setAction("ACTION_STOP");
                    break;
                case "ACTION_VERSION_START":
                    intent.setAction("ACTION_VERSION_STOP");
                    break;
                case "ACTION_FORCE_VERSION_START":
                    intent.setAction("ACTION_FORCE_VERSION_STOP");
                    break;
            }

            intent.putExtra("fileInfo", fileInfo);

            // Using the file id as request code keeps one pending intent per file, and
            // FLAG_UPDATE_CURRENT refreshes its fileInfo extra.
            PendingIntent pendingIntent = PendingIntent.getService(context, fileInfo.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            RemoteViews customView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_download);
            if (isDarkBackground(context)) {
                customView.setTextColor(R.id.file_textview, Color.WHITE);
            } else {
                customView.setTextColor(R.id.file_textview, Color.BLACK);
            }
            customView.setTextViewText(R.id.file_textview, fileInfo.getFileName());
            builder.setContent(customView);
            notificationManager.notify(fileInfo.getId(), builder.build());

            builders.put(fileInfo.getId(), builder);
        }
    }

    /**
     * Reuses the file id, so the done notification replaces the progress one; it is dismissed once
     * tapped.
     */
    public void showDone(FileInfo fileInfo) {
        builder = createBuilder(context, "123", "hdh");
        builder.setSmallIcon(R.drawable.hdh_notification_small_icon).setContentText(fileInfo.getFileName());
        builder.setTicker("下载完成");
        builder.setNumber(12);
        builder.setAutoCancel(true);

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        /**
         * 设置intent的数据和类型属性。
         * android会根据该intent查找到合适的Activity用来安装应用
         * DownloadService.DOWNLOAD_DIR表示apk的存储路径
         * 类型为：application/vnd.android.package-archive
         */
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 the file is shared as a content URI from the app's FileProvider, with a
            // read grant for the installer; older versions pass a plain file URI.
            Uri apkUri =
                    FileProvider.getUriForFile(context, "com.cmcc.numberportable.fileprovider", new File(DownloadService.DOWNLOAD_DIR + "/hdh/", fileInfo.getFileName()));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            if (Build.VERSION.SDK_INT >= 26) {
                // On API 26 and later, if install permission is missing, the settings screen opens
                // as soon as the done notification is shown, not when it is tapped.
                if (!context.getPackageManager().canRequestPackageInstalls()) {
                    openInstallSettings(context);
                }
            }
        } else {
            intent.setDataAndType(Uri.fromFile(new File(DownloadService.DOWNLOAD_DIR + "/hdh/", fileInfo.getFileName())), "application/vnd.android.package-archive");
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(context, fileInfo.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        RemoteViews customView = new RemoteViews(context.getPackageName(), R.layout.layout_notification_done);
        if (isDarkBackground(context)) {
            customView.setTextColor(R.id.file_textview, Color.WHITE);
            customView.setTextColor(R.id.download_done_tv, Color.WHITE);
        } else {
            customView.setTextColor(R.id.file_textview, Color.BLACK);
            customView.setTextColor(R.id.download_done_tv, Color.BLACK);
        }
        customView.setTextViewText(R.id.file_textview, fileInfo.getFileName());
        builder.setContent(customView);
        notificationManager.notify(fileInfo.getId(), builder.build());
    }

    /**
     * Opens the system screen where the user can allow this package to install unknown apps.
     */
    private void openInstallSettings(Context context) {
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent1 = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }

    /**
     * Also drops the stored builder, so a later showProgress for this id builds a new one.
     */
    public void cancel(int id) {
        notificationManager.cancel(id);
        builders.remove(id);
    }

    /**
     * Only the map's values are used, as notification ids; the keys are ignored.
     */
    public void cancelAll(Map<String, Integer> fileMap) {
        for (Map.Entry<String, Integer> entry : fileMap.entrySet()) {
            notificationManager.cancel(entry.getValue());
            builders.remove(entry.getValue());
        }
    }

    /**
     * progress is out of 100; ids with no stored builder, such as cancelled ones, are ignored.
     */
    public void updateProgress(int notificationId, int progress) {
        NotificationCompat.Builder builder = builders.get(notificationId);
        if (builder != null) {
            builder.build().contentView.setProgressBar(R.id.progressBar2, 100, progress, false);
            notificationManager.notify(notificationId, builder.build());
        }
    }

    /**
     * 获取创建 Notification 的Builder
     *
     * @param context  上下文
     * @param id       渠道ID
     * @param name     渠道名
     * @return Notification Builder
     */
    public static NotificationCompat.Builder createBuilder(Context context, String id, String name) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Returns null when the notification service is unavailable, so the caller gets no
            // builder.
            if (manager == null) {
                return null;
            }
            NotificationChannel channel = manager.getNotificationChannel(id);
            // The channel is created only if missing, with sound off; an existing channel with
            // this id is used as it is.
            if (channel == null) {
                channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setSound(null, null);
                manager.createNotificationChannel(channel);
            }
            builder = new NotificationCompat.Builder(context, channel.getId());
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        return builder;
    }
}
