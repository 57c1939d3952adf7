/*
 * Sends a text SMS on a dual-SIM phone through the internal ISms binder proxies, preferring a card
 * that is in service and whose IMSI passes NetworkManager's China Mobile check. The public
 * sendTextMessage asks NetworkManager whether the device is dual-mode, which slot holds a matching
 * card and what each card's service state is. It then tries card 1, then card 2, and finally falls
 * back to the platform SmsManager. Per-card proxies are looked up by service name through Util's
 * reflection helpers and kept in fields once found.
 */
package com.dorvonor.NetworkManagerDoubleSim;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

public class SmsManager {

	private final String TAG = "SmsManager";
	/**
	 * Per-card ISms proxies, stored on the first lookup that returns non-null and reused for every
	 * later send by the shared instance.
	 */
	private Object mSmsProxy1;
	private Object mSmsProxy2;

	private SmsManager() {
	}
	// 单例 
	private static SmsManager sInstance;

	/**
	 * Creates the shared instance on first use, so the cached proxies last as long as the process.
	 */
	public static SmsManager getDefault() {
		if (sInstance == null) {
			sInstance = new SmsManager();
		}
		return sInstance;
	}
	// 获取代理
	private Object getSmsProxy(boolean firstICC) {
		String serviceName;
		// On the HTC device both cards share 'isms' and the card is chosen later by index; on
		// other devices the first card uses 'isms' and the second 'isms2'.
		if (NetworkManager.isDualHtc802t()) {
			serviceName = "isms";
		} else {
			serviceName = firstICC ? "isms" : "isms2";
		}
		Object smsService = Util.callStaticMethod("android.os.ServiceManager", "getService",
				new Class[] { String.class }, new Object[] { serviceName });
		// 如果没有拿到服务，就直接返回null
		if (smsService == null) {
			return null;
		}
		// 基于Binder获取代理，通过binder获取特定smsService
		return Util.callStaticMethod("com.android.internal.telephony.ISms$Stub", "asInterface",
				new Class[] { IBinder.class }, new Object[] { smsService });
	}
	// 第一张卡发短信
	public int sendTextMessage1(String destinationAddress, String scAddress, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent) {
		// Returns 0 once the message has been handed to the proxy and -1 only when no proxy was
		// found; an IllegalArgumentException from an empty address or body reaches the caller.
		int result = 0;
		// 进行初始化
		if (mSmsProxy1 == null) {
			//获取代理
			mSmsProxy1 = getSmsProxy(true);
		}
		System.out.println("mSmsProxy1===="+mSmsProxy1);
		if (mSmsProxy1 != null) {
			// Passes false as 'original', which the HTC path turns into card index 1.
			sendTextMessage(false, mSmsProxy1, destinationAddress, scAddress, text, sentIntent, deliveryIntent);
			Log.i(TAG, "sendTextMessage destinationAddress=" + destinationAddress + ",text=" + text);
		} else {
			result = -1;
		}
		return result;

	}

	public int sendTextMessage2(String destinationAddress, String scAddress, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent) {
		int result;
		if (mSmsProxy2 == null) {
			mSmsProxy2 = getSmsProxy(false);
		}

		if (mSmsProxy2 != null) {
			// Passes true, which gives card index 5 on the HTC path.
			sendTextMessage(true, mSmsProxy2, destinationAddress, scAddress, text, sentIntent, deliveryIntent);
			Log.i(TAG, "sendTextMessage destinationAddress=" + destinationAddress + ",text=" + text);
			result = 0;
		} else {
			result = -1;
		}
		return result;
	}

	public void sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent) {
		// Single-SIM devices skip every per-card check and go straight to the platform manager.
		if (!NetworkManager.isDualMode()) {
			// 系统单卡手机调用系统API发送短信
			sendTextMessageByDefault(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
			return;
		}
		// 双卡手机
		/**
		 * 判断当前双卡的具体类型，如果为中国移动的卡，而且可用的就直接采用这张卡发送
		 * 如果第一张卡不满足适用的条件就采用第二张卡来发送
		 * 如果第二张卡也不满足条件就采用系统的短信API来发送。
		 **/
		// 找不到中国移动的卡 就不发送
		if (NetworkManager.getChinaMobileCardIndex() == -1) {
			// When neither card's IMSI matches, nothing is sent, not even through the platform
			// manager.
			Log.e(TAG,"没有找到移动卡");
			return;
		} else {
			// 按顺序找一张卡的发送状态
			String cardServiceState;
			
			// A failed lookup gives null on the ITelephony path and an empty string on the HTC
			// path; neither equals card_enable, so the card is skipped.
			if (NetworkManager.isDualHtc802t()) {
				cardServiceState = NetworkManager.getHtc802tCardServiceState(false);
			} else {
				cardServiceState = NetworkManager.getCardServiceState(false);
			}
			
			// 第一张卡是否是中国移动的卡
			String subscriberId1 = null;
			if (NetworkManager.isDualHtc802t()) {
				subscriberId1 = NetworkManager.getHtc802tSubscriberId(false);
			} else {
				subscriberId1 = NetworkManager.getSubscriberId(false);
			}
			boolean isChinaMobile_1 = NetworkManager.isChinaMobileNet(subscriberId1);
			// Because && short-circuits, sendTextMessage1 runs only when card 1 is in service and
			// matches; a result of -1 moves on to card 2.
			if (NetworkManager.card_enable.equals(cardServiceState) && isChinaMobile_1
					&& sendTextMessage1(destinationAddress, scAddress, text, sentIntent, deliveryIntent) == 0) {
				Log.e(TAG, "使用第一张卡发短信");
			} else {
				// 再提取第二张卡信息
				String subscriberId2 = null;
				if (NetworkManager.isDualHtc802t()) {
					subscriberId2 = NetworkManager.getHtc802tSubscriberId(true);
				} else {
					subscriberId2 = NetworkManager.getSubscriberId(true);
				}
				
				String cardServiceState2;
				// 如果是802T的情况
				if (NetworkManager.isDualHtc802t()) {
					cardServiceState2 = NetworkManager.getHtc802tCardServiceState(true);
				} else {
					cardServiceState2 = NetworkManager.getCardServiceState(true);

				}
				// 判断第二张卡是不是中国移动的卡
				boolean isChinaMobile_2 = NetworkManager.isChinaMobileNet(subscriberId2);
				// Card 2 is sent through only under the same two conditions, and if its proxy
				// lookup fails the platform manager is used instead.
				if (NetworkManager.card_enable.equals(cardServiceState2) && isChinaMobile_2
						&& sendTextMessage2(destinationAddress, scAddress, text, sentIntent, deliveryIntent) == 0) {
					Log.e(TAG, "使用第二张卡发短信");
				} else {
					// 都不符合的情况使用系统的API
					Log.e(TAG, "用系统默认来发短信");
					// Reached when neither card is both in service and China Mobile with an SMS
					// proxy to send through; the system default SMS manager then picks the SIM.
					sendTextMessageByDefault(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
				}
			}

		}

	}
	// 调用系统API发送短信
	private void sendTextMessageByDefault(String destinationAddress, String scAddress, String text,
			PendingIntent sentIntent, PendingIntent deliveryIntent) {
		// Uses android.telephony.SmsManager when that class exists and the older
		// android.telephony.gsm.SmsManager otherwise. The 'old' flag only decides which failure
		// message is logged, and when no manager is obtained the message is not sent.
		Class<?>[] paramTypes = new Class[] { String.class, String.class, String.class, PendingIntent.class,
				PendingIntent.class };
		Log.e(TAG, "默认发短信");
		Object smsManager;
		boolean old;
		if (Util.classSupported("android.telephony.SmsManager")) {
			smsManager = Util.callStaticMethod("android.telephony.SmsManager", "getDefault", null, null);
			old = false;
		} else {
			smsManager = Util.callStaticMethod("android.telephony.gsm.SmsManager", "getDefault", null, null);
			old = true;
		}
		if (smsManager != null) {
			Util.callMethod(smsManager, "sendTextMessage", paramTypes,
					new Object[] { destinationAddress, scAddress, text, sentIntent, deliveryIntent });
			Log.i(TAG, "sendTextMessage destinationAddress=" + destinationAddress + ",text=" + text);
		} else if (old) {
			Log.e(TAG, "call android.telephony.gsm.SmsManager.getDefault() fail.");
		} else {
			Log.e(TAG, "call android.telephony.SmsManager.getDefault() fail.");
		}

	}
	// 通过指定ISms的代理类发送短信
	private void sendTextMessage(boolean original, Object smsProxy, String destinationAddress, String scAddress,
			String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
		// These checks throw before any proxy call is made, and the callers in this class do not
		// catch the exception.
		if (TextUtils.isEmpty(destinationAddress)) {
			throw new IllegalArgumentException("Invalid destinationAddress");
		}
		if (TextUtils.isEmpty(text)) {
			throw new IllegalArgumentException("Invalid message body");
		}
		
		Class<?>[] paramTypes = new Class[] { String.class, String.class, String.class, PendingIntent.class,
				PendingIntent.class };
		// 获取代理，然后通过代理发送短信
		if (NetworkManager.isDualHtc802t()) {
			
			Class<?>[] paramTypes2 = new Class[] { String.class, String.class, String.class,PendingIntent.class, PendingIntent.class, Bundle.class,int.class };
			// 'original' true, meaning the second card, maps to index 5 and false maps to 1,
			// matching NetworkManager's HTC indices; an empty Bundle fills the extras argument of
			// sendTextExt.
			int val = original ? 5 : 1;
			Util.callMethod(smsProxy, "sendTextExt", paramTypes2,
					new Object[] { destinationAddress, scAddress, text, sentIntent, deliveryIntent, new Bundle(), val });
		}
		else if (Util.methodSupported(smsProxy, "sendText", paramTypes)) {
			// Proxies that offer sendText with the five-argument signature are called directly.
			Util.callMethod(smsProxy, "sendText", paramTypes,
					new Object[] { destinationAddress, scAddress, text, sentIntent, deliveryIntent });
		} else {
			// Otherwise the message is encoded as a submit PDU, with a status report requested
			// only when a delivery intent is given. Its encodedScAddress and encodedMessage fields
			// are then passed to sendRawPdu.
			Object smsMessage = Util.callStaticMethod("android.telephony.gsm.SmsMessage", "getSubmitPdu",
					new Class<?>[] { String.class, String.class, String.class, boolean.class },
					new Object[] { scAddress, destinationAddress, text, (deliveryIntent != null) });
			// class SmsMessage.SubmitPdu
			Object encodedScAddress = Util.getFieldValue(smsMessage, "encodedScAddress");
			Object encodedMessage = Util.getFieldValue(smsMessage, "encodedMessage");
			Util.callMethod(smsProxy, "sendRawPdu",
					new Class<?>[] { byte[].class, byte[].class, PendingIntent.class, PendingIntent.class },
					new Object[] { encodedScAddress, encodedMessage, sentIntent, deliveryIntent });
		}
	}
}
