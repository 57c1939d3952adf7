/*
 * Keeps an ongoing status-bar notification with id 5 that shows the user's secondary numbers.
 * NOTIFICATION_ON and NOTIFICATION_OFF broadcasts reach onReceive, which loads the list and system
 * services, registers an inner receiver for the notification's buttons, then builds or cancels the
 * notification. Button taps come back as VICE_CHANGE, COPY_NUM, APPLY_VICE or UPDATE_VICE to that
 * inner receiver, which cycles the shown number, copies it, starts an apply flow or reloads the
 * list. The apply flow runs through two Handlers, a strategy lookup and then a cities lookup, each
 * ending in an activity launch.
 */
package com.cmcc.numberportable.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.AcrossCitiesActivity;
import com.cmcc.numberportable.activity.FreeExperienceActivity;
import com.cmcc.numberportable.activity.LoginActivity;
import com.cmcc.numberportable.activity.MainActivity;
import com.cmcc.numberportable.activity.PersonalChooseNumerActivity;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.util.UtilDate;
import com.dorvonor.issac_globaldht_ndk.bean.OpenLocCities;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ResidentNotification extends BroadcastReceiver {
	/**
	 * Actions for the outer receiver; the inner receiver's actions are the private strings
	 * declared after it.
	 */
	public static String NOTIFICATION_ON = "NOTIFICATION_ON";
	public static String NOTIFICATION_OFF = "NOTIFICATION_OFF";
	/**
	 * Set by each onReceive and used by getRemoteViews for views and PendingIntents; appct is set
	 * only in the APPLY_VICE branch and read by the apply-flow handlers.
	 */
	private Context context;
	private Context appct;
	private RemoteViews remoteViews;
	private ClipboardManager cmb; 
	/**
	 * Static, so it is shared by every instance; it is reloaded on each onReceive and on
	 * UPDATE_VICE.
	 */
	public static ArrayList<ViceNumberInfo> viceNumberList;//副号列表
	private NotificationManager notificationManager;
	
	/**
	 * Describe the number currently shown: VICE_CHANGE uses viceId to pick the next entry and
	 * COPY_NUM copies viceNumber.
	 */
	private String viceId;
	private String viceNumber;
	private String viceNickName;
	/**
	 * Per-instance flag that stops the same object from registering the inner receiver twice.
	 */
	private boolean onClickReceiverRegistered;

	@SuppressLint("NewApi")
	private BroadcastReceiver onClickReceiver= new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(VICE_CHANGE)) {
				
				BuriedPoint.getInstance().onEventForAnalyze(context, "1200602");
				MobclickAgent.onEvent(context, "1200602");
				
				// Advances to the entry after the one shown. With two entries it alternates; with
				// three it goes 0 to 1 to 2 to 0, and an unmatched id falls back to index 0. Other
				// list sizes leave the view unchanged. Example: three entries while showing index
				// 1 redraws with index 2.
				if (viceNumberList.size() == 2) {						
					if (viceNumberList.get(0).CallingID.equals(viceId)) {
						getRemoteViews(viceNumberList.get(1).Number, viceNumberList.get(1).CallingID, viceNumberList.get(1).NickName);
					}else {
						getRemoteViews(viceNumberList.get(0).Number, viceNumberList.get(0).CallingID, viceNumberList.get(0).NickName);
					}
				}else if (viceNumberList.size() == 3) {
					if (viceNumberList.get(0).CallingID.equals(viceId)) {
						getRemoteViews(viceNumberList.get(1).Number, viceNumberList.get(1).CallingID, viceNumberList.get(1).NickName);
					}else if (viceNumberList.get(1).CallingID.equals(viceId)) {
						getRemoteViews(viceNumberList.get(2).Number, viceNumberList.get(2).CallingID, viceNumberList.get(2).NickName);
					}else {
						getRemoteViews(viceNumberList.get(0).Number, viceNumberList.get(0).CallingID, viceNumberList.get(0).NickName);
					}
				}
				
				BuriedPoint.getInstance().onEventForAnalyze(context, "1200601");
				MobclickAgent.onEvent(context, "1200601");
			}else if (intent.getAction().equals(COPY_NUM)) {
				// Copies whatever viceNumber getRemoteViews last stored; it stays null until a
				// number has been shown.
				cmb.setText(viceNumber);
				context.sendBroadcast(new Intent( android.content.Intent.ACTION_CLOSE_SYSTEM_DIALOGS ));//收起通知栏
				ToastUtil.showToastAtBottom(context,"复制成功!");
				
				BuriedPoint.getInstance().onEventForAnalyze(context, "1200603");
				MobclickAgent.onEvent(context, "1200603");
			}else if (intent.getAction().equals(APPLY_VICE)) {{
				context.sendBroadcast(new Intent( android.content.Intent.ACTION_CLOSE_SYSTEM_DIALOGS ));//收起通知栏
				String mainNumber = com.cmcc.numberportable.utils.SettingUtil.getMainNumber(context);
				Intent intent1 = new Intent();
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
						Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Without a stored main number the user is sent to login. Otherwise the context is
				// kept in appct for the handlers and the strategy lookup begins.
				if (mainNumber == null || mainNumber.equals("")) {
					intent1.setClass(context, LoginActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("from", "login");
					intent1.putExtras(bundle);
					context.startActivity(intent1);
				}else {
					appct = context;
					decideWhereToGo();
				}
			}}else if(intent.getAction().equals(UPDATE_VICE)){
				viceNumberList=ViceNumberProvider.getViceNumbers(context, 1);
				setNotification();
			}
		}
	};
	
	/**
	 * Button actions; the filter built in onReceive lists these same four, so a new action must be
	 * added there too.
	 */
	private String VICE_CHANGE = "VICE_CHANGE";
	private String COPY_NUM = "COPY_NUM";
	private String APPLY_VICE = "APPLY_VICE";
	private String UPDATE_VICE = "UPDATE_VICE";
	
	/**
	 * With no auth code, message 100 goes straight to the handler and opens login; otherwise
	 * FreeExperienceUtil fetches the strategy and posts the result to the same handler.
	 */
	private void decideWhereToGo() {
		String authcode = SettingUtil.getAuthCode(appct);
		if (authcode == null || authcode.equals("")) {
			getPoolStrategyHandler.sendEmptyMessage(100);
		}else {
				FreeExperienceUtil.startPoolStrategyThread(getPoolStrategyHandler, authcode);
		}
	}

	private Handler getPoolStrategyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The pool thread is stopped first for every message, including case 100, where none
			// was started.
			FreeExperienceUtil.stopPoolThread();
			switch (msg.what) {
			// Message 0 carries "code" and "poolstrategy". "0000" with "personal" opens number
			// selection, "0000" with any other strategy goes to goToStandard, and any other code
			// shows a retry toast, as message 1 does.
			case 0:
				if (msg.getData().getString("code").equals("0000")) {
					String poolstrategy = msg.getData().getString("poolstrategy");
					if (poolstrategy.equals("personal")) {
						goToPersonal();
					}else {
						goToStandard();
					}
				}else {
					ToastUtil.showToastAtBottom(appct,  "请稍后再试");
				}
				break;
				
			case 1:
				ToastUtil.showToastAtBottom(appct,  "请稍后再试");
				break;

			case 100:
				Intent intent = new  Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(appct,LoginActivity.class);
				appct.startActivity(intent);
				break;
				
			default:
				break;
			}
		}
	};
	
	private void goToPersonal() {
		Intent intent = new Intent(appct,PersonalChooseNumerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
		appct.startActivity(intent);
	}
	
	private void goToStandard() {
		// The saved info begins with a millisecond timestamp before the first ";". If the info is
		// null, empty or at least 10 minutes old, a fresh cities lookup is sent to
		// getAcrossCitiesHandler with what 1100; otherwise the free experience screen opens
		// directly. Example: saved 600000 ms ago gives 600000/1000/60 = 10, so it refreshes.
		String info = GuideProvider.getNormalViceInfo(appct);
		if (info == null) {
			AcrossCities.getInstance();
			AcrossCities.getAcrossCitiesResult(appct, getAcrossCitiesHandler, 1100);
		}else if (info != null && !info.equals("")) {
			long saveTime = Long.parseLong(info.split(";")[0]);
			long now = UtilDate.getCurrentDate();
			long temp = (now - saveTime)/1000/60;
			if (temp >= 10) {
				AcrossCities.getInstance();
				AcrossCities.getAcrossCitiesResult(appct, getAcrossCitiesHandler, 1100);
			}else {
				Intent intent1 = new Intent();
    			 intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
    					 Intent.FLAG_ACTIVITY_SINGLE_TOP);
 				 intent1.setClass(appct, FreeExperienceActivity.class);
 				 if (GuideProvider.getIsFromOpenLOC(appct)) {
					intent1.putExtra("from", "ActivityAcrossCities");
				}
 				 appct.startActivity(intent1);
 				 // Both flags are cleared each time FreeExperienceActivity opens from the cached
 				 // path, as in the handler's matching branches.
 				 SettingUtil.saveShowFree(appct, false);
 				 SettingUtil.saveShowNew(appct, false);
			}
		}else {
			 AcrossCities.getInstance();
			 AcrossCities.getAcrossCitiesResult(appct, getAcrossCitiesHandler, 1100);
		}			
	}
	
	private Handler getAcrossCitiesHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1100:
				// A null result or id 1001 or 1002 opens the free experience screen, 9003 or 9004
				// opens login, and any other id opens the cities screen.
				OpenLocCities openLocCities = (OpenLocCities) msg.obj;
				if (openLocCities == null) {
					Intent intent1 = new Intent();
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
							Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent1.setClass(appct, FreeExperienceActivity.class);
					appct.startActivity(intent1);
					SettingUtil.saveShowFree(appct, false);
					SettingUtil.saveShowNew(appct, false);
				}else if (openLocCities.getResult().id.equals("1001") || openLocCities.getResult().id.equals("1002")) {
					Intent intent1 = new Intent();
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
							Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent1.setClass(appct, FreeExperienceActivity.class);
					appct.startActivity(intent1);
					SettingUtil.saveShowFree(appct, false);
					SettingUtil.saveShowNew(appct, false);
				}else if (openLocCities.getResult().id.equals("9004") || openLocCities.getResult().id.equals("9003")) {
					Intent intent1 = new Intent();
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
							Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent1.setClass(context, LoginActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("from", "login");
					intent1.putExtras(bundle);
					context.startActivity(intent1);
				}else {
					Intent intent1 = new Intent();
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
							Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent1.setClass(appct, AcrossCitiesActivity.class);
					appct.startActivity(intent1);
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Shows the first number, or the no-number layout when the list is null or empty.
	 */
	public void setNotification() {
		if (viceNumberList != null && viceNumberList.size() > 0) {
			getRemoteViews(viceNumberList.get(0).Number, viceNumberList.get(0).CallingID, viceNumberList.get(0).NickName);
		}else {
			getRemoteViews(null, null,  null);
		}
	}
	
	/**
	 * Cancels the same id 5 that getRemoteViews posts under.
	 */
	public void cancelNotification() {
		notificationManager.cancel(5);
	}
	
	private void getRemoteViews(String viceNum,String viceID,String viceName) {	
		// SDK 21 and above uses its own layout, and both layouts must contain every view id set
		// below.
		if (GlobalData.VERSION_SDK_INT >= 21) {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_residentnotification_five);
		}else {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_residentnotification);
		}
		
		// Picks one of three layouts: no number with an apply or login prompt, exactly one number
		// with copy on add_vice, or several numbers with switch on create_msg and copy on
		// call_phone. The null check comes first, so a null list is never dereferenced when
		// viceNum is null.
		if (viceNum == null || viceNumberList.size() <= 1) {
			if (viceNum==null) {
				remoteViews.setViewVisibility(R.id.layout_not_vice, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.layout_have_vice, View.GONE);
				
				remoteViews.setViewVisibility(R.id.create_msg, View.GONE);
				remoteViews.setViewVisibility(R.id.call_phone, View.GONE);
				
				remoteViews.setViewVisibility(R.id.add_vice, View.VISIBLE);
				
				String mainNumber = com.cmcc.numberportable.utils.SettingUtil.getMainNumber(context);
				// When logged out, any shown notification is cancelled and the method returns
				// before posting.
				if (mainNumber == null || mainNumber.equals("")) {
					remoteViews.setTextViewText(R.id.add_vice, "请登录使用");
					cancelNotification();
					return;
				}else {
					remoteViews.setTextViewText(R.id.add_vice, "申请一个");
					Intent intent1 = new Intent(APPLY_VICE);
					// Every button PendingIntent uses request code 0, but their actions differ, so
					// each stays distinct.
					PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
					remoteViews.setOnClickPendingIntent(R.id.add_vice, pendingIntent1);
				}
			}else {
				viceNickName = viceName;
				viceId = viceID;
				viceNumber = viceNum;
				
				remoteViews.setViewVisibility(R.id.layout_not_vice, View.GONE);
				remoteViews.setViewVisibility(R.id.layout_have_vice, View.VISIBLE);
				
				remoteViews.setViewVisibility(R.id.call_phone, View.GONE);
				remoteViews.setViewVisibility(R.id.add_vice, View.VISIBLE);
				remoteViews.setTextViewText(R.id.vice_number, viceNum);
				remoteViews.setTextViewText(R.id.vice_id, "副号"+viceId);
				remoteViews.setViewVisibility(R.id.create_msg, View.GONE);
				remoteViews.setTextViewText(R.id.add_vice, "复制");
				
				if (!TextUtils.isEmpty(viceNickName)) {
					remoteViews.setViewVisibility(R.id.vice_alais, View.VISIBLE);
					remoteViews.setTextViewText(R.id.vice_alais, viceNickName);
				}else{
					remoteViews.setViewVisibility(R.id.vice_alais, View.GONE);
				}
				
				Intent intent4 = new Intent(COPY_NUM);
				PendingIntent pendingIntent4 = PendingIntent.getBroadcast(context, 0, intent4, PendingIntent.FLAG_IMMUTABLE);
				remoteViews.setOnClickPendingIntent(R.id.add_vice, pendingIntent4);
			}
		}else {
			viceId = viceID;
			viceNumber = viceNum;
			viceNickName = viceName;
			
			remoteViews.setViewVisibility(R.id.layout_not_vice, View.GONE);
			remoteViews.setViewVisibility(R.id.layout_have_vice, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.call_phone, View.VISIBLE);
			
			remoteViews.setViewVisibility(R.id.add_vice, View.GONE);
			remoteViews.setTextViewText(R.id.vice_number, viceNum);
			remoteViews.setTextViewText(R.id.vice_id, "副号"+viceId);
			remoteViews.setViewVisibility(R.id.create_msg, View.VISIBLE);
			
			//set别名
			if (!TextUtils.isEmpty(viceNickName)) {
				remoteViews.setViewVisibility(R.id.vice_alais, View.VISIBLE);
				remoteViews.setTextViewText(R.id.vice_alais, viceNickName);
			}else{
				remoteViews.setViewVisibility(R.id.vice_alais, View.GONE);
			}
			
			
			Intent intent3 = new Intent(VICE_CHANGE);
			PendingIntent pendingIntent3 = PendingIntent.getBroadcast(context, 0, intent3, PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.create_msg, pendingIntent3);
			
			Intent intent4 = new Intent(COPY_NUM);
			PendingIntent pendingIntent4 = PendingIntent.getBroadcast(context, 0, intent4, PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.call_phone, pendingIntent4);
		}
		
		// Uses the legacy constructor with a custom contentView; FLAG_ONGOING_EVENT keeps it from
		// being swiped away, and reposting id 5 replaces it.
		Notification notification = new Notification(R.drawable.logo_notification_small, context.getResources().getString(R.string.app_name),0);
		notification.contentView =  remoteViews;
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		
		Intent notificationIntent = new Intent(context, MainActivity.class);
		
		// Tapping the body opens MainActivity with index 0, action "com.dialog" and a true
		// "124601" extra.
		notificationIntent.putExtra("index", 0);
		notificationIntent.setAction("com.dialog");
		notificationIntent.putExtra("124601", true);
		
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		notification.contentIntent = contentIntent;
		notificationManager.notify(5, notification);
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		// State is reloaded on every broadcast, so the fields are fresh before the notification is
		// built or cancelled.
		this.context = context;
		viceNumberList = ViceNumberProvider.getViceNumbers(context,1);
		cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(VICE_CHANGE);
		filter.addAction(COPY_NUM);
		filter.addAction(APPLY_VICE);
		filter.addAction(UPDATE_VICE);
		if (!onClickReceiverRegistered) {
			context.registerReceiver(onClickReceiver, filter);
			onClickReceiverRegistered = true;
		}

		// Any other action only refreshes state and registration, leaving the notification as it
		// is.
		if (intent.getAction().equals(NOTIFICATION_ON)) {
			setNotification();
		}else if (intent.getAction().equals(NOTIFICATION_OFF)) {
			cancelNotification();
		}
	}

}
