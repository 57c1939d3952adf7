/*
 * Starts phone calls, sends text messages and opens the messaging screens for contacts. Both call
 * methods normalize the number, may prepend a prefix and set the static PhoneReceiver.isCalling
 * flag. They then hand the call to MultiSmsManager on one device model or fire an ACTION_CALL
 * intent. SendMSG resolves a contact's numbers, asks the user to pick one in a dialog when there
 * are several, and then calls GotoMessage. GotoMessage opens the existing conversation if the
 * address already has an SMS thread, or the new-message screen if it does not. ECOPToSMS takes the
 * same path with the fixed address 12583.
 */
package com.cmcc.numberportable.utils;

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

import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.util.SIMSUtil;
import com.cmcc.numberportable.resolver.ContactContentResolver;
import com.cmcc.numberportable.receiver.PhoneReceiver;
import com.cmcc.numberportable.ui.contact.activity.CallDetailActivity;
import com.cmcc.numberportable.ui.sms.activity.CreateMessageActivity;
import com.cmcc.numberportable.ui.sms.activity.ShowMessageActivity;

import java.util.HashMap;
import java.util.List;

/**
 * <p>通讯录相关操作 即通讯录与信息间切换</p>
 * ContactOperate.java
 *
 */
public class ContactOperate {

	private static final String TAG = ContactOperate.class.getSimpleName();
	
	/**
	 * 号码类型转义
	 * @param type 号码类型
	 * @return 类型名称
	 */
	public static String getNumberName(int type) {
		String number="";
		// Codes 1 to 4 map to the home, mobile, work and fax labels; any other value, including 0
		// or a negative, gives the "other" label.
		switch (type) {
		case 1:
			number="住宅";
			break;
		case 2:
			number="手机";
			break;
		case 3:
			number="单位";
			break;
		case 4:
			number="传真";
			break;
		default:
			number="其他";
			break;
		}
		return number;
	}
	
	/**
	 * 打电话
	 * @param context 上下文传递
	 * @param phoneNumber 需要拨打的号码
	 * @param callingID 0:不使用前缀
	 */
	public static void call(Context context, String phoneNumber, String callingID) {
		// The flag is set before the empty-number check and is reset to false only when the dial
		// attempt throws.
		PhoneReceiver.isCalling = true;
		if(phoneNumber==null||phoneNumber.equals(""))return;
		phoneNumber = ContactUtil.getNumber(phoneNumber);
		// A null callingID or "0" leaves the number unchanged; otherwise callingID "2" with number
		// "5550100" dials "1258325550100".
		if(callingID!=null && !callingID.equalsIgnoreCase("0")){
			phoneNumber = "12583"+callingID+phoneNumber;
		}
		try {
			// On this model with SIM 2 selected, the call goes through MultiSmsManager.P7CallPhone
			// with slot 1, and the method returns before the first-call guide broadcast.
			if("HUAWEI P7-L09".equals(android.os.Build.MODEL))
			{
				int whichSim = com.cmcc.numberportable.util.SettingUtil.getWhichSIM(context);
				MultiSmsManager sm = new MultiSmsManager();
				if(whichSim == 2)
				{
					sm.P7CallPhone(1 , phoneNumber , context);
					return;
				}
			}else
			{
				LogUtil2.log(TAG, "number = " + phoneNumber);
				String pnum = "tel:"+phoneNumber;
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(pnum));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			// On a first call, the "showCallPhoneGuide" broadcast is sent after the call has been
			// started.
			if(SettingUtil.getIsFirstCallPhone(context)){
				Intent intent = new Intent();
				intent.setAction("showCallPhoneGuide");
				context.sendBroadcast(intent);
			}
		} catch (Exception e) {
			PhoneReceiver.isCalling = false;
			e.printStackTrace();
		}
	}
	
	/**
	 * 打电话
	 * @param context 上下文传递
	 * @param isShow 是否显示号码
	 * @param phoneNumber 需要拨打的号码
	 * @param callingID 0:不使用前缀
	 */
	public static void call(Context context, boolean isShow, String phoneNumber, String callingID) {
		// Follows the same steps as the three-argument call, including the model check and the
		// first-call guide broadcast.
		PhoneReceiver.isCalling = true;
		if(phoneNumber==null||phoneNumber.equals(""))return;

		phoneNumber = ContactUtil.getNumber(phoneNumber);
		if(callingID!=null && !callingID.equalsIgnoreCase("0")){
			phoneNumber = "12583"+callingID+phoneNumber;
		}
		
		try {
			if("HUAWEI P7-L09".equals(android.os.Build.MODEL))
			{
				int whichSim = com.cmcc.numberportable.util.SettingUtil.getWhichSIM(context);
				MultiSmsManager sm = new MultiSmsManager();
				if(whichSim == 2)
				{
					sm.P7CallPhone(1 , phoneNumber , context);
					return;
				}
			}else {
				String pnum = "tel:"+phoneNumber;
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(pnum));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			if(SettingUtil.getIsFirstCallPhone(context)){
				Intent intent = new Intent();
				intent.setAction("showCallPhoneGuide");
				context.sendBroadcast(intent);
			}
		} catch (Exception e) {
			PhoneReceiver.isCalling = false;
			e.printStackTrace();
		}
	}
	
	/**
	 * 发送消息
	 * @param context
	 * @param phoneNumber
	 * @param message
	 */
	public static boolean sendSms(Context context, String phoneNumber, String message) {
		try{
			// The message is first written to the sent box through the SMS content provider, with
			// type 2 when the SIM is ready and 6 otherwise, and only then handed to SmsManager.
			ContentValues cv = new ContentValues();  
			cv.put("address", phoneNumber);
			cv.put("body", message);
			if(SIMSUtil.isSimReady(context)){
				cv.put("type", 2);  
				context.getContentResolver().insert(Uri.parse("content://sms/sent"), cv);
			}else{
				cv.put("type", 6);  
				context.getContentResolver().insert(Uri.parse("content://sms/sent"), cv);
			}
			// 发送的短信信息的广播
			String ACTION_SENT = "SENT_SMS_CUSTOM_ACTION";
			// With request code 0 and flags 0, repeated sends get a matching PendingIntent for the
			// same custom action, and the send result arrives through that broadcast, not through
			// the return value.
			PendingIntent mSendPI = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_SENT), 0);
			// 发送短信
			SmsManager.getDefault().sendTextMessage(phoneNumber, null, message, mSendPI,null);
			// True only means sendTextMessage returned; any exception, including one after the
			// provider insert, returns false and leaves the inserted row in place.
			return true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 跳转到给联系人发信息，多号码时先选择号码
	 * @param context
	 * @param contactId 联系人ID，不大于0时直接使用contactName作为号码
	 * @param contactName
	 * @param view
	 */
	public static void SendMSG(final Context context, final int contactId, final String contactName, View view) {
		if(contactId>0){
			// preparePhones gives one map per number, read by the "number" key; with zero numbers
			// neither branch below runs and no screen opens.
			List<HashMap<String, String>> numbers = new ContactContentResolver(context).preparePhones((long) contactId);
			int numbersize = numbers.size();
			if(numbersize>1){//多号码
				// Kept in the static field so that the item listener can dismiss this dialog after
				// the user picks a number.
				dialogFactory = new DialogFactory();
				String[] array = new String[numbersize];
				for(int i=0; i<numbersize; i++){
					HashMap<String, String> contactNumber = numbers.get(i);
					array[i] = contactNumber.get("number");
				}
				
				dialogFactory.getListViewDialog(context, "选择号码", array, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
						Bundle bundle = new Bundle();
						bundle.putString("contactName", contactName);
						// position indexes both the dialog array and numbers, because the array
						// was built from numbers in the same order.
						bundle.putString("address", numbers.get(position).get("number"));
						ContactOperate.GotoMessage(context, bundle);
						dialogFactory.dismissDialog();
					}
				});
			}else if(numbersize==1){//单号码
				Bundle bundle = new Bundle();
				bundle.putString("contactName", contactName);
				// A contact with no numbers does not reach this branch.
				bundle.putString("address", numbers.get(0).get("number"));
				ContactOperate.GotoMessage(context, bundle);
			}
		}else{
			Bundle bundle = new Bundle();
			bundle.putString("contactName", contactName);
			// Without a contact id, the contactName argument serves as both the display name and
			// the address.
			bundle.putString("address", contactName);
			ContactOperate.GotoMessage(context, bundle);
		}
	}

	/**
	 * Static holder for the number-picking dialog, replaced by each SendMSG call that finds
	 * several numbers.
	 */
	static DialogFactory dialogFactory = null;
	/**
	 * 跳转到发送信息
	 * @param context 上下文传递
	 * @param bundle 需要传递的数据：联系人，号码
	 */
	public static void GotoMessage(Context context, Bundle bundle) {
		// The bundle must carry an "address" entry; a thread id above 0 means an SMS conversation
		// with that address already exists.
		long threadId = SmsUtil.getThreadIDByPhoneNumber(context, bundle.getString("address"));
		// The caller's callingID is copied into "fu_hao_order" for either screen and, for an
		// existing thread, written back under its own key as well.
		String callingID = bundle.getString("callingID_ForShowMessage");
		LogUtil2.log(TAG,"GotoMessage +callingID= " + callingID);
		if (threadId > 0) {
			Intent intent = new Intent(context, ShowMessageActivity.class);
			bundle.putLong("threadId", threadId);
			bundle.putBoolean("showKeyBroad", true);
			bundle.putString("fu_hao_order", callingID);	
			bundle.putString("callingID_ForShowMessage", callingID);
			intent.putExtras(bundle);
			// From CallDetailActivity the screen starts for a result with request code 3, so that
			// activity receives the outcome; any other context starts it plainly.
			if (context instanceof CallDetailActivity) {
				((CallDetailActivity)context).startActivityForResult(intent, 3);
			}else{
				context.startActivity(intent);
			}
		}else{
			Intent intent = new Intent(context, CreateMessageActivity.class);
			bundle.putBoolean("showKeyBroad", true);
			bundle.putString("fu_hao_order", callingID);	
			intent.putExtras(bundle);
			if (context instanceof CallDetailActivity) {
				((CallDetailActivity)context).startActivityForResult(intent, 3);
			}else{
				context.startActivity(intent);
			}
		}
	}
	
	/**
	 * 跳转到发往12583的信息界面
	 * @param flag "login" 或 "apply" 时设置index
	 */
	public static void ECOPToSMS(Context context, String flag) {
		Bundle bundle = new Bundle();
		bundle.putString("address", "12583");
		// Both "login" and "apply" set index 1, any other flag adds no index, and a null flag
		// throws before GotoMessage is reached.
		if(flag.equals("login"))
		{
			bundle.putInt("index", 1);
		}else if(flag.equals("apply")){
			bundle.putInt("index", 1);
		}
		GotoMessage(context, bundle);
	}
}
