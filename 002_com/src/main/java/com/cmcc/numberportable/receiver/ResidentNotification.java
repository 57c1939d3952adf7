/*
 * Keeps an ongoing notification with id 5 that shows one active vice number, or a login/apply
 * prompt when there is none. It also handles that notification's buttons. The outer receiver
 * reacts to NOTIFICATION_ON_ACTION and NOTIFICATION_OFF_ACTION, and the static helpers at the end
 * send these broadcasts. On its first broadcast, each instance registers the inner actionReceiver,
 * which handles the copy, switch, apply and refresh buttons. Both receivers share viceNumbers,
 * activeCallingId and activeNumber. showNotification must therefore run once before any button
 * press, so that the active id and number are set.
 */
package com.cmcc.numberportable.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.LoginActivity;
import com.cmcc.numberportable.activity.MainActivity;
import com.cmcc.numberportable.activity.fuhao.FuhaoPoolActivity;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.download.NotificationHelper;
import com.cmcc.numberportable.prefs.ViceNumberDao;
import com.cmcc.numberportable.utils.ClipboardUtils;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.Utils;

import java.util.LinkedList;
import java.util.List;

public class ResidentNotification extends BroadcastReceiver {
    /**
     * Vice numbers read from ViceNumberDao with status 1; list order sets which number is shown
     * first and the order the switch button cycles through.
     */
    private List<ViceNumberInfo> viceNumbers;
    private Context appContext;
    private NotificationManager notificationManager;
    /**
     * Set by showNotification whenever it draws a number, and read by the copy and switch handlers
     * to know which entry is currently on screen.
     */
    private String activeCallingId;
    private String activeNumber;
    /**
     * Guards this instance against registering actionReceiver on the context more than once.
     */
    private boolean actionReceiverRegistered;

    /**
     * Runs on the broadcasts fired by the notification's own buttons; each case rereads or redraws
     * through showNotification, so the notification always reflects the shared fields above.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.isEmpty(intent.getAction())) {
                switch (intent.getAction()) {
                    case "COPY_VICE_NUMBER_ACTION": {
                        // Redraws the notification for the entry matching the active id, then
                        // copies activeNumber to the clipboard; if no entry matches, nothing is
                        // redrawn or copied.
                        for (ViceNumberInfo viceInfo : viceNumbers) {
                            if (viceInfo.CallingID.equals(activeCallingId)) {
                                showNotification(viceInfo.Number, viceInfo.CallingID, viceInfo.NickName);
                                ClipboardUtils.copyText(context, activeNumber, "已复制号码" + viceInfo.Number);
                            }
                        }
                        // Closes the system dialogs, which collapses the notification shade after
                        // the copy.
                        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                    }
                    break;
                    case "CHANGE_VICE_ACTION": {
                        // Advances to the next entry after the active one, wrapping around; e.g.
                        // with three numbers and active id equal to entry 1's, entry 2 is shown.
                        // With one entry, or more than three, nothing changes.
                        if (viceNumbers.size() == 2) {
                            if (viceNumbers.get(0).CallingID.equals(activeCallingId)) {
                                showNotification(viceNumbers.get(1).Number, viceNumbers.get(1).CallingID, viceNumbers.get(1).NickName);
                            } else {
                                showNotification(viceNumbers.get(0).Number, viceNumbers.get(0).CallingID, viceNumbers.get(0).NickName);
                            }
                        } else if (viceNumbers.size() == 3) {
                            if (viceNumbers.get(0).CallingID.equals(activeCallingId)) {
                                showNotification(viceNumbers.get(1).Number, viceNumbers.get(1).CallingID, viceNumbers.get(1).NickName);
                            } else if (viceNumbers.get(1).CallingID.equals(activeCallingId)) {
                                showNotification(viceNumbers.get(2).Number, viceNumbers.get(2).CallingID, viceNumbers.get(2).NickName);
                            } else {
                                showNotification(viceNumbers.get(0).Number, viceNumbers.get(0).CallingID, viceNumbers.get(0).NickName);
                            }
                        }
                    }
                    break;
                    case "APPLY_VICE_ACTION": {
                        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        // An empty main number means no account, so the login screen opens with
                        // extra from=login; otherwise handleApplyVice decides between the pool and
                        // login.
                        if (TextUtils.isEmpty(SettingUtil.getMainNumber(context))) {
                            Intent intent1 = new Intent(context, LoginActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent1.putExtra("from", "login");
                            context.startActivity(intent1);
                        } else {
                            handleApplyVice();
                        }
                    }
                    break;
                    case "NOTIFY_NOTIFICATION_ACTION": {
                        // Rereads the list before redrawing so added or removed vice numbers show
                        // up.
                        viceNumbers = ViceNumberDao.getViceNumbersByStatus(context, 1, false);
                        updateNotification();
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            this.appContext = context;
            // Reloaded on every broadcast, because actionReceiver works from this same list.
            viceNumbers = ViceNumberDao.getViceNumbersByStatus(context, 1, false);
            this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (!actionReceiverRegistered) {
                IntentFilter actionFilter = new IntentFilter();
                actionFilter.addAction("CHANGE_VICE_ACTION");
                actionFilter.addAction("COPY_VICE_NUMBER_ACTION");
                actionFilter.addAction("APPLY_VICE_ACTION");
                actionFilter.addAction("NOTIFY_NOTIFICATION_ACTION");
                // Registered with the context passed in, so the button actions only reach this
                // receiver while that registration lives.
                context.registerReceiver(actionReceiver, actionFilter);
                actionReceiverRegistered = true;
            }

            // Any other action only refreshes the fields and registration above, without touching
            // the notification.
            if ("NOTIFICATION_ON_ACTION".equals(intent.getAction())) {
                updateNotification();
            } else if ("NOTIFICATION_OFF_ACTION".equals(intent.getAction())) {
                cancelNotification();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // 申请副号：已登录则打开副号池，否则进入登录页
    private void handleApplyVice() {
        // Second login check, used only after the main number is known to be set.
        if (Utils.isLogin(appContext)) {
            openFuhaoPool();
        } else {
            Intent login = new Intent(appContext, LoginActivity.class);
            appContext.startActivity(login);
        }
    }

    // 打开副号池界面
    private void openFuhaoPool() {
        Intent fuhaoPool = new Intent(appContext, FuhaoPoolActivity.class);
        // NEW_TASK is needed because appContext is not an activity.
        fuhaoPool.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(fuhaoPool);
    }

    public void updateNotification() {
        // Shows the first vice number, or the prompt when the list is null or empty.
        if (viceNumbers != null && viceNumbers.size() > 0) {
            ViceNumberInfo viceInfo = viceNumbers.get(0);
            showNotification(viceInfo.Number, viceInfo.CallingID, viceInfo.NickName);
        } else {
            showNotification(null, null, null);
        }
    }

    public void cancelNotification() {
        // Uses the same id 5 that showNotification posts with, so it removes exactly that
        // notification.
        notificationManager.cancel(5);
    }

    private void showNotification(String number, String callingId, String nickName) {
        // Picks one of three layouts: several numbers with switch and copy buttons, no number with
        // a login/apply prompt, or a single number with only the copy button.
        RemoteViews contentView = new RemoteViews(appContext.getPackageName(),
                R.layout.layout_resident_notification);
        // several vice numbers: show with switch and copy buttons
        if (callingId != null && viceNumbers.size() > 1) {
            // Entered only with a number and at least two entries in the list; the list size is
            // not read when callingId is null.
            activeCallingId = callingId;
            activeNumber = number;
            contentView.setViewVisibility(R.id.ll_fuhao, View.VISIBLE);
            contentView.setViewVisibility(R.id.btn_copy, View.VISIBLE);
            contentView.setViewVisibility(R.id.btn_switch, View.VISIBLE);
            contentView.setViewVisibility(R.id.placeholder, View.GONE);
            contentView.setViewVisibility(R.id.tv_login, View.GONE);
            contentView.setTextViewText(R.id.tv_number, number);
            // Ids "1" to "3" choose the badge icon; any other id keeps the layout's default image.
            switch (activeCallingId) {
                case "1":
                    contentView.setImageViewResource(R.id.iv_fuhao, R.drawable.ic_fuhao1_enabled);
                    break;
                case "2":
                    contentView.setImageViewResource(R.id.iv_fuhao, R.drawable.ic_fuhao2_enabled);
                    break;
                case "3":
                    contentView.setImageViewResource(R.id.iv_fuhao, R.drawable.ic_fuhao3_enabled);
                    break;
            }
            if (!TextUtils.isEmpty(nickName)) {
                contentView.setViewVisibility(R.id.tv_remark_name, View.VISIBLE);
                contentView.setTextViewText(R.id.tv_remark_name, nickName);
            } else {
                contentView.setViewVisibility(R.id.tv_remark_name, View.GONE);
            }
            // clipboard
            String mobileNumber = ClipboardUtils.getClipboardNumber(appContext);
            // When the clipboard already holds this number, the copy button shows the "replicated"
            // icon instead of the copy icon. White or dark gray is chosen to match the system
            // notification text.
            if (isDarkBackground(appContext)) {
                contentView.setTextColor(R.id.tv_number, Color.WHITE);
                contentView.setTextColor(R.id.tv_remark_name, Color.WHITE);
                contentView.setImageViewResource(R.id.btn_switch, R.drawable.hdh_notification_toggle_white);
                if (mobileNumber != null && mobileNumber.equals(number)) {
                    contentView.setImageViewResource(R.id.btn_copy,
                            R.drawable.hdh_notifacation_replicated_white);
                } else {
                    contentView.setImageViewResource(R.id.btn_copy,
                            R.drawable.hdh_notification_copy_white);
                }
            } else {
                contentView.setTextColor(R.id.tv_number, 0xFF585858);
                contentView.setTextColor(R.id.tv_remark_name, 0xFF585858);
                contentView.setImageViewResource(R.id.btn_switch, R.drawable.hdh_notification_toggle_green);
                if (mobileNumber != null && mobileNumber.equals(number)) {
                    contentView.setImageViewResource(R.id.btn_copy,
                            R.drawable.hdh_notifacation_replicated_green);
                } else {
                    contentView.setImageViewResource(R.id.btn_copy,
                            R.drawable.hdh_notification_copy_green);
                }
            }
            // change vice
            Intent changeVice = new Intent("CHANGE_VICE_ACTION");
            // Limiting the intent to this package means only this app's receivers get the button
            // click.
            changeVice.setPackage(appContext.getPackageName());
            contentView.setOnClickPendingIntent(R.id.btn_switch,
                    PendingIntent.getBroadcast(appContext, 0, changeVice, PendingIntent.FLAG_IMMUTABLE));
            // copy this vice number
            Intent copyViceNumber = new Intent("COPY_VICE_NUMBER_ACTION");
            copyViceNumber.setPackage(appContext.getPackageName());
            // The click is resolved through activeCallingId, not through this extra.
            copyViceNumber.putExtra("viceID", Integer.valueOf(callingId));
            contentView.setOnClickPendingIntent(R.id.btn_copy,
                    PendingIntent.getBroadcast(appContext, 0, copyViceNumber, PendingIntent.FLAG_IMMUTABLE));
        } else if (callingId == null) {
            // No number to show, so the number row and buttons are hidden and the prompt text
            // takes their place.
            contentView.setViewVisibility(R.id.ll_fuhao, View.GONE);
            contentView.setViewVisibility(R.id.btn_switch, View.GONE);
            contentView.setViewVisibility(R.id.btn_copy, View.GONE);
            contentView.setViewVisibility(R.id.placeholder, View.VISIBLE);
            contentView.setViewVisibility(R.id.tv_login, View.VISIBLE);
            if (isDarkBackground(appContext)) {
                contentView.setInt(R.id.tv_login, "setBackgroundResource", R.drawable.rect_apply_white);
                contentView.setInt(R.id.tv_login, "setTextColor", Color.WHITE);
            } else {
                contentView.setInt(R.id.tv_login, "setBackgroundResource", R.drawable.rect_apply_gray);
                contentView.setInt(R.id.tv_login, "setTextColor", 0xFF929598);
            }
            // The prompt reads "登录" without a main number and "申请副号" otherwise, matching the
            // branch APPLY_VICE_ACTION takes.
            if (TextUtils.isEmpty(SettingUtil.getMainNumber(appContext))) {
                contentView.setTextViewText(R.id.tv_login, "登录");
            } else {
                contentView.setTextViewText(R.id.tv_login, "申请副号");
            }
            Intent applyVice = new Intent("APPLY_VICE_ACTION");
            applyVice.setPackage(appContext.getPackageName());
            contentView.setOnClickPendingIntent(R.id.tv_login,
                    PendingIntent.getBroadcast(appContext, 0, applyVice, PendingIntent.FLAG_IMMUTABLE));
        } else {
            // Only one vice number exists, so there is nothing to switch to and btn_switch is
            // hidden.
            String mobileNumber = ClipboardUtils.getClipboardNumber(appContext);
            activeCallingId = callingId;
            activeNumber = number;
            switch (activeCallingId) {
                case "1":
                    contentView.setImageViewResource(R.id.iv_fuhao, R.drawable.ic_fuhao1_enabled);
                    break;
                case "2":
                    contentView.setImageViewResource(R.id.iv_fuhao, R.drawable.ic_fuhao2_enabled);
                    break;
                case "3":
                    contentView.setImageViewResource(R.id.iv_fuhao, R.drawable.ic_fuhao3_enabled);
                    break;
            }
            if (!TextUtils.isEmpty(nickName)) {
                contentView.setViewVisibility(R.id.tv_remark_name, View.VISIBLE);
                contentView.setTextViewText(R.id.tv_remark_name, nickName);
            } else {
                contentView.setViewVisibility(R.id.tv_remark_name, View.GONE);
            }
            contentView.setViewVisibility(R.id.tv_login, View.GONE);
            contentView.setViewVisibility(R.id.placeholder, View.GONE);
            contentView.setViewVisibility(R.id.btn_switch, View.GONE);
            contentView.setViewVisibility(R.id.ll_fuhao, View.VISIBLE);
            contentView.setViewVisibility(R.id.btn_copy, View.VISIBLE);
            contentView.setTextViewText(R.id.tv_number, number);
            if (isDarkBackground(appContext)) {
                contentView.setTextColor(R.id.tv_number, Color.WHITE);
                contentView.setTextColor(R.id.tv_remark_name, Color.WHITE);
                if (mobileNumber != null && mobileNumber.equals(number)) {
                    contentView.setImageViewResource(R.id.btn_copy,
                            R.drawable.hdh_notifacation_replicated_white);
                } else {
                    contentView.setImageViewResource(R.id.btn_copy,
                            R.drawable.hdh_notification_copy_white);
                }
            } else {
                contentView.setTextColor(R.id.tv_number, 0xFF585858);
                contentView.setTextColor(R.id.tv_remark_name, 0xFF585858);
                if (mobileNumber != null && mobileNumber.equals(number)) {
                    contentView.setImageViewResource(R.id.btn_copy,
                            R.drawable.hdh_notifacation_replicated_green);
                } else {
                    contentView.setImageViewResource(R.id.btn_copy,
                            R.drawable.hdh_notification_copy_green);
                }
            }
            // copy this vice number
            Intent copyViceNumber = new Intent("COPY_VICE_NUMBER_ACTION");
            copyViceNumber.setPackage(appContext.getPackageName());
            contentView.setOnClickPendingIntent(R.id.btn_copy,
                    PendingIntent.getBroadcast(appContext, 0, copyViceNumber, PendingIntent.FLAG_IMMUTABLE));
        }
        // Both this builder and getNotificationTextColor use the same channel arguments.
        // setOngoing keeps the notification from being swiped away, and setWhen(0) gives it a
        // fixed timestamp.
        NotificationCompat.Builder builder = NotificationHelper.createBuilder(appContext, "123", "hdh");
        builder.setContentTitle(appContext.getResources().getString(R.string.app_name))
                .setContent(contentView)
                .setOngoing(true)
                .setSmallIcon(R.drawable.hdh_notification_small_icon)
                .setWhen(0);
        Notification notification;
        // build() needs API 16; older systems fall back to getNotification().
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }

        Intent intent = new Intent(appContext, MainActivity.class);
        // Tapping outside the buttons opens MainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        notification.contentIntent = contentIntent;
        // Reposting id 5 replaces the earlier notification instead of adding a new one.
        notificationManager.notify(5, notification);
    }

    public static boolean isDarkBackground(Context context) {
        // White text counts as a dark background: white against black gives distance ≈441.7, which
        // is not similar, so this returns true. Text color 0xFF585858 gives ≈152.4, which is
        // similar, so it returns false.
        return !isColorSimilar(Color.BLACK, getNotificationTextColor(context));
    }

    /**
     * Builds an empty notification and inflates its default content layout to read the title's
     * text color. It falls back to findFirstTextColor when there is no title view, and returns 0
     * when there is no contentView.
     */
    private static int getNotificationTextColor(Context context) {
        int color = 0;
        Notification noti = NotificationHelper.createBuilder(context, "123", "hdh").build();
        if (noti.contentView != null) {
            int layoutId = noti.contentView.getLayoutId();
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context)
                    .inflate(layoutId, null, false);
            if (viewGroup.findViewById(android.R.id.title) != null) {
                TextView title = viewGroup.findViewById(android.R.id.title);
                color = title.getCurrentTextColor();
            } else {
                color = findFirstTextColor(viewGroup);
            }
        }
        return color;
    }

    // Euclidean distance of the opaque colors in RGB space
    private static boolean isColorSimilar(int first, int second) {
        // Alpha is forced to opaque so only RGB counts; a color of 0 therefore compares as black.
        // Distances under 180 count as similar.
        int firstOpaque = first | 0xFF000000;
        int secondOpaque = 0xFF000000 | second;
        int redDiff = Color.red(firstOpaque) - Color.red(secondOpaque);
        int greenDiff = Color.green(firstOpaque) - Color.green(secondOpaque);
        int blueDiff = Color.blue(firstOpaque) - Color.blue(secondOpaque);
        return Math.sqrt(blueDiff * blueDiff + (redDiff * redDiff + greenDiff * greenDiff)) < 180.0;
    }

    /**
     * Walks the view tree breadth-first, queuing child groups. It returns the color of the last
     * TextView found whose color is not -1 (opaque white), or 0 if there is none.
     */
    private static int findFirstTextColor(ViewGroup group) {
        int color = 0;
        LinkedList<ViewGroup> wholeViews= new LinkedList<>();
        wholeViews.add(group);
        while (wholeViews.size()>0){
            ViewGroup views = wholeViews.getFirst();
            for(int i = 0;i< views.getChildCount();i++){
                if(views.getChildAt(i) instanceof ViewGroup){
                    wholeViews.add((ViewGroup)views.getChildAt(i));
                }else {
                    if(views.getChildAt(i) instanceof TextView && ((TextView) views.getChildAt(i)).getCurrentTextColor()!=-1){
                        color = ((TextView) views.getChildAt(i)).getCurrentTextColor();
                    }
                }
            }
            // Removes the head just processed; the loop ends once every queued group is visited.
            wholeViews.remove(views);
        }
        return color;
    }

    public static void notifyNotificationOn(Context context) {
        // only when the resident notification is enabled in settings
        if (SettingUtil.getNotiWindow(context)) {
            Intent notifyOn = new Intent("NOTIFICATION_ON_ACTION");
            notifyOn.setPackage(context.getPackageName());
            context.sendBroadcast(notifyOn);
        }
    }

    public static void notifyNotificationOff(Context context) {
        // Not gated by the setting, so turning the option off can always remove the notification.
        Intent notifyOff = new Intent("NOTIFICATION_OFF_ACTION");
        notifyOff.setPackage(context.getPackageName());
        context.sendBroadcast(notifyOff);
    }

    public static void requestNotificationRefresh(Context mContext) {
        // only when the resident notification is enabled in settings
        if (SettingUtil.getNotiWindow(mContext)) {
            // Reaches actionReceiver only after some instance has registered it through an earlier
            // ON or OFF broadcast.
            Intent notifyRefresh = new Intent("NOTIFY_NOTIFICATION_ACTION");
            notifyRefresh.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(notifyRefresh);
        }
    }

}
