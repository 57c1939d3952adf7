/*
 * Static helpers that place calls, open the messaging screens and send SMS for a contact or a raw
 * number. The call paths set PhoneReceiver's static fields and normalize the number with
 * ContactUtil.getNumber. They may add the GlobalData prefix, then dial with an intent or, on one
 * device model, through MultiSmsManager. Contact-based methods load numbers with
 * ContactContentResolver.preparePhones and, when there are several, let the user pick one from a
 * DialogFactory list dialog. Message paths end in GotoMessage, which opens an existing
 * conversation or a compose screen.
 */
package com.cmcc.numberportable.util;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AdapterView;

import com.cmcc.numberportable.ActivityCreateMessage;
import com.cmcc.numberportable.ActivityShowMessage;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.resolver.ContactContentResolver;
import com.cmcc.numberportable.utils.MultiSmsManager;
import com.cmcc.numberportable.utils.PhoneReceiver;
import com.cmcc.numberportable.view.ContactPopupWindow;

import java.util.HashMap;
import java.util.List;

public class ContactOperate {
	static ContactPopupWindow CPW = null;
	/**
	 * Shared by the contact-id call and SendMSG. Each new list dialog replaces it, and the item
	 * listener dismisses through this field, so it points at the most recently opened dialog.
	 */
	static DialogFactory dialogFactory = null;

	public static void call(Context context, String number, String callingID) {
		// Raised before the number is checked, so it stays true even when nothing is dialed. Only
		// the catch block below clears it.
		PhoneReceiver.comeFromDHT=true;
		if (number != null && !number.equals("")) {
			number = ContactUtil.getNumber(number);
			// A null callingID, or "0" in any case, leaves the number as is. Otherwise the prefix
			// and the id go in front: callingID "2" with number "5551234" gives "1258325551234".
			if ((callingID != null) && !(callingID.equalsIgnoreCase("0")))
				number = GlobalData.VICE_NAMBER_CALL_PRE + callingID + number;
			try {
				// On this model the call goes through MultiSmsManager instead of an intent, and
				// only when SettingUtil.getWhichSIM returns 2; any other value dials nothing.
				// PhoneReceiver.callingID is not updated on this path.
				if("HUAWEI P7-L09".equals(Build.MODEL)){
					int vlSim_Value = SettingUtil.getWhichSIM(context);
					MultiSmsManager smsmanager = new MultiSmsManager();
					if (vlSim_Value == 2) {
						smsmanager.P7CallPhone(1, number, context);
					}
				}else{
					// Kept in PhoneReceiver's static field, next to comeFromDHT, for the outgoing
					// call that follows.
					PhoneReceiver.callingID=callingID;
					String uri= "tel:"+ number;
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse(uri));
					// NEW_TASK lets the call start from a non-Activity context; without it
					// startActivity throws there. ACTION_CALL also needs the CALL_PHONE
					// permission, and a SecurityException from that lands in the catch below.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
		        
			} catch (Exception e) {
				// Resetting the flag keeps a failed start from leaving it raised for later calls.
				PhoneReceiver.comeFromDHT=false;
				e.printStackTrace();
			}
		}
	}

	/**
	 * Takes the same steps as the three-argument overload above: prefix rule, model check and flag
	 * handling.
	 */
	public static void call(Context context, boolean isOpenNumber, String number, String callingID) {
		PhoneReceiver.comeFromDHT=true;
		if (number != null && !number.equals("")) {
			number = ContactUtil.getNumber(number);
			if ((callingID != null) && !(callingID.equalsIgnoreCase("0")))
				number = GlobalData.VICE_NAMBER_CALL_PRE + callingID + number;
			try {
				if("HUAWEI P7-L09".equals(Build.MODEL)){
					int vlSim_Value = SettingUtil.getWhichSIM(context);
					MultiSmsManager smsmanager = new MultiSmsManager();
					if (vlSim_Value == 2) {
						smsmanager.P7CallPhone(1, number, context);
					}
				}else{
					PhoneReceiver.callingID=callingID;
					String uri= "tel:"+ number;
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse(uri));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
		        
			} catch (Exception e) {
				PhoneReceiver.comeFromDHT=false;
				e.printStackTrace();
			}
		}
	}
	/**
	 * With several stored numbers the user picks one from a dialog; with one it dials directly. An
	 * empty list does nothing, and neither does contactId <= 0.
	 */
	public static void call(Context context, int contactId, String name,
			View view) {
		if (contactId > 0) {
			List<HashMap<String, String>> numbers = new ContactContentResolver(
					context).preparePhones(contactId);
			int size = numbers.size();
			if (size > 1) {
				dialogFactory = new DialogFactory();
				String[] nums = new String[size];
				for (int i = 0; i < size; i++)
					nums[i] = numbers.get(i).get("number");
				dialogFactory.getListViewDialog(context, "呼叫" + name, nums, new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The picked number is dialed through the two-argument call, so it
								// goes to CallPhone.callNumber and skips the callingID prefix
								// path.
								call(context, numbers.get(position).get(
										"number"));
								// Dismissed after dialing, through the shared static field.
								dialogFactory.dismissDialog();
							}
				});
			} else if (size == 1)
				call(context, numbers.get(0).get("number"));
		}
	}

	public static void call(Context context, String number) {
		// The number is passed unchanged: no ContactUtil.getNumber and no PhoneReceiver flags
		// here. The fixed arguments 2 and false go straight to CallPhone.
		new CallPhone(context).callNumber(number, 2,false);
	}

	/**
	 * Codes 1 to 4 get fixed labels; every other value, including 0 and negatives, gets the
	 * fallback label. EditorContactUtil.getPhoneTypeName maps the same codes from resources and
	 * also knows 11.
	 */
	public static String getNumberName(int type) {
		String typeString;
		switch (type) {
		case 1:
			typeString = "住宅";
			break;
		case 2:
			typeString = "手机";
			break;
		case 3:
			typeString = "单位";
			break;
		case 4:
			typeString = "传真";
			break;
		default:
			typeString = "其他";
			break;
		}
		return typeString;
	}

	/** 通讯录明片 */
	public static void SendPostCard(Context context, int contactId,
			String name, View view) {
		if (contactId > 0) {
			List<HashMap<String, String>> numbers = new ContactContentResolver(
					context).preparePhones(contactId);
			// The card text has the name line, then one "phoneType:number" line per stored number
			// in provider order. A contact with no numbers yields only the name line.
			StringBuffer bString = new StringBuffer();
			bString.append("姓名：" + name + "\n");
			if (numbers.size() > 0) {
				for (HashMap<String, String> hm : numbers) {
					String type = hm.get("phoneType");
					String number = hm.get("number");
					bString.append(type + ":" + number + "\n");
				}
			}
			String body = bString.toString();
			// The bundle carries only "msgContent". With no "address" key, GotoMessage reads null
			// as the number to look up.
			Bundle bundle = new Bundle();
			bundle.putString("msgContent", body);
			GotoMessage(context, bundle);

		}
	}

	/**
	 * 通讯录界面信息
	 * 
	 * @param context
	 * @param contactId
	 * @param contactName
	 * @param view
	 */
	public static void SendMSG(final Context context, int contactId,
			final String contactName, View view) {
		if (contactId > 0) {
			final List<HashMap<String, String>> numbers = new ContactContentResolver(
					context).preparePhones(contactId);
			int size = numbers.size();
			if (size > 1) {
				dialogFactory = new DialogFactory();
				String[] nums = new String[size];
				for (int i = 0; i < size; i++)
					nums[i] = numbers.get(i).get("number");
				dialogFactory.getListViewDialog(context, "选择号码", nums, new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Bundle bundle = new Bundle();
								// The picked number becomes "address", which GotoMessage uses to
								// find an existing conversation.
								bundle.putString("contactName", contactName);
								bundle.putString("address", numbers.get(
										position).get("number"));
								GotoMessage(context, bundle);
								dialogFactory.dismissDialog();
							}
				});
			} else if (size == 1) {
				Bundle bundle = new Bundle();
				bundle.putString("contactName", contactName);
				// Reached only with exactly one stored number; a contact with none opens
				// nothing.
				bundle.putString("address", numbers.get(0).get("number"));
				GotoMessage(context, bundle);
			}

		} else {
			// Without a contact id, contactName serves as both name and address, so the caller
			// must pass something that can be looked up as a number.
			Bundle bundle = new Bundle();
			bundle.putString("contactName", contactName);
			bundle.putString("address", contactName);
			GotoMessage(context, bundle);
		}
	}

	/** 跳入信息 */
	public static void GotoMessage(Context context, Bundle bundle) {
		// The caller's bundle must hold the recipient under "address". It is changed in place here
		// and forwarded whole as the intent extras.
		long threadId = SmsUtil.getThreadIDByPhoneNumber(context, bundle
				.getString("address"));
		// A positive thread id means a conversation exists, so it opens with that id. Zero or a
		// negative opens the compose screen with the same extras. Both set showKeyBroad.
		if (threadId > 0) {
			Intent intent = new Intent(context, ActivityShowMessage.class);
			bundle.putLong("threadId", threadId);
			bundle.putBoolean("showKeyBroad", true);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, ActivityCreateMessage.class);
			bundle.putBoolean("showKeyBroad", true);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	public static void ECOPToSMS(Context context,String from) {
		Bundle bundle=new Bundle();
		bundle.putString("address", GlobalData.SMS_PRESTRING);
		// from must not be null, since equals is called on it. "login" or "apply" adds index 1;
		// any other value leaves no index in the bundle.
		if(from.equals("login")||from.equals("apply"))
			bundle.putInt("index", 1);
		GotoMessage(context, bundle);
	}

	/**
	 * Writes the message into the sent box first, then hands it to SmsManager. Returning true only
	 * means sendTextMessage returned, not that the message was delivered. A failure after the
	 * insert returns false, but the stored row stays.
	 */
	public static boolean sendSms(Context ctx, String MobHost, String MsgTxt) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("address", MobHost);
			cv.put("body", MsgTxt);
			// The values follow the Telephony message types: 2 marks a sent message, 6 a queued
			// one while the SIM is not ready. The send below runs in both cases.
			if (SIMSUtil.isSimReady(ctx)) {
				cv.put("type", 2);
				ctx.getContentResolver().insert(
						Uri.parse("content://sms/sent"), cv);
			} else {
				cv.put("type", 6);
				ctx.getContentResolver().insert(
						Uri.parse("content://sms/sent"), cv);
			}

			SmsManager sm = SmsManager.getDefault();
			// The result arrives later as a broadcast of this action. With request code 0, flags 0
			// and no extras, repeated calls get back the matching PendingIntent.
			Intent sent = new Intent("SENT_SMS_CUSTOM_ACTION");
			PendingIntent sentIntent = PendingIntent.getBroadcast(ctx, 0, sent,
					0);
			sm.sendTextMessage(MobHost, null, MsgTxt, sentIntent, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return false;
			} catch (Exception e1) {
				e1.printStackTrace();
				return false;
			}
		}
	}
}
