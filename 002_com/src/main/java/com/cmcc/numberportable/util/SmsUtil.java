package com.cmcc.numberportable.util;

import MyTools.GetThreadId;

import android.app.PendingIntent;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;

import com.cmcc.numberportable.AndroidApplication;
import com.cmcc.numberportable.bean.Draft;
import com.cmcc.numberportable.contactProvider.GuideProvider;
import com.cmcc.numberportable.utils.MultiSmsManager;
import com.cmcc.numberportable.view.ContactsEditText;
import com.dorvonor.NetworkManagerDoubleSim.SmsManager;
import com.dorvonor.doubleSimSdk.DoubleSimSDK;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class SmsUtil {

    /**
     * Returns the body and date of the first type 3 row the provider yields for the thread. No
     * sort order is given, so the row is not chosen by date. Returns null when there is no row,
     * the cursor is null or any exception is thrown.
     */
    public static Draft getDraftInfoByThreadID(Context context, long threadID) {
        String[] pro = new String[]{"body", "date" };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://sms/"), pro, " type = 3 and thread_id = " + threadID, null, "");
            if (null != cursor && cursor.moveToFirst()) {
                String body = cursor.getString(0);
                long time = cursor.getLong(1);
                cursor.close();
                return new Draft(body, time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return null;
    }

    /**
     * numbers holds recipients joined by "===", so "a===b" becomes ["a", "b"]. The set removes
     * repeats for the thread lookup, while the insert loop still walks the raw array.
     */
    public static void insertFSendMsgToDraft(Context context, String sendMsg, String numbers) {
        // 要发送的手机集合
        String[] sendAddresses = numbers.split("===");
        Set<String> recipients = new HashSet<String>();
        for (String string : sendAddresses) {
            recipients.add(string);
        }
        // 获取threadID
        long FSThreadID = getOrCreateThreadId(context, recipients);
        // 删除原来的草稿
        String selectSql = "thread_id = '" + FSThreadID + "' and " + "type = 3";
        // Every draft of the group thread is removed first, so the new rows replace the old draft
        // set instead of adding to it.
        context.getContentResolver().delete(Uri.parse("content://sms/"), selectSql, null);
        // 给每一个人添加草稿
        long time = System.currentTimeMillis();
        // The id is taken again after the delete, so the inserted rows carry the id returned after
        // the drafts are gone.
        FSThreadID = getOrCreateThreadId(context, recipients);
        // Inserts one draft row per address, all sharing one thread id and one timestamp.
        for (int i = 0; i < sendAddresses.length; i++) {
            ContentValues cv = new ContentValues();
            cv.put("thread_id", FSThreadID);
            cv.put("date", time);
            cv.put("body", sendMsg);
            cv.put("type", 3);
            cv.put("address", sendAddresses[i]);
            // The GuideProvider flag is read for each row and decides whether the row gets seen=1
            // or security=1.
            boolean isAndroid = GuideProvider.getIsAndroid(context);
            if (isAndroid) {
                cv.put("seen", 1);
            } else {
                cv.put("security", 1);
            }
            // A failed insert for one address is printed, and the loop goes on with the remaining
            // addresses.
            try {
                context.getContentResolver().insert(Uri.parse("content://sms/"), cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the thread of the newest row across all SMS by date, narrowed from long to int.
     * Returns 0 when the provider has no rows or returns a null cursor.
     */
    public static int getLastSmsThreadID(Context context) {
        int threadID = 0;
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/"), new String[]{"thread_id", "date" }, null, null, " date desc");
        if (null != cursor && cursor.moveToFirst()) {
            threadID = (int) cursor.getLong(cursor.getColumnIndex("thread_id"));
        }
        if (null != cursor) {
            cursor.close();
        }
        return threadID;
    }

    /**
     * Takes the thread of the newest row with exactly this address by date, or 0 when there is none.
     */
    public static int getThreadIdByAddress(Context context, String address) {
        int threadID = 0;
        // Matches the whole address string, unlike getThreadIDByPhoneNumber, which compares only
        // the last 11 characters.
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/"), new String[]{"thread_id", "date" }, "address = ?", new String[]{address}, " date desc");
        if (null != cursor && cursor.moveToFirst()) {
            threadID = (int) cursor.getLong(cursor.getColumnIndex("thread_id"));
        }
        if (null != cursor) {
            cursor.close();
        }
        return threadID;
    }

    /**
     * 插入一条草稿
     *
     * @param context
     * @param sendMsg
     * @param sendAddresses
     *            发送的手机号
     */
    public static void insertSingleMsgToDraft(Context context, String sendMsg, String sendAddresses) {
        // Any exception from the lookup, the delete or the insert is printed and swallowed, so the
        // caller gets no sign of failure.
        try {
            // Finds the one-recipient thread for this number, or -1 when none matches.
            long threadID = getThreadIDByPhoneNumber(context, sendAddresses);
            // 删除原来的草稿
            String selectSql = "thread_id = '" + threadID + "' and " + "type = 3";
            context.getContentResolver().delete(Uri.parse("content://sms/"), selectSql, null);
            ContentValues cv = new ContentValues();
            // The lookup is repeated after the delete. If it is still -1, a thread is created from
            // the single number; if creation also fails, -1 is stored as thread_id.
            threadID = getThreadIDByPhoneNumber(context, sendAddresses);
            if (threadID == -1) {
                threadID = getOrCreateThreadId(context, sendAddresses);
            }
            cv.put("thread_id", threadID);
            cv.put("date", System.currentTimeMillis());
            cv.put("body", sendMsg);
            cv.put("type", 3);
            cv.put("read", 1);
            cv.put("address", sendAddresses);
            boolean isAndroid = GuideProvider.getIsAndroid(context);
            if (isAndroid) {
                cv.put("seen", 1);
            } else {
                cv.put("security", 1);
            }
            context.getContentResolver().insert(Uri.parse("content://sms/"), cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps one recipient in a set for the set-based overload.
     */
    private static long getOrCreateThreadId(Context context, String recipient) {
        Set<String> recipients = new HashSet<String>();
        recipients.add(recipient);
        return getOrCreateThreadId(context, recipients);
    }

    /**
     * Returns GetThreadId's result, or -1 if that call throws. insertSingleMsg(list) checks for a
     * negative value, while the draft helpers store it as is.
     */
    public static long getOrCreateThreadId(Context context, Set<String> recipients) {
        long threadID = -1;
        try {
            threadID = GetThreadId.getOrCreateThreadId(context, recipients);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return threadID;
    }

    /**
     * Deletes every type 3 row of the thread. The id is written into the selection as quoted text.
     */
    public static void deleteDraftMsg(Context context, long threadID) {
        // 删除原来的草稿
        String selectSql = "thread_id = '" + threadID + "' and " + "type = 3";
        context.getContentResolver().delete(Uri.parse("content://sms/"), selectSql, null);
    }

    /**
     * 插入一条消息到短信系统
     *
     * @param context
     * @param cv
     */
    public static void insertSingleMsgToSms(Context context, ContentValues cv) {
        // Inserts the caller's values unchanged, so the caller must supply every column, including
        // thread_id and type.
        context.getContentResolver().insert(Uri.parse("content://sms/"), cv);
    }

    /**
     * 获取除了群发集合外的所有threadId集合
     *
     * @param context
     * @return
     */
    private static String getNotGroupThreadIDs(Context context) {
        // Returns a comma-joined list of thread ids for use inside an SQL in(...) clause. It stays
        // "" when the query throws.
        String notGroupThreadIDs = "";
        // The projection carries a full subquery: group_concat over threads whose trimmed
        // recipient_ids contains no space, that is, single-recipient threads. The trailing --
        // comments out the rest of the SQL the provider builds. Because SQLite group_concat over
        // zero rows is NULL, getString can return null.
        try {
            // 此代码可能出现找不到 表 的异常
            Cursor threads_cursor = context.getContentResolver().query(Uri.parse("content://sms/"),
                    new String[]{"group_concat(_id,',') as thread_ids from threads where trim(recipient_ids) not like '% %' --"}, null, null, "");
            if (null != threads_cursor && threads_cursor.moveToFirst()) {
                notGroupThreadIDs = threads_cursor.getString(0);
            }
            if (null != threads_cursor) {
                threads_cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notGroupThreadIDs;
    }

    /**
     * 根据地址获取threadID
     *
     * @param context
     * @param address
     * @return
     */
    public static int getThreadIDByPhoneNumber(Context context, String address) {
        // Returns -1 for a null address, for an empty thread-id list, or when no row matches.
        if (null == address) {
            return -1;
        }
        // The length is measured before the address is shortened, so it decides which of the two
        // queries runs.
        int length = address.length();
        String notGroupThreadIDs = getNotGroupThreadIDs(context);
        if ("".equals(notGroupThreadIDs)) {
            return -1;
        }
        int threadID = -1;
        // Keeps only the last 11 characters: a 14-character address drops its first 3.
        if (length > 11) {
            address = address.substring(length - 11);
        }
        Cursor cursor;
        // SQLite substr is 1-based, so substr(address, length(address)-10) is the last 11
        // characters. For a 13-character stored address that is substr(address, 3), characters 3
        // to 13. length(address)>10 excludes shorter stored addresses from the suffix match.
        if (length >= 11) {
            cursor = context.getContentResolver().query(Uri.parse("content://sms/"), new String[]{"thread_id" },
                    " substr(address,length(address)-10) = ? and thread_id in(" + notGroupThreadIDs + ") and length(address)>10 ", new String[]{address}, "");
        } else {
            // Addresses shorter than 11 characters must match exactly within the single-recipient
            // threads.
            cursor = context.getContentResolver().query(Uri.parse("content://sms/"), new String[]{"thread_id" },
                    "address = ? and thread_id in(" + notGroupThreadIDs + ")", new String[]{address}, "");
        }
        // Takes the first matching row with no ordering and narrows its thread id to int.
        if (null != cursor && cursor.moveToFirst()) {
            threadID = (int) cursor.getLong(0);
        }
        if (null != cursor) {
            cursor.close();
        }
        return threadID;
    }

    /**
     * 插入一条已发送短信，发送后删除该号码的草稿
     *
     * @param context
     * @param threadId
     * @param sendMsg
     * @param sendAddresses
     */
    public static void insertSingleMsg(Context context, long threadId, String sendMsg, String sendAddresses) {
        ContentValues cv = new ContentValues();
        cv.put("thread_id", threadId);
        // The row is dated 7000 ms before the current time.
        cv.put("date", System.currentTimeMillis() - 7000);
        cv.put("body", sendMsg);
        cv.put("type", 2);
        cv.put("address", sendAddresses);
        boolean isAndroid = true;
        if (isAndroid) {
            cv.put("seen", 1);
        } else {
            cv.put("security", 1);
        }
        // The new row's _id is the last path segment of the returned Uri. It goes to sendSMS,
        // which queues it for status tracking on the single-SIM route.
        Uri result = context.getContentResolver().insert(Uri.parse("content://sms/"), cv);
        Long smsId = Long.valueOf(result.getLastPathSegment());
        // 发送
        sendSMS(context, smsId, sendAddresses, sendMsg);

        // After sending, drafts with exactly this address are deleted from every thread, not only
        // from threadId.
        String selectSql = "address = ? and " + "type = 3";
        context.getContentResolver().delete(Uri.parse("content://sms/"), selectSql, new String[]{String.valueOf(sendAddresses)});
    }

    /**
     * Inserts a type 1 row with the caller's thread and time, sends nothing, and returns the new
     * row's _id.
     */
    public static long recoverMsg(Context context, String sendMsg, String address, int threadId, long time) {
        ContentValues cv = new ContentValues();
        cv.put("thread_id", threadId);
        cv.put("date", time);
        cv.put("body", sendMsg);
        cv.put("type", 1);
        cv.put("address", address);
        boolean isAndroid = true;
        if (isAndroid) {
            cv.put("seen", 1);
        } else {
            cv.put("security", 1);
        }
        Uri result = context.getContentResolver().insert(Uri.parse("content://sms/"), cv);
        return Long.valueOf(result.getLastPathSegment());
    }

    /**
     * Each contact goes through the single-number overload, so each draft lands in that contact's
     * own one-recipient thread, with an empty prefix. Failures there are swallowed, so the
     * declared exceptions are not raised from this loop.
     */
    public static void insertSingleMsgToDraft(Context context, String sendMsg,
                                              ArrayList<ContactsEditText.MyContact> choosedContacts) throws RemoteException,
            OperationApplicationException {
        String specialsPreString = "";
        for (ContactsEditText.MyContact myContact : choosedContacts) {
            insertSingleMsgToDraft(context, sendMsg, specialsPreString + myContact.getNumber());
        }
    }

    /**
     * Builds one thread for the whole recipient set, then inserts and sends a type 2 row per
     * contact, all sharing one timestamp.
     */
    public static void insertSingleMsg(Context context, String specialsPreString, int threadId, String sendMsg,
                                       ArrayList<ContactsEditText.MyContact> choosedContacts, boolean isFSend) throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        //先获取threadid 如果有，就插入同一个
        Set<String> recipients = new HashSet<String>();
        for (ContactsEditText.MyContact myContact : choosedContacts) {
            // Normalizes the number in place, which changes the caller's contact objects as well.
            myContact.number = ContactUtil.getNumber(myContact.number);
            // The prefix is part of both the thread's recipient set and the stored and sent
            // address, but not of the single-contact thread lookup below.
            if (!specialsPreString.equals("")) {
                recipients.add(specialsPreString + myContact.number);
            } else {
                recipients.add(myContact.number);
            }
        }
        long FSThreadID = getOrCreateThreadId(context, recipients);
        // If thread creation failed, nothing is inserted or sent.
        if(FSThreadID<0)
            return;
        // 给每一个人添加短信
        long time = System.currentTimeMillis();
        for (ContactsEditText.MyContact myContact : choosedContacts) {
            ContentValues cv = new ContentValues();
            String address = myContact.getNumber();
            // With exactly one contact, the thread comes from the unprefixed number's existing
            // thread, or a new one when the lookup returns -1.
            if (choosedContacts.size() == 1) {
                int tId = getThreadIDByPhoneNumber(context, address);
                cv.put("thread_id", tId == -1 ? getOrCreateThreadId(context, address) : tId);
            }
            // With isFSend set, the group thread id overwrites any id put above. With several
            // contacts and isFSend false, the row is inserted with no thread_id key.
            if (isFSend) {
                cv.put("thread_id", FSThreadID);
            }
            cv.put("date", time);
            cv.put("body", sendMsg);
            cv.put("type", 2);
            if (!specialsPreString.equals("")) {
                address = specialsPreString + address;
            }
            cv.put("address", address);
            boolean isAndroid = GuideProvider.getIsAndroid(context);
            if (isAndroid) {
                cv.put("seen", 1);
            } else {
                cv.put("security", 1);
            }
            Uri result = context.getContentResolver().insert(Uri.parse("content://sms/"), cv);
            // -1 is used when the insert returns null.
            Long smsId = result != null ? Long.valueOf(result.getLastPathSegment()) : -1L;
            // 发送
            sendSMS(context, smsId, address, sendMsg);
        }

        context.getContentResolver().applyBatch(Uri.parse("content://sms/").getAuthority(), operations);
    }

    /**
     * Every row gets the caller's threadId and the same timestamp. When otherphone is non-empty,
     * it is prepended to each stored address.
     */
    public static void insertFSendMsg(Context context, long threadId, String sendMsg, String[] sendAddresses,
                                      String otherphone) {
        long time = System.currentTimeMillis();
        for (String string : sendAddresses) {
            ContentValues cv = new ContentValues();
            cv.put("thread_id", threadId);
            cv.put("date", time);
            cv.put("body", sendMsg);
            cv.put("type", 2);
            if ("".equals(otherphone)) {
                cv.put("address", string);
            } else {
                cv.put("address", otherphone + string);
            }
            boolean isAndroid = true;
            if (isAndroid) {
                cv.put("seen", 1);
            } else {
                cv.put("security", 1);
            }

            Uri result = context.getContentResolver().insert(Uri.parse("content://sms/"), cv);
            // -1 is used when the insert returns null. The number sent to is always otherphone +
            // address, which equals the stored address in both branches.
            Long smsId = result != null ? Long.valueOf(result.getLastPathSegment()) : -1L;
            // 发送
            sendSMS(context, smsId, otherphone + string, sendMsg);
        }
    }

    public static void sendSMS(Context context, Long smsId, String phoneNumber, String message) {

        // Single-SIM devices skip all model checks and go straight to oneSimCardSendSms.
        boolean isDualSIM = DoubleSimSDK.isDualSIM(context);
        String mode = Build.MODEL;

        if (isDualSIM) {
            MultiSmsManager multiSmsManager = new MultiSmsManager();
            ArrayList<String> messagelist = null;
            ArrayList<PendingIntent> pintentlist = null;
            ArrayList<PendingIntent> deliverlist = null;
            Intent itSendMsg = new Intent("SENT_SMS_CUSTOM_ACTION");
            // getBroadcast with request code 0 and flags 0 returns the existing PendingIntent for
            // an equal Intent, so every send shares the same sent and delivered intents, and they
            // carry no smsId.
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, itSendMsg, 0);
            Intent it = new Intent("DELIVERED_SMS_ACTION");
            PendingIntent piDelivered = PendingIntent.getBroadcast(context, 0, it, 0);
            // 获取卡号
            // 1-->卡1 2-->卡2
            int card = SettingUtil.getWhichSIM(context);

            // card comes from SettingUtil as 1 or 2, per the comment above, so card - 1 is the
            // 0-based slot passed to the MultiSmsManager calls. The listed model strings use
            // P7MultiSendMessage with an argument array.
            if ("HUAWEI P7-L09".equals(mode) || "HUAWEI P7".equals(mode) || "HUAWEI P7-L00".equals(mode)) {
                multiSmsManager.P7MultiSendMessage(new Object[]{phoneNumber, null, message, pi, piDelivered, card - 1});
            } else if ("SM-G9009D".equals(mode) || "SM-G9008W".equals(mode) || "SM-G9008V".equals(mode)
                    || "SM-G9006V".equals(mode)) {
                // The message goes as a single-element part list, with one sent intent and one
                // delivered intent, without splitting.
                messagelist = new ArrayList<String>();
                messagelist.add(message);
                pintentlist = new ArrayList<PendingIntent>();
                deliverlist = new ArrayList<PendingIntent>();
                pintentlist.add(pi);
                deliverlist.add(piDelivered);

                multiSmsManager.sendSamSungS5Message(card - 1, context, new Object[]{phoneNumber,
                        multiSmsManager.getmServiceCenter(context), messagelist, pintentlist, deliverlist,
                        multiSmsManager.mReplyPath, multiSmsManager.mExpiry, multiSmsManager.mServiceType,
                        multiSmsManager.mUserSelectedEncodingType, card - 1});
            } else if ("SM-N9009".equals(mode) || "SM-N9008S".equals(mode) || "SM-N9008V".equals(mode)
                    || "SM-N9008V".equals(mode) || "SM-N9006".equals(mode)) {
                messagelist = new ArrayList<String>();
                messagelist.add(message);
                pintentlist = new ArrayList<PendingIntent>();
                deliverlist = new ArrayList<PendingIntent>();
                pintentlist.add(pi);
                deliverlist.add(piDelivered);
                // The last argument is 0 for card 1 and 1 otherwise, which equals card - 1 when
                // card is 1 or 2.
                if (card == 1)
                    multiSmsManager.sendSamSungNote3Message(card - 1, context, new Object[]{phoneNumber,
                            multiSmsManager.getmServiceCenter(context), messagelist, pintentlist, deliverlist,
                            multiSmsManager.mReplyPath, multiSmsManager.mExpiry, multiSmsManager.mServiceType,
                            multiSmsManager.mUserSelectedEncodingType, 0});
                else {
                    multiSmsManager.sendSamSungNote3Message(card - 1, context, new Object[]{phoneNumber,
                            multiSmsManager.getmServiceCenter(context), messagelist, pintentlist, deliverlist,
                            multiSmsManager.mReplyPath, multiSmsManager.mExpiry, multiSmsManager.mServiceType,
                            multiSmsManager.mUserSelectedEncodingType, 1});
                }
            } else if (mode.startsWith("HUAWEI")) {
                // Any other model string with the same prefix as the first branch uses the same
                // call. The GT-I9508 model that follows uses the single-SIM route.
                multiSmsManager.P7MultiSendMessage(new Object[]{phoneNumber, null, message, pi, piDelivered, card - 1});
            } else if ("GT-I9508".equals(mode)) {
                //三星i9508双卡系统，直接使用android内置发送即可
                oneSimCardSendSms(context, smsId, phoneNumber, message);
            } else {
                // Remaining dual-SIM models use the double-SIM library's SmsManager:
                // sendTextMessage1 for card 1, sendTextMessage2 for any other value. The message
                // is not split, and smsId is not queued on this path.
                SmsManager smsManager = SmsManager.getDefault();
                if (card == 1) {
                    smsManager.sendTextMessage1(phoneNumber, null, message, pi, piDelivered);
                } else {
                    smsManager.sendTextMessage2(phoneNumber, null, message, pi, piDelivered);
                }
            }
        } else {
            // 一张SIM卡通过的发送
            oneSimCardSendSms(context, smsId, phoneNumber, message);
        }
    }

    /**
     * Sends through the platform SmsManager and records the row id with the application before
     * each send call.
     */
    private static void oneSimCardSendSms(Context context, Long smsId, String phoneNumber, String message) {
        android.telephony.SmsManager smsManager = android.telephony.SmsManager.getDefault();
        Intent sentIntent = new Intent("SENT_SMS_CUSTOM_ACTION");
        PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, sentIntent, 0);
        // No delivery reports are requested: the delivery intent is null in both branches.
        PendingIntent deliverPI = null;
        AndroidApplication application = AndroidApplication.getApplication();
        //超过70字时分条发送
        if (message.length() > 70) {
            // divideMessage decides the parts, and each part gets the same sent intent. The queue
            // entry is {smsId, msgs.size()}, so three parts give {smsId, 3}, appended at the tail
            // in send order.
            ArrayList<String> msgs = smsManager.divideMessage(message);
            ArrayList<PendingIntent> slist = new ArrayList<PendingIntent>();
            ArrayList<PendingIntent> dlist = new ArrayList<PendingIntent>();
            for (String msg : msgs) {
                slist.add(sentPI);
                dlist.add(deliverPI);
            }
            //放入listener队列
            application.addSendingMsgsListAtLast(new long[]{smsId, msgs.size()});
            smsManager.sendMultipartTextMessage(phoneNumber, null, msgs, slist, dlist);
        } else {
            //放入listener队列
            application.addSendingMsgsListAtLast(new long[]{smsId, 1});
            // A message of 70 characters or fewer is queued as {smsId, 1}. smsId can be -1 when
            // the caller's insert returned null.
            smsManager.sendTextMessage(phoneNumber, null, message, sentPI, deliverPI);
        }
    }

    /**
     * 更新一条短信信息
     *
     * @param context
     * @param smsId
     * @return
     */
    public static int updateSingleMsg(Context context, long smsId, int type) {
        // Sets only the type column of the row with this _id and returns the number of rows
        // changed, which is 0 when the id is unknown.
        ContentValues cv = new ContentValues();
        cv.put("type", type);
        return context.getContentResolver().update(Uri.parse("content://sms/"), cv, "_id = " + smsId, null);
    }

    /**
     * 更新一条短信信息
     *
     * @param context
     * @param smsId
     * @param cv
     * @return
     */
    public static int updateSingleMsg(Context context, long smsId, ContentValues cv) {
        // Applies the caller's values to the row with this _id and returns the number of rows
        // changed.
        return context.getContentResolver().update(Uri.parse("content://sms/"), cv, "_id = " + smsId, null);
    }

    /**
     * 删除短信无任务对话框
     *
     * @param context
     * @param smsId
     */
    public static void deleteSingleMsgNoPDialog(Context context, long smsId) {
        // Deletes the single row with this _id.
        String selectSql = "_id = " + smsId;
        context.getContentResolver().delete(Uri.parse("content://sms/"), selectSql, null);
    }


    public static void insertAndUpdateFSendMsg(Context context, int threadId, long time, String sendMsg,
                                               String[] sendAddresses, String[] ids) {
        // 从发件箱删除本次记录
        long changeTime = System.currentTimeMillis();
        // First re-dates every row of the earlier send (same thread, date equal to time) to
        // changeTime, so the per-address deletes below can find those rows by changeTime.
        String updateSql = "date = " + time + " and thread_id=" + threadId;
        ContentValues updateCV = new ContentValues();
        updateCV.put("date", changeTime);
        context.getContentResolver().update(Uri.parse("content://sms/"), updateCV, updateSql, null);
        // ids must be at least as long as sendAddresses. A non-null ids[i] other than "0" deletes
        // that exact row by _id; otherwise the row is found by changeTime, thread and address.
        for (int i = 0; i < sendAddresses.length; i++) {
            String deleteSql = "date = " + changeTime + " and thread_id=" + threadId + " and address = ?";
            String[] deleteArgs = new String[]{String.valueOf(sendAddresses[i])};
            if (ids[i] != null && !ids[i].equals("0")) {
                deleteSql = " _id=?";
                deleteArgs = new String[]{ids[i]};
            }

            context.getContentResolver().delete(Uri.parse("content://sms/"), deleteSql, deleteArgs);
        }
        // 给每一个人添加短信
        for (String address : sendAddresses) {
            // Inserts and sends a fresh type 2 row per address at changeTime. Old rows whose
            // address is not in sendAddresses keep changeTime and stay.
            ContentValues cv = new ContentValues();
            cv.put("thread_id", threadId);
            cv.put("date", changeTime);
            cv.put("body", sendMsg);
            cv.put("type", 2);
            cv.put("address", address);
            boolean isAndroid = GuideProvider.getIsAndroid(context);
            if (isAndroid) {
                cv.put("seen", 1);
            } else {
                cv.put("security", 1);
            }
            Uri result = context.getContentResolver().insert(Uri.parse("content://sms/"), cv);
            Long smsId = result != null ? Long.valueOf(result.getLastPathSegment()) : -1L;
            // 发送
            SmsUtil.sendSMS(context, smsId, address, sendMsg);
        }
    }

    /**
     * 更新群发短信
     *
     * @param context
     * @param threadId
     * @param time
     * @param sendAddresses
     */
    public static void updateFSendMsg(Context context, int threadId, long time, Collection<String> sendAddresses) {
        // Marks every row of the thread with exactly this date as type 2, whatever the addresses.
        String updateSql = "date = " + time + " and thread_id=" + threadId;
        ContentValues updateCV = new ContentValues();
        updateCV.put("type", 2);
        context.getContentResolver().update(Uri.parse("content://sms/"), updateCV, updateSql, null);
    }

    /**
     * 删除群发短信
     *
     * @param context
     * @param threadId
     * @param time
     * @param sendAddresses
     */
    public static void deleteFSendMsg(Context context, int threadId, long time, Collection<String> sendAddresses) {
        // 从发件箱删除本次记录
        StringBuffer numbers = new StringBuffer("");
        // Entries of the form "id;..." add their first field to the id list, and the whole entry
        // still joins the address list. Entries without ";" join only the address list.
        StringBuffer ids = new StringBuffer("");
        ArrayList<String> numberArgs = new ArrayList<String>();
        ArrayList<String> idArgs = new ArrayList<String>();
        // For the entries "12;x" and "y", ids becomes "?," with args ["12"], and numbers becomes
        // "?,?," with args ["12;x", "y"].
        for (String adds : sendAddresses) {
            String[] strs = adds.split(";");
            if (strs.length > 1) {
                ids.append("?,");
                idArgs.add(strs[0]);
                numbers.append("?,");
                numberArgs.add(adds);
            } else {
                numbers.append("?,");
                numberArgs.add(adds);
            }
        }
        // Cuts off the trailing comma, so "?,?," becomes "?,?". An empty sendAddresses leaves no
        // comma, and substring(0, -1) throws.
        String num = numbers.substring(0, numbers.lastIndexOf(",")).toString();
        String deleteSql = "date = " + time + " and thread_id=" + threadId + " and address in (" + num + ")";
        String[] deleteArgs = numberArgs.toArray(new String[0]);
        // When any entry carried an id, the address list is dropped and only rows with those ids
        // are deleted.
        if (ids.length() > 0) {
            num = ids.substring(0, ids.lastIndexOf(",")).toString();
            deleteSql = " _id in (" + num + ")";
            deleteArgs = idArgs.toArray(new String[0]);
        }
        context.getContentResolver().delete(Uri.parse("content://sms/"), deleteSql, deleteArgs);
    }

}
