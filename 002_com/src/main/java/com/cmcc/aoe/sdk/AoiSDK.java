/*
 * Connects an app to AoeService through Messengers and relays the replies to one static
 * AoiCallback. The static start methods record a need-init flag in preferences and start
 * BindAoeService. init stores the application context and appId, then binds the service; on
 * connection it sends the register and unregister messages built by MessageFactory and asks TPUtil
 * to set up TP push. Replies come back to IncomingHandler, which maps the service status 200 to 0
 * and anything else to -1 before calling the callback. Static lastSyncTime is shared by the
 * handler and checkSyncMessage to throttle message sync.
 */
package com.cmcc.aoe.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cmcc.aoe.BindAoeService;
import com.cmcc.aoe.connection2.MessageFactory;
import com.cmcc.aoe.ds.AoeRuntime;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.ds.AoiPushSetting.PstSharedPreferences;
import com.cmcc.aoe.push.PushNotifier;
import com.cmcc.aoe.thirdparty.TPCallback;
import com.cmcc.aoe.thirdparty.TPManage;
import com.cmcc.aoe.thirdparty.TPUtil;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.ReceiverRegistry;
import com.cmcc.aoe.util.ServiceStarter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 推送SDK入口：绑定AoeService，转发消息并回调{@link AoiCallback}。
 */
public class AoiSDK {
	/**
	 * dataReport compares its type argument against these codes; reportLaunch sends the key "06"
	 * while exit and data cost send their own code.
	 */
	public static final String APPTYPE_EXIT = "02";//退出
	public static final String APPTYPE_LAUNCH = "01";//应用启动
	public static final String APPTYPE_DATA_COST = "03";//流量统计
	/**
	 * Created lazily by getInstance and never reset.
	 */
	private static AoiSDK instance = null;
    /**
     * Set in onServiceConnected and cleared on disconnect or unbind; every outgoing send checks it
     * first, so messages sent before the connection exists are dropped without error.
     */
    private Messenger serviceMessenger = null;
    private Context context;
    private String appId;

    /**
     * Static, so static helpers and the single instance share it; only init assigns it, and only
     * when isrebindservice is false, so checkSyncMessage reads null as "init has not run".
     */
    private static AoiCallback callback = null;

    /**
     * Mirrors the persisted need-init preference: start(context, isTpPush, debug) sets both, and
     * shouldInit copies a true preference into this field.
     */
    public static boolean needInitSDK = false;

    /**
     * 0 means no sync recorded yet; refreshed by a successful notify, a successful register reply,
     * a tick event reply and checkSyncMessage.
     */
    private static long lastSyncTime = 0;  // 上次同步时间，单位ms
    /**
     * 180000 ms is three minutes between syncs triggered by checkSyncMessage.
     */
    private static long syncInterval = 180000; // 同步时间间隔，单位ms

    public static AoiCallback getAoiCallback() {
        return callback;
    }

	/**
	 * Built with the no-argument Handler constructor during construction, so it runs on the looper
	 * of the thread that first calls getInstance.
	 */
	private class IncomingHandler extends Handler {
		public void handleMessage(Message msg) {
			String tmpName = null;
			if (AoiSDK.this.context!= null) {
				tmpName = AoiSDK.this.context.getPackageName();
			}
			Log.showTestInfo("AoiSDK", "IncomingHandler receiver:" + msg.what + "," + tmpName);
			switch (msg.what) {
            // Status 200 from the service becomes code 0 and counts as a sync; any other status
            // becomes -1.
            case AOEMessageType.AOE_MESSAGE_NOTIFY:
                Bundle data = msg.getData();
                if (null != data) {
                	int errorCode = data.getInt("errorCode");
                	int code;
                	if (isSucceed(errorCode)) {
                		lastSyncTime = System.currentTimeMillis();
                		code = 0;
                	} else {
                		code = -1;
                	}
                	String appId = data.getString("appid");
                	int pushType  = data.getInt("PushType");
                	String propertyStr = data.getString("PushProperty");
                	String msgId = data.getString("msgId");
                	Log.showTestInfo("AoiSDK", "PushType===" +pushType + ",--->" + tmpName);
					String taskId = null;
					// Every push type other than transparent or none may raise a system
					// notification; the task id comes from PushProperty, with the bundle's taskId
					// as a fallback.
					if (!(PushNotifier.TYPE_TRANSPARENT.equals(pushType) || PushNotifier.TYPE_NONE.equals(pushType))) {

						taskId = PushNotifier.getTaskId(propertyStr);
						if (TextUtils.isEmpty(taskId))
							taskId = data.getString("taskId");

						// The system notification is gated by the isReceiveNotifyMsg preference,
						// while delivery to onNotifyData below is gated by isReceiveNormalMsg.
						boolean isReceiveNormalMsg = AoiPushSetting.PstSharedPreferences
								.isReceiveNotifyMsg(context);

						if (isReceiveNormalMsg) {
							PushNotifier.showNotification(context, pushType,
									propertyStr, msgId, taskId, appId, 0);
						}
						Log.showTestInfo("AoiSDK",
								"PushTypeHandler.handlerMsg isReceiveNormalMsg:"
										+ isReceiveNormalMsg);
					} else {
						taskId = PushNotifier.getTaskId(propertyStr);
					}

                	String pid = ",pid=" + Process.myPid();
                	String notifyData = data.getString("notifyData");
                	// Only non-empty notifyData reaches the app, converted with the platform
                	// default charset.
                	if (null != notifyData && notifyData.length() > 0) {
						boolean isReceiveNotifyMsg = AoiPushSetting.PstSharedPreferences
								.isReceiveNormalMsg(context);
						if (isReceiveNotifyMsg) {
							callback.onNotifyData(code, notifyData.getBytes());
						}
						Log.showTestInfo("AoiSDK", "To App msgid :" + msgId + pid + ",isReceiveNormalMsg:" + isReceiveNotifyMsg);
                    } else {
                    	Log.showTestInfo("AoiSDK", "Warn###  notify, msgid:" + msgId);
                    }

                }
            	break;
            // Register reply: on success the token is saved and handed to TPUtil.handleTokens
            // together with a TP token; onInit is called from here only on failure.
            case AOEMessageType.AOE_MESSAGE_REG_RSP:
                data = msg.getData();

                //是否支持推送，是否允许推送，token是否获取成功，是否在黑名单中
                String osName = PstSharedPreferences.getOsName(context);
                boolean isTpPush = PstSharedPreferences.isUseTpPush(context);
                String errFlag = PstSharedPreferences.getTPPushErrorFlag(context);
                boolean hasTpConfig = TPUtil.checkConfig(context, osName);

                if (isSucceed(data.getInt("errorCode"))) {
                	lastSyncTime = System.currentTimeMillis();
					String token = data.getString("token");
					PstSharedPreferences.setToken(context,
							data.getString("token"));

					String tpToken = "";
					// The stored TP token is passed on only when TP push is enabled, the ROM name
					// is known, the device is not rooted, no TP error flag is stored and TP config
					// exists; otherwise an empty string is passed.
					if (isTpPush && !TextUtils.isEmpty(osName)
							&& !AoeUtil.isDeviceRooted()
							&& TextUtils.isEmpty(errFlag) && hasTpConfig) {
						tpToken = PstSharedPreferences.getTPToken(context);
					}
					// 将toe和tptoken一并交给TPUtil处理
					TPUtil.getInstance().handleTokens(token, tpToken);
				} else {
					Log.showTestInfo("AoiSDK", "toap,onInit res :fail");
					callback.onInit(-1, null);
				}

                break;
            case AOEMessageType.AOE_MESSAGE_POST_RSP:
            	data = msg.getData();
				// Same 200-to-0 mapping as the notify case.
				int code = isSucceed(data.getInt("errorCode"))?0:-1;
				byte[] postData = data.getByteArray("postData");
				Log.showTestInfo("AoiSDK", "toapppost:" + code);
				try {
					// A post reply containing this app's own id is taken as the SDK's own post: on
					// success it restarts BindAoeService with key_update_tp_flag true and
					// key_init_tp_push false, and the app callback is not called. A null postData
					// makes the String constructor throw, and the catch below only prints it.
					String postString = new String(postData, "UTF-8");
					if (postString.contains(AoeUtil.getAppId(context))) {
						if (code == 0) {
							Intent intent = new Intent(context,
									BindAoeService.class);
							intent.putExtra("key_init_tp_push",
									false);
							intent.putExtra(
									"key_update_tp_flag",
									true);
							ServiceStarter.startBindService(context, intent);
						}
					} else {
						callback.onPostData(code, postData);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
            	break;
            case AOEMessageType.AOE_MESSAGE_UNREG_RSP:
            	data = msg.getData();
				// Unlike the other replies, the unregister status is passed to the callback
				// unmapped.
				code = data.getInt("errorCode");
				Log.showTestInfo("AoiSDK", "toap,unreg :" + code);
				callback.onUnregister(code);
				break;
            case AOEMessageType.AOE_MESSAGE_EVENT_RSP:
				// arg1 holds the event type that the reply answers.
				if (msg.arg1 == AOEMessageType.AOE_MESSAGE_EVENT_STATE) {
					data = msg.getData();
					code = data.getInt("state");
					if (null != callback) {
						Log.showTestInfo("AoiSDK", "toap,state :" + code);
						callback.onState(code);
					} else {
						Log.showTestInfo("AoiSDK", "callback null ");
					}
				} else if (msg.arg1 == AOEMessageType.AOE_MESSAGE_EVENT_TICK) {
					Log.showTestInfo("AoiSDK", "evrep: " + msg.arg1);
                    // A tick reply only refreshes the sync time.
                    lastSyncTime = System.currentTimeMillis();
				} else if (msg.arg1 == AOEMessageType.AOE_MESSAGE_EVENT_FIND_MYTOKEN) {
					String str = msg.getData().getString("token");
					Log.showTestInfo("AoiSDK", "evrep: " + msg.arg1);
					// A null or empty token is reported as -1 with a null token.
					if (TextUtils.isEmpty(str)) {
						callback.onFindToken(-1, null);
					} else {
						callback.onFindToken(0, str);
					}
				} else if (msg.arg1 == AOEMessageType.AOE_MESSAGE_EVENT_HEARTBEAT) {
					//收到心跳发送心跳回应信息
					sendEvent(AOEMessageType.AOE_MESSAGE_EVENT_HEARTBEAT_RSP);
				} else if (msg.arg1 == AOEMessageType.AOE_MESSAGE_EVENT_CHECK_NETWORK) {
					//不做处理
				} else if (msg.arg1 == AOEMessageType.AOE_MESSAGE_EVENT_CHECK_AOE_SERVICE) {
					Log.showTestInfo("AoiSDK", "JobTask sendEvent isStop false " + Process.myPid());
				} else {
					Log.showTestInfo("AoiSDK", "Event Rsp :" + msg.arg1);
				}
				
				break;

			default:
                super.handleMessage(msg);
            }
		}
    }
	
	/**
	 * postData and sendEventMsg set this as replyTo, and it is passed to every MessageFactory
	 * builder, so service replies reach IncomingHandler.
	 */
	private Messenger messenger = new Messenger(new IncomingHandler());
	
	private SimpleDateFormat dateFormat;

	/**
	 * The broadcast action shared by sendReportBroadcast and reportData.
	 */
	private final String reportAction = "com.cmcc.aoe.business.report";

	public TPCallback mTPCallback;
    
    /**
     * The pattern uses HH, a 24-hour field, so morning and evening times format differently.
     */
    private AoiSDK() {
    	dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    }

	/**
	 * The second null check runs inside the class lock, so two threads racing on first use cannot
	 * both construct an instance.
	 */
	public static AoiSDK getInstance() {
		if (null == AoiSDK.instance) {
			synchronized (AoiSDK.class) {
				if (null == AoiSDK.instance) {
					AoiSDK.instance = new AoiSDK();
				}
			}
		}
		return AoiSDK.instance;
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
	    // The register and unregister messages are sent before TP push setup starts; a
	    // RemoteException is only printed, so TP setup is then skipped for this connection.
	    public void onServiceConnected(ComponentName className, IBinder service) {
	    	Log.showTestInfo("AoiSDK", "onServiceConnected:" + (context!=null?context.getPackageName():""));
	        serviceMessenger = new Messenger(service);
            try {
            	Message msg = MessageFactory.registerMessage(messenger, appId, context.getPackageName());
            	serviceMessenger.send(msg);
            	msg = MessageFactory.unregisterMessage(messenger, appId, context.getPackageName());
            	serviceMessenger.send(msg);
                TPUtil.getInstance().startService2InitTpPush(context, true);

			} catch (RemoteException e) {
				e.printStackTrace();
            }
	    }

	    // With the messenger cleared, later sends are dropped until the service is bound again.
	    public void onServiceDisconnected(ComponentName className) {
	    	Log.showTestInfo("AoiSDK", "onServiceDisconnected:" + (context!=null?context.getPackageName():""));
	        serviceMessenger = null;
	    }
	};

	/**
	 * The last argument must be 10001 or this throws. An appId that differs from
	 * AoeUtil.getAppId(context) is only logged, and nothing is stored or bound. A rebind keeps the
	 * existing callback and skips updateAoiInit.
	 */
	public void init(Context context, String appId, AoiCallback callback, boolean isrebindservice, int i) {
		if (i != 10001) {
			throw new RuntimeException("初始化推送，请用 aoisdk#start启动初始化,aoisdk#init方法不能直接调用！");
		}
		
		Log.showTestInfo("AoiSDK", "====init in====");
		
		if (!appId.equals(AoeUtil.getAppId(context))) {
			Log.showTestInfo("AoiSDK", "init errorconfig===warn config===" + appId);
		} else {
			// Keeping the application context keeps the SDK from holding an Activity.
			this.context = context.getApplicationContext();
			this.appId = appId;
			
			if (isrebindservice) {
				bindAoeService();
			} else {
				this.callback = callback;
				AoiPushSetting.updateAoiInit(1, context);
				bindAoeService();
			}
		}
	}
	
	/**
	 * The reply arrives as AOE_MESSAGE_POST_RSP; if the service is not connected, the message is
	 * dropped and no reply ever comes.
	 */
	public void postData(byte[] data) {
		Log.showTestInfo("AoiSDK", "postData enter");
		try {
			Bundle bundle = new Bundle();
			bundle.putString("appid", this.appId);
			bundle.putString("packageName", context.getPackageName());
			bundle.putByteArray("postData", data);
			Message msg = Message.obtain(null,
					AOEMessageType.AOE_MESSAGE_POST, 0, 0);
			msg.replyTo = this.messenger;
			msg.setData(bundle);
			if (null != serviceMessenger) {
				serviceMessenger.send(msg);
			}
		} catch (Exception e) {
			Log.showTestInfo("AoiSDK", "post errr:" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Without a connection this binds with BIND_AUTO_CREATE and the messages are sent later from
	 * onServiceConnected; with a connection it resends them directly. Any exception, including a
	 * null context, is reported as onInit(-1, null) when a callback exists.
	 */
	private void bindAoeService() {
		try {
			Log.showTestInfo("AoiSDK", "bindAoeService enter: " + context.getPackageName());
			if (null == serviceMessenger) {
				Log.showTestInfo("AoiSDK", "mService == null");
				String packagename = context.getPackageName();
				String action = "com.cmcc.aoe.AoeService";
				//检查AoeService组件
				AoeUtil.startComponent(context, packagename, action);
				Intent intent = new Intent();
				// The action string is used as the class name inside the app's own package.
				intent.setClassName(packagename, action);
				context.bindService(intent, serviceConnection,
						Context.BIND_AUTO_CREATE);
			} else {
				Message msg = MessageFactory.registerMessage(messenger, appId, context.getPackageName());
				serviceMessenger.send(msg);
				msg = MessageFactory.unregisterMessage(messenger, appId, context.getPackageName());
				serviceMessenger.send(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (null != callback) {
				callback.onInit(-1, null);
			}
		}
	}
	
	/**
	 * The service reports success as 200; the handler maps that to 0 for the app.
	 */
	private boolean isSucceed(int res) {
		return res == 200;
	}

	/**
	 * Unbinding happens only when a connection was established; the messenger is cleared first,
	 * and errors from unbindService are caught and logged.
	 */
	private void unbindAoeService() {
		if (serviceMessenger != null) {
			Log.showTestInfo("AoiSDK", "====unbind==");
			serviceMessenger = null;
			
			if (this.serviceConnection != null && context != null) {
				try {
					Log.showTestInfo("AoiSDK", "mService=" + serviceMessenger);
					context.unbindService(this.serviceConnection);
					Log.showTestInfo("AoiSDK", "unBind older version AoeService");
				} catch (Exception e) {
					Log.showTestInfo("AoiSDK", "unbind older error");
				}
			}	
		}
	}
	
	public void destroy() {
		Log.showTestInfo("AoiSDK", "====destory======");
		unbindAoeService();
	}
	
	/**
	 * Unknown type codes are ignored, and 0 is returned in every case.
	 */
	public int dataReport(String type, String data) {
		Log.showTestInfo("AoiSDK", "dataR:" + type);
		if (APPTYPE_EXIT.equals(type)) {
			reportExit();
		} else if (APPTYPE_LAUNCH.equals(type)) {
			reportLaunch();
		} else if (APPTYPE_DATA_COST.equals(type)) {
			sendReportBroadcast(APPTYPE_DATA_COST, data);
		}
		return 0;
	}
	
	private void reportExit() {
		String key = APPTYPE_EXIT;
		// The value is the current time as a 14-digit yyyyMMddHHmmss string.
		sendReportBroadcast(key, dateFormat.format(new Date(System.currentTimeMillis())));
	}
	
	private void reportLaunch() {
		String key = "06";
		sendReportBroadcast(key, dateFormat.format(new Date(System.currentTimeMillis())));
	}
	
	private void sendReportBroadcast(String key, String data) {
		Intent intent = new Intent(reportAction);
		intent.putExtra("key", key);
		intent.putExtra("appId", appId);
		// The value extra is omitted for null data, so receivers see only key and appId.
		if (null != data) {
			intent.putExtra("value", data);
		}
		context.sendBroadcast(intent);
	}
	
	/**
	 * Uses the context stored by init, not the argument, so init must have run first.
	 */
	public void reportData(Context context) {
		Intent intent = new Intent(reportAction);
		intent.putExtra("key", "report");
		this.context.sendBroadcast(intent);
	}
	
	/**
	 * Runs on AoeRuntime.executor so the caller never blocks; the heartbeat reply in
	 * IncomingHandler goes through here, and the message is dropped if the service is not
	 * connected.
	 */
	public void sendEvent(final int type) {
		Runnable r = new Runnable() {
			public void run() {
				Log.showTestInfo("AoiSDK", "sendEvent, type =" + type);
				try {
					if (Log.isDebugOpen()) {
						AoeUtil.logRunningAoeServices(context);
					}
					Message msg = MessageFactory.authMessage(messenger, appId, type, context.getPackageName());
					if (null != serviceMessenger) {
						serviceMessenger.send(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		AoeRuntime.executor.execute(r);
		
	}

	//AOE 新增第三方推送消息
	public void postTPInfo(String appId, String tpAppId, String clientId, String tpToken, int msgType) {
		// Sends third-party token details to the service; without a connection nothing is sent,
		// and exceptions are only logged.
		try {
			Message msg = MessageFactory.tpAuthMessage(messenger,appId, tpAppId, clientId, tpToken, msgType, context.getPackageName());
			if (null != serviceMessenger) {
				serviceMessenger.send(msg);
				Log.showTestInfo("AoiSDK", "send postTPInfo");
			}
		} catch (Exception e) {
			Log.showTestInfo("AoiSDK", "send postTPInfo error");
		}
	}

	/**
	 * 发送事件消息，事件类型取自bundle中的eventType
	 */
	public void sendEventMsg(Bundle bundle) {
		// The eventType read from the bundle becomes arg1, and an absent or zero type sends
		// nothing; the whole bundle travels as the message data.
		try {
			if (null != serviceMessenger && bundle != null) {
				int type  =  bundle.getInt("eventType", 0);
				if (type != 0) {
					Message msgSend =  Message.obtain(null, AOEMessageType.AOE_MESSAGE_EVENT, type, 0);
					msgSend.replyTo = this.messenger;
					msgSend.setData(bundle);
					serviceMessenger.send(msgSend);
					Log.showTestInfo("AoiSDK", "sendEventMsg");
				}
			}
		} catch (Exception e) {
			Log.showTestInfo("AoiSDK", "sendEventMsg error");
		}
	}
	
	/**
	 * Does nothing until a full start has set the need-init flag in memory or in preferences.
	 */
	public static void start(Context context) {
		if (shouldInit(context)) {
			try {
				Log.init(context, false);
				ReceiverRegistry.registerReceivers(context);
				Intent service = new Intent(context, BindAoeService.class);
				ServiceStarter.startBindService(context, service);
				Log.showTestInfo("AoiSDK", "AoiSDK==>start");
			} catch (Exception e) {
				Log.showTestInfo("AoiSDK", "Start Error!!!:" + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Persists the need-init flag first so that later start(context) calls pass shouldInit even
	 * after the static field has been lost. TP push is stored as false on a rooted device,
	 * whatever isTpPush says.
	 */
	public static void start(Context context, boolean isTpPush, boolean debug) {
		AoiPushSetting.PstSharedPreferences.setNeedInitSdk(context, true);
		needInitSDK = true;
		// 注册广播接收者
		ReceiverRegistry.registerReceivers(context);
		// 设置是否需要tp push
		AoiPushSetting.PstSharedPreferences.setUseTpPush(context, (AoeUtil.isDeviceRooted()) ? false : isTpPush);

		AoiSDK.setDebug(context, debug);
		try {
			Log.init(context, false);

			TPUtil.getInstance().rebindServiceAndInitTpPush(context, true);

			Log.showTestInfo("AoiSDK", "AoiSDK==>start");
		} catch (Exception e) {
			Log.showTestInfo("AoiSDK", "Start Error!!!:" + e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * The static flag is checked first; a true preference is copied into it so later calls skip
	 * the preference read.
	 */
	private static boolean shouldInit(Context context) {
		boolean result = false;
		if (AoiSDK.needInitSDK) {
			result = true;
		} else {
			boolean needInit = AoiPushSetting.PstSharedPreferences.isNeedInitSdk(context);
			if (needInit) {
				result = true;
				AoiSDK.needInitSDK = true;
			} else {
				result = false;
				Log.showTestInfo("AoiSDK", "don't init SDK");
			}
		}
		return result;
	}

	/**
	 * The ROM name is stored whenever it is known. The TP callback is fetched from TPManage only
	 * once and reused; when none exists for the ROM, TP push is turned off and the stored TP token
	 * is cleared.
	 */
	public void initThirdpartyPush(Context context) {
		// 获取手机系统厂商
		String osName = AoeUtil.getRomName();
		//记录osName
		if (!TextUtils.isEmpty(osName)) {
			AoiPushSetting.PstSharedPreferences.setOsName(context, osName);
		}
		boolean isTpPush = AoiPushSetting.PstSharedPreferences.isUseTpPush(context);
		// The config check uses the context stored by init, while the other steps use the
		// argument.
		boolean hasTpConfig = TPUtil.checkConfig(this.context, osName);
		if (!TextUtils.isEmpty(osName) && serviceMessenger != null && isTpPush && hasTpConfig) {
			if (mTPCallback == null) {
				mTPCallback = TPManage.getInstance().getCallback(osName);
				setTPCallback(mTPCallback);
			}
			Log.showTestInfo("AoiSDK", "init tp callback=" + mTPCallback + " ,osname=" + osName);
			if (null != mTPCallback) {
				mTPCallback.tpInit(context.getApplicationContext());

			} else {
				AoiPushSetting.PstSharedPreferences.setUseTpPush(context,false);
				AoiPushSetting.PstSharedPreferences.setTpToken(context, "");
			}
		} else {
			Log.showTestInfo("AoiSDK", "Don't init tpPush " + osName + ",hasTpConfig "
					+ hasTpConfig + ",isTpPush " + isTpPush + ",mService " + serviceMessenger);
		}
	}
	
	
	
	public static void QueryState(Context context) {
		try {
			Intent intent = new Intent(context,BindAoeService.class);
			intent.setAction("com.cmcc.aoe.event");
			// 64 is AOE_MESSAGE_EVENT_STATE; its answer arrives through onState.
			intent.putExtra("com.cmcc.aoe.event.type", 64);
			ServiceStarter.startBindService(context, intent);
		} catch (Exception e) {
			Log.showTestInfo("AoiSDK", "query Error!!!:" + e.getMessage());
			e.printStackTrace();
		}
	}

	
	public static boolean isTest() {
		return false;
	}
	
	/**
	 * Persists the mode and switches Log at the same time.
	 */
	public static void setDebug(Context context, boolean debug) {
		AoiPushSetting.PstSharedPreferences.setDebugMode(context, debug);
		Log.setDebug(debug);
	}
	
	
	public static void syncMessage(Context context) {
        Log.showTestInfo("AoiSDK", "SYNC MESS ,AOE_VER:1.7.4,AOE_VER_STR:202007100940");
        try {
            Intent intent = new Intent(context,BindAoeService.class);
            intent.setAction("com.cmcc.aoe.event");
            // 65 is AOE_MESSAGE_EVENT_TICK; its reply refreshes lastSyncTime in IncomingHandler.
            intent.putExtra("com.cmcc.aoe.event.type", 65);
            ServiceStarter.startBindService(context, intent);
        } catch (Exception e) {
            Log.showTestInfo("AoiSDK", "sync mess err" + e.getMessage());
            e.printStackTrace();
        }
    }

	/**
	 * 检查是否需要同步消息：首次调用时延迟8秒同步，之后超过同步间隔再同步
	 */
	public static void checkSyncMessage(final Context context) {
		long cur = System.currentTimeMillis();
		// If init has not supplied a callback but a start was requested, the SDK is restarted and
		// the sync check is skipped for this call.
		if (getAoiCallback() == null && needInitSDK) {
			AoiSDK.start(context);
		} else if (lastSyncTime == 0) {
			// Set before the delayed sync runs, so repeated first calls within the eight seconds
			// fall through to the interval check instead of starting more threads.
			lastSyncTime = cur;
			Log.init(context, false);
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						SystemClock.sleep(8000);
						AoiSDK.syncMessage(context);
					} catch (Exception e) {
						Log.showTestInfo("AoiSDK", "Exception >>> checkSyncMessage >>> first " + e);
					}
				}
			};
			// As a daemon thread, it does not keep the process alive during the eight-second
			// sleep.
			thread.setDaemon(true);
			thread.start();
			Log.showTestInfo("AoiSDK", "checkSyncMessage >>> first ");
		} else if (cur - lastSyncTime > syncInterval) {
			AoiSDK.syncMessage(context);
			lastSyncTime = cur;
			Log.showTestInfo("AoiSDK", "checkSyncMessage >>> syncMessage ");
		}
	}

	public TPCallback getTPCallback() {
        return mTPCallback;
    }

    public void setTPCallback(TPCallback tPCallback) {
        mTPCallback = tPCallback;
    }
	
}
