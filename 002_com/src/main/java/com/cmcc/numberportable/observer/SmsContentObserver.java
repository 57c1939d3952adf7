/*
 * Watches the SMS content provider and, on each change, runs a background task that reads the
 * newest incoming or draft row. The task acts on service replies from sender 12583, which means
 * saving codes, updating vice-number state and broadcasting refresh actions. It can also intercept
 * and delete the message, and it posts or refreshes a single status-bar notification with id 0.
 * getUnreadCount rebuilds unread state from the provider into smsMap, keyed by sender address, and
 * getRemoteViews and show use its size to choose between a one-sender and a many-sender layout.
 * Fields such as tempId, read, isViceMsg and smsInfo are written by the task and read later by
 * queryAndShowNotifition and the main-thread handler, so the task must fill them first. A second
 * handler chain refreshes the vice-number list from the server and reports the outcome with
 * notification id 1.
 */
package com.cmcc.numberportable.observer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.cmcc.numberportable.AndroidApplication;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.MainActivity;
import com.cmcc.numberportable.bean.InterceptSms;
import com.cmcc.numberportable.bean.NumberListInfo;
import com.cmcc.numberportable.bean.SmsInfo;
import com.cmcc.numberportable.bean.ThreadMsgBean;
import com.cmcc.numberportable.dialog.DialogNumberManager;
import com.cmcc.numberportable.intercept.InterceptProvider;
import com.cmcc.numberportable.log.Logger;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.ui.component.SmsDialogView;
import com.cmcc.numberportable.ui.sms.activity.ShowMessageActivity;
import com.cmcc.numberportable.ui.sms.activity.SmsPopupActivity;
import com.cmcc.numberportable.utils.Common;
import com.cmcc.numberportable.utils.ContactNameUtil;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.SmsUtil;
import com.cmcc.numberportable.util.UtilDate;
import com.cmcc.numberportable.vice.UpdateViceInfo;
import com.draderex.openability.smsfilter.SmsFilterCtrlSync;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class SmsContentObserver extends ContentObserver {
    private static String TAG = "SmsContentObserver";
    ContentResolver contentResolver;
    private static HashMap<String, Object[]> contactsIdNumberMap = GlobalData.getContactsIdNumberMap();
    private Context context;
    private NotificationManager mNotificationManager;
    /**
     * Date in milliseconds of the newest inbox message already handled. init seeds it and
     * queryAndShowNotifition advances it, so a change whose newest row is not later than this is
     * treated as a read or delete rather than a new arrival. -1 means the inbox was empty at
     * start.
     */
    private long lastReceiveSmsTime = -1;
    private Notification notification;

    /**
     * Unread messages grouped by sender address, cleared and refilled by every getUnreadCount
     * call. Its size picks the notification layout and the target activity: more than one key
     * means several senders.
     */
    private HashMap<String, SmsInfo> smsMap = new HashMap<String, SmsInfo>();
    /**
     * Unread total measured by getCount when a notification was last posted. The task compares it
     * with a fresh count to decide whether a non-arrival change needs the notification redrawn. 0
     * means nothing has been posted yet.
     */
    private int lastUnReadCount = 0;
    /**
     * Copied from GuideProvider at the start of every task run; it chooses which of the two
     * unread-query shapes is sent to the provider.
     */
    boolean isXiaoMi = false;
    /**
     * Read flag of the newest inbox row, written by the task; queryAndShowNotifition returns at
     * once when it is 1.
     */
    private int read = 0;
    /**
     * _id of the newest inbox row found by the task. The 1001 handler later reads it to mark that
     * row read, so a newer task run can change it before the handler runs.
     */
    private long tempId = -1;

    String selectSqlArray[];
    Cursor unReadCursors[];
    public static String ViceSuccess = "ViceSuccess";

    DialogNumberManager InputDialog;
    SmsDialogView dialogView;
    /**
     * Set by the task when the newest message comes from an address starting with 12583 or has a
     * body starting with 【副号. Only such messages get a notification or popup.
     */
    private boolean isViceMsg = false;
    /**
     * Message handed to SmsPopupActivity; queryAndShowNotifition fills it just before message 1001
     * is posted.
     */
    private SmsInfo smsInfo;
    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * observer. The background task posts 1001 here so that the read update and the activity start
     * run off the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // Runs only when the pop-up window setting is on and a notification was built.
                    // The message is marked read first, so the next change does not count it as
                    // unread, and then the popup starts.
                    if (SettingUtil.getSmsWindow(context) && notification != null) {
                        ContentValues values = new ContentValues();
                        values.put("read", "1");
                        contentResolver.update(Uri.parse("content://sms/inbox"), values, " _id=?",
                            new String[]{"" + tempId});
                        showDialogOnWindow();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Task for the latest onChange; a new change cancels it and starts a fresh one.
     */
    private ProcessAsyncTask paTask;

    /**
     * Stays empty, and "".hashCode() is 0, so cancelling by its hash removes the same id 0 that
     * showNotifi posts.
     */
    private String callingID = "";

    /**
     * The ContentObserver gets its own Handler, so onChange is delivered on the constructing
     * thread's looper. The context argument is not used; init reads the application context
     * instead.
     */
    public SmsContentObserver(Context context) {
        super(new Handler());
        init();
        activity = activity;
    }

    MainActivity activity;

    /**
     * Takes the application context, so the observer holds no Activity. It records the date of the
     * newest incoming message so that messages already in the inbox at start are not reported as
     * new.
     */
    private void init() {
        context = AndroidApplication.getApplication();
        contentResolver = context.getContentResolver();
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 初始化时记录收件箱中最新一条短信的时间
        Cursor cursor = contentResolver.query(Uri.parse("content://sms/inbox"), new String[]{"address", "type", "date",
                "thread_id"}, " trim(address) <> '' and thread_id > 0 and type = 1 ", null, " date desc");
        // An empty inbox leaves lastReceiveSmsTime at -1, so the first incoming message always
        // counts as newer.
        if (cursor != null && cursor.moveToFirst()) {
            lastReceiveSmsTime = cursor.getLong(cursor.getColumnIndex("date"));
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    public boolean getIsAndroid(Context context) {
        boolean ifContainSeen = true;
        Cursor c = context.getContentResolver().query(Uri.parse("content://sms/"), null, null, null, null);
        if (c != null) {
            Log.e(TAG, "getIsAndroid query");
            if (c.moveToFirst() && c.getColumnIndex("seen") < 0) {
                ifContainSeen = false;
            } else {
                c.close();
                Log.e(TAG, "begin");
            }
        }
        return ifContainSeen;
    }

    /**
     * Builds the display header for the newest message. For vice messages only, it either clears
     * the notification when the sender is the chat already open, or posts a new sounded
     * notification and queues the popup. It does nothing for a message already read. Advancing
     * lastReceiveSmsTime here is what stops the same row being treated as new on the next change.
     */
    private void queryAndShowNotifition(long tempId, long tempTime, String body, int threadId, String beforeNumber,
            String address) {
        if (read == 1) {
            return;
        }
        lastReceiveSmsTime = tempTime;
        ThreadMsgBean tmb = new ThreadMsgBean();
        // Normalized sender number, used both for the contact lookup and for the comparison with
        // currentNumber.
        String afterNumber = ContactUtil.getNumber(beforeNumber);
        String display_name = beforeNumber;
        tmb.setThreadId(threadId);
        Object[] contactInfos = null;

        // The cached map, keyed by normalized number, is used whenever it has any entry, even if
        // this number is missing from it. Only an empty cache falls back to querying the contacts
        // provider.
        if (GlobalData.getContactsIdNumberMap().size() > 0) {
            contactInfos = GlobalData.getContactsIdNumberMap().get(afterNumber);
        } else {
            Cursor cursorContacts = null;
            // Numbers of 11 or more characters match by suffix (LIKE '%number'), so an 11-digit
            // number still matches a contact stored with a country prefix in front. Shorter
            // numbers need an exact match.
            if (afterNumber.length() >= 11) {
                cursorContacts = contentResolver.query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.Data.DATA1,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.StructuredName.PHOTO_ID},
                    ContactsContract.CommonDataKinds.Phone.MIMETYPE + "='vnd.android.cursor.item/phone_v2' and "
                            + ContactsContract.CommonDataKinds.Phone.NUMBER + " like ?",
                    new String[]{"%" + afterNumber},
                    null);
            } else {
                cursorContacts = contentResolver
                    .query(
                        ContactsContract.Data.CONTENT_URI,
                        new String[]{ContactsContract.Data.DATA1,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.StructuredName.PHOTO_ID},
                        ContactsContract.CommonDataKinds.Phone.MIMETYPE + "='vnd.android.cursor.item/phone_v2' and "
                                + ContactsContract.CommonDataKinds.Phone.NUMBER + " =?",
                        new String[]{afterNumber},
                        null);
            }
            if (cursorContacts != null) {
                if (cursorContacts.moveToFirst()) {
                    // Slots follow the cache layout: 0 is the contact id, 1 the display name and 2
                    // the photo id. They come from projection columns 1 to 3; column 0, DATA1, is
                    // skipped.
                    contactInfos = new Object[3];
                    contactInfos[0] = cursorContacts.getInt(1);
                    contactInfos[1] = cursorContacts.getString(2);
                    contactInfos[2] = cursorContacts.getInt(3);
                }
            }
        }

        // Index 0 keeps the raw address. Index 1 becomes the contact name when one is found;
        // otherwise both entries are the raw address.
        String smsHead[] = {display_name, display_name};
        if (contactInfos != null) {
            // 如果联系人信息非空，则取出CONTACT_ID
            int contactId = Integer.parseInt(contactInfos[0].toString());
            display_name = (String) contactInfos[1];
            smsHead[1] = display_name;
            tmb.setContactId(contactId);
        }
        tmb.setAddressToNameArray(smsHead);

        if (isViceMsg) {
            // An open conversation with this sender needs no alert, so the sender is dropped from
            // smsMap and the row is marked read.
            if (!"".equals(currentNumber) && ContactUtil.getNumber(currentNumber).equals(afterNumber)) {
                cancelNotification(afterNumber);
                ContentValues cv = new ContentValues();
                cv.put("read", 1);
                SmsUtil.updateSingleMsg(context, tempId, cv);// 修改状态为已读
            } else {
                // 如果不是当前开启号码，则进行下面操作
                // 创建通知
                notification = createNotification(tmb.getAddressToNameArray()[1] + ":" + body);
                notification.when = System.currentTimeMillis();
                Intent notificationIntent = new Intent();
                // Called for its side effect of rebuilding smsMap from the provider, so the size
                // check below sees the current unread senders. The returned count is not used
                // here.
                int checkUnReadCount = getUnreadCount();
                // Several unread senders open the main screen. A single sender opens that
                // conversation directly, using the ThreadMsgBean extra.
                if ((smsMap.size()) > 1) {
                    notificationIntent.setClass(context, MainActivity.class);
                } else {// == 1
                    notificationIntent.setClass(context, ShowMessageActivity.class);
                }
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notificationIntent.putExtra("threadMsgBean", tmb);
                notificationIntent.putExtra("threadId", (long) threadId);
                notificationIntent.putExtra("isFromNotification", true);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 0 with FLAG_UPDATE_CURRENT makes every content intent built in this
                // class share one PendingIntent, whose extras are replaced by the latest intent.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

                notification.contentView = getRemoteViews();
                notification.contentIntent = contentIntent;
                notification.icon = R.drawable.h_message_dot_small;

                // getRemoteViews returns null when no unread sender remains, and then nothing is
                // posted.
                if (notification.contentView != null) {
                    showNotifi();
                }
                // Copies the message for the popup before message 1001 is posted, because
                // getPopupIntent reads this field on the handler's thread.
                smsInfo = new SmsInfo();
                smsInfo._id = (int) tempId;
                smsInfo.threadId = threadId;
                smsInfo.address = address;
                smsInfo.body = body;
                smsInfo.tmb = tmb;
                handler.sendEmptyMessage(1001);
                Log.e("notification", "445");
            }
        }
    }

    /**
     * Finishes any popup still open so only one is shown, then starts a fresh one for smsInfo.
     * Does nothing for non-vice messages.
     */
    private void showDialogOnWindow() {
        if(isViceMsg){
            if (SmsPopupActivity.instance != null) {
                SmsPopupActivity.instance.finish();
                SmsPopupActivity.instance = null;
            }
            context.startActivity(getPopupIntent());
        }
    }

    /**
     * 返回短信的popuintent
     * 
     * @return
     */
    public Intent getPopupIntent() {
        // NEW_TASK is needed because the context is the application, not an Activity.
        Intent popup = new Intent(context, SmsPopupActivity.class);
        popup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Bundle bundle = new Bundle();
        bundle.putParcelable("smsinfo", smsInfo);
        popup.putExtras(bundle);
        return popup;

    }

    /**
     * Builds the custom notification view from smsMap, calling getUnreadCount first so the map is
     * current. Returns null when there is no unread sender, which callers take as post nothing.
     */
    private RemoteViews getRemoteViews() {
        RemoteViews remoteViews;
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notification);
        // API 21 and above replace the view with the alternate layout.
        if (GlobalData.VERSION_SDK_INT >= 21) {
            //Lollipop 5.0
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notification_five);
        }

        long time = 0;
        // Label for the single-sender case. It stays at this default unless the address starts
        // with 125831, 125832 or 125833.
        String viceName = "主";
        int count = getUnreadCount();
        if (smsMap != null) {
            // Several senders: the count line shows the total unread count and the info line lists
            // the senders. The time comes from the first non-empty key in HashMap iteration order,
            // which is unspecified, so it is not necessarily the newest message.
            if (smsMap.size() > 1) {
                String nms = "";
                for (String nm : smsMap.keySet()) {
                    if (!TextUtils.isEmpty(nm)) {
                        nms =
                                nms + nm + "、";
                        if (time == 0 && smsMap.get(nm) != null) {
                            time = smsMap.get(nm).date;
                        }
                    }
                }

                // Drops the trailing separator: keys "a" and "b" build "a、b、", which becomes
                // "a、b".
                nms = nms.subSequence(0, nms.length() - 1).toString();
                String info = nms;
                String count1 = "您有" + count + "条新消息";
                remoteViews.setTextViewText(R.id.tvCount, count1);
                remoteViews.setTextViewText(R.id.tvInfo, info);
                remoteViews.setTextViewText(R.id.tvTime,
                    UtilDate.getDate(System.currentTimeMillis(), time));

            } else if (smsMap.size() == 1) {
                // One sender: count is replaced by that entry's count. With one message, the count
                // line shows the contact name or the address, the info line shows the message
                // text, and a vice label is added. With more messages, the info line reads
                // "<count>条新消息".
                String nms = "发来" + count + "条信息";
                for (String nm : smsMap.keySet()) {
                    nms = nms + nm + "、";
                    count = smsMap.get(nm).count;
                    time = smsMap.get(nm).date;
                    if (count == 1) {
                        Object[] ojbs = GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(nm));
                        if (ojbs != null) {
                            remoteViews.setTextViewText(R.id.tvCount, ojbs[1].toString());
                        } else {
                            remoteViews.setTextViewText(R.id.tvCount, nm);
                        }
                        remoteViews.setTextViewText(R.id.tvInfo, smsMap.get(nm).body == null ? "" : smsMap
                            .get(nm).body);
                        // The address prefix picks the label: 125831 gives 副1, 125832 gives 副2,
                        // 125833 gives 副3, and anything else keeps 主.
                        if (nm.startsWith("125831")) {
                            viceName = "副1";
                        } else if (nm.startsWith("125832")) {
                            viceName = "副2";
                        } else if (nm.startsWith("125833")) {
                            viceName = "副3";
                        }
                        remoteViews.setViewVisibility(R.id.tvViceName, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.tvViceName, viceName);
                    } else {
                        remoteViews.setTextViewText(R.id.tvCount, nm);
                        remoteViews.setTextViewText(R.id.tvInfo, count + "条新消息");
                    }
                    remoteViews.setTextViewText(R.id.tvTime,
                        UtilDate.getDate(System.currentTimeMillis(), time));
                }
            } else {
                // No unread senders are left, so null tells callers not to post.
                remoteViews = null;
            }
        } else {
            if (smsMap == null || smsMap.size() == 0) {
                removeAllNotification();
            }
        }
        return remoteViews;
    }

    /**
     * 拦截SMS
     * 
     * @param address
     * @param tempId
     * @param threadId
     * @param date
     * @return 是否被拦截
     */
    public boolean interceptSms(String address, long tempId, int threadId, String body, long date) {
        // Runs only when interception is enabled, and the mode from GuideProvider picks the rule.
        // InterceptSmsAndDelete stores any intercepted message through InterceptProvider and
        // deletes it from the SMS provider; true tells the task not to notify. Its last argument
        // records which rule caught the message: 1 for the SmsFilterCtrlSync check, 2 for the
        // blacklist, 3 for the other modes.
        boolean ifInterceptSms = GuideProvider.getIfInterceptSms(context);
        if (!ifInterceptSms) {
            return false;
        }
        int interceptMode = GuideProvider.getInterceptMode(context);
        InterceptProvider provider = new InterceptProvider(context);
        boolean isIntercept = false;
        switch (interceptMode) {
            // Mode 0 checks the blacklist first. Only if the sender is not blacklisted does it run
            // the SmsFilterCtrlSync filter on the normalized number and body.
            case 0:
                // 黑名单拦截
                isIntercept =
                        interceptBlackNumberList(address, tempId, threadId, body, date, provider);
                if (!isIntercept) {
                    // 云拦截
                    SmsFilterCtrlSync mSmsFilterCtrlSync =
                            new SmsFilterCtrlSync(context);
                    try {
                        String number = ContactUtil.getNumber(address);
                        boolean isIntercepted = mSmsFilterCtrlSync.SmsFilter(
                            number, body);// 是垃圾信息返回true
                        if (isIntercepted) {
                            InterceptSmsAndDelete(address, tempId, threadId, body, date, provider,
                                1);
                            isIntercept = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                // 黑名单拦截
                isIntercept =
                        interceptBlackNumberList(address, tempId, threadId, body, date, provider);
                break;
            case 2:
                // 不是联系人则拦截
                boolean isMyContact = ContactNameUtil.isMyContact(context, address);
                if (!isMyContact) {
                    InterceptSmsAndDelete(address, tempId, threadId, body, date, provider, 3);
                    isIntercept = true;
                }
                break;
            case 3:
                // 白名单拦截
                isIntercept = isInWhiteList(address, provider);
                if (!isIntercept) {
                    InterceptSmsAndDelete(address, tempId, threadId, body, date, provider, 3);
                }
                isIntercept = !isIntercept;
                break;
            case 4:
                // 全部拦截
                InterceptSmsAndDelete(address, tempId, threadId, body, date, provider, 3);
                isIntercept = true;
                break;
            default:
                break;
        }
        return isIntercept;
    }

    /**
     * 判断是否在白名单里
     * 
     * @param address
     * @param provider
     * @return
     */
    private boolean isInWhiteList(String address, InterceptProvider provider) {
        // List type 1 holds the whitelist numbers. Entries are compared with the normalized sender
        // number, so stored entries must be in the same normalized form to match.
        ArrayList<NumberListInfo> whiteNumberlist = provider.queryAllNumberListByType(1);
        boolean isInWhiteList = false;
        for (NumberListInfo numberListInfo : whiteNumberlist) {
            if (numberListInfo.number.equals(ContactUtil.getNumber(address))) {
                isInWhiteList = true;
                break;
            }
        }
        return isInWhiteList;
    }

    /**
     * 判断是否在黑名单里
     * 
     * @param address
     * @param provider
     * @return
     */
    private boolean isInBlackList(String address, InterceptProvider provider) {
        // Same check against list type 2, the list that interceptBlackNumberList also reads.
        ArrayList<NumberListInfo> whiteNumberlist = provider.queryAllNumberListByType(2);
        boolean isInWhiteList = false;
        for (NumberListInfo numberListInfo : whiteNumberlist) {
            if (numberListInfo.number.equals(ContactUtil.getNumber(address))) {
                isInWhiteList = true;
                break;
            }
        }
        return isInWhiteList;
    }


    /**
     * 拦截到短信，删除拦截到的数据库，并标记
     * 
     * @param address
     * @param tempId
     * @param threadId
     * @param date
     * @param provider
     */
    private void InterceptSmsAndDelete(String address, long tempId, int threadId, String body, long date,
            InterceptProvider provider, int type) {
        // Record of the intercepted message. The sender is stored normalized, and type says which
        // rule caught it.
        InterceptSms smsInfo = new InterceptSms();
        smsInfo.body = body;
        smsInfo.date = date;
        smsInfo.number = ContactUtil.getNumber(address);
        smsInfo.thread_id = threadId;
        // The id passes through a string into an Integer, so an _id beyond int range throws
        // NumberFormatException here.
        smsInfo.temp_id = Integer.valueOf("" + tempId);
        smsInfo.type = type;
        System.err.println("ContentObserver[address" + address + "tempId:" + tempId + " threadId:" + threadId
                + " date:" + date);
        // A record that is already present means this message was handled before, so it is neither
        // stored nor deleted again.
        if (provider.isInDB(smsInfo)) {// 在数据库中，不再操作了。
            System.err.println("ContentObserver在广播里已插入数据库。。。。。。");
        } else {
            provider.addInterceptSms(smsInfo);
            System.err.println("ContentObserver删除信息内容：" + body + "号码：" + address);
            // Deletes the row by _id from the whole SMS table; this change can itself trigger
            // another onChange.
            int delete =
                    contentResolver.delete(Uri.parse("content://sms/"),
                        " _id = ? ", new String[]{tempId + ""});
            System.err.println("拦截到信息ContentObserver :delete _id = " + delete);
        }
    }

    private boolean interceptBlackNumberList(String address, long tempId, int threadId, String body,
            long date, InterceptProvider provider) {
        // The blacklist is list type 2. The first matching entry intercepts the message and stops
        // the scan.
        ArrayList<NumberListInfo> queryAllNumberListByType = provider.queryAllNumberListByType(2);
        boolean isIntercept = false;
        for (NumberListInfo numberListInfo : queryAllNumberListByType) {
            if (numberListInfo.number.equals(ContactUtil.getNumber(address))) {
                InterceptSmsAndDelete(address, tempId, threadId, body, date, provider, 2);
                isIntercept = true;
                break;
            }
        }
        return isIntercept;
    }

    /**
     * Counts unread messages per thread with one grouped query and rebuilds smsMap from the rows.
     * When the main-number SMS setting is off, only drafts, long 12583-prefixed addresses and
     * bodies starting with "[和多号" or "[TO:" count. Errors are logged, and the total summed so far
     * is returned.
     */
    public int getUnreadCount() {
        String result = "";
        if (!GuideProvider.getMainSmsState(context)) {
            // AND binds tighter than OR, so the address test reads "address like '12583%' and
            // length(address)>8". A 5-character address "12583" is excluded, a 12-character
            // address with that prefix is included, and drafts (type 3) are included regardless.
            result =
                    " and ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
        }
        Cursor cursor = null;
        int total = 0;
        try {
            // This branch puts the whole statement into the single projection column. The trailing
            // "--" turns whatever the provider appends after the projection into an SQL comment.
            if (isXiaoMi) {
                // 小米
                cursor =
                        context.getContentResolver().query(
                            Uri.parse("content://sms/inbox"),
                            new String[]{" thread_id,count(read),address,body,date from sms where deleted = 0 and read=0  " + result
                                    + " group by thread_id order by date desc --"}, null, null, "");
            } else {
                // The selection starts with an always-false 1>1 and closes the surrounding
                // parenthesis, so rows come only from the unioned grouped query. The open "group
                // by (thread_id" is completed by the closing parenthesis that follows the
                // selection.
                result =
                        " 1>1) union select thread_id,count(read),address,body,date from sms where read=0 " + result
                                + " group by (thread_id ";

                cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"thread_id", "read", "address", "body", "date"}, result, null, " date desc");

            }
            if (cursor != null) {

                // Cleared only when the query returned a cursor, so a null cursor leaves the
                // previous map in place.
                smsMap.clear();
                while (cursor.moveToNext()) {
                    int count = cursor.getInt(1);
                    String address1 = cursor.getString(2);
                    ContactUtil.getNumber(cursor.getString(2));
                    SmsInfo info = new SmsInfo();
                    info.threadId = cursor.getInt(0);
                    info.body = cursor.getString(3);
                    info.count = count;
                    info.date = cursor.getLong(4);

                    // Columns are 0 thread_id, 1 unread count in that thread, 2 address, 3 body
                    // and 4 date. If two threads share an address, smsMap keeps only the later
                    // row, but both counts add to total.
                    total = total + count;
                    smsMap.put(address1, info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        }

        return total;

    }

    /**
     * Each provider change restarts the work: the running task is cancelled and a new one
     * executes, so that only the newest state is processed.
     */
    @Override
    public void onChange(boolean selfChange) {
        // 停止计算
        if (paTask != null) {
            paTask.cancel(true);
        }
        paTask = new ProcessAsyncTask();
        paTask.execute();
    }

    /**
     * Background pass run once per change. It decides whether the newest row is a new arrival, a
     * draft or an older change, and reacts to each.
     */
    public class ProcessAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            Boolean isChanged = true;
            isXiaoMi = GuideProvider.getIsXiaoMi(context);
            Boolean isAndroid = true;
            // On the first run, the seen-column check queries the provider and caches the result;
            // later runs read the cached value.
            if (GuideProvider.getFirstShowScroll(context, "isGetFirst")) {
                isAndroid = getIsAndroid(context);
                GuideProvider.saveIsAndroid(context, isAndroid);
            } else {
                isAndroid = GuideProvider.getIsAndroid(context);
            }

            long tempTime = -1;
            int type = 0;
            String[] projection =
                    {"_id", "date", "address", "body", "thread_id", "type", "read"};
            // AND binds tighter than OR, so the subquery takes the highest _id over rows that are
            // either incoming with a non-blank address and positive thread id, or drafts.
            String selection =
                    " _id in (select max(_id) from sms where trim(address) <> '' and thread_id > 0 and type = 1 or type=3) ";

            Cursor cursor =
                    contentResolver.query(Uri.parse("content://sms/inbox"), projection, selection,
                        null, "");
            String body = "";
            int threadId = 0;
            String beforeNumber = null;
            String address = null;
            // With no row, tempTime stays -1 and type stays 0, so the arrival test below fails and
            // the recount branch runs.
            if (cursor != null && cursor.moveToFirst()) {
                tempTime = cursor.getLong(cursor.getColumnIndex("date"));
                type = cursor.getInt(cursor.getColumnIndex("type"));
                threadId = cursor.getInt(cursor.getColumnIndex("thread_id"));
                tempId = cursor.getLong(cursor.getColumnIndex("_id"));
                body = cursor.getString(cursor.getColumnIndex("body"));
                beforeNumber = cursor.getString(cursor.getColumnIndex("address"));
                address = cursor.getString(cursor.getColumnIndex("address"));
                read = cursor.getInt(cursor.getColumnIndex("read"));
            }
            isViceMsg = false;
            // Vice messages are those from an address starting with 12583 or whose body starts
            // with 【副号. Only they are notified later.
            if (address != null && body != null && (address.startsWith("12583") || body.startsWith("【副号"))) {
                isViceMsg = true;
            }
            // Drafts are closed and otherwise ignored.
            if (type == 3) {// 草稿
                if (cursor != null) {
                    cursor.close();
                }
            } else {

                // A body stored in Common.recoverMap under this date marks a message that must be
                // handled as new even if its date is not later than lastReceiveSmsTime.
                String containBody = Common.recoverMap.get(tempTime);
                if ((cursor != null && tempTime > lastReceiveSmsTime)
                        || (cursor != null && containBody != null && body.equals(containBody))) {
                    ContentValues cv = new ContentValues();
                    if (isAndroid) {
                        cv.put("seen", 1);
                    } else {
                        cv.put("security", 1);
                    }
                    cv.put("thread_id", threadId);
                    Log.e("update", tempTime + "------------");
                    // Service replies from sender 12583 are matched by body prefix, and the first
                    // match wins. Each branch updates stored vice-number state or broadcasts so
                    // other screens refresh. These branches run before the time and interception
                    // checks, so they apply even when no notification follows.
                    if (beforeNumber.equals("12583")
                            && body.startsWith("【副号办理成功】")) {
                        // The vice number is read as 11 characters starting at index 24 of the
                        // body, that is, body characters 24 to 34.
                        String viceNumber = body.substring(24, 24 + 11);
                        // 保存已办理副号
                        com.cmcc.numberportable.util.SettingUtil.saveApplyViceSuccess(context, viceNumber);
                        // 更新多号卡片
                        Intent intentViceSuccess = new Intent(SmsContentObserver.ViceSuccess);
                        // The ViceSuccess action is broadcast, then message 0 on updateHandler
                        // runs updateVice on the thread that built this observer.
                        context.sendBroadcast(intentViceSuccess);
                        // 更新服务端副号列表
                        updateHandler.sendEmptyMessage(0);
                        Log.i("star", "number end");
                    } else if (beforeNumber.equals("12583")
                            && body.startsWith("【副号办理失败】")) {// 12583发来的【副号办理失败】
                        ViceNumberProvider.updateViceToFail(context);

                        // 更新连接端中的副号列表
                        Intent intentFail = new Intent();
                        intentFail.setAction("ACTION_UPDATE_VICE");
                        context.sendBroadcast(intentFail);
                        Log.i("star", "bind fail");
                    } else if (beforeNumber.equals("12583")
                            && body.startsWith("尊敬的用户，您的号码还未进行实名制登记")) {// 号码未实名登记
                        ViceNumberProvider.updateViceToFail(context);// 失败时，要把本地办理中的副号都改为失败。
                        // 更新连接端中的副号列表
                        Intent intentFail = new Intent();
                        intentFail.setAction("ACTION_UPDATE_VICE");
                        context.sendBroadcast(intentFail);
                        Log.i("star", "bind fail");
                    } else if (beforeNumber.equals("12583")
                            && body.startsWith("【副号取消成功】")) {
                        String viceNumberSuccess = "";
                        // The number is taken as 11 characters starting 6 characters after the
                        // marker begins, one character past the end of the 5-character marker.
                        // Without the marker, an empty string is passed on.
                        int beginIndex = body.indexOf("和多号副号");
                        if (beginIndex >= 0) {
                            viceNumberSuccess = body.substring(beginIndex + 6, beginIndex + 6 + 11);
                        }
                        ViceNumberProvider.cancelViceNumberBussinessStatus(context, viceNumberSuccess);
                        updateHandler.sendEmptyMessage(0);
                        Log.i("star", "cancel succed");
                    } else if (beforeNumber.equals("12583")
                            && body.startsWith("【副号取消失败】")) {// 12583发送的【副号取消失败】
                        String viceNumberSuccess = "";
                        int beginIndex = body.indexOf("和多号副号");
                        if (beginIndex >= 0) {
                            viceNumberSuccess = body.substring(beginIndex + 6, beginIndex + 6 + 11);
                        }
                        ViceNumberProvider.setViceNumberBussinessStatus(context, viceNumberSuccess,
                            "1");
                        ViceNumberProvider.deleteCancelingVice(viceNumberSuccess, context);
                        updateHandler.sendEmptyMessage(0);
                        Log.i("star", "cancel fail");
                    } else if ((beforeNumber.equals("12583") || beforeNumber.equals("+12583") || beforeNumber
                        .equals("+8612583")) && body.contains("SMS(")) {
                        // Applies to bodies from 12583, +12583 or +8612583 that contain "SMS(".
                        // The code between the first "(" and the first ")" is saved, so
                        // "...SMS(1234)..." gives "1234".
                        String authCode =
                                body.substring(body.indexOf("(") + 1, body.indexOf(")"));
                        com.cmcc.numberportable.util.SettingUtil.saveSMSCode(context, authCode);
                    }
                    // 登录验证码短信
                    else if (beforeNumber.equals("12583")
                            && (body.startsWith("【一卡多号登录验证码】") || body.startsWith("【和多号登录验证码】"))) {
                        // The login code is the text between the first 】 and the first 。. It is
                        // sent as a broadcast limited to this package.
                        String authCode = body.substring(body.indexOf("】") + 1, body.indexOf("。"));
                        Intent intentAuthCode = new Intent();
                        intentAuthCode.setAction("com.sms.authcode");
                        intentAuthCode.setPackage(context.getPackageName());
                        intentAuthCode.putExtra("authCode", authCode);
                        context.sendBroadcast(intentAuthCode);
                    }
                    // 副号开关机短信
                    else if (beforeNumber.equals("12583")
                            && body.startsWith("尊敬的用户，您的副号")
                            && (body.contains("已成功开机") || body.contains("已成功关机"))) {
                        Intent intentViceStatus = new Intent();
                        intentViceStatus.setAction("ACTION_GET_VICE_INFO");
                        context.sendBroadcast(intentViceStatus);

                    }
                    // 按机型判断短信时间与当前时间的差值，超出则直接提示
                    Timestamp t = new Timestamp((new Date()).getTime());
                    SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    System.err.println("currentDate" + tempDate.format(t));
                    System.err.println("sql time:" + tempDate.format(new Date(tempTime)));
                    String mode = Build.MODEL;
                    // Messages whose date is far from now are notified directly and skip
                    // interception. The default window is more than 5 s either way, so a date 7000
                    // ms old goes straight to queryAndShowNotifition. Two listed model strings use
                    // one-sided 60 s and 16 s windows instead.
                    long durtion = t.getTime() - tempTime;
                    if ("M8".equals(mode) || "M9".equals(mode)) {// 魅族M8、M9
                        if (durtion > 60 * 1000) {
                            queryAndShowNotifition(tempId, tempTime, body, threadId, beforeNumber, address);
                            return null;
                        }
                    } else if ("Coolpad 8729".equals(mode)) {// 酷派8729
                        if (durtion > 16 * 1000) {
                            queryAndShowNotifition(tempId, tempTime, body, threadId, beforeNumber, address);
                            return null;
                        }
                    } else {
                        if (durtion > 5000 || durtion < -5000) {
                            queryAndShowNotifition(tempId, tempTime, body, threadId, beforeNumber, address);
                            return null;
                        }
                    }

                    // 被拦截的短信不再提示
                    boolean interceptSms = interceptSms(address, tempId, threadId, body, tempTime);
                    // Only messages within the window reach interception, and an intercepted one
                    // gets no notification.
                    if (interceptSms) {
                        return null;
                    }
                    queryAndShowNotifition(tempId, tempTime, body, threadId, beforeNumber, address);
                } else {
                    // Not a new arrival (read, deleted or otherwise changed): recount the unread
                    // messages and update or clear the existing notification.
                    Object[] contactInfos = null;
                    int uncount = getUnreadCount();
                    // No unread sender is left, so the notification is removed.
                    if (smsMap.size() == 0) {
                        Log.e("beform", "cancelNotification+++++" + smsMap.size());
                        mNotificationManager.cancel(callingID.hashCode());
                    } else {
                        try {
                            String afterNumber = "";

                            // The task's cursor is rewound to the newest row to get its sender.
                            if (cursor != null && cursor.moveToFirst()) {
                                afterNumber = ContactUtil.getNumber(cursor.getString(cursor
                                    .getColumnIndex("address")));
                            }

                            if (GlobalData.getContactsIdNumberMap().size() > 0) {
                                contactInfos = GlobalData.getContactsIdNumberMap().get(afterNumber);
                            } else {
                                Cursor cursorContacts = null;
                                if (afterNumber.length() >= 11) {
                                    cursorContacts = contentResolver.query(
                                        ContactsContract.Data.CONTENT_URI,
                                        new String[]{
                                                ContactsContract.Data.DATA1,
                                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                                ContactsContract.CommonDataKinds.StructuredName.PHOTO_ID},
                                        ContactsContract.CommonDataKinds.Phone.MIMETYPE + "='vnd.android.cursor.item/phone_v2' and "
                                                + ContactsContract.CommonDataKinds.Phone.NUMBER + " like ?",
                                        new String[]{"%" + afterNumber},
                                        null);
                                } else {
                                    cursorContacts = contentResolver.query(
                                        ContactsContract.Data.CONTENT_URI,
                                        new String[]{
                                                ContactsContract.Data.DATA1,
                                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                                ContactsContract.CommonDataKinds.StructuredName.PHOTO_ID},
                                        ContactsContract.CommonDataKinds.Phone.MIMETYPE + "='vnd.android.cursor.item/phone_v2' and "
                                                + ContactsContract.CommonDataKinds.Phone.NUMBER + " =?",
                                        new String[]{afterNumber},
                                        null);
                                }
                                if (cursorContacts != null) {
                                    if (cursorContacts.moveToFirst()) {
                                        contactInfos = new Object[3];
                                        contactInfos[0] = cursorContacts.getInt(1);
                                        contactInfos[1] = cursorContacts.getString(2);
                                        contactInfos[2] = cursorContacts.getInt(3);
                                    }
                                }
                                cursorContacts.close();
                            }
                            body = cursor.getString(cursor.getColumnIndex("body"));
                            // Prefixes the contact name to form the ticker text, e.g. "Name:body".
                            if (contactInfos != null) {
                                body = (String) contactInfos[1] + ":" + body;
                            }
                            // Redraws when nothing was posted before (lastUnReadCount 0), or when
                            // a notification exists and the unread total differs from the one
                            // recorded at the last post. An unchanged total leaves the
                            // notification as it is.
                            if (lastUnReadCount != 0) {
                                if (uncount != lastUnReadCount && notification != null) {
                                    show(body);
                                }
                            } else {
                                show(body);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }

            return null;
        }
    }

    public void notify(int viceNumberPrefix) {

    }

    /**
     * Alert used for a new vice message: default sound, lights, and both the ongoing and
     * auto-cancel flags. The title argument becomes the ticker text.
     */
    public Notification createNotification(String title) {
        long when = System.currentTimeMillis();
        // 创建一个通知，第三个参数表示通知产生的时间
        int icon = R.drawable.h_message_dot_small;
        Notification notification = new Notification(icon, title, when);
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        return notification;
    }

    public Notification getNoSoundNotification(String text) {
        int icon = R.drawable.h_message_dot_small;
        long when = System.currentTimeMillis();
        Notification notification = new Notification(icon, text, when);
        // -1 sets every default bit, the same value as Notification.DEFAULT_ALL.
        notification.defaults = -1;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        return notification;

    }

    /**
     * Drops one sender from smsMap. With none left, the id 0 notification is cancelled; otherwise
     * it is redrawn with an empty ticker. The address must match a key exactly as getUnreadCount
     * stored it, and the redraw rebuilds smsMap from the provider through getRemoteViews.
     */
    public void cancelNotification(String address) {
        if (smsMap.containsKey(address)) {
            smsMap.remove(address);
            if (smsMap.size() == 0) {
                mNotificationManager.cancel(0);
                Log.e("beform", "cancelNotification++++" + smsMap.size());
            } else {
                try {
                    show("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Log.e("cancelNotification", smsMap.size() + "++");
    }

    /**
     * 显示sms最新信息
     * 
     * @param body
     */
    public void show(String body) {
        // Rebuilds the tap target and posts a notification with body as its ticker text. Several
        // senders lead to MainActivity; one sender leads to ShowMessageActivity with a
        // ThreadMsgBean naming its thread, header and contact id. The intent is built from smsMap
        // as it stands on entry, while getRemoteViews refreshes the map before drawing.
        Intent notificationIntent = new Intent();
        int count = 0;
        int threadId = 0;
        int contactId = -1;
        String content = "";
        ThreadMsgBean tmb = new ThreadMsgBean();

        if (smsMap != null) {
            if ((smsMap.size()) > 1) {
                for (String nm : smsMap.keySet()) {
                    content = content + nm + "、";
                    count = count + smsMap.get(nm).count;
                }
                content = content.subSequence(0, content.length() - 2).toString();
                String info = content;
                String head = "您有" + count + "条新消息";

                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notificationIntent.setClass(context, MainActivity.class);
            } else {// == 1
                notificationIntent.setClass(context, ShowMessageActivity.class);
                String[] smsHead = new String[2];
                for (String nm : smsMap.keySet()) {

                    count = count + smsMap.get(nm).count;
                    String info;
                    if (smsMap.get(nm).count == 1) {
                        info = smsMap.get(nm).body;
                    } else {
                        info = "您有" + count + "条新消息";
                    }
                    String head = "发来" + count + "条信息";
                    smsHead[0] = nm;
                    smsHead[1] = nm;
                    // The contact id and name come only from the cached map. With an empty cache,
                    // the header shows the raw address and contactId stays -1.
                    if (GlobalData.getContactsIdNumberMap().size() > 0) {
                        Object[] contactInfos =
                                GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(nm));
                        if (contactInfos != null) {
                            contactId = Integer.parseInt(contactInfos[0] + "");
                            smsHead[1] = (String) contactInfos[1];
                        }
                    }

                    threadId = smsMap.get(nm).threadId;
                }

                tmb.setThreadId(threadId);
                tmb.setGroup(false);
                tmb.setAddressToNameArray(smsHead);
                tmb.setContactId(contactId);

            }
        } else {
            // 进入主界面。无论如何
            notificationIntent.setClass(context, MainActivity.class);
        }
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // threadId is 0 when several senders are listed. It is stored as an int extra here, while
        // queryAndShowNotifition stores it as a long.
        notificationIntent.putExtra("threadId", threadId);

        notificationIntent.putExtra("threadMsgBean", tmb);
        notificationIntent.putExtra("isFromNotification", true);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent =
                PendingIntent.getActivity(context, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

        // Replaces the shared notification field, which showNotifi then posts.
        notification = getNoSoundNotification(body);

        {
            notification.contentIntent = contentIntent;
            notification.icon = R.drawable.h_message_dot_small;
            notification.contentView = getRemoteViews();
            if (notification.contentView != null) {

                Logger.d("SmsContentObserver", "showNotifi");
                showNotifi();
            }
        }
    }

    /**
     * Posts the shared notification as id 0, replacing any earlier one, but only when message
     * receiving is enabled in settings. lastUnReadCount is refreshed even when nothing is posted.
     */
    public void showNotifi() {
        try {
            if (SettingUtil.getMessageReceive(context) && notification != null) {
                mNotificationManager.notify(0, notification);
            }

            lastUnReadCount = getCount();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same grouped unread query as getUnreadCount, but it only sums the counts and leaves smsMap
     * untouched. Its first branch has no deleted = 0 condition, and a query error is not caught
     * here, so it reaches showNotifi's catch.
     */
    public int getCount() {

        Cursor cursor = null;
        int total = 0;
        String result = "";
        if (!GuideProvider.getMainSmsState(context)) {
            result =
                    " and  ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
        }

        // 小米
        if (isXiaoMi) {
            cursor =
                    context.getContentResolver().query(
                        Uri.parse("content://sms/inbox"),
                        new String[]{" thread_id,count(read),address,body,date from sms where read=0  " + result
                                + " group by thread_id order by date desc --"}, null, null, "");
        } else {

            result =
                    " 1>1) union select thread_id,count(read),address,body,date from sms  where read=0 " + result
                            + " group by (thread_id ";
            cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"thread_id", "read", "address", "body", "date"}, result, null, " date desc");
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {

                int count = cursor.getInt(1);

                total = total + count;
            }
            cursor.close();
        }

        return total;
    }

    /**
     * Cancels ids 0 to 3; this class posts on id 0 for messages and id 1 for vice-update results.
     */
    public void removeAllNotification() {
        mNotificationManager.cancel(0);
        mNotificationManager.cancel(1);
        mNotificationManager.cancel(2);
        mNotificationManager.cancel(3);
    }

    /**
     * Normalized with ContactUtil.getNumber before comparison, so it may hold any stored address
     * form. An empty string means no chat is open.
     */
    private String currentNumber = ""; // 记录当前已开启聊天的号码

    /**
     * 设置当前号码
     * 
     * @param currentNumber
     */
    public void setCurrentNumberNotificationID(String currentNumber) {
        this.currentNumber = currentNumber;
    }

    /**
     * Bound to the constructing thread's looper; message 0 starts a server refresh of the
     * vice-number list.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 更新副号列表
                    updateVice();
                    break;
            }
        }
    };

    /**
     * 从服务器更新副号列表号码信息
     */
    public void updateVice() {

        // The network check comes first; without a connection nothing is fetched.
        if (!NetUtil.checkNetStatus(context) || context == null) {
            return;
        }

        // The shared instance reports back through updateViceHandler. The static isFinish flag
        // keeps a second fetch from starting while one is running.
        UpdateViceInfo updateViceInfo = UpdateViceInfo.getInstance(context, updateViceHandler);
        if (UpdateViceInfo.isFinish) {// true为当前不是从服务器获取副号列表中
            updateViceInfo.execute();
        }

    }

    Handler updateViceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Result codes from UpdateViceInfo: 1 means success, with a notification and a refresh
            // broadcast; 0 means failure, with a notification; 4 means clean-up and refresh,
            // without a notification.
            int resCode = msg.what;
            switch (resCode) {
                case 1:
                    showNotify(context.getResources().getString(R.string.login_update_success), "副号信息更新",
                            context.getResources().getString(R.string.login_update_success), false);
                    // 执行动作，刷新主界面列表
                    Intent intent = new Intent();
                    intent.setAction("ACTION_UPDATE_VICE");
                    context.sendBroadcast(intent);
                    break;
                case 0:
                    // For these two arg1 codes, vice numbers left in the cancelling state are
                    // deleted before the failure is shown.
                    if (msg.arg1 == -100000 || msg.arg1 == -100200) {
                        ViceNumberProvider.deleteAllCanclingNumber(context);
                    }
                    showNotify(context.getResources().getString(R.string.msnUpdateViceFail), "副号信息更新",
                            context.getResources().getString(R.string.msnUpdateViceFail), true);
                    break;
                case 4:

                    ViceNumberProvider.deleteAllCanclingNumber(context);

                    // 执行动作，刷新主界面列表
                    Intent intent2 = new Intent();
                    intent2.setAction("ACTION_UPDATE_VICE");
                    context.sendBroadcast(intent2);
                    break;
            }
        }
    };

    /**
     * 显示状态栏通知
     * 
     * @param tickerText
     * @param contentTitle
     * @param contentText
     */
    private void showNotify(String tickerText, String contentTitle, String contentText, boolean isFalied) {
        // Posts on id 1, so it never replaces the message notification on id 0. On failure, a
        // boolean FromNotification extra is added to the MainActivity intent.
        int icon = R.drawable.h_message_dot_small;
        long when = System.currentTimeMillis();
        Notification notification = new Notification(icon, tickerText, when);
        notification.defaults = -1;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        Intent notificationIntent = new Intent();
        if (isFalied) {
            notificationIntent.putExtra("FromNotification", true);
        }
        notificationIntent.setClass(context, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent =
                PendingIntent.getActivity(context, 0, notificationIntent, 1);

        // setLatestEventInfo fills the standard layout with the title and text, so no custom view
        // is needed here.
        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        // 第二个参数表示当前通知的标识id
        mNotificationManager.notify(1, notification);
    }


}
