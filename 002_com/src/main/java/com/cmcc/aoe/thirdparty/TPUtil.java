/*
 * Connects vendor push SDKs to the AOE SDK. A vendor token goes through handleToken, which passes
 * it to BindAoeService and then has handleTokens report tokens to the app's AoiCallback; payloads
 * go through handlePushMsg to the registered callback or to one built by reflection. statistics
 * and formatLogCont store report entries on AoeRuntime.executor and broadcast
 * "com.cmcc.aoe.business.report" so they get uploaded. The manifest readers pull vendor
 * credentials from application meta-data, and checkConfig uses them to decide whether a ROM's
 * vendor push is set up. The static fields lastTokens and callbackLimit carry state between
 * handleTokens calls.
 */
package com.cmcc.aoe.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.aoe.BindAoeService;
import com.cmcc.aoe.business.ReportLogWriter;
import com.cmcc.aoe.ds.AoeRuntime;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.sdk.AoiCallback;
import com.cmcc.aoe.sdk.AoiSDK;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.ServiceStarter;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TPUtil {
	
	private static String TAG = TPUtil.class.getSimpleName();
	
	public final static String KEY_TP_MSG = "key_tp_msg";

	
	/**
	 * Becomes true after the first token callback; while false, handleTokens reports even an
	 * unchanged token pair. It is public, so setting it back to false lets the next identical pair
	 * through again.
	 */
	public static boolean callbackLimit = false;
	/**
	 * Concatenation of the last reported AOE and vendor tokens; string concatenation turns null
	 * into text, so (null, "abc") is stored as "nullabc".
	 */
	private static String lastTokens;
	private static TPUtil instance;
	private TPUtil(){
		
	}
	/**
	 * Lazily creates the single instance on first call; later calls return the same object.
	 */
	public static TPUtil getInstance(){
		if(instance == null){
			instance = new TPUtil();
		}
		return instance;
	}
	
	/**
	 * BindAoeService is only started when both token and appId are non-empty, with
	 * key_init_tp_push false and key_pose_tp_token true so the service stores the vendor token
	 * rather than starting vendor push; the app callback step below runs either way.
	 */
	public void handleToken(Context context,String appId,String token){
		if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(appId)){
			Intent i1 = new Intent(context,BindAoeService.class);
			i1.putExtra("key_init_tp_push", false);
			i1.putExtra("key_pose_tp_token", true); //setTPtoken和 appid
			i1.putExtra("appId", appId);
			i1.putExtra("tptoken", token);
			ServiceStarter.startBindService(context, i1);
		}
		Log.showTestInfo(TAG, "Processing received tpToken "+token);
		// The stored AOE token is paired with the vendor token so the app learns about both
		// together.
		String aoeToken = AoiPushSetting.PstSharedPreferences.getToken(context);
		handleTokens(aoeToken, token);
	}
	/**
	 * 处理token并回调给应用层
	 */
	public void handleTokens(String aoeToken,String tpToken){
		
		// With no registered callback nothing is reported and lastTokens stays unchanged, so a
		// later call with the same tokens can still report.
		AoiCallback mAoiCallback = AoiSDK.getAoiCallback();
			if (mAoiCallback != null) {
				//避免多次回调
				if(!((aoeToken + tpToken).equals(lastTokens))||(!callbackLimit)){
			
					// Reached when the pair differs from the last one or callbackLimit is false;
					// e.g. after ("A","B") is reported, lastTokens is "AB" and a repeat of
					// ("A","B") is skipped.
					lastTokens = aoeToken + tpToken;
					callbackLimit = true;
					// onInit fires only for a non-empty AOE token, with result code 0.
					if(!TextUtils.isEmpty(aoeToken) ){
						Log.showTestInfo(TAG, "toapp,onInit");
						mAoiCallback.onInit(0, aoeToken);
					}
					// Array shape depends on what is present: both tokens give [aoe, tp], one
					// gives a single-element array, none gives no onTokens call, though lastTokens
					// was still updated.
					if(!TextUtils.isEmpty(aoeToken) && !TextUtils.isEmpty(tpToken)){
						Log.showTestInfo(TAG, "toapp,onTokens all");
						mAoiCallback.onTokens(new String[]{aoeToken,tpToken});
					}else if(!TextUtils.isEmpty(tpToken)){
						Log.showTestInfo(TAG, "toapp,onTokens tp");
						mAoiCallback.onTokens(new String[]{tpToken});
					}else if(!TextUtils.isEmpty(aoeToken)){
						Log.showTestInfo(TAG, "toapp,onTokens aoe");
						mAoiCallback.onTokens(new String[]{aoeToken});
					}
				}
			}
	 	else {
	 		Log.showTestInfo(TAG, "ERROR handleTokens callback is null");
		}
	}
	
	
	/**
	 * 处理推送消息
	 */
	public void handlePushMsg(Context context,byte[] msg){
		// Any exception, including reflection failures and a null msg reaching the UTF-8 log
		// conversion, is caught and logged, so callers never see it.
		try {
			Log.showTestInfo(TAG, context.getPackageName()+"  onPushMsg:");
			AoiCallback mAoiCallback = AoiSDK.getAoiCallback();
			if (mAoiCallback != null) {
				// Result code 0 accompanies every payload delivered here.
				mAoiCallback.onNotifyData(0, msg);
				Log.showTestInfo(TAG, "SUCCESS callback ," + new String(msg, "UTF-8"));
			}else{//回调为空时再反射
				//通过反射获取callback并且调用
				Class<?> mClass = null;
				Object obj = null;
				// Fallback when no callback is registered in this process: the class name comes
				// from AoeUtil.getAoiCallback and a fresh instance is created.
				String aoeCallbackName = AoeUtil.getAoiCallback(context);
				mClass = Class.forName(aoeCallbackName);
				// newInstance needs an accessible no-argument constructor; a missing class or
				// constructor ends in the catch below.
				obj = mClass.newInstance();
				if(obj != null){
					Log.showTestInfo(TAG, "Reflection,found AoeCallback");
				}
				// The fresh instance receives the context before the payload; a class that is not
				// an AoiCallback only produces a warning log.
				if (obj instanceof AoiCallback) {
					((AoiCallback) obj).setContext(context); 
					((AoiCallback) obj).onNotifyData(0, msg);
					Log.showTestInfo(TAG, "SUCCESS callback ," + new String(msg, "UTF-8"));
				}else {
					Log.showTestInfo(TAG, "====Warn config======callback Error!!!");
				}

			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.showTestInfo(TAG, "handle push Msg Error:"+e);
		}
	}	
	
	
	public void startService2InitTpPush(Context context,boolean initTpPush){
		// Starts BindAoeService with just the key_init_tp_push flag.
		Intent i1 = new Intent(context,BindAoeService.class);
		i1.putExtra("key_init_tp_push", initTpPush);
		ServiceStarter.startBindService(context, i1);
	}	
	
	public void rebindServiceAndInitTpPush(Context context,boolean initTpPush){
		Intent i1 = new Intent(context,BindAoeService.class);
		i1.putExtra("key_init_tp_push", initTpPush);
		// Same as startService2InitTpPush plus the REBIND extra.
		i1.putExtra("REBIND", "REBIND");
		ServiceStarter.startBindService(context, i1);
	}	
	
	
	/*
     * 获取小米的appid and appkey
     *xiaomi_with_appid
     *xiaomi_with_appkey
     */
    public  String[] getXiaomiAppid2keyFromManifest(Context context) {
		// Each value is the text between the first "(" and the first ")": "x(12345)" gives
		// "12345". A missing key makes getString return null and substring throw; a value without
		// ")" gives end index -1 and throws too; both end in the catch with a null result, as does
		// an empty extracted value.
		String[] xiaomi_args = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
			xiaomi_args = new String[2];
				xiaomi_args[0] = appInfo.metaData.getString("xiaomi_with_appid");
				xiaomi_args[1] = appInfo.metaData.getString("xiaomi_with_appkey");
				xiaomi_args[0] = xiaomi_args[0].substring(xiaomi_args[0].indexOf("(") + 1, xiaomi_args[0].indexOf(")"));
				xiaomi_args[1] = xiaomi_args[1].substring(xiaomi_args[1].indexOf("(") + 1, xiaomi_args[1].indexOf(")"));
	        	if(TextUtils.isEmpty(xiaomi_args[0]) || TextUtils.isEmpty(xiaomi_args[1])){
					Log.showTestInfo(TAG, "WARN Get the appid failed, please check manifest !");
					xiaomi_args = null;
				}
		} catch (Exception e) {
			Log.showTestInfo(TAG, "WARN Get the appid failed, please check manifest !");
			xiaomi_args = null;
		}
		return xiaomi_args;
	}
    
    /**
     * 获取flyme的appid and appkey
     * @param mContext
     * @return
     */
    public static String[] getFlymeAppidAndkeyFromManifest(Context mContext) {
		// Same parsing and null rules as the Xiaomi reader, for the flyme_with_appid and
		// flyme_with_appkey keys.
		String[] app_datas = null;
		try {
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
						PackageManager.GET_META_DATA);
			app_datas = new String[2];
				app_datas[0] = appInfo.metaData.getString("flyme_with_appid");
				app_datas[1] = appInfo.metaData.getString("flyme_with_appkey");
				app_datas[0] = app_datas[0].substring(app_datas[0].indexOf("(") + 1, app_datas[0].indexOf(")"));
				app_datas[1] = app_datas[1].substring(app_datas[1].indexOf("(") + 1, app_datas[1].indexOf(")"));
	        	if(TextUtils.isEmpty(app_datas[0]) || TextUtils.isEmpty(app_datas[1])){
					Log.showTestInfo(TAG, "WARN Get the appid failed, please check manifest !");
					app_datas = null;
				}
		} catch (Exception e) {
			Log.showTestInfo(TAG, "WARN Get the appid failed, please check manifest !");
			app_datas = null;
		}
		return app_datas;
	}
	
	/*
     * 获取huawei的appid
     */
    public static String getHuaweiAppidFromManifest(Context context) {
		// The app id is read with getInt and appended to "", so a missing key yields "0"; "" is
		// returned only when the package lookup fails.
		String appid = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
			Bundle bundle=appInfo.metaData;
			appid=appid+bundle.getInt("com.huawei.hms.client.appid");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appid;
	}
    
    /**
     * The app id is read as an int, so a missing key becomes "0" and is never empty; only a
     * missing or empty api_key leads to null. Neither value is parsed for parentheses.
     */
    public String[] getVIVOAppid2keyFromManifest(Context context) {
		String[] xiaomi_args = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
			xiaomi_args = new String[2];
				xiaomi_args[0] = String.valueOf(appInfo.metaData.getInt("com.vivo.push.app_id"));
				xiaomi_args[1] = appInfo.metaData.getString("com.vivo.push.api_key");
			
	        	if(TextUtils.isEmpty(xiaomi_args[0]) || TextUtils.isEmpty(xiaomi_args[1])){
					Log.showTestInfo(TAG, "WARN Get the appid failed, please check manifest !");
					xiaomi_args = null;
				}
		} catch (Exception e) {
			Log.showTestInfo(TAG, "WARN Get the appid failed, please check manifest !");
			xiaomi_args = null;
		}
		return xiaomi_args;
	}
    
    
    /**
     * 获取oppo的appid and appkey
     * @param mContext
     * @return
     */
    public static String[] getOPPOAppidAndkeyFromManifest(Context mContext) {
		// Three values are parsed between parentheses as in the Xiaomi reader; null is returned
		// when all three parse but any is empty.
		String[] app_datas = new String[3];;
		try {
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
						PackageManager.GET_META_DATA);
				app_datas[0] = appInfo.metaData.getString("oppo_with_appid");
				app_datas[1] = appInfo.metaData.getString("oppo_with_appkey");
				app_datas[2] = appInfo.metaData.getString("oppo_with_appsecret");
				app_datas[0] = app_datas[0].substring(app_datas[0].indexOf("(") + 1, app_datas[0].indexOf(")"));
				app_datas[1] = app_datas[1].substring(app_datas[1].indexOf("(") + 1, app_datas[1].indexOf(")"));
				app_datas[2] = app_datas[2].substring(app_datas[2].indexOf("(") + 1, app_datas[2].indexOf(")"));
	        	if(TextUtils.isEmpty(app_datas[0]) || TextUtils.isEmpty(app_datas[1]) || TextUtils.isEmpty(app_datas[2])){
					Log.showTestInfo(TAG, "WARN Get the appid failed, please check manifest !");
					app_datas = null;
				}
		} catch (Exception e) {
			Log.showTestInfo(TAG, "WARN Get the appid failed, please check manifest !");
		}
		return app_datas;
	}
    
    
    
    /**
	 * 获取自定义appid
	 * @param mContext
	 * @return
	 */
	public static String getMyAppidFromManifest(Context mContext) {
		// Keeps everything after the first "(" and drops the last character: "aoe(123)" gives
		// "123". A missing key throws the RuntimeException, which the catch below absorbs, so the
		// method returns null.
		String myappid = null;
		try {
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
						PackageManager.GET_META_DATA);
				myappid = appInfo.metaData.getString("appid_with_aoe");
				if(myappid == null){
					Log.showTestInfo(TAG, " #Warn# AppId  null");
					throw new RuntimeException("AndroidManifest配置中必须配置 appId，请参考官方集成文档配置。");
				}
				myappid = myappid.substring(myappid.indexOf("(") + 1, myappid.length() - 1);
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.showTestInfo(TAG, "#Error# Message = "+ e.getMessage().toString());
		}
		return myappid;
	}
	/** Report TP log and msg */
	public static void sendMsg(Context context, String token, String taskid,String appId, String msgid) {
		// The vendor token travels as "key" and the current time as a yyyyMMddHHmmss "value"; the
		// broadcast is limited to this app's package when AoeUtil.checkServiceVersion is true.
		Intent intent = new Intent("com.cmcc.aoe.business.report");
        intent.putExtra("key", token);
        intent.putExtra("appId", appId);
        intent.putExtra("taskId", taskid);
        intent.putExtra("msgId", msgid);
        intent.putExtra("value", new SimpleDateFormat(
                "yyyyMMddHHmmss").format(new Date(System
                .currentTimeMillis())));
        if (AoeUtil.checkServiceVersion(context)) {
            intent.setPackage(context.getPackageName());
        }
        context.sendBroadcast(intent);
	}
	
	public String formatLogCont(final Context context,final String appid, final String olcMsgId, final String seq, final String eventid, final String status, final String errorcode)
    {
		// The application context is taken up front so the broadcast from the background task does
		// not use the caller's context.
		final Context appContext = context.getApplicationContext();
		// The four fields are joined with pipes; an empty or null result skips both saving and the
		// broadcast.
		final String logcont = ReportLogWriter.joinWithPipe(seq, eventid, status, errorcode);;
        if(logcont != null && logcont.length() > 0)
        {
            // Saving and the "report" broadcast run later on AoeRuntime.executor, so the returned
            // string does not mean the entry is stored yet.
            AoeRuntime.executor.execute(new Runnable() {
                @Override
                public void run() {
                    int r = ReportLogWriter.saveLogEntry(context, appid, olcMsgId, logcont);
                    Log.showTestInfo(TAG, "formatLogCont result =" + r);
                    Intent intent = new Intent("com.cmcc.aoe.business.report");
                    intent.putExtra("key", "report");
                    if (AoeUtil.checkServiceVersion(context)) {
					    intent.setPackage(context.getPackageName());
					}
        	        appContext.sendBroadcast(intent);
                }
            });
        }

        return logcont;
    }
	  /**
	   * SystemProperties is reached by reflection; a missing or non-numeric property leaves the
	   * level at 0. The result is true only for a positive level on API 23 (M) or later.
	   */
	  public static boolean isEMUI() {
		   int emui_api_level =0;
		   try {
			   Class<?> mClass = Class.forName("android.os.SystemProperties");
			   Method get = mClass.getDeclaredMethod("get", String.class);
			   String str_emui_api_level = (String)get.invoke(mClass, "ro.build.hw_emui_api_level");
			   emui_api_level = Integer.parseInt(str_emui_api_level);
		   }catch ( Exception e) {
		   }
		   return (emui_api_level > 0)&&(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)? true :false;
	   }
	  
	  /**
	   * check config
	   * @param romType
	   * @return
	   */
	  public static boolean checkConfig(Context mContext,String romType) {
			// An empty romType is never configured; each ROM constant is checked against its own
			// manifest reader, and a value with no branch here, ROM_OPPO included, returns false.
			if(TextUtils.isEmpty(romType)){
				return false;
			}
			// EMUI counts as configured whenever getHuaweiAppidFromManifest returns non-empty
			// text.
			if(TPCallback.ROM_EMUI.equals(romType)){
				if(!TextUtils.isEmpty(TPUtil.getInstance().getHuaweiAppidFromManifest(mContext))){
					return true;
				}
			}
			if(TPCallback.ROM_MIUI.equals(romType) && TPUtil.getInstance().getXiaomiAppid2keyFromManifest(mContext)!= null){
				return true;
			}
			if(TPCallback.ROM_FLYME.equals(romType) && TPUtil.getInstance().getFlymeAppidAndkeyFromManifest(mContext)!= null){
				return true;
			}
			if(TPCallback.ROM_VIVO.equals(romType) && TPUtil.getInstance().getVIVOAppid2keyFromManifest(mContext)!= null){
				return true;
			}
			return false;
		}
	  /***
	   * 跳转到 AssistStandardActivity
	   * @param context
	   * @param intent
	   */
	  public void startAssistStandardActivity(Context context,Intent intent){
		  // The caller's intent is changed in place and aimed at the activity in this app's
		  // package; NEW_TASK is required by Android when starting an activity from a non-Activity
		  // context, and NO_HISTORY keeps it out of the back stack.
		  intent.setClassName(context.getPackageName(),"com.cmcc.aoe.activity.AssistStandardActivity");
		  intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
		  context.startActivity(intent);
	  }
	  
	  /***
	   * 跳转到 AssistSingleInstanceActivity
	   * @param context
	   * @param intent
	   */
	  public void startAssistSingleInstanceActivity(Context context,Intent intent){
		  // Same flags and in-place change as startAssistStandardActivity, aimed at
		  // AssistSingleInstanceActivity.
		  intent.setClassName(context.getPackageName(),"com.cmcc.aoe.activity.AssistSingleInstanceActivity");
		  intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
		  context.startActivity(intent);
	  }
	  
	  /**
	   * 厂商回调统计
	   */
	  
	 public void statistics(Context context,String token,String taskId,String msgId){
		// Runs when either the vendor token or the task id is present, and only once an AOE token
		// is stored.
		if(!TextUtils.isEmpty(token) ||  !TextUtils.isEmpty(taskId)){
			String aoeToken = AoiPushSetting.PstSharedPreferences.getToken(context);
			if(!TextUtils.isEmpty(aoeToken)){
				String appId = getMyAppidFromManifest(context);
				SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddHHmmss");
				String mCurrentTime = sd.format(new Date(System.currentTimeMillis()));
				// Arguments map by position: the AOE token fills olcMsgId, msgId fills seq, the
				// timestamp fills eventid, token fills status and taskId fills errorcode.
				TPUtil.getInstance().formatLogCont(context, appId,aoeToken, msgId, mCurrentTime, token, taskId);
			}
		}
	  }
}
