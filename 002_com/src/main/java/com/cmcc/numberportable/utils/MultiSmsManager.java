/*
 * Sends SMS and places calls on dual-SIM devices through telephony classes reached by reflection.
 * Most sendX methods pair with a getX, which loads a class by name and calls a static factory,
 * either getDefault or a per-subscriber one. The sendX method then looks up a send method with a
 * device-specific parameter list and invokes it with the caller's Object[], whose length, order
 * and types must match that list exactly. The getters share the smsmanager field, and every send
 * method catches Exception and only logs or prints it, so a missing class or method sends nothing
 * and throws nothing to the caller. The two call methods start ACTION_CALL with a slot extra.
 */
package com.cmcc.numberportable.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;

import com.cmcc.numberportable.log.LogUtil2;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class MultiSmsManager {
	/**
	 * Last manager returned by a getter; each getter nulls it before its lookup, so a failed
	 * lookup returns null rather than a manager left from an earlier call.
	 */
	private Object smsmanager;
	/**
	 * Returns and stores nothing; its only visible effect is a printed stack trace when any lookup
	 * fails, such as a missing SIMSLOT1 field.
	 */
	public static void ReflectClassAndMethod(String methodname,String calssName,String simSlotClassName) {   
        try {     
            @SuppressWarnings("rawtypes")
			Class clazz = Class.forName(calssName);       
            for (int i = 0; i < clazz.getDeclaredMethods().length; i++) {         
               clazz.getMethods()[i].getModifiers();      
                @SuppressWarnings("rawtypes")
				Class[] parameterTypes = clazz.getDeclaredMethods()[i].getParameterTypes();    
                StringBuffer sb = new StringBuffer();    
                for (int j = 0; j < parameterTypes.length; j++) {      
                	sb.append(parameterTypes[j].getName() +" param"+j);    
                }         
            }     
            @SuppressWarnings("rawtypes")
			Class Mclaszz = Class.forName(simSlotClassName);  
            Mclaszz.getField("SIMSLOT1");  
            // Integer.class matches only a parameter declared as the boxed Integer; an int
            // overload throws NoSuchMethodException, which the catch prints.
            Method method = clazz.getDeclaredMethod(methodname,Integer.class);  
            method.getReturnType().getName();    
        } catch (Exception e) {        
            e.printStackTrace();      
        }     
          
    } 

	public String getmServiceCenter(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		// Returns null when this preference was never stored.
		String mServiceCenter = sharedPreferences.getString(
				"pref_key_manage_smsc_address", null);
		return mServiceCenter;

	}

	// 三星 s5
	public void sendSamSungS5Message(int i, Context context,
			Object[] obj) {
		try {
			String Name = "android.telephony.MultiSimSmsManager";
			@SuppressWarnings("rawtypes")
			Class c_mysmsManager = Class.forName("android.telephony.SmsManager");
			// This ten-parameter send is looked up on the platform SmsManager, so invoke needs the
			// object from getSamSungSmsMessage to be an SmsManager instance and obj to hold
			// exactly ten values in this order; a null manager makes invoke throw, which is
			// logged.
			Method m_mySendMessage = c_mysmsManager.getDeclaredMethod(
					"sendMultipartTextMessage", String.class, String.class,
					ArrayList.class, ArrayList.class, ArrayList.class,
					boolean.class, int.class, int.class, int.class, int.class);
			Object sendObj = getSamSungSmsMessage(Name, "getDefault", i);

			m_mySendMessage.invoke(sendObj, obj);
		} catch (Exception e) {
			LogUtil2.logException("MultiSmsManager", "SamSung", e);
		}

	}

	// 三星
	public Object getSamSungSmsMessage(String className, String methodName, int slot) {
		// Calls the static factory method methodName(int) on class className. Returns null if any
		// reflection step fails.
		Object samsungManager;
		try {
			@SuppressWarnings("rawtypes")
			Class mSmsManager = Class.forName(className);

			Method theMethod = mSmsManager.getDeclaredMethod(methodName, int.class);
			// invoke ignores the receiver for a static method, so passing the Class works only
			// when methodName is static; otherwise invoke throws IllegalArgumentException and null
			// is returned.
			samsungManager = theMethod.invoke(mSmsManager, slot);
		} catch (Exception e) {
			LogUtil2.logException("MultiSmsManager", "SamSung", e);
			samsungManager = null;
		}
		return samsungManager;
	}

	// 三星note3发短信
	public void sendSamSungNote3Message(int i, Context context,
			Object[] obj) {
		try {
			Class<?> c_mysmsManager = Class.forName("android.telephony.SmsManager");
			// Slot 0 uses only the ten-parameter send; a slot other than 0 or 1 sends nothing.
			if (i == 0) {
				Method m_mySendMessage = c_mysmsManager.getDeclaredMethod(
						"sendMultipartTextMessage", String.class, String.class,
						ArrayList.class, ArrayList.class, ArrayList.class,
						boolean.class, int.class, int.class, int.class, int.class);
				Object sendObj = getSamSungSmsMessage(
						"android.telephony.MultiSimSmsManager", "getDefault", i);
				m_mySendMessage.invoke(sendObj, obj);
			}
			else if (i == 1) {
				try {
					Method m_mySendMessage = c_mysmsManager.getDeclaredMethod(
							"sendMultipartTextMessage", String.class,
							String.class, ArrayList.class, ArrayList.class,
							ArrayList.class, boolean.class, int.class,
							int.class, int.class, int.class);
					Object sendObj = getSamSungSmsMessage(
							"android.telephony.MultiSimSmsManager", "getDefault",
							i);
					m_mySendMessage.invoke(sendObj, obj);
				} catch (Exception e) {
					// Any exception from the first attempt, including one thrown inside the send
					// itself, leads to a retry with an eleven-parameter overload whose extra
					// trailing boolean is set to false here; obj must still hold at least ten
					// values, and a failure here goes to the outer catch.
					Object[] oj = { obj[0], obj[1], obj[2], obj[3], obj[4],
							obj[5], obj[6], obj[7], obj[8], obj[9], false };
					Method m_mySendMessage = c_mysmsManager.getDeclaredMethod(
							"sendMultipartTextMessage", String.class,
							String.class, ArrayList.class, ArrayList.class,
							ArrayList.class, boolean.class, int.class,
							int.class, int.class, int.class, boolean.class);
					Object sendObj = getSamSungSmsMessage(
							"android.telephony.MultiSimSmsManager", "getDefault",
								i);
					m_mySendMessage.invoke(sendObj, oj);
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			LogUtil2.logException("MultiSmsManager", "SamSung", e);
		}
	}

	@SuppressWarnings("rawtypes")
	public void P7MultiSendMessage(Object[] args) {
		try {
			String Name = "android.telephony.MSimSmsManager";

			Class cMtdeliver_SmsManager = Class.forName(Name);
			// args must be String, String, String, PendingIntent, PendingIntent and an int, in
			// that order, to fit this sendTextMessage.
			Method m_SendMessage = cMtdeliver_SmsManager.getDeclaredMethod(
					"sendTextMessage", String.class, String.class,
					String.class, PendingIntent.class, PendingIntent.class,
					int.class);

			Object sendObj = getP7Manager();
			m_SendMessage.invoke(sendObj, args);
		} catch (Exception e) {
			LogUtil2.logException("MultiSmsManager", "P7", e);
		}

	}

public Object getP7Manager(){
	try {
		if(smsmanager!=null)
			smsmanager=null;
		@SuppressWarnings("rawtypes")
		Class cMtdeliver_SmsManager = Class.forName("android.telephony.MSimSmsManager");
		// No-argument getDefault, so unlike the int-taking factories further on, nothing here
		// selects a slot.
		Method sDefaultState = cMtdeliver_SmsManager.getDeclaredMethod("getDefault");
		smsmanager = sDefaultState.invoke(cMtdeliver_SmsManager);
	} catch (Exception e) {
		LogUtil2.logException("MultiSmsManager", "P7", e);
	}
	return smsmanager;
}

	// 双卡通话
	public void P7CallPhone(int slotIdOrSubId, String number, Context context) {
		Uri uri = Uri.parse("tel:" + number);
		Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
		// The slot or subscription goes in the "subscription" extra; ACTION_CALL dials at once and
		// needs the CALL_PHONE permission.
		callIntent.putExtra("subscription", slotIdOrSubId);
		context.startActivity(callIntent);

		// first call: show the call guide
		if(SettingUtil.getIsFirstCallPhone(context)){
			context.sendBroadcast(new Intent("showCallPhoneGuide"));
		}
	}
	
	public void CoolpadCallPhone(int slotIdOrSubId, String number, Context context) {
		Uri uri = Uri.parse("tel:" + number);
		Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
		// Same flow as P7CallPhone, except that the slot goes in the "dialout_slotId" extra.
		callIntent.putExtra("dialout_slotId", slotIdOrSubId);
		context.startActivity(callIntent);
		
		// first call: show the call guide
		if(SettingUtil.getIsFirstCallPhone(context)){
			context.sendBroadcast(new Intent("showCallPhoneGuide"));
		}
	}

	
	/**
	 * 小米note発送短信
	 * @param m 
	 */
	public void sendSmsByXiaomiNote(Object[] m,int simId) {
		try {
			@SuppressWarnings("rawtypes")
			Class mSmsManager = Class.forName(xiaomiNoteClassName);
			// This is the public five-parameter multipart send, so m must hold the destination,
			// the service center, the list of parts, the sent intents and the delivery intents.
			Method sendMultipartTextMessage = mSmsManager.getDeclaredMethod(
					"sendMultipartTextMessage", String.class, String.class, ArrayList.class, 
					ArrayList.class, ArrayList.class);
			Object xiaomiManager=getXiaomiNoteManger(simId);
			sendMultipartTextMessage.invoke(xiaomiManager, m);
		} catch (Exception e) {
			LogUtil2.logException("MultiSmsManager", "xiaomi note", e);
		}
	}
	
	private String xiaomiNoteClassName="android.telephony.SmsManager";
	public Object getXiaomiNoteManger(int simId) {
		try {
			if(smsmanager!=null)
				smsmanager=null;
			@SuppressWarnings("rawtypes")
			Class mSmsManager =Class.forName(xiaomiNoteClassName);
			// Looks up getDefault(int) and passes simId unchanged; if the class has no such
			// overload, the manager stays null and the send fails at invoke.
			Method getM = mSmsManager.getDeclaredMethod("getDefault",int.class);
			smsmanager = getM.invoke(mSmsManager,simId);
		} catch (Exception e) {
			LogUtil2.logException("MultiSmsManager", "xiaomi note", e);
		}
		return smsmanager;
	}
	
	/**
	 * 发送短信
	 * @param m 
	 */
	public void sendSmsByCHETL00(Object[] m) {
		try {
			@SuppressWarnings("rawtypes")
			Class mSmsManager = Class.forName("android.telephony.MultiSimSmsManager");
			// The last parameter is the boxed Integer type, so an overload declared with int is
			// not found; m must hold six values.
			Method sendMultipartTextMessage = mSmsManager.getDeclaredMethod(
					"sendMultipartTextMessage", String.class, String.class, ArrayList.class, 
					ArrayList.class, ArrayList.class,Integer.class);
			Object chetl00Manager=getCHETL00();
			sendMultipartTextMessage.invoke(chetl00Manager, m);
		} catch (Exception e) {
			LogUtil2.logException("MultiSmsManager", "CHETL00", e);
		}
	}
	
	public Object getCHETL00() {
		try {
			if(smsmanager!=null)
				smsmanager=null;
			@SuppressWarnings("rawtypes")
			Class mSmsManager =Class.forName("android.telephony.MultiSimSmsManager");
			// No-argument getDefault on MultiSimSmsManager, so no slot is chosen here.
			Method getM = mSmsManager.getDeclaredMethod("getDefault");
			smsmanager = getM.invoke(mSmsManager);
		} catch (Exception e) {
			LogUtil2.logException("MultiSmsManager", "xiaomi note", e);
		}
		return smsmanager;
	}
	
	/**
	 * 发送短信
	 * @param m 
	 */
	public void sendSmsByH60L02(Object[] m) {
		try {
			@SuppressWarnings("rawtypes")
			Class mSmsManager = Class.forName("android.telephony.MSimSmsManager");
			// Same six-parameter signature as sendSmsByCHETL00, but on MSimSmsManager, with the
			// manager from getH60L02.
			Method sendMultipartTextMessage = mSmsManager.getDeclaredMethod(
					"sendMultipartTextMessage", String.class, String.class, ArrayList.class, 
					ArrayList.class, ArrayList.class,Integer.class);
			Object h60l02Manager=getH60L02();
			sendMultipartTextMessage.invoke(h60l02Manager, m);
		} catch (Exception e) {
			LogUtil2.logException("MultiSmsManager", "CHETL00", e);
		}
	}
	
	public Object getH60L02() {
		try {
			if(smsmanager!=null)
				smsmanager=null;
			@SuppressWarnings("rawtypes")
			Class mSmsManager =Class.forName("android.telephony.MSimSmsManager");
			Method getM = mSmsManager.getDeclaredMethod("getDefault");
			smsmanager = getM.invoke(mSmsManager);
		} catch (Exception e) {
			LogUtil2.logException("MultiSmsManager", "H60L02", e);
		}
		return smsmanager;
	}
	
	
	/**
	 * 神州飞讯	 jxdt3	发短信
	 * @param m 
	 */
	private String JXDT3="android.telephony.MSimSmsManager";
	public void sendSmsByJXDT3(Object[] m) {
		try {
			@SuppressWarnings("rawtypes")
			Class mSmsManager = Class.forName(JXDT3);
			// Nine parameters: the five multipart arguments, then Integer, boolean, Integer and
			// Integer, all boxed except the boolean; m must match them in order.
			Method sendMultipartTextMessage = mSmsManager.getDeclaredMethod(
					"sendMultipartTextMessage", String.class, String.class, ArrayList.class, 
					ArrayList.class, ArrayList.class,
					Integer.class,boolean.class,Integer.class,Integer.class);
			Object mysmsManager=getJXDT3();
			sendMultipartTextMessage.invoke(mysmsManager, m);
		} catch (Exception e) {
			LogUtil2.logException("MultiSmsManager", "xiaomi note", e);
		}
		
	}

	public Object getJXDT3() {
		try {
			if(smsmanager!=null)
				smsmanager=null;
			@SuppressWarnings("rawtypes")
			Class mSmsManager =Class.forName(JXDT3);
			Method getM = mSmsManager.getDeclaredMethod("getDefault");
			smsmanager = getM.invoke(mSmsManager);
		} catch (Exception e) {
			LogUtil2.logException("MultiSmsManager", "JXDT3", e);
		}
		return smsmanager;
	}
	
	
	/**
	 * 华为 Q806T	 双卡双待
	 * @param m 
	 */
	public void sendSmsByQ806T(Object[] m) {
		try {
			@SuppressWarnings("rawtypes")
			Class mSmsManager = Class.forName("android.telephony.MultiSimSmsManager");
			// Looks up sendMultipartTextMessageExtra, whose last two parameters are an Integer and
			// a Bundle, so m needs seven values.
			Method sendMultipartTextMessage = mSmsManager.getDeclaredMethod(
					"sendMultipartTextMessageExtra", String.class, String.class, ArrayList.class, 
					ArrayList.class, ArrayList.class,
					Integer.class,Bundle.class);
			Object mysmsManager=getQ806T();
			sendMultipartTextMessage.invoke(mysmsManager, m);
		} catch (Exception e) {
			LogUtil2.logException("MultiSmsManager", "Q806T", e);
		}
		
	}

	public Object getQ806T() {
		try {
			if(smsmanager!=null)
				smsmanager=null;
			@SuppressWarnings("rawtypes")
			Class mSmsManager =Class.forName("android.telephony.MultiSimSmsManager");
			Method getM = mSmsManager.getDeclaredMethod("getDefault");
			smsmanager = getM.invoke(mSmsManager);
		} catch (Exception e) {
			LogUtil2.logException("MultiSmsManager", "Q806T", e);
		}
		return smsmanager;
	}
	
	/**
	 *  nubia  NX508J
	 * @param m 
	 */
	private String nubiaNX508JClassName="android.telephony.SmsManager";
	public void sendSmsBynNubiaNX508J(Object[] m,int simId) {
		try {
			@SuppressWarnings("rawtypes")
			Class mSmsManager = Class.forName(nubiaNX508JClassName);
			Method sendMultipartTextMessage = mSmsManager.getDeclaredMethod(
					"sendMultipartTextMessage", String.class, String.class, ArrayList.class, 
					ArrayList.class, ArrayList.class);
			Object mysmsManager=getNubiaNX508JManger(simId);
			sendMultipartTextMessage.invoke(mysmsManager, m);
		} catch (Exception e) {
			LogUtil2.logException("MultiSmsManager", "NubiaNX508J", e);
		}
		
	}

	public Object getNubiaNX508JManger(int simId) {
		try {
			if(smsmanager!=null)
				smsmanager=null;
			@SuppressWarnings("rawtypes")
			Class mSmsManager =Class.forName(nubiaNX508JClassName);
			// Per-subscriber factory that takes an int and receives simId unchanged; if it is
			// missing, the manager stays null and the send fails at invoke.
			Method getM = mSmsManager.getDeclaredMethod("getSmsManagerForSubscriber",int.class);
			smsmanager = getM.invoke(mSmsManager,simId);
		} catch (Exception e) {
			LogUtil2.logException("MultiSmsManager", "NubiaNX508J", e);
		}
		return smsmanager;
	}
	
	

	/**
	 * 欧盖尔机型发送方法
	 * @param m 
	 */
	private String p350mClassName="android.telephony.SmsManager";
	public void sendP350M(Object[] m,int simId) {
		try {
			@SuppressWarnings("rawtypes")
			Class mSmsManager = Class.forName(p350mClassName);
			Method sendMultipartTextMessage = mSmsManager.getDeclaredMethod(
					"sendMultipartTextMessage", String.class, String.class, ArrayList.class, 
					ArrayList.class, ArrayList.class);
			Object mysmsManager=getP350MManger(simId);
			sendMultipartTextMessage.invoke(mysmsManager, m);
		} catch (Exception e) {
			LogUtil2.logException("MultiSmsManager", "p350m", e);
		}
		
	}
	
	public Object getP350MManger(int simId) {
		try {
			if(smsmanager!=null)
				smsmanager=null;
			@SuppressWarnings("rawtypes")
			Class mSmsManager =Class.forName(p350mClassName);
			// Same getDefault(int) lookup as getXiaomiNoteManger, on the class named by
			// p350mClassName.
			Method getM = mSmsManager.getDeclaredMethod("getDefault",int.class);
			smsmanager = getM.invoke(mSmsManager,simId);
		} catch (Exception e) {
			LogUtil2.logException("MultiSmsManager", "p350m", e);
		}
		return smsmanager;
	}
	
	/**
	 *  SMG3608I &&　SMG36O8I 
	 * @param m 
	 */
	private String SMG3608IClassName="android.telephony.MultiSimSmsManager";
	public void sendSMG3608I(Object[] m,int simId) {
		try {
			@SuppressWarnings("rawtypes")
			Class mSmsManager = Class.forName(SMG3608IClassName);
			// Five-parameter multipart send on MultiSimSmsManager, with a manager from
			// getDefault(int) for simId.
			Method sendMultipartTextMessage = mSmsManager.getDeclaredMethod(
					"sendMultipartTextMessage", String.class, String.class, ArrayList.class, 
					ArrayList.class, ArrayList.class);
			Object mysmsManager=getSMG3608IManger(simId);
			sendMultipartTextMessage.invoke(mysmsManager, m);
		} catch (Exception e) {
			LogUtil2.logException("MultiSmsManager", "sendSMG3608I", e);
		}
		
	}
	
	public Object getSMG3608IManger(int simId) {
		try {
			if(smsmanager!=null)
				smsmanager=null;
			@SuppressWarnings("rawtypes")
			Class mSmsManager =Class.forName(SMG3608IClassName);
			Method getM = mSmsManager.getDeclaredMethod("getDefault",int.class);
			smsmanager = getM.invoke(mSmsManager,simId);
		} catch (Exception e) {
			LogUtil2.logException("MultiSmsManager", "sendSMG3608I", e);
		}
		return smsmanager;
	}
	
	
	
	
	/**
	 *  SMJ 
	 * @param m 
	 */
	private String SMJClassName="android.telephony.SmsManager";
	public void sendSMJ(Object[] m,int simId) {
		try {
			@SuppressWarnings("rawtypes")
			Class mSmsManager = Class.forName(SMJClassName);
			Method sendMultipartTextMessage = mSmsManager.getDeclaredMethod(
					"sendMultipartTextMessage", String.class, String.class, ArrayList.class, 
					ArrayList.class, ArrayList.class);
			Object mysmsManager=getSMJManger(simId);
			sendMultipartTextMessage.invoke(mysmsManager, m);
		} catch (Exception e) {
			LogUtil2.logException("MultiSmsManager", "sendSMJ", e);
		}
		
	}
	
	public Object getSMJManger(int simId) {
		try {
			if(smsmanager!=null)
				smsmanager=null;
			@SuppressWarnings("rawtypes")
			Class mSmsManager =Class.forName(SMJClassName);
			Method getM = mSmsManager.getDeclaredMethod("getDefault",int.class);
			smsmanager = getM.invoke(mSmsManager,simId);
		} catch (Exception e) {
			LogUtil2.logException("MultiSmsManager", "sendSMJ", e);
		}
		return smsmanager;
	}
	
	/**
	 * 安卓5.0发送短信
	 * 
	 * @param destinationAddress
	 * @param scAddress
	 * @param list
	 * @param priSentIntent
	 * @param deliveryIntent
	 */
	private String normalSmsManager="android.telephony.SmsManager";
	public void sendByAndroid5(String destinationAddress, String scAddress, ArrayList<String> list,
			ArrayList<PendingIntent> priSentIntent, ArrayList<PendingIntent> deliveryIntent,int slotId) {
		try {
			// Resolving the subscription also makes it the system's default SMS subscription,
			// through getSubIdBySlotForAndroid21.
			long subId = getSubIdBySlotForAndroid21(slotId);
			Class clazz = Class.forName(normalSmsManager);
			Method method = clazz.getMethod("getSmsManagerForSubscriber", long.class);
			method.setAccessible(true);
			SmsManager smsManager  = (SmsManager) method.invoke(clazz, subId);
			// The per-subscription manager is replaced by SmsManager.getDefault(), so the slot
			// reaches the send only through the default set while resolving it; the
			// getSmsManagerForSubscriber(long) lookup must still succeed, or the catch skips the
			// send.
			smsManager = SmsManager.getDefault();
			smsManager.sendMultipartTextMessage(destinationAddress, scAddress, list, priSentIntent, deliveryIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据卡槽获取渠道id
	 */
	private long getSubIdBySlotForAndroid21(int slotId) {
		long subid = 0;
		try {
			// 反射获取所有渠道ID
			Class c = Class.forName("android.telephony.SubscriptionManager");
			Method getSubIdMethod = c.getMethod("getSubId", new Class[] { Integer.TYPE });
			// A null or empty array from getSubId falls back to 0.
			long sub[] = (long[]) getSubIdMethod.invoke(c, new Object[] { Integer.valueOf(slotId) });
			if (sub != null && sub.length > 0) {
				subid = sub[0];
			} else {
				subid = 0;
			}
			// Sets the found ID, or 0, as the default SMS subscription; if only this call fails,
			// the found ID is still returned, and if getSubId failed, 0 is returned.
			Method method2 = c.getMethod("setDefaultSmsSubId", new Class[] { Long.TYPE });
			method2.invoke(c, new Object[] { subid });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return subid;

	}
	
	/**
	 * 安卓5发送短信
	 * @param destinationAddress
	 * @param scAddress
	 * @param list
	 * @param priSentIntent
	 * @param deliveryIntent
	 */
	public void sendByAndroid5_2(String destinationAddress, String scAddress, ArrayList<String> list,
			ArrayList<PendingIntent> priSentIntent, ArrayList<PendingIntent> deliveryIntent,int slotId) {
		try {
			long subId = getSubIdBySlot_2(slotId);
			Class clazz = Class.forName(normalSmsManager);
			Method method = clazz.getMethod("getSmsManagerForSubscriberId", long.class);
			method.setAccessible(true);
			// Unlike sendByAndroid5, this sends through the manager for the resolved subscription
			// and leaves the default SMS subscription unchanged; a null manager throws at the
			// send, and the catch prints it.
			SmsManager smsManager = (SmsManager) method.invoke(clazz, subId);
			smsManager.sendMultipartTextMessage(destinationAddress, scAddress, list, priSentIntent, deliveryIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same slot-to-subscription lookup as getSubIdBySlotForAndroid21, but with no default set; any
	 * failure returns 0.
	 */
	private long getSubIdBySlot_2(int slotId) {
		long subId = 0;
		try {
			// 反射获取所有渠道ID
			Class c = Class.forName("android.telephony.SubscriptionManager");
			Method getSubIdMethod = c.getMethod("getSubId", new Class[] { Integer.TYPE });
			long sub[] = (long[]) getSubIdMethod.invoke(c, new Object[] { Integer.valueOf(slotId) });
			if (sub != null && sub.length > 0) {
				subId = sub[0];
			} else {
				subId = 0;
			}
			return subId;
		} catch (Exception e) {
			e.printStackTrace();
			return subId;
		}
	}
	
	public int mExpiry = 255;
	public int mServiceType = 0;

	public int mUserSelectedEncodingType = 2;

	public boolean mReplyPath = false;

	final String HUAWEI = "android.telephony.MSimSmsManager";
	
}
