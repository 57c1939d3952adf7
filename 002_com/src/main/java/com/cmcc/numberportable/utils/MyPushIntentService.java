/*
 * Handles a push message delivered through the Umeng service. It parses the JSON in the intent's
 * "body" extra and reports a click to the tracker. It then stores the message as an unread row
 * through the content resolver and posts a notification that opens PromotionsMessageActivity with
 * the same fields. All steps share one try block, so any failure, such as bad JSON, a non-numeric
 * extra key or a failed insert, is logged and the remaining steps are skipped.
 */
package com.cmcc.numberportable.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.PromotionsMessageActivity;
import com.cmcc.numberportable.db.DBTableUmengMsg;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONObject;

public class MyPushIntentService extends UmengMessageService {
	
	/**
	 * Reassigned on every onMessage call and only read within that same call.
	 */
	private ContentResolver contentResolver;
	
	@Override  
	public void onMessage(Context context, Intent intent) {  
	    try {  
	        contentResolver = context.getContentResolver();
			String message = intent.getStringExtra("body");  
	        UMessage msg = new UMessage(new JSONObject(message));  
	        // The click is tracked as soon as the message arrives, before the user touches the
	        // notification.
	        UTrack.getInstance(context).trackMsgClick(msg);
                String url = null;
	        // Only an extra whose key parses to 0 becomes the link, and if keys like "0" and "00"
	        // both exist, the last one iterated wins. Any key that is not an integer throws
	        // NumberFormatException, which aborts the stored row and the notification too.
	        for (Map.Entry<String, String> entry : msg.extra.entrySet()) {  
	            String key = entry.getKey();
				String value = entry.getValue();
				
				switch (Integer.valueOf(key)) {
				case 0:
					url = value;
					break;
				default:
					break;
				}
	        }
    	        String nostr = "NO";
	        ContentValues values = new ContentValues();
	        // Empty or null fields are stored as the placeholder "无" so these columns never hold
	        // null, but the activity extras below carry the raw values, which may be null.
	        values.put("msguu", TextUtils.isEmpty(msg.msg_id)?"无":msg.msg_id);
	        values.put("title", TextUtils.isEmpty(msg.title)?"无":msg.title);
	        values.put("content", TextUtils.isEmpty(msg.text)?"无":msg.text);
	        values.put("isread", nostr);
	        values.put("msgurl", TextUtils.isEmpty(url)?"无":url);
	        contentResolver.insert(DBTableUmengMsg.MessageColums.UMENG_MSG_URI, values);
	        
	        Bitmap btm = BitmapFactory.decodeResource(getResources(), R.drawable.umeng_msg_icon);
	        
	        NotificationCompat.Builder mBuilder =
	                new NotificationCompat.Builder(context)
	        .setSmallIcon(R.drawable.umeng_msg_icon)
	        .setContentTitle(TextUtils.isEmpty(msg.title)?"无":msg.title)
	        .setContentText(TextUtils.isEmpty(msg.text)?"无":msg.text);
	        mBuilder.setLargeIcon(btm);
	        mBuilder.setAutoCancel(true);
	        Intent resultIntent = new Intent(context, PromotionsMessageActivity.class);
	        resultIntent.putExtra("msg_id",msg.msg_id);
	        resultIntent.putExtra("url",url);
	        resultIntent.putExtra("shareUrl",url);
	        resultIntent.putExtra("title",msg.title);
	        resultIntent.putExtra("isread",nostr);
	        resultIntent.putExtra("content",msg.text);
	        // Request code 0 with FLAG_UPDATE_CURRENT makes every push reuse one PendingIntent,
	        // and its extras are replaced by the latest message's.
	        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        mBuilder.setContentIntent(resultPendingIntent);
	        NotificationManager mNotificationManager =
	            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	        // Fixed id 1111, so each new push replaces the previous notification instead of
	        // stacking beside it.
	        mNotificationManager.notify(1111, mBuilder.build());
	    } catch (Exception e) {
	        Log.e("MyPushIntentService", String.valueOf(e.getMessage()), e);
	    }
	} 
}
