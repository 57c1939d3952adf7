package com.cmcc.numberportable.utils;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;

import com.cmcc.numberportable.AndroidApplication;
import com.cmcc.numberportable.bean.Draft;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.ui.component.ContactsEditText;
import com.dorvonor.NetworkManagerDoubleSim.SmsManager;
import com.dorvonor.doubleSimSdk.DoubleSimSDK;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import MyTools.GetThreadId;

/**
 * 短信帮助类,短信增,删,改,查
 */
public class SmsUtil {
	private static final String TAG = SmsUtil.class.getSimpleName();
	/**
	 * 恢复短信
	 * @param context
	 * @param content
	 * @param address
	 * @param thread_id
	 * @param date
	 * @return
	 */
	public static long recoverMsg(Context context, String content, String address, int thread_id, long date) {
		// Stores the text as a received (type 1), already-seen row in the given thread, using the
		// caller's timestamp rather than the current time.
		ContentValues cv = new ContentValues();
		cv.put("thread_id", thread_id);
		cv.put("date", date);
		cv.put("body", content);
		cv.put("type", 1);
		cv.put("address", address);
		cv.put("seen", 1);
		Uri uri = context.getContentResolver().insert(Uri.parse("content://sms/"), cv);
		String lastPathSegment = null;
		if (uri != null) {
			lastPathSegment = uri.getLastPathSegment();
		}
        return lastPathSegment != null ? Long.valueOf(lastPathSegment) : -1;
    }

    /**
     * 插入单条已发送短信并发送，然后删除该号码的草稿
     * @param context
     * @param threadID
     * @param content
     * @param numbers
     */
    public static void insertSingleMsg(Context context, long threadID, String content, String numbers){
        // The row is dated 7000 ms before the current time; the multi-contact insertSingleMsg
        // applies the same offset.
        long min_time = 7000;
        ContentValues cv = new ContentValues();
        cv.put("thread_id", threadID);
        cv.put("date", System.currentTimeMillis() - min_time);
        LogUtil2.debug("update",  new Long(System.currentTimeMillis() - min_time) + "++++++++++++++");
        cv.put("body", content);
        cv.put("type", 2);
        cv.put("address", numbers);
        cv.put("seen", 1);
        Uri uri = context.getContentResolver().insert(Uri.parse("content://sms/"), cv);
        String msg_id = null;
        if(uri != null && uri.getLastPathSegment() != null){
            msg_id = uri.getLastPathSegment();
        }
        // The new row id, or -1 when the insert returns no URI, goes to sendSMS, which uses the id
        // only on the single-SIM path to track the send.
        Long id = msg_id != null ? Long.valueOf(msg_id) : -1;
        SmsUtil.sendSMS(context, id, numbers, content);
        // Drafts (type 3) for this exact address string are removed after sending. The match is on
        // address alone, so drafts with that address are deleted from every thread.
        String where1 = "address = ? and type = 3";
        context.getContentResolver().delete(Uri.parse("content://sms/"), where1, new String[]{numbers});
    }

    /**
     * Dispatches on Build.MODEL. Each matching model string gets its own MultiSmsManager routine,
     * an argument array shaped for that routine, and the slot whichSim - 1, which turns the
     * 1-based setting from SettingUtil into a 0-based index (setting 2 gives 1). Branches are
     * tested in order and the first match wins.
     */
    public static void sendSMS(Context context, Long id, String numbers, String content) {
        final String MIUI = "MI NOTE LTE";
        final String ZTE = "ZTE Q806T";
        final String JXDT3 = "JXD-T3";
        final String JXDT5 = "JXD-T5";
        final String THREE_STAR_5 = "GT-I9508";
        final String NUBIA_NX508J = "nubia NX508J";
        final String HUAWEI_CHETL00 = "CHE-TL00";
        final String HUAWEI_MT7TL00 = "MT7-TL00";
        final String HUAWEI_M200TL00 = "M200-TL00";
        final String TCL_P350M = "P350M";
        final String SAMSUNG_J7008 = "SM-J7008_CHN_Z";
        final String SAMSUNG_J5008 = "SM-J5008_CHN_ZM";
        final String SAMSUNG_G3608I = "SM-G3608I";
        // Devices the SDK does not report as dual-SIM skip every model check and send through the
        // platform SmsManager in oneSimCardSendSms.
        if (DoubleSimSDK.isDualSIM(context)) {
            MultiSmsManager smsManager = new MultiSmsManager();
            // Both PendingIntents use request code 0 and flags 0 and broadcast fixed action
            // strings, so a receiver registered for those actions learns the outcome. The row id
            // is not attached to either intent.
            PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, new Intent("SENT_SMS_CUSTOM_ACTION"), 0);
            PendingIntent deliveryIntent = PendingIntent.getBroadcast(context, 0, new Intent("DELIVERED_SMS_ACTION"), 0);
            int whichSim = com.cmcc.numberportable.util.SettingUtil.getWhichSIM(context);
            String model = android.os.Build.MODEL;
            System.out.println(model);
            if (("HUAWEI P7-L09".equals(model)) || ("HUAWEI P7".equals(model)) || ("HUAWEI P7-L00".equals(model))) {
                smsManager.P7MultiSendMessage(new Object[]{numbers, null, content, sentIntent, deliveryIntent, whichSim - 1});
            } else if ("SM-G9009D".equals(model) || "SM-G9008W".equals(model)
                    || "SM-G9008V".equals(model) || "SM-G9006V".equals(model)
                    || "SCH-I959".equals(model)) {
                // The list-taking routines receive the whole text as a single element, not split
                // with divideMessage, together with one sent intent and one delivery intent to
                // match.
                ArrayList<String> messageParts = new ArrayList<String>();
                messageParts.add(content);
                ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
                ArrayList<PendingIntent> delieverIntents = new ArrayList<PendingIntent>();
                sentIntents.add(sentIntent);
                delieverIntents.add(deliveryIntent);
                smsManager.sendSamSungS5Message(whichSim - 1, context, new Object[]{
                        numbers, smsManager.getmServiceCenter(context), messageParts, sentIntents, delieverIntents,
                        smsManager.mReplyPath, smsManager.mExpiry, smsManager.mServiceType, smsManager.mUserSelectedEncodingType, whichSim - 1
                });
            } else if ("SM-N9009".equals(model) || "SM-N9008S".equals(model)
                    || "SM-N9008V".equals(model) || "SM-N9008V".equals(model)
                    || "SM-N9006".equals(model)) {
                ArrayList<String> messageParts = new ArrayList<String>();
                messageParts.add(content);
                ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
                ArrayList<PendingIntent> delieverIntents = new ArrayList<PendingIntent>();
                sentIntents.add(sentIntent);
                delieverIntents.add(deliveryIntent);
                // The last array element is the slot: 0 when the setting is 1, otherwise 1, so any
                // setting other than 1 is sent as slot 1.
                smsManager.sendSamSungNote3Message(whichSim - 1, context, whichSim == 1 ?
                        new Object[]{numbers, smsManager.getmServiceCenter(context), messageParts, sentIntents, delieverIntents, smsManager.mReplyPath, smsManager.mExpiry,
                                smsManager.mServiceType, smsManager.mUserSelectedEncodingType, 0}
                        : new Object[]{numbers, smsManager.getmServiceCenter(context), messageParts, sentIntents, delieverIntents, smsManager.mReplyPath, smsManager.mExpiry,
                        smsManager.mServiceType, smsManager.mUserSelectedEncodingType, 1});
            } else if ("SM-N9100".equals(model) || "SM-N9108V".equals(model) ||
                    "SM-N9100W".equals(model) || "SM-N9106W".equals(model)) {
                ArrayList<String> messageParts = new ArrayList<String>();
                messageParts.add(content);
                ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
                ArrayList<PendingIntent> delieverIntents = new ArrayList<PendingIntent>();
                sentIntents.add(sentIntent);
                delieverIntents.add(deliveryIntent);
                smsManager.sendSamSungNote3Message(whichSim - 1, context, whichSim == 1 ?
                        new Object[]{numbers, smsManager.getmServiceCenter(context), messageParts, sentIntents, delieverIntents, smsManager.mReplyPath, smsManager.mExpiry,
                                smsManager.mServiceType, smsManager.mUserSelectedEncodingType, 0}
                        : new Object[]{numbers, smsManager.getmServiceCenter(context), messageParts, sentIntents, delieverIntents, smsManager.mReplyPath, smsManager.mExpiry,
                        smsManager.mServiceType, smsManager.mUserSelectedEncodingType, 1});

            } else if ("NX507J".equals(model)) {
                smsManager.P7MultiSendMessage(new Object[]{numbers, null, content, sentIntent, deliveryIntent, whichSim - 1});
            } else if (model != null && model.equals(MIUI)) {
                LogUtil2.info(TAG, "小米note手机发送短信");
                ArrayList<String> messageParts = new ArrayList<String>();
                messageParts.add(content);
                ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
                ArrayList<PendingIntent> delieverIntents = new ArrayList<PendingIntent>();
                sentIntents.add(sentIntent);
                delieverIntents.add(deliveryIntent);
                smsManager.sendSmsByXiaomiNote(new Object[]{numbers, null, messageParts, sentIntents, delieverIntents}, whichSim - 1);
            } else if (model.equals(HUAWEI_CHETL00) || model.equals(HUAWEI_MT7TL00) || model.equals(HUAWEI_M200TL00)) {
                LogUtil2.info(TAG, "华为CHE-TL00手机发送短信");
                ArrayList<String> messageParts = new ArrayList<String>();
                messageParts.add(content);
                ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
                ArrayList<PendingIntent> delieverIntents = new ArrayList<PendingIntent>();
                sentIntents.add(sentIntent);
                delieverIntents.add(deliveryIntent);
                smsManager.sendSmsByCHETL00(new Object[]{numbers, null, messageParts, sentIntents, delieverIntents, whichSim - 1});
            } else if (model.equals("H60-L02")) {
                LogUtil2.info(TAG, "华为荣耀6H60-L02手机发送短信");
                smsManager.P7MultiSendMessage(new Object[]{numbers, null, content, sentIntent, deliveryIntent, whichSim - 1});
            } else if (model.equals(JXDT3) ||
                    model.equals(JXDT5) ||
                    model.startsWith("JXD") || model.equals("z7 mini")) {
                LogUtil2.info(TAG, "金星JXD-T3或者JXD-T5手机发送短信");
                ArrayList<String> messageParts = new ArrayList<String>();
                messageParts.add(content);
                ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
                ArrayList<PendingIntent> delieverIntents = new ArrayList<PendingIntent>();
                sentIntents.add(sentIntent);
                delieverIntents.add(deliveryIntent);
                // This routine expects the values 0, true and 0 between the intent lists and the
                // slot index.
                smsManager.sendSmsByJXDT3(new Object[]{numbers, null, messageParts, sentIntents, delieverIntents
                        , 0, true, 0, whichSim - 1});
            } else if (model.equals(ZTE)) {
                LogUtil2.info(TAG, "ZTE Q806T手机发送短信");
                ArrayList<String> messageParts = new ArrayList<String>();
                messageParts.add(content);
                ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
                ArrayList<PendingIntent> delieverIntents = new ArrayList<PendingIntent>();
                sentIntents.add(sentIntent);
                delieverIntents.add(deliveryIntent);
                // This routine takes an empty Bundle as its last argument, after the slot index.
                smsManager.sendSmsByQ806T(new Object[]{numbers, null, messageParts, sentIntents, delieverIntents, whichSim - 1, new Bundle()});
            } else if (model.equals(NUBIA_NX508J)) {
                LogUtil2.info(TAG, "nubia NX508J手机发送短信");
                ArrayList<String> messageParts = new ArrayList<String>();
                messageParts.add(content);
                ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
                ArrayList<PendingIntent> delieverIntents = new ArrayList<PendingIntent>();
                sentIntents.add(sentIntent);
                delieverIntents.add(deliveryIntent);
                smsManager.sendSmsBynNubiaNX508J(new Object[]{numbers, null, messageParts, sentIntents, delieverIntents}, whichSim - 1);
            } else if (model.equals(TCL_P350M)) {
                LogUtil2.info(TAG, "TCL P350M手机发送短信");
                ArrayList<String> messageParts = new ArrayList<String>();
                messageParts.add(content);
                ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
                ArrayList<PendingIntent> delieverIntents = new ArrayList<PendingIntent>();
                sentIntents.add(sentIntent);
                delieverIntents.add(deliveryIntent);
                smsManager.sendP350M(new Object[]{numbers, null, messageParts, sentIntents, delieverIntents}, whichSim - 1);
            } else if (model.equals(SAMSUNG_J7008) || model.equals(SAMSUNG_J5008)) {
                LogUtil2.info(TAG, "三星SM-J7008_CHN_Z 或者 三星SM-J5008_CHN_ZM手机发送短信");
            } else if (model.equals(SAMSUNG_G3608I)) {
                LogUtil2.info(TAG, "三星SM-G3608I手机发送短信");
                ArrayList<String> messageParts = new ArrayList<String>();
                messageParts.add(content);
                ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
                ArrayList<PendingIntent> delieverIntents = new ArrayList<PendingIntent>();
                sentIntents.add(sentIntent);
                delieverIntents.add(deliveryIntent);
                smsManager.sendSMG3608I(new Object[]{numbers, null, messageParts, sentIntents, delieverIntents}, whichSim - 1);
            } else if (model.startsWith("HUAWEI") || model.startsWith("huawei")) {
                smsManager.P7MultiSendMessage(new Object[]{numbers, null, content, sentIntent, deliveryIntent, whichSim - 1});
            } else if (model.equals("K-Touch Tou ch 7")) {
                smsManager.P7MultiSendMessage(new Object[]{numbers, null, content, sentIntent, deliveryIntent, whichSim - 1});
            } else if (THREE_STAR_5.equals(model)) {
                // This model takes the single-SIM path even on a dual-SIM device, so its send is
                // tracked by row id just as on a non-dual device.
                oneSimCardSendSms(context, id, numbers, content);
            } else if (whichSim == 1) {
                SmsManager manager = SmsManager.getDefault();
                try {
                    manager.sendTextMessage1(numbers, null, content, sentIntent, deliveryIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                SmsManager manager = SmsManager.getDefault();
                try {
                    manager.sendTextMessage2(numbers, null, content, sentIntent, deliveryIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            oneSimCardSendSms(context, id, numbers, content);
        }
    }

    private static void oneSimCardSendSms(Context context, Long id, String numbers, String content) {
        android.telephony.SmsManager smsManager = android.telephony.SmsManager.getDefault();
        PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, new Intent("SENT_SMS_CUSTOM_ACTION"), 0);
        AndroidApplication application = AndroidApplication.getInstance();
        // Texts longer than 70 characters are split by divideMessage and sent as a multipart
        // message. The same sent intent is repeated once per part and no delivery intents are
        // given. Before the send, the application is told the row id and the part count, e.g. {id,
        // 3} for three parts.
        if(content.length() > 70){
            ArrayList<String> sendToList = smsManager.divideMessage(content);
            ArrayList<PendingIntent> sendIntents = new ArrayList<PendingIntent>();
            ArrayList<PendingIntent> deliverIntents = new ArrayList<PendingIntent>();
            for (@SuppressWarnings("unused") String str : sendToList) {
                sendIntents.add(sentIntent);
                deliverIntents.add(null);
            }
            application.trackSentMessage(new long[] {id, sendToList.size()});
            smsManager.sendMultipartTextMessage(numbers, null, sendToList, sendIntents, deliverIntents);
        } else {
            // A short text is tracked as one part even when the content is empty; the send itself
            // happens only for non-empty content.
            application.trackSentMessage(new long[] {id, 1});
            if (content != null && content.length() > 0) {
                smsManager.sendTextMessage(numbers, null, content, sentIntent, null);
            }

        }
    }

    /**
     * 直接删除短信,不弹框
     * @param context
     * @param id
     */
    public static void deleteSingleMsgNoPDialog(Context context, long id) {
        // The where clause is built by concatenating the numeric id, so only the row with that _id
        // is deleted, and nothing is deleted when none matches.
        String where = "_id = " + id;
        context.getContentResolver().delete(Uri.parse("content://sms/"), where, null);
    }
	/**
	 * 插入全发短信,更新原草稿为该内容并发送
	 * @param context
	 * @param threadId
	 * @param msgTime
	 * @param content
	 * @param numbers
	 * @param id
	 */
	public static void insertAndUpdateFSendMsg(Context context, int threadId, long msgTime, String content,  String[] numbers, String[] id){
		// min_time is 0, so both the re-dated rows and the new rows carry exactly time, and the
		// delete loop relies on that equality to find them.
		long min_time = 0;
		long time = System.currentTimeMillis();
		
		// Moves every row of the thread stamped msgTime to the current time, which tags the
		// earlier batch so the loop below can find it by date.
		String where = "date = " + msgTime + " and thread_id=" + threadId;
		ContentValues cv = new ContentValues();
		cv.put("date", time - min_time);
		context.getContentResolver().update(Uri.parse("content://sms/"), cv, where, null);
		
		// id must have at least as many entries as numbers, or indexing throws. A non-null id
		// other than "0" deletes that row by _id; otherwise the row with this address at the new
		// time is deleted. Example: numbers {"A","B"} with id {"17", null} deletes _id 17 and the
		// re-dated row for B.
		for (int i = 0; i < numbers.length; i++) {
			String where1 = "date = " + time + " and thread_id=" + threadId + " and address = ?";
			String[] whereArgs = new String[]{numbers[i]};
			if(id[i] != null && !id[i].equals("0")){
				where1 = " _id = ?";
				whereArgs = new String[]{id[i]};
			}
			context.getContentResolver().delete(Uri.parse("content://sms/"), where1, whereArgs);
		}
		
		// Each number then gets a fresh sent row at time and is sent separately.
		// GuideProvider.getIsAndroid decides whether the seen column or the security column is
		// set.
		for (String str : numbers) {
			ContentValues cv2 = new ContentValues();
			cv2.put("thread_id", threadId);
			cv2.put("date", time - min_time);
			cv2.put("body", content);
			cv2.put("type", 2);
			cv2.put("address", str);
			if (GuideProvider.getIsAndroid(context)) {
				cv2.put("seen", 1);
			} else {
				cv2.put("security", 1);
			}
			Uri uri = context.getContentResolver().insert(Uri.parse("content://sms/"), cv2);
			// When the insert gives no URI the id is -1 and the message is still sent.
			String msg_id = uri != null ? uri.getLastPathSegment() : null;
			Long id1 = msg_id != null ? Long.valueOf(msg_id) : -1L;
			SmsUtil.sendSMS(context, id1, str, content);
		}
	}

	/**
	 * 将群发短信的类型由3改为2
	 * @param context
	 * @param threadId
	 * @param msgTime
	 * @param numbers
	 */
	public static void updateFSendMsg(Context context, int threadId, long msgTime, Collection<String> numbers) {
		// Every row of the thread stored at msgTime becomes type 2, whatever its address; the
		// numbers collection is not read.
		String where = "date = " + msgTime + " and thread_id=" + threadId;
		ContentValues cv = new ContentValues();
		cv.put("type", 2);
		context.getContentResolver().update(Uri.parse("content://sms/"), cv, where, null);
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
        // An entry of the form "id;number" (more than one ';' part) adds its first part as an _id
        // placeholder argument. Every entry, with or without an id, also adds its full string as
        // an address placeholder argument.
        StringBuffer ids = new StringBuffer("");
        ArrayList<String> numberArgs = new ArrayList<String>();
        ArrayList<String> idArgs = new ArrayList<String>();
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
        // The trailing comma is cut at its last index. An empty collection has no comma, so
        // lastIndexOf gives -1 and substring throws StringIndexOutOfBoundsException; callers must
        // pass at least one address.
        String num = numbers.substring(0, numbers.lastIndexOf(",")).toString();
        String deleteSql = "date = " + time + " and thread_id=" + threadId + " and address in (" + num + ")";
        String[] deleteArgs = numberArgs.toArray(new String[0]);
        // Once any entry carried an id, the delete switches to _id in (...) with only the ids and
        // drops the date, thread and address filter. Example: {"12;A", "B"} deletes only row 12.
        if (ids.length() > 0) {
            num = ids.substring(0, ids.lastIndexOf(",")).toString();
            deleteSql = " _id in (" + num + ")";
            deleteArgs = idArgs.toArray(new String[0]);
        }
        context.getContentResolver().delete(Uri.parse("content://sms/"), deleteSql, deleteArgs);
    }

	/**
	 * 删除会话中的草稿
	 * @param context
	 * @param threadId
	 */
    public static void deleteDraftMsg(Context context, long threadId) {
        // Deletes every draft (type 3) in the thread; thread_id is compared against a quoted value
        // built from the long.
        String where = "thread_id = '" + threadId + "' and type = 3";
        context.getContentResolver().delete(Uri.parse("content://sms/"), where, null);
    }

	/**
	 * 根据threadID获取短信草稿信息
	 * @param context
	 * @param threadID
	 * @return
	 */
	public static Draft getDraftInfoByThreadID(Context context, long threadID) {
		Cursor cc = null;
		try{
			String[] projection = {"body", "date"};
			// Asks for body and date of draft rows in the thread and reads the first row the
			// cursor yields; the sort argument is an empty string.
			cc = context.getContentResolver().query(Uri.parse("content://sms/"), projection,
					" type = 3 and thread_id = " + threadID, null,"");
			// Returns null when there is no draft row or when the query throws. The finally block
			// closes the cursor on every path, including the early return.
			if(cc != null && cc.moveToFirst()){
				String body = cc.getString(0);
				long date = cc.getLong(1);
				return new Draft(body, date);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cc != null){
				cc.close();
			}
		}
		return null;
	}
	
	/**
	 * 群发短信发送后，数据库插入这条短信，并发送
	 * @param context
	 * @param thread_id
	 * @param content
	 * @param numbers
	 * @param prefix
	 */
	public static void insertFSendMsg(Context context, long thread_id,
			String content, String[] numbers, String prefix) {
		// All rows share one timestamp taken before the loop, so the batch can later be found by
		// date and thread_id, as updateFSendMsg and deleteFSendMsg do.
		long time = System.currentTimeMillis();
		for (String string : numbers) {
			ContentValues values = new ContentValues();
			values.put("thread_id", thread_id);
			values.put("date", time);
			values.put("body", content);
			values.put("type", 2);
			// With an empty prefix, the stored address is the number normalized by
			// ContactUtil.getNumber, while the text is sent to the raw string. With a prefix, both
			// use the prefix plus the raw string.
			if("".equals(prefix)){
				values.put("address", ContactUtil.getNumber(string));
			}else{
				values.put("address", prefix+string);
			}
			values.put("seen", 1);
			Uri uri = context.getContentResolver().insert(Uri.parse("content://sms/"), values);
			Long msg_id = -1l;
			// Besides a null URI or null segment, a segment spelled "null" also leaves the id at
			// -1 instead of making Long.valueOf throw.
			if (uri != null && uri.getLastPathSegment() != null && !uri.getLastPathSegment().equals("null")) {
				msg_id = Long.valueOf(uri.getLastPathSegment());
			}
			sendSMS(context, msg_id, prefix+string, content);
		}
	}

	public static int updateSingleMsg(Context context, long msg_id, ContentValues values) {
		String where = "_id = " + msg_id;
		// Applies the caller's columns to the single row with this _id and returns the number of
		// rows changed, which is 0 when none matched.
		return context.getContentResolver().update(Uri.parse("content://sms/"), values, where, null);
	}
	
	/**
	 * 更新改变信息状态
	 * @param context
	 * @param msg_id
	 * @param type
	 * @return
	 */
	public static int updateSingleMsg(Context context, long msg_id, int type) {
		// Only the type column changes, e.g. 3 to 2 turns a draft into a sent row; returns the
		// count of updated rows.
		ContentValues values = new ContentValues();
		values.put("type", type);
		String where = "_id = " + msg_id;
		return context.getContentResolver().update(Uri.parse("content://sms/"), values, where, null);
	}


    public static void insertFSendMsgToDraft(Context context, String content, String numbers){
        // numbers holds recipients joined by "===", e.g. "A===B===A" gives {A, B, A}. The set
        // drops duplicates for the thread lookup, but the insert loop walks the array, so a
        // repeated number gets one draft row per occurrence.
        String[] str = numbers.split("===");

        Set recipients =new HashSet<>();
        for (String s : str) {
            recipients.add(s);
        }

        // The thread id is looked up twice with the same set, once for the delete and once for the
        // inserts. If the lookup fails it returns -1, and the delete then targets thread '-1'.
        String where = "thread_id = '" + getOrCreateThreadId(context, recipients) + "' and type = 3";
        context.getContentResolver().delete(Uri.parse("content://sms/"), where, null);

        long time = System.currentTimeMillis();

        long threadId = getOrCreateThreadId(context, recipients);
        for (int i = 0; i < str.length; i++) {
            ContentValues values = new ContentValues();
            values.put("thread_id", threadId);
            values.put("date", time);
            values.put("body", content);
            values.put("type", 3);
            values.put("address", str[i]);
            if (GuideProvider.getIsAndroid(context)) {
                values.put("seen", 1);
            } else {
                values.put("security", 1);
            }
            // Insert failures are printed and skipped, so the remaining recipients still get their
            // draft rows.
            try {
                context.getContentResolver().insert(Uri.parse("content://sms/"), values);
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    public static long getOrCreateThreadId(Context context,
                                           Set<String> recipients) {
        // Any exception from GetThreadId.getOrCreateThreadId is printed and turned into -1, so
        // callers must treat a negative id as failure.
        long threadId = -1;
        try {
            threadId = GetThreadId.getOrCreateThreadId(context, recipients);
        }catch (Exception e){
            e.printStackTrace();
        }
        return threadId;
    }

	/**
	 * 群发短信关闭时,将短信作为短信箱草稿保存到短信箱
	 * @param context
	 * @param msgContent
	 * @param numbers
	 * @param prefix
	 */
	public static void insertFSendMsgToDraft(Context context,
			String msgContent, String numbers, String prefix) {
		String[] str = numbers.split("===");
		
		Set recipients =new HashSet<>();
		for( int i=0;i<str.length;i++) {
			recipients.add(str[i]);
		}
		
		String where = "thread_id = '" + getOrCreateThreadId(context, recipients) + "' and type = 3";
		context.getContentResolver().delete(Uri.parse("content://sms/"), where, null);
		
		long time = System.currentTimeMillis();

        // The thread comes from the numbers without any prefix, while the stored addresses carry
        // the prefix.
        long threadId = getOrCreateThreadId(context, recipients);
		String prefixs = "";
		// prefix must parse as an integer, or Integer.valueOf throws NumberFormatException. A
		// positive value prepends "12583" and the prefix, e.g. prefix "2" and number N give
		// "125832" + N; a value of 0 or less leaves addresses as given.
		if(Integer.valueOf(prefix) > 0){
			prefixs = "12583"+prefix;
		}
		for (int i = 0; i < str.length; i++) {
			ContentValues values = new ContentValues();
			values.put("thread_id", threadId);
			values.put("date", time);
			values.put("body", msgContent);
			values.put("type", 3);
			values.put("address", prefixs+str[i]);
			if (GuideProvider.getIsAndroid(context)) {
				values.put("seen", 1);
			} else {
				values.put("security", 1);
			}
			try {
				context.getContentResolver().insert(Uri.parse("content://sms/"), values);
			} catch (Exception e){
				e.printStackTrace();
			}

		}
	}

	/**
	 * 群发给多选的短信
	 * @param context
	 * @param prefix
	 * @param thread_id
	 * @param msgContent
	 * @param myContacts
	 * @param isFastReplyToAll
	 * @throws OperationApplicationException 
	 * @throws RemoteException 
	 */
	public static void insertSingleMsg(Context context, String prefix,
			int thread_id, String msgContent,
			ArrayList<ContactsEditText.MyContact> myContacts,boolean isFastReplyToAll) throws RemoteException, OperationApplicationException {
		// Normalizes each contact's number in place with ContactUtil.getNumber, which changes the
		// caller's list. It also collects the prefixed numbers into a set that names the group
		// thread.
		Set set=new HashSet<>();
		for (ContactsEditText.MyContact myContact : myContacts) {
			myContact.number = ContactUtil.getNumber(myContact.number);
			if(!prefix.equals("")){
				set.add(prefix+myContact.number);
			}else{
				set.add(myContact.number);
			}
		}
		long threadId = getOrCreateThreadId(context, set);
		// Nothing is stored or sent when the group thread cannot be resolved (negative id).
		if(threadId >= 0){	long time = System.currentTimeMillis();
		for (ContactsEditText.MyContact myContact : myContacts) {
			ContentValues values = new ContentValues();
			String address = myContact.getNumber();
			// A lone contact is filed in the thread of its unprefixed number, and isFastReplyToAll
			// then overrides that with the group thread. With several contacts and
			// isFastReplyToAll false, no thread_id is put into the values.
			if(myContacts.size() == 1){
				values.put("thread_id", getOrCreateThreadId(context, address));
			}
			if(isFastReplyToAll){
				values.put("thread_id", threadId);
			}
			// All rows share one time, dated 7000 ms back, as in the single-number
			// insertSingleMsg.
			values.put("date", time - 7000);
			values.put("body", msgContent);
			values.put("type", 2);
			// The prefix is applied after the thread lookup, so the stored address and the sent
			// address are both the prefix plus the number.
			if(!prefix.equals("")){
				address = prefix+ address;
			}
			values.put("address", address);
			if (GuideProvider.getIsAndroid(context)) {
				values.put("seen", 1);
			} else {
				values.put("security", 1);
			}
			Uri uri = context.getContentResolver().insert(Uri.parse("content://sms/"), values);
			
			String msg_id = null;
			if (uri != null && uri.getLastPathSegment() != null && !uri.getLastPathSegment().equals("null")) {
				msg_id = uri.getLastPathSegment();
			}
			Long msgid = -1l;
			if (msg_id != null) {
				msgid = Long.valueOf(msg_id);
			}
			sendSMS(context, msgid, address, msgContent);
		}
		}
	}

	/**
	 * 根据电话号码，获取threadId
	 * @param context
	 * @param number
	 * @return
	 */
	public static int getThreadIDByPhoneNumber(Context context, String number) {
		// Returns -1 for a null number, when there are no non-group threads, or when no SMS row
		// matches.
		if (number == null)
			return -1;
		int threadId = -1;
		int len = number.length();
		String notGroupThreadIDs = getNotGroupThreadIDs(context);
		if("".equals(notGroupThreadIDs)){
			return threadId;
		}
		// Only the last 11 characters are compared, e.g. a 14-character number drops its first 3.
		// len keeps the original length, so the branch below still sees 14.
		if(len > 11){
			number = number.substring(len - 11);
		}
		Cursor cc = null;
		// Numbers shorter than 11 characters need an exact address match.
		if (len < 11) {
			cc = context.getContentResolver().query(
					Uri.parse("content://sms/"),
					new String[] { "thread_id" },
					"address = ? and thread_id in("+notGroupThreadIDs+")"
					, new String[] { number },"");
		} else {
			// SQLite substr is 1-based, so substr(address, length(address)-10) is the last 11
			// characters; e.g. a 14-character address starts at position 4. Only rows with
			// addresses longer than 10 characters in a non-group thread match, and the first row's
			// thread_id wins.
			cc = context.getContentResolver().query(
					Uri.parse("content://sms/"),
					new String[] { "thread_id" },
					" substr(address,length(address)-10) = ? and thread_id in("+notGroupThreadIDs+") and length(address)>10 "		//根据号码后11位查询短信的threadid
					, new String[] { number },"");
		}
		if (cc != null && cc.moveToFirst()) {
			threadId = (int) cc.getLong(0);
		}
		if (cc != null) {
			cc.close();
			cc = null;
		}
		return threadId;
	}

	// 通过投影注入查询 threads 表，取出非群聊会话的 id 列表（逗号分隔）
	private static String getNotGroupThreadIDs(Context context) {
		Cursor cc = null;
		String ret = "";
		try {
			// The projection text ends the provider's own query and comments out the rest with --.
			// It selects from threads the rows whose trimmed recipient_ids hold no space. The
			// resulting list, e.g. "3,7,12", is spliced by the caller into an in(...) clause. A
			// query exception or an empty cursor leaves the empty string.
			cc = context.getContentResolver().query(Uri.parse("content://sms/")
					, new String[]{"group_concat(_id,',') as thread_ids from threads where trim(recipient_ids) not like '% %' --"}, null, null, "");
			if(cc != null && cc.moveToFirst()){
				ret = cc.getString(0);
			}
			if(cc != null){
				cc.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	private static long getOrCreateThreadId(Context context, String rec) {
		// Wraps one number in a set so that single-recipient lookups share the same failure
		// handling and return -1 on error.
		Set<String> recipients = new HashSet<>();
		recipients.add(rec);
		return getOrCreateThreadId(context, recipients);
	}

	/**
	 * 群发给多选的短信关闭时,将短信数据作为短信箱草稿保存到短信箱
	 * @param context
	 * @param msgContent
	 * @param myContacts
	 * @param prefix2
	 * @throws OperationApplicationException
	 * @throws RemoteException
	 */
	public static void insertSingleMsgToDraft(Context context,
			String msgContent, ArrayList<ContactsEditText.MyContact> myContacts, String prefix2)
			throws RemoteException, OperationApplicationException {
		
		// A null prefix2 saves nothing. Otherwise prefix2 must parse as an integer, and a positive
		// value prefixes each number with "12583" and prefix2 before each contact gets its own
		// single-recipient draft.
		if(prefix2!=null){
			String prefixs = "";
			if(Integer.valueOf(prefix2) > 0){
				prefixs = "12583"+prefix2;
			}
			for (ContactsEditText.MyContact myContact : myContacts) {
				insertSingleMsgToDraft(context, msgContent, prefixs + myContact.getNumber());
			}
		}
	}

	/**
	 * 短信为单条多选时,支持保存单条草稿
	 * @param context
	 * @param content
	 * @param number
	 */
	public static void insertSingleMsgToDraft(Context context, String content, String number){
		try{
			
			// The thread is looked up by number for the delete, and when none is found this
			// deletes drafts of thread '-1'. The lookup is repeated for the insert, and if it is
			// still -1 a single-recipient thread is created.
			String where1 = "thread_id = '" + getThreadIDByPhoneNumber(context, number) + "' and type = 3";
			context.getContentResolver().delete(Uri.parse("content://sms/"), where1, null);
			
			ContentValues values = new ContentValues();
			long threadIDByPhoneNumber = getThreadIDByPhoneNumber(context, number);
			if(threadIDByPhoneNumber == -1){
				threadIDByPhoneNumber = getOrCreateThreadId(context, number);
			}
			values.put("thread_id", threadIDByPhoneNumber);
			values.put("date", System.currentTimeMillis());
			values.put("body", content);
			values.put("type", 3);
			// The draft is also marked read. Any exception in the delete, the lookups or the
			// insert is printed and swallowed.
			values.put("read", 1);
			values.put("address", number);
			if (GuideProvider.getIsAndroid(context)) {
				values.put("seen", 1);
			} else {
				values.put("security", 1);
			}
			context.getContentResolver().insert(Uri.parse("content://sms/"), values);
		} catch (Exception e){
			e.printStackTrace();
		}

	}
}
