/*
 * Refreshes the stored sub-number list from the GlobalDHT service on a background thread and
 * reports how it went. getInstance sets the shared context, handler and application. execute then
 * loads the stored list, checks the network, fetches the server list and compares the two. On a
 * change it writes the new list, broadcasts and syncs contacts. Each outcome goes through
 * publishProgress, which records a status on the application and sends the handler a message; a
 * closing call with 0 only marks the update finished.
 */
package com.cmcc.numberportable.vice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.cmcc.numberportable.AndroidApplication;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.utils.CMWAP2CMNETUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.SettingUtil;
import com.dorvonor.issac_globaldht_ndk.bean.RespUserInfo;
import com.dorvonor.issac_globaldht_ndk.bean.SubphoneList;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

import java.util.ArrayList;

public class UpdateViceInfo {
	private static Context context = null;
	private static UpdateViceInfo instance = null;
	/**
	 * Set false when execute starts and true by the first publishProgress call, which can come
	 * before userLogin and the closing steps of the run.
	 */
	public static boolean isFinish = true;
	private static Handler handler = null;
	private static AndroidApplication appication;

	/**
	 * 上次增加子号的时间
	 */
	public static long insertTime = 0;
	/**
	 * 验证码的有效期
	 */
	public static long smsCodeTime = 0;
	
	public static int haveVice = 0;
	
	/**
	 * Sub-numbers already stored on the device, read at the start of each run and compared against
	 * the server list.
	 */
	ArrayList<ViceNumberInfo> viceNumberList = null;
	/**
	 * Sub-numbers built from the server reply; recreated in getUserInfo before addVice fills it.
	 */
	ArrayList<ViceNumberInfo> viceNumberList_1 = null;
	
	int loginResult = 0;
	
	boolean isReceiveSMS = false;

	/**
	 * Lazily creates the single instance; every call replaces the shared context and handler, so
	 * results go to the handler from the most recent call.
	 */
	public static UpdateViceInfo getInstance(Context mContext, Handler handler1) {
		context = mContext;
		handler = handler1;
		appication = (AndroidApplication)context.getApplicationContext();
		if (instance == null)
			instance = new UpdateViceInfo();

		return instance;
	}

	public void execute() {
		isFinish = false;
		// Network and SDK calls run off the calling thread; results come back only through the
		// handler and the application flags.
		new Thread() {
			public void run() {
				try {
					
					haveVice = 0;
					
					viceNumberList = ViceNumberProvider.getNumbers(context, true);
					
					appication.setUpdateViceFinish(false);

					boolean checkResult = NetUtil.checkNetStatus(context);
					// With no network the run returns here, so the network switch-back and the
					// closing publishProgress(0) are skipped; publishProgress(6) has already
					// marked the update finished.
					if (!checkResult) {
						appication.setIsUpdateViceSuccess(2);
						publishProgress(6);
						return;
					}
					
					GlobalData.isCmWap = false;
					String authCode = com.cmcc.numberportable.util.SettingUtil.getAuthCode(context);
	
					// User info is fetched before login, and login is attempted whatever outcome
					// the fetch reported.
					if (authCode != null && !"".equals(authCode)) {
						// 获取子号信息
						getUserInfo(authCode);
						
						//登录
						userLogin(authCode);
					} else {
						publishProgress(7);
					}
					
					Log.e("result", "result:" + appication.getIsUpdateViceSuccess());

				} catch (Exception e) {
					e.printStackTrace();
					// Any exception above, such as a reply with a null result or a state not
					// starting with a digit, is reported as outcome 2.
					publishProgress(2);
				}
				
				try {
					CMWAP2CMNETUtil.cMWAP2CMNET(context);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Closing call on every path that reaches here: it records no status and sends no
				// message, only sets the finish flags again.
				publishProgress(0);
			}
		}.start();
	}
	
	/**
	 * 成员：向服务器表示用户登陆
	 * @param authCode
	 */
	protected void userLogin(String authCode) {
		String versionName;
		// Sends the auth code, this app's version name and the stored token; if the package can't
		// be found only a stack trace is printed and no login is sent.
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			
			GlobalDHTSDK.userLogin(authCode, versionName,
					com.cmcc.numberportable.util.SettingUtil.getToken(context));
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	private void getUserInfo(String authCode) {
		// Result ids decide the outcome: "0000" goes on to compare lists, "9003" or "9004" give 8,
		// "9001" or an empty list give 4, a null reply or any other id give 2.
		RespUserInfo info = GlobalDHTSDK.userInfo(authCode);
		
		if(info != null){
			if (info.result.id.equals("0000")) {
				ArrayList<SubphoneList> phone = info.getSubPhoneList();
				if(phone != null && phone.size() != 0){
					viceNumberList_1 = new ArrayList<ViceNumberInfo>();
					addVice(phone);
					if (viceNumberList_1.size() > 0) {
						// Only a detected change writes the list, reports 1, broadcasts and syncs
						// contacts; otherwise 3 is reported and storage is left as it was.
						boolean isUpdate = IsUpdateVice();
						if (isUpdate) {
							if(!GuideProvider.getChooseCallingIDForSave(context).equals("200")){
								GuideProvider.saveChooseCallingIDForSave(context, "2000");
							}
							
							ViceNumberProvider.updateViceNumbers(context, viceNumberList_1);
							publishProgress(1);
							updateNotification();
							saveContacts();
						} else {
							//未更新
							publishProgress(3);
						}
					} else {
						//子号数量为0
						publishProgress(4);
					}
				}else{
					//子号数量为0
					publishProgress(4);
				}
			}else if(info.result.id.equals("9003")||
					 info.result.id.equals("9004")){
				
				publishProgress(8);
				
			}else if(info.result.id.equals("9001")){
				//子号数量为0
				publishProgress(4);
			}else{
				//后台接口报错
				publishProgress(2);
			}
		}else{
			//等于 null
			publishProgress(2);
		}
	}

	private void updateNotification() {
		// The "UPDATE_VICE" broadcast goes out only when the notification-window setting is on.
		if(SettingUtil.getNotiWindow(context)){
			Intent intent_ = new Intent();
			intent_.setAction("UPDATE_VICE");
			context.sendBroadcast(intent_);
		}
	}

	/**
	 * 同步联系人数据库
	 */
	private void saveContacts() {
		// Contact sync runs on its own thread, so this method, and the run on to login, go on
		// before the sync is done.
		new ContactThread().start();
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"getViceInfo", Context.MODE_PRIVATE);
		// The "isFirst" flag in the "getViceInfo" preferences is cleared after the first changed
		// update and stays false afterwards.
		boolean isFirst = sharedPreferences.getBoolean("isFirst", true);
		if (isFirst) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("isFirst", false);
			editor.commit();
		}
	}
	
	private class ContactThread extends Thread {
		@Override
		public void run() {
			super.run();
			ContactInfoProvider CIP = new ContactInfoProvider();
			CIP.synchronizedContactInfo(context);
		}

	}

	/**
	 * Turns each server entry into a ViceNumberInfo appended to viceNumberList_1, which must
	 * already exist.
	 */
	public void addVice(ArrayList<SubphoneList> list) {
		if (list != null && list.size() > 0) {
			String viceNumbertype01 = "";
			for (SubphoneList phone:list) {
				ViceNumberInfo info = new ViceNumberInfo();
				info.CallingID = phone.order;
				info.Number = phone.subphone;
				info.NickName = phone.Alis==null?"":phone.Alis;
				// A missing state is stored as "100000000" with Status false; otherwise the first
				// digit decides, e.g. "1..." gives false and "0..." gives true.
				if(phone.state==null || phone.state.length()==0){
					info.state = "100000000";
					info.state = "100000000";
					info.Status = false;
				}else{
					info.state = phone.state;
					info.state = phone.state;
					if (Integer.parseInt(phone.state.substring(0, 1)) == 1) {
						info.Status = false;
					} else {
						info.Status = true;
					}
				}
				// 业务定制 BusinessStatus状态：0 未定制 1 普通用户 2 VIP用户
				String business = parseBusinessStatus(phone.business);
				// An unknown business code yields null and leaves the field at its existing value.
				if (business != null) {
					info.bussinessStatus = business;
				}
				// type子号属性 0是VP 1是D2D
				if(phone.type.equals("1")){
					// Type "1" numbers are joined with colons; e.g. A then B builds "A:B:", and
					// the trailing colon is cut below to give "A:B".
					viceNumbertype01+=phone.subphone+":";
				}

				info.timing1 = phone.getTiming1();
				info.timing2 = phone.getTiming2();
				viceNumberList_1.add(info);
			}
			
			// Saved only when at least one type "1" number exists, so an earlier saved value stays
			// when there is none.
			if(!TextUtils.isEmpty(viceNumbertype01)){
				viceNumbertype01 = viceNumbertype01.substring(0, viceNumbertype01.length()-1);
				GuideProvider.saveViceNumberType01(context, viceNumbertype01);
			}
			
		}
	}

	/**
	 * 1 正确获取信息，更新完成 <br>2 错误退出<br>3 未更新<br>4 没有子号信息<br>0000成功<br>9003<br>9004<br>核查用户名密码账号是否为空
	 * 6 无网络
	 * 7：未登录
	 * 8:用户未注册
	 * 
	 */
	private void publishProgress(int key) {
		// Set before the switch, so isFinish turns true for every key.
		isFinish = true;
		// Keys map to the same status and message code except 6, which records 2, and 2, which
		// records 0; key 0 records nothing and sends nothing.
		switch (key) {
		case 0:
			CloseTask();
			break;
		case 1:
			appication.setIsUpdateViceSuccess(1);
			if(handler != null)
				handler.sendEmptyMessage(1);
			CloseTask();
			break;
		case 2:
			appication.setIsUpdateViceSuccess(0);
			if(handler != null)
				handler.sendEmptyMessage(0);
			CloseTask();
			break;
		case 3:
			appication.setIsUpdateViceSuccess(3);
			if(handler != null)
				handler.sendEmptyMessage(3);
			CloseTask();
			break;
		case 4:
			appication.setIsUpdateViceSuccess(4);
			if(handler != null)
				handler.sendEmptyMessage(4);
			CloseTask();
			break;
		case 6:
			appication.setIsUpdateViceSuccess(2);
			if (handler != null)
				handler.sendEmptyMessage(2);
			CloseTask();
			break;
		case 7:
			appication.setIsUpdateViceSuccess(7);
			if(handler != null)
				handler.sendEmptyMessage(7);
			CloseTask();
			break;
		case 8:
			appication.setIsUpdateViceSuccess(8);
			if(handler != null)
				handler.sendEmptyMessage(8);
			CloseTask();
			break;
		}
		// Every call, including the closing one with 0, marks the update finished.
		appication.setUpdateViceFinish(true);
		
	}

	private void CloseTask() {

	}

	/**
	 * The stored business status of the server's business code: "0" (free) -> "1", "2" (monthly)
	 * -> "2", "3" (per use) -> "0"; null for any other code.
	 */
	public static String parseBusinessStatus(String business) {
		if ("0".equals(business)) {//免费号码
			return "1"; //普通
		} else if ("2".equals(business)) {//包月
			return "2"; //VIP
		} else if ("3".equals(business)) {//按次
			return "0";
		}
		return null;
	}

	/**
	 * Returns true when the server list differs from the stored one. A null or empty stored list
	 * counts as changed. Entries are compared only when the stored list has exactly one more entry
	 * than the server list, e.g. 4 stored and 3 from the server; any other sizes count as changed.
	 */
	public boolean IsUpdateVice() {
		boolean isUpdate = false;
		if (viceNumberList_1.size() > 0) {
			if (viceNumberList == null || viceNumberList.size() <= 0) {
				return true;
			}
			if (viceNumberList.size()-1 == viceNumberList_1.size()) {
				// Each server entry needs a stored entry with the same CallingID, nickname,
				// contained number, business status and matching status; the first entry without
				// one ends the search with true.
				for (ViceNumberInfo vn : viceNumberList_1) {
					isUpdate = true;
					for (ViceNumberInfo n : viceNumberList) {
						// A stored entry with no CallingID makes the whole result true at once.
						if(n.CallingID == null){
							return true;
						}
						if (n.CallingID.equals(vn.CallingID)) {
							// Same ID and number but a different business status counts as a
							// change.
							if (vn.Number.contains(n.Number)
									&& !vn.bussinessStatus.equals(n.bussinessStatus)) {
								return true;
							}
							if (n.NickName.equals(vn.NickName)
									&& (vn.Number.contains(n.Number) || vn.Number.equals(n.Number))
									&& vn.bussinessStatus.equals(n.bussinessStatus)) {
								// The status matches when a server state starting with '1' meets a
								// false stored Status, or any other first digit meets a true one.
								if (('1' == vn.state.charAt(0) && !n.Status)
										|| ('1' != vn.state.charAt(0) && n.Status)) {
									isUpdate = false;
									break;
								}
							}
						}
					}
					// No stored match was found for this server entry, so the lists differ.
					if(isUpdate){
						break;
					}
				}
			} else {
				isUpdate = true;
			}
		}

		return isUpdate;
	}
}
