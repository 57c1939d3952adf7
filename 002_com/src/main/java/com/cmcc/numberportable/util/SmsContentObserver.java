/*
 * Watches the SMS content provider and, on each change, runs a background task that reads the
 * newest incoming or draft row and decides whether it is a new message. For a new message it
 * handles replies from the 12583 service address, applies the user's interception mode, and posts
 * a custom notification and a popup for secondary-number messages. The task and the UI callbacks
 * share state through fields: lastDate, readState, isViceNumberMsg, lastSms, the per-thread unread
 * map and the current Notification. initialize runs from the constructor and must run before any
 * query, since it sets the resolver, the notification manager and the starting lastDate. Unread
 * counts come from grouped SMS queries that splice SQL into the projection or the selection.
 */
package com.cmcc.numberportable.util;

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
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.cmcc.monitor.DeviceMonitor;
import com.cmcc.numberportable.ActivityMain;
import com.cmcc.numberportable.ActivityShowMessage;
import com.cmcc.numberportable.AndroidApplication;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.SmsPopupActivity;
import com.cmcc.numberportable.prefs.PrefsUtil;
import com.cmcc.numberportable.bean.InterceptSms;
import com.cmcc.numberportable.bean.NumberListInfo;
import com.cmcc.numberportable.bean.SmsInfo;
import com.cmcc.numberportable.bean.ThreadMsgBean;
import com.cmcc.numberportable.database.BlacklistDao;
import com.cmcc.numberportable.loader.ContactCacheLoader;
import com.cmcc.numberportable.utils.SmsTextCache;
import com.draderex.openability.smsfilter.SmsFilterCtrlSync;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 内容观察者，观察短信数据库，当有新短信来时，获取短信内容并通过通知栏通知用户。
 */
public class SmsContentObserver extends ContentObserver {

	ContentResolver contentResolver;
	Context context;
	/**
	 * Date in milliseconds of the newest incoming message already handled, or -1 until initialize
	 * finds one. A row dated later than this is treated as new.
	 */
	private long lastDate = -1;
	/**
	 * Unread messages grouped by sender, keyed by the address column exactly as read (not
	 * normalized). Each value holds the thread id, unread count, body and date. loadUnreadThreads
	 * rebuilds it and cancelNotification removes entries.
	 */
	private HashMap<String, SmsInfo> threadMessages = new HashMap<String, SmsInfo>();
	private NotificationManager notificationManager;
	/**
	 * Message most recently notified; buildPopupIntent hands it to the popup activity.
	 */
	private SmsInfo lastSms;
    /**
     * Background task currently processing a change; onChange cancels it before starting another.
     */
    private ProcessAsyncTask asyncTask ;
	
	ActivityMain mainActivity;
	/**
	 * Unread total recorded by refreshNotification; the task compares it with a fresh count to
	 * decide whether to re-post.
	 */
	private int lastUnreadCount = 0;
	/**
	 * Re-read from preferences on every task run. It selects which of the two grouped-query forms
	 * loadUnreadThreads and countUnread use.
	 */
	boolean groupByThread = false;
	private static HashMap<String, Object[]> contactCache = ContactCache.getContacts();
	/**
	 * Read flag of the newest row, set by the task. A value of 1 makes notifyNewSms return without
	 * doing anything.
	 */
	private int readState = 0;
	Notification notification;
	long lastSmsId = -1;
	
	/**
	 * 副号短信
	 */
	private boolean isViceNumberMsg = false;

	/**
	 * Bound to the looper of the thread that creates the observer, so the popup started for
	 * message 1001 runs there and not on the AsyncTask worker.
	 */
	private Handler uiHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 1001:
				showSmsPopup();
				break;
			}
		}
		
	};
	
	private String notificationTag = "";
	
    /**
     * Address set through setPendingAddress. A new secondary-number message whose normalized
     * sender equals it is marked read instead of being notified.
     */
    private String pendingAddress = "";
	
	/**
	 * The Handler given to super decides which thread receives onChange. The application context
	 * is used for every later query and intent.
	 */
	public SmsContentObserver(Context ctx) {
		super(new Handler());
		initialize();
	}
	
	private void initialize() {
		context = AndroidApplication.getAppContext();
		contentResolver = context.getContentResolver();
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// 获取最后一条短信发送日期
		Cursor cursor = contentResolver.query(Uri.parse("content://sms/inbox"), new String[]{"address", "type", "date", "thread_id"}, " trim(address) <> '' and thread_id > 0 and type = 1 ", null, " date desc");
		
		if (cursor != null && cursor.moveToFirst()) {
			lastDate = cursor.getLong(cursor.getColumnIndex("date"));
		}
		
		// The cursor is closed even when it has no rows, in which case lastDate stays -1.
		if(cursor != null){
		    	cursor.close();
		}
	}
	
	/**
	 * 判断短信表是否有seen字段
	 * @param context
	 * @return
	 */
	public boolean supportsSeenColumn(Context context) {
		
		// Reads all columns of all SMS rows only to inspect the column set. It returns false only
		// when a cursor comes back with at least one row and lacks a seen column. A null cursor or
		// an empty table gives true.
		Cursor c = context.getContentResolver().query(
				Uri.parse("content://sms/"), 
				null, 
				null, 
				null, 
				null
		);

		if (c != null) {
			Log.e("SmsContentObserver", "getIsAndroid query");
			if (c.moveToFirst() && c.getColumnIndex("seen") < 0) {
				c.close();
				return false;
			}
			c.close();
			Log.e("SmsContentObserver", "begin");
		}
		
		return true;
	}
	/**
	 * Builds the thread bean and, for secondary-number messages only, posts the sound notification
	 * and schedules the popup. tempId is the provider _id, used to mark the row read or to
	 * identify the popup message.
	 */
	private void notifyNewSms( long tempId , long date, String body, int threadId, String number, String address) {
	
		if (this.readState == 1) {
			return;
		}

		// lastDate advances before the secondary-number check, so other messages are also counted
		// as handled.
		lastDate = date;
		
		ThreadMsgBean tmb = new ThreadMsgBean();
		
		String normalizedNumber = NumberFormatUtil.normalize(number);
		tmb.setThreadId(threadId);

		Object[] idName = null;
		// Contact lookup uses the in-memory cache when it has entries and otherwise queries phone
		// Data rows. Numbers of 11 or more characters match by suffix with LIKE, so a stored
		// number carrying an extra prefix still matches; shorter numbers must match exactly. The
		// resulting array holds contact id, display name and photo id, and idName[0] and idName[1]
		// are read in that layout.
		if ( ContactCache.getContacts().size() > 0) {
			idName = ContactCache.getContacts().get( normalizedNumber );
		} else {
			Cursor cursor ;
			if(normalizedNumber.length()>=11){
				 cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, 
						new String[] { ContactsContract.Data.DATA1, ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.PHOTO_ID,},
						ContactsContract.Data.MIMETYPE +	"='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "' and "+ ContactsContract.CommonDataKinds.Phone.NUMBER +" like ?" , 
						new String[] { "%" + normalizedNumber }, 
						null
				);
			}else{
				 cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, 
						new String[] { ContactsContract.Data.DATA1, ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.PHOTO_ID,},
						ContactsContract.Data.MIMETYPE +	"='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "' and "+ ContactsContract.CommonDataKinds.Phone.NUMBER +" = ?" , 
						new String[] { normalizedNumber }, 
						null
				);
			}
			
			
			if (cursor != null && cursor.moveToFirst()) {
				idName = new Object[] {
                    cursor.getInt(1),
                    cursor.getString(2),
                    cursor.getInt(3),
	        	};
			}
			if (cursor != null) {
				cursor.close();
			}

		}
    		
		// Both slots start as the raw number; the second becomes the contact's display name when a
		// contact was found.
		String[] addressToNameArray = new String[]{number, number};

    if (idName != null) {
    	addressToNameArray[1] = (String)idName[1];
    	tmb.setContactId(Integer.parseInt(idName[0].toString()));
    }
  		
	    tmb.setAddressToNameArray( addressToNameArray );
		
		if( isViceNumberMsg ){
			// A match with pendingAddress cancels that sender's notification and marks the
			// provider row read through DraftManager.update. It then returns before lastSms is set
			// or a popup is scheduled.
			if(!"".equals(pendingAddress)){
				if(NumberFormatUtil.normalize(pendingAddress).equals(normalizedNumber)){
					cancelNotification(normalizedNumber);
					ContentValues values = new ContentValues();
			    	//  把短信标记成已读
					values.put("read", 1);
					DraftManager.update(context, tempId, values);
					return;
				}
			}
			notification = createNotification(tmb.getAddressToNameArray()[1] + ":" + body);
			notification.when = System.currentTimeMillis();

			Intent notificationIntent = new Intent();
			
			// update the unread message array storing the senders and the
			// amount of
			// messages sent
			this.loadUnreadThreads();
			
			// The map was just rebuilt. With unread messages from more than one sender the
			// notification opens the main activity; with one or none it opens the message view.
			if (threadMessages.size() > 1) {
				notificationIntent.setClass(context, ActivityMain.class);
			} else {
				notificationIntent.setClass(context, ActivityShowMessage.class);
			}
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			notificationIntent.putExtra("threadMsgBean", tmb);
			notificationIntent.putExtra("threadId", (long)threadId);
			notificationIntent.putExtra("isFromNotification", true);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new
			// notification replaces the extras of the previous one.
			PendingIntent pend = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			// buildNotificationView returns null when no unread sender remains; in that case
			// nothing is posted and lastUnreadCount is not refreshed.
			notification.contentView = buildNotificationView();
			notification.contentIntent = pend;
			notification.icon = R.drawable.h_message_dot_small;

			// Set the info for the views that show in the notification panel.
			if (notification.contentView != null) {
				refreshNotification();
			}
			
			// 设置最后一条短信
			lastSms = new SmsInfo();
			lastSms._id = (int) tempId;
			lastSms.threadId = threadId;
			lastSms.address = address;
			lastSms.body = body;
			lastSms.tmb = tmb;
			
			// Posting through uiHandler moves the popup start off the background thread that
			// called this method.
			uiHandler.sendEmptyMessage(1001);
			
			Log.e("notification", "445");
		}
		
	}
	
	/**
	 * Acts only for secondary-number messages. It finishes any open popup and clears its static
	 * reference before starting a new one for lastSms.
	 */
	final void showSmsPopup() {
		if(isViceNumberMsg){
			if (SmsPopupActivity.instance != null) {
				SmsPopupActivity.instance.finish();
				SmsPopupActivity.instance = null;
			}
			
			context.startActivity(buildPopupIntent());
		}

	}
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK is required because the context here is the application context, not
	 * an activity.
	 */
	public Intent buildPopupIntent() {
		Intent smsPopup = new Intent(context, SmsPopupActivity.class);
		smsPopup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		Bundle extras = new Bundle();
		extras.putParcelable("smsinfo", lastSms);
		smsPopup.putExtras(extras);
		return smsPopup;
	}
	
	/**
	 * Chooses the layout by ContactCache.sdkVersion (the second layout from 21 up) and fills it
	 * from a freshly reloaded unread map. Several senders give a joined sender list with the
	 * total. One sender gives either the name and body of a single message or the count of
	 * several. An empty map gives null.
	 */
	private RemoteViews buildNotificationView() {
		String vice = "主";
		int sdkVersion = ContactCache.sdkVersion;
		
		RemoteViews toReturn = new RemoteViews(context.getPackageName(), R.layout.layout_notification);
		if(sdkVersion >= 21){
			toReturn = new RemoteViews(context.getPackageName(), R.layout.layout_notification_five);
		}
		// Reloads threadMessages as a side effect; the returned value is the total unread count
		// across senders.
		int unreadMsgCount = this.loadUnreadThreads();
		if (threadMessages != null) {
			if (threadMessages.size() > 1) {
				String newsString = "";
				long severTime = 0;
				for (String key : threadMessages.keySet()) {
					
					if( key.startsWith("125831")){
						
					}else if( key.startsWith("125832")){
						
					}else if( key.startsWith("125833")){
						
					}
					
					newsString += key + "、";
					
					// Only the first sender visited supplies the displayed time, and HashMap
					// iteration order is unspecified.
					if (severTime == 0 && threadMessages.get(key) != null) {
						severTime = threadMessages.get(key).date;
					}
				}
				// Drops the trailing separator; for example "A、B、" becomes "A、B".
				newsString = newsString.subSequence(0, newsString.length() - 1).toString();
				// 消息总数
				toReturn.setTextViewText(R.id.tvCount, "您有"+unreadMsgCount+"条新消息");
				// 新短信发送人
				toReturn.setTextViewText(R.id.tvInfo, newsString);
				toReturn.setTextViewText(R.id.tvTime, TimeFormatter.formatTime(System.currentTimeMillis(), severTime));

			} else if (threadMessages.size() == 1) {
				String newsString = "发来"+unreadMsgCount+"条信息";
				for (String key : threadMessages.keySet()) {
					newsString += key + "、";
					// Worked case: one sender with count 3 shows the address in tvCount and
					// "3条新消息" in tvInfo. With count 1 it shows the contact name or the address,
					// plus the body.
					int count = threadMessages.get(key).count;
					long severTime = threadMessages.get(key).date;
					// 有多少条短信发来
					if (count == 1) {
						Object[] idName = (Object[])ContactCache.getContacts().get(NumberFormatUtil.normalize(key));
						if (idName != null) {
							toReturn.setTextViewText(R.id.tvCount,  idName[1].toString());
						} else {
							toReturn.setTextViewText(R.id.tvCount, key);
						}
				    	toReturn.setTextViewText(R.id.tvInfo, threadMessages.get(key).body==null?"":threadMessages.get(key).body);
				    	// The label defaults to "主". An address beginning 125831, 125832 or 125833
				    	// switches it to "副1", "副2" or "副3".
				    	if( key.startsWith("125831")){
				    		vice = "副1";
				    		
						}else if( key.startsWith("125832")){
							vice = "副2";
							
						}else if( key.startsWith("125833")){
							vice = "副3";
							
						}
				    	toReturn.setViewVisibility(R.id.tvViceName, View.VISIBLE);
				    	toReturn.setTextViewText(R.id.tvViceName, vice);

					} else {
						toReturn.setTextViewText(R.id.tvCount, key);
						toReturn.setTextViewText(R.id.tvInfo, count + "条新消息");
					}
				
					toReturn.setTextViewText(R.id.tvTime, TimeFormatter.formatTime(System.currentTimeMillis(), severTime));
				}
			} else {
				toReturn = null;
			}
		} else {
			if (threadMessages == null || threadMessages.size() == 0) {
				cancelAllNotifications();
			}
		}
		return toReturn;
	}	
	
	/**
	 * Returns true when the message was intercepted, meaning saved to the intercept store and, if
	 * not already stored, deleted from the provider. It returns false when interception is off or
	 * the mode is not 0 to 4. Mode 0 checks the blacklist and then the filter library, 1 the
	 * blacklist only, 2 intercepts unless BlockChecker reports the address, 3 intercepts anything
	 * not on the whitelist, and 4 intercepts everything.
	 */
	public boolean filterIncomingSms(String address, long tempId, int threadId,
		String body, long date) {
		boolean flag = false;
		if (PrefsUtil.isInterceptEnabled(context)) {//是否拦截消息
			int interceptModel = PrefsUtil.getInterceptMode(context);
			BlacklistDao dao = new BlacklistDao(context);
			switch (interceptModel) {

			// 黑名单拦截，短信过滤
			case 0:
				flag = blockIfListed(address, tempId, threadId, body, date, dao);
				//已被黑名单拦截，不再判别
				if(flag){
					break;
				}
				
				// Reached only when the blacklist did not match. A positive verdict from the
				// filter is stored with type 1, while blacklist hits use type 2.
				SmsFilterCtrlSync smsFilter = new SmsFilterCtrlSync(context);
				flag = smsFilter.SmsFilter(NumberFormatUtil.normalize(address), body);
				System.err.println("ContentObserver:flag:"+flag+" address:"+address+" body:"+body);
				if (flag) {
					saveInterceptedSms(address, tempId, threadId, body, date, dao, 1);

				}
				
				break;
			//黑名单拦截
			case 1:
				flag = blockIfListed(address, tempId, threadId, body, date, dao);
				
				break;
			case 2:
				// In mode 2 a true result from BlockChecker lets the message through. Every other
				// address is stored with type 3 and intercepted.
				if (BlockChecker.isBlocked(context, address)) {
					flag = false;
				} else {
					saveInterceptedSms(address, tempId, threadId, body, date, dao, 3);
					flag = true;
				}
				
				break;
			
			// 白名单拦截
			case 3:
				flag = isNumberListed(address, dao);
				
				if (!flag) {
					saveInterceptedSms(address, tempId, threadId, body, date, dao, 3);
				}
				// Inverts the whitelist result: a listed sender gives true and becomes false
				// (delivered), and an unlisted one becomes true (intercepted).
				flag = !flag ? true : false ; 
                  
				break;
			// 全部拦截
			case 4:
				saveInterceptedSms(address, tempId, threadId, body, date, dao, 3);
				flag = true;
				break;

			default:
				break;
			}
		}

		return flag;
	}
	
	/**
	 * Compares each whitelist entry (type 1) as stored against the normalized sender. The first
	 * equal entry returns true; an empty list gives false.
	 */
	private boolean isNumberListed(String address, BlacklistDao dao) {
		boolean flag = false;
		// 获取白名单
		List<NumberListInfo> nList = dao.queryByType(1);
		for (NumberListInfo nl : nList) {
			if (nl.number.equals(NumberFormatUtil.normalize(address))) 
				return true;

		}
		return flag;
	}
	
	/**
	 * Skips everything when the DAO already holds this record. Otherwise it inserts the record and
	 * then deletes the provider row with the same _id, so the message leaves the system inbox.
	 * Integer.valueOf throws NumberFormatException if tempId is outside the int range.
	 */
	private void saveInterceptedSms(String address, long tempId, int threadId,
			String body, long date, BlacklistDao dao, int type) {
		InterceptSms is = new InterceptSms();
		is.body = body;
		is.date = date;
		is.number = NumberFormatUtil.normalize(address);
		is.thread_id = threadId;
		is.temp_id = Integer.valueOf(tempId + "");
		is.type = type;

		System.err.println("ContentObserver[address" + address + "tempId:" + tempId
				+ " threadId:" + threadId + " date:" + date);
		if (dao.hasSms(is)) {
			System.err.println("ContentObserver在广播里已插入数据库。。。。。");
		} else {
			dao.insertSms(is);
			System.err.println("ContentObserver删除信息内容：" + body + "号码："
					+ address);

			int result = contentResolver.delete(Uri.parse("content://sms/"),
					" _id = ? ",
					new String[] { tempId + "" });

			System.err.println("拦截到信息ContentObserver :delete _id = " + result);
		}
	}
	
	/**
	 * Scans blacklist entries (type 2). The first entry equal to the normalized sender stores the
	 * message with type 2 and ends the scan.
	 */
	private boolean blockIfListed(String address, long tempId, int threadId,
			String body, long date, BlacklistDao dao) {

		boolean flag = false;
		// 获取黑名单
		List<NumberListInfo> nList = dao.queryByType(2);

		for (NumberListInfo nl : nList) {
			if (nl.number.equals(NumberFormatUtil.normalize(address))) {
				flag = true;
				saveInterceptedSms(address, tempId, threadId, body, date, dao,
						2);
				break;
			}
		}

		return flag;
	}
	
	/**
	 * Rebuilds threadMessages from unread rows grouped by thread and returns the sum of their
	 * counts. The map is cleared only when a cursor comes back. Query errors are printed and
	 * swallowed, leaving whatever total was reached. Rows keyed by the same address overwrite each
	 * other in the map, but every row's count still adds to the total.
	 */
	public int loadUnreadThreads() {
		Cursor cursor = null;
		int toReturn = 0;
		boolean isOpenFilter = !PrefsUtil.isFilterDisabled(context);
		// When filtering is on, SQL's AND-before-OR grouping keeps drafts, addresses starting
		// 12583 longer than 8 characters, and bodies starting with either listed tag.
		String isYMessageStr = isOpenFilter?" and ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ":"";
		try {
			if (groupByThread) {
				// The whole query tail sits inside the single projection string, and the trailing
				// "--" turns whatever clauses the provider appends after the projection into an
				// SQL comment.
				cursor = contentResolver.query(Uri.parse("content://sms/inbox"),
						new String[] { " thread_id,count(read),address,body,date from sms where deleted = 0 and read=0  " + isYMessageStr + " group by thread_id order by date desc --"},
						null, 
						null, 
						""
				);
			} else {
				// 通过在查询条件中拼接union语句，按会话统计未读短信
				String s1 = " 1>1) union select thread_id,count(read),address,body,date from sms where read=0 ";
				String s2 = " group by (thread_id ";
				
				cursor = contentResolver.query(Uri.parse("content://sms/inbox"),
						new String[] { "thread_id", "read", "address", "body", "date" },
						s1 + isYMessageStr + s2, 
						null, 
						" date desc"
				);
			}
			
			if (cursor != null) {
				
				threadMessages.clear();
				while (cursor.moveToNext()) {
					int count = cursor.getInt(1);
					String personArray = cursor.getString(2);
					NumberFormatUtil.normalize(cursor.getString(2));
					SmsInfo info = new SmsInfo();
					info.threadId = cursor.getInt(0);
					info.body = cursor.getString(3);
					info.count = count;
					info.date = cursor.getLong(4);
					toReturn += count;
					threadMessages.put(personArray, info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return toReturn;
	}
	
	/**
	 * Each change restarts processing: a running task is cancelled before a new one is started.
	 */
	@Override
	public void onChange(boolean selfChange) {
		if(asyncTask!=null)
			asyncTask.cancel(true);
		
		asyncTask = new ProcessAsyncTask();
		
		asyncTask.execute();
		
	}
	public class ProcessAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			Boolean seenMode = true;

			groupByThread = PrefsUtil.isGroupByThreadEnabled(context);
			// The seen-column probe runs only while the first-run flag is set and stores its
			// answer. Later runs reuse the stored flag, which selects "seen" when true and
			// "security" when false.
			if (PrefsUtil.isFlagSet(context, "isGetFirst")) {
				seenMode = supportsSeenColumn(context);
				PrefsUtil.saveFirstFlag(context, seenMode);
			} else {
				seenMode = PrefsUtil.getSecurityFlag(context);
			}

			String[] PROJECTION = new String[] { "_id",
			"date", 
			"address", 
			"body", 
			"thread_id", 
			"type", 
			"read", };

		// 获取最后一条短信
			Cursor cursor = contentResolver.query(
				Uri.parse("content://sms/inbox"), 
				PROJECTION, 
				" _id in (select max(_id) from sms where trim(address) <> '' and thread_id > 0 and type = 1 or type=3) ", 
				null, 
				""
				);

			// The selection just above picks the row with the highest _id among incoming rows with
			// a non-blank address and positive thread, or any draft row. With no row, the defaults
			// below stay: type 0, empty message, null number.
			String message = "";
			String number = null;
			String address = null;
			long lastMessageDate = -1;
			int type = 0;
			int threadId = 0;
			if (cursor != null && cursor.moveToFirst()) {
				lastMessageDate = cursor.getLong(cursor.getColumnIndex("date"));
				type = cursor.getInt(cursor.getColumnIndex("type"));
				threadId = cursor.getInt(cursor.getColumnIndex("thread_id"));
				lastSmsId = cursor.getLong(cursor.getColumnIndex("_id"));
				message = cursor.getString(cursor.getColumnIndex("body"));
				number = cursor.getString(cursor.getColumnIndex("address"));
				address = cursor.getString(cursor.getColumnIndex("address"));
				readState = cursor.getInt(cursor.getColumnIndex("read"));
			}

			// 判断是否是副号的短信
			isViceNumberMsg = false;
			// The message counts as secondary-number mail when the address starts with 12583 or
			// the body starts with "【副号".
			if( address!=null&&message != null && (address.startsWith("12583") || message.startsWith("【副号"))){
				isViceNumberMsg = true;
			}

			// 草稿短信，不作为新短信接收
			if (type == 3) {
				// Draft rows return early and leave lastDate unchanged.
				if(cursor != null){
				    cursor.close();
				}
				return null;
			}
			// 获取缓存中的短信内容
			String msgCache = SmsTextCache.cache.get(lastMessageDate);

			// A row is handled as new when its date is later than lastDate, or when SmsTextCache
			// holds a text for that exact date equal to the body.
			if (cursor != null && (lastMessageDate > lastDate)
					|| (cursor != null && msgCache != null && message.equals(msgCache))) {

				ContentValues values = new ContentValues();
				if (seenMode) {
					values.put("seen", 1);
				} else {
					values.put("security", 1);
				}

				values.put("thread_id", threadId);
				Log.e("update", lastMessageDate+"------------");

//				发起预约之后接收到回复短信							
				if(number.equals("12583") && message.startsWith("【副号办理成功】")){
					// A success reply only triggers a refresh of the secondary-number list on
					// refreshHandler's thread.
					refreshHandler.sendEmptyMessage(0);
					Log.i("star", "number end");
				}else if(number.equals("12583") && message.startsWith("【副号办理失败】")){
					// A failure reply reloads the secondary-number data and broadcasts
					// ACTION_UPDATE_VICE so listeners refresh.
					ContactCacheLoader.refreshVice(context); 
					
					Intent intent=new Intent();
		            intent.setAction("ACTION_UPDATE_VICE");	             
		            context.sendBroadcast(intent);
				
					Log.i("star", "bind fail");
				}else if(number.equals("12583") && message.startsWith("【副号取消成功】")){
//					取消副号后接收到回复短信
					String marked_phone_number = "";
					int location = message.indexOf("和多号副号");
					if(location >= 0){
						// Takes 11 characters starting six places after the marker's start. For
						// example, with the marker at index 10 the substring runs from 16 to 27.
						// If the marker is missing, an empty number is passed on.
						marked_phone_number = message.substring(location + 6, location + 6 + 11);
					}
					ContactCacheLoader.removeVice(context, marked_phone_number);	
					
					refreshHandler.sendEmptyMessage(0);
					Log.i("star", "cancel succed");
				}else if(number.equals("12583") && message.startsWith("【副号取消失败】")){
//					取消副号失败后接收到回复短信
					String marked_phone_number = "";
					int location = message.indexOf("和多号副号");
					if(location >= 0){
						marked_phone_number = message.substring(location + 6, location + 6 + 11);
					}
					ContactCacheLoader.markViceFailed(context,marked_phone_number,"1");
					ContactCacheLoader.retryCancel(marked_phone_number, context);
					refreshHandler.sendEmptyMessage(0);
					Log.i("star", "cancel fail");
				}else if((number.equals("12583") || number.equals("+12583") ||  number.equals("+8612583")) && message.contains("SMS(")){
					  	
					// The code is the text between the first "(" and the first ")". For example,
					// "SMS(4821)" yields "4821".
					int i = message.indexOf("(");
					int j = message.indexOf(")");
					String code = message.substring(i+1, j);
					PhoneUtil.handleViceCode(context,code);
					
				}else if(number.equals("12583") && (message.startsWith("【一卡多号登录验证码】") || message.startsWith("【和多号登录验证码】"))){//验证码
					// The login code is the text between the first "】" and the first "。". It is
					// broadcast only to this package under com.sms.authcode.
					int i = message.indexOf("】");
					int j = message.indexOf("。");
					String code = message.substring(i+1, j);
					Intent intent=new Intent();
		            intent.setAction("com.sms.authcode");
		            intent.setPackage(context.getPackageName());
		            intent.putExtra("authCode", code);
		            context.sendBroadcast(intent);
					
				}
				
				Timestamp currentDate = new Timestamp(new Date().getTime());
				SimpleDateFormat currentDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				System.err.println("currentDate"+currentDateFormat.format(currentDate));
				System.err.println("sql time:"+currentDateFormat.format((Date)new Date(lastMessageDate)));
				String model = android.os.Build.MODEL;
				// ageMillis is how old the message is in milliseconds, measured against the phone clock.
				long ageMillis = currentDate.getTime() - lastMessageDate;

				// 按机型判断短信时间差，超出范围时直接通知
				if ("M8".equals(model) || "M9".equals(model)) {
					// Messages older than the model's threshold skip interception and are notified
					// at once. The threshold is 60 s for the first two listed models and 16 s for
					// the next. Other models use plus or minus 5 s, so a message dated 8 s ago
					// gives 8000 > 5000 and goes straight to notifyNewSms.
					if (ageMillis > 60000L) {
						notifyNewSms(lastSmsId, lastMessageDate, message, threadId, number, address);
						return null;
					}
				} else if("Coolpad 8729".equals(model)) {
					
					if (ageMillis > 16000L) {
						notifyNewSms(lastSmsId, lastMessageDate, message, threadId, number, address);
						return null;
					}
					
				} else {
					if (ageMillis > 5000L || ageMillis < -5000L) {
						notifyNewSms(lastSmsId, lastMessageDate, message, threadId, number, address);
						return null;
					}
				}

				// 拦截判断
				boolean isIntercepted = filterIncomingSms( address, lastSmsId, threadId, message, lastMessageDate);
				// An intercepted message has already been removed from the inbox and gets no
				// notification.
				if (isIntercepted) {
					return null;
				}

				notifyNewSms(lastSmsId,lastMessageDate, message, threadId, number, address);
			} else {
				// 获取未读短信数量
				int messagesCount = loadUnreadThreads();
				// No unread sender remains, so the posted notification is cancelled.
				if (threadMessages.size() == 0) {
					notificationManager.cancel(notificationTag.hashCode());
					Log.e("beform", "cancelNotification+++++" + threadMessages.size());
				} else  {
					try {
						// Re-reads the newest row for the text. A null or empty cursor throws here
						// and is caught below.
						cursor.moveToFirst();
						String addressToNum = NumberFormatUtil.normalize(cursor.getString(cursor.getColumnIndex("address")));
						Object[] idName = null;
						if (ContactCache.getContacts().size() > 0) {
							idName = ContactCache.getContacts().get(addressToNum);
						} else {
							Cursor cursor2 ;
							if(addressToNum.length()>=11){
								 cursor2 = contentResolver.query(ContactsContract.Data.CONTENT_URI, 
										new String[] { ContactsContract.Data.DATA1, ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.PHOTO_ID,},
										ContactsContract.Data.MIMETYPE +	"='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "' and "+ ContactsContract.CommonDataKinds.Phone.NUMBER +" like ?" , 
										new String[] { "%" + addressToNum }, 
										null
								);
							}else{
								 cursor2 = contentResolver.query(ContactsContract.Data.CONTENT_URI, 
										new String[] { ContactsContract.Data.DATA1, ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.PHOTO_ID,},
										ContactsContract.Data.MIMETYPE +	"='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "' and "+ ContactsContract.CommonDataKinds.Phone.NUMBER +" = ?" , 
										new String[] { addressToNum }, 
										null
								);
							}
							

							if (cursor2 != null && cursor2.moveToFirst()) {
								idName = new Object[] {
								 cursor2.getInt(1),
				                 cursor2.getString(2),
				                 cursor2.getInt(3),
				        	};
							}
							cursor2.close();
						}
						
						String currentMessage = cursor.getString(cursor.getColumnIndex("body"));
						if (idName != null) {
							currentMessage = idName[1] + ":" + currentMessage;
						}
						// 如果前后两次的短信数目不同，则再次弹出通知
						if (lastUnreadCount != 0) {
							// After a previous post, the notification is re-posted only when the
							// unread total has changed. It also requires a notification that
							// notifyNewSms created earlier.
							if (messagesCount != lastUnreadCount) {
								if (notification != null) {  
									showNotification(currentMessage);
								}
							}

						} else {
							if (notification != null) {  
								showNotification(currentMessage);
							}  
						}  
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			if(cursor != null){
				cursor.close();
			}

			 return null;
		}
		
	}
	/**
	 * Plays the default sound and disappears when tapped.
	 */
	public Notification createNotification(String content) {
		int icon = R.drawable.h_message_dot_small;
		long when = System.currentTimeMillis(); 

		Notification notification = new Notification(icon, content, when);
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		return notification;
	}
	
	/**
	 * Same as createNotification but without the sound default, used for re-posts.
	 */
	public Notification createSilentNotification(String content) {
		int icon = R.drawable.h_message_dot_small;
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, content, when);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		return notification;
	}	
	
	/**
	 * Rebuilds the tap intent and a silent notification from the current threadMessages, which the
	 * caller is expected to have loaded. Several senders open the main activity. Otherwise the
	 * bean is filled from the last sender iterated: its thread id, address, and cached contact
	 * name and id, with the id left at -1 when not cached.
	 */
	public void showNotification( String content) {
		Intent notificationIntent = new Intent();
		
		ThreadMsgBean tmb = new ThreadMsgBean();
		int threadId = 0;
		int contactId = -1;
		if ( threadMessages != null ) {
			if (threadMessages.size() > 1) {
				String newsString = "";
				int countTotal = 0;;
				for (String key : threadMessages.keySet()) {
					newsString += key + "、";
					int count = threadMessages.get(key).count;
					countTotal += count;
				}
				newsString = newsString.subSequence(0, newsString.length() - 2).toString();
				newsString = "您有"+countTotal+"条新消息";
				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				notificationIntent.setClass(context, ActivityMain.class);
			} else {
				notificationIntent.setClass(context, ActivityShowMessage.class);
				String[] addressToNameArray = new String[] {null, null};
				int totalCount = 0;
				for (String key : threadMessages.keySet()) {
					int count = threadMessages.get(key).count;
					totalCount += count;
					
					String text;
					if (count == 1) {
						text = threadMessages.get(key).body;
					} else {
						text = "您有"+totalCount +"条新消息";
						text = "发来"+totalCount +"条信息";
					}
					addressToNameArray[0] = key;
					addressToNameArray[1] = key;

					Object[] idName = null;
					if(ContactCache.getContacts().size() > 0){
						idName = ContactCache.getContacts().get(NumberFormatUtil.normalize(key));
						if (idName != null) {
							contactId = Integer.parseInt(idName[0].toString());
							addressToNameArray[1] = (String)idName[1];
						}

					}  
					threadId = threadMessages.get(key).threadId;
				}

				tmb.setThreadId(threadId);
				tmb.setGroup( false );
				tmb.setAddressToNameArray(addressToNameArray);
				tmb.setContactId(contactId);

			}

		}else {
			notificationIntent.setClass(context, ActivityMain.class);			
		}

		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationIntent.putExtra("threadId", threadId);
		notificationIntent.putExtra("threadMsgBean", tmb);
		notificationIntent.putExtra("isFromNotification", true);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pend = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Replaces the shared notification field, so later comparisons in the task see this one.
		notification = createSilentNotification(content);
		notification.contentIntent = pend;
		notification.icon = R.drawable.h_message_dot_small;
		// Set the info for the views that show in the notification panel.

		notification.contentView = buildNotificationView();

		if (notification.contentView != null) {
			refreshNotification();
		}
	}
	/**
	 * Posts under id 0 only when notifications are enabled and one exists. lastUnreadCount is
	 * updated either way, and any exception is printed and swallowed.
	 */
	public void refreshNotification() {
		try {
			if (PhoneUtil.isNotifyEnabled(context) && notification != null) {
				notificationManager.notify(0, notification);

			}
			// update the amount of unread sms messages
			lastUnreadCount = countUnread();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs the same grouped query as loadUnreadThreads and sums the per-thread counts without
	 * touching threadMessages. Here the grouped-by-thread form has no deleted = 0 condition.
	 */
	public int countUnread() {
		int messageCount = 0;
		
		Cursor cursor ;
		boolean isOpenFilter = !PrefsUtil.isFilterDisabled(context);
		String isYMessageStr = isOpenFilter?" and  ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ":"";
		if (groupByThread) {
			cursor = contentResolver.query(Uri.parse("content://sms/inbox"), 
					new String[] { " thread_id,count(read),address,body,date from sms where read=0  "+ isYMessageStr +" group by thread_id order by date desc --" },
					null, 
					null,
					""
			);
		} else {
			String s1 = " 1>1) union select thread_id,count(read),address,body,date from sms  where read=0 ";
			String s2 = " group by (thread_id ";
			
			cursor = contentResolver.query(Uri.parse("content://sms/inbox"), 
					new String[] { "thread_id", "read", "address", "body", "date" },
					s1 + isYMessageStr + s2,
					null, 
					" date desc"
			);
			
		}
		
		if (cursor != null) {
			while (cursor.moveToNext()) {
				messageCount += cursor.getInt(1);
			}

			if(cursor != null){
			    cursor.close();
		        cursor = null;
			}
		}

		return messageCount;
	}
	
	/**
	 * Clears the four fixed ids 0 to 3; message notifications use id 0 and system notifications id
	 * 1.
	 */
	public void cancelAllNotifications() {
		notificationManager.cancel(0);
		notificationManager.cancel(1);
		notificationManager.cancel(2);
		notificationManager.cancel(3);
	}
	/**
	 * Matches keys exactly as stored in threadMessages. If senders remain after removal it
	 * re-posts silently; if none remain it cancels id 0. An unknown address changes nothing.
	 */
	public void cancelNotification(String address) {
		if ( threadMessages.containsKey( address ) ) {
			threadMessages.remove( address );
			if (threadMessages.size() == 0) {
				notificationManager.cancel(0);
				Log.e("beform", "cancelNotification++++" + threadMessages.size());
			} else {
				try {
					showNotification("");
				} catch (Exception e) {e.printStackTrace();}
			}
		}
		
		Log.e("cancelNotification", threadMessages.size() + "++");
	}
	
	public void setPendingAddress(String address){
		pendingAddress = address;
	}
	
	/**
	 * Starts the device monitor only when the network is available, the main activity instance
	 * exists and DeviceMonitor.isEnabled is set. Its callbacks go to observerHandler.
	 */
	public void startMonitoring(){
		if(NetworkUtil.isNetworkAvailable(context) && ActivityMain.instance !=null){
			DeviceMonitor monitor = DeviceMonitor.create(ActivityMain.instance, observerHandler);
			
			if(DeviceMonitor.isEnabled){
				monitor.start();
			}
		 }
	}
	
	/**
	 * Posts under id 1 with all defaults and auto-cancel. The FromNotification extra is added only
	 * for the flagged case.
	 */
	final void showSystemNotification( String sender, String title, String message, boolean isUamNotification ) {
		Notification n = new Notification(R.drawable.h_message_dot_small, sender, System.currentTimeMillis());
        n.defaults = Notification.DEFAULT_ALL;
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        
		Intent intent = new Intent();
		
		if (isUamNotification) {
			intent.putExtra("FromNotification", true);
		}
		
		intent.setClass(context, ActivityMain.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pend = PendingIntent.getActivity(context, 0, intent, Intent.FILL_IN_ACTION);
		n.setLatestEventInfo(context, title, message, pend);
		notificationManager.notify(1, n);
	}
	
	/**
	 * Monitor callbacks: 5 and 6 refresh the matching main-activity fragment when it exists, and 3
	 * and 7 only log.
	 */
	Handler observerHandler = new Handler() {
		
			@Override
			public void handleMessage(Message msg) {
				
				switch(msg.what) {
				
				case 3:
					Log.i("===", "Recive New App URL");
					break;
					
				case 5:
					Log.i("===", "ACTION_WAY_REFRESH");
					if(ActivityMain.mobileFragment != null){
						ActivityMain.mobileFragment.doSomeThing();
					}
					break;
					
				case 6:
					Log.i("===", "ACTION_NOTICE_REFRESH");
					if (ActivityMain.noticeFragment != null) {
						ActivityMain.noticeFragment.doSomeThing();

					}
					
					break;
					
				case 7:
					Log.i("===", "ACTION_APP_REFRESH");
					break;
				}
			}
		};
		
		/**
		 * Any message refreshes the secondary-number list. The task posts here so the refresh runs
		 * on this handler's thread rather than the worker.
		 */
		Handler refreshHandler = new Handler(){
			
			@Override
			public void handleMessage(Message msg){
				if (ActivityMain.vicenumberFragment != null) {
					ActivityMain.vicenumberFragment.refreshViceNumberListStr();
				}
			}
			
		};
	
}
