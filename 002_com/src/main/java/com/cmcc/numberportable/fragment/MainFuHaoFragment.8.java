package com.cmcc.numberportable.fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.log.Logger;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.utils.CommonOpretion;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.SubPhoneTool;
import com.dorvonor.issac_globaldht_ndk.bean.ESubphoneStatusTag;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.bean.RespSubphoneInfo;
import com.dorvonor.issac_globaldht_ndk.bean.SubphoneInfo;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

import java.util.ArrayList;

/**
 * Fragment for the vice-number (FuHao) switches. Worker threads call GlobalDHTSDK off the UI
 * thread and report back by Message codes to handler or getFuHaoInfoHandler.
 */
public class MainFuHaoFragment extends BaseFragment{
	/**
	 * 网络请求结果----副号详情
	 */
	private RespSubphoneInfo mRespSubphoneInfo;
	private SubphoneInfo mSubphoneInfo;
	private ViceNumberInfo mViceNumberInfo;
	private ArrayList<ViceNumberInfo> mViceNumberList;

	private boolean mIsOpen1;
	private boolean mIsOpen2;
	private boolean mIsOpen3;

	private Handler getFuHaoInfoHandler;


	private Handler handler;

	public class OpenOffOnThread extends Thread {
		boolean isChecked ;

		int viceIndex = 0;
		
		public OpenOffOnThread(boolean isChecked , int viceIndex) {
			this.isChecked = isChecked;
			this.viceIndex = viceIndex;
		}

		public void run() {
			String authcode  = 	SettingUtil.getAuthCode(mActivity);
			if(authcode == null){
				// With no stored auth code, one is fetched first. CheckHandler gets the action
				// kind (1 here, 3 for SMS) and the index, and this run ends without switching.
				SubPhoneTool tool = new SubPhoneTool(mActivity,new CheckHandler(1, viceIndex));
				tool.getAuthCode();
				return;
			}

			// Guards the list lookup: viceIndex 2 needs a list size of at least 3. Otherwise code
			// 6 is sent.
			if(mViceNumberList != null && mViceNumberList.size() >= viceIndex + 1 ){
				mViceNumberInfo = mViceNumberList.get(viceIndex);
			}else{
				handler.sendEmptyMessage(6);
				return;
			}

			if (mViceNumberInfo == null) {
				handler.sendEmptyMessage(6);
				return;
			}

			// If any mIsOpen flag is false, the number switched is the first slot in order 1, 2, 3
			// whose flag is false, not the one picked by viceIndex. The list must hold at least
			// that many entries.
			if (!mIsOpen1) {
				mViceNumberInfo = mViceNumberList.get(0);
			} else if (!mIsOpen2) {
				mViceNumberInfo = mViceNumberList.get(1);
			} else if (!mIsOpen3) {
				mViceNumberInfo = mViceNumberList.get(2);
			}

			
			ESubphoneStatusTag tag = ESubphoneStatusTag.subphone_state_off;
			if(isChecked){
				tag = ESubphoneStatusTag.subphone_state_on;
			}
			
			RespResult respResult = GlobalDHTSDK.subphoneSwitch(SettingUtil.getAuthCode(mActivity), mViceNumberInfo.Number, tag);
			
			// Reply layout shared by the switch threads. The bundle "type" names the switch, arg1
			// is the requested state (1 on, 0 off) and arg2 is viceIndex.
			Message msg = new Message();
			Bundle  b = new Bundle();
			b.putString("type", "FuHao");
			msg.setData(b);
			msg.arg1 = (isChecked ? 1 : 0);
			msg.arg2 = viceIndex;
			
			// what codes: 1 success, 3 for 1001, 4 for 1002, 5 for 9003/9004, 100 for other ids, 2
			// when there is no response.
			if (respResult != null) {
				if ("0000".equals(respResult.id)) {
					msg.what = 1;
					msg.obj = respResult.msg;
					handler.sendMessage(msg);
					
					//保存缓存信息
					Logger.d("TAG", " FuHao viceIndex="+viceIndex);
					
					// Cache slot by viceIndex: 1 goes to OpenOff1, 2 to OpenOff2, and any other
					// value to OpenOff3.
					if(viceIndex == 1){
						GuideProvider.saveFuhaoOpenOff1(mActivity, isChecked);
					}else if(viceIndex == 2){
						GuideProvider.saveFuhaoOpenOff2(mActivity, isChecked);
					}else{
						GuideProvider.saveFuhaoOpenOff3(mActivity, isChecked);
					}
					
				} else if ("1001".equals(respResult.id)) {
					msg.what = 3;
					handler.sendMessage(msg);
				}else if ("1002".equals(respResult.id)) {
					msg.what = 4;
					handler.sendMessage(msg);
				} else if ("9003".equals(respResult.id)||"9004".equals(respResult.id)) {
					msg.what = 5;
					handler.sendMessage(msg);
				} else if(CommonOpretion.getInstance().checkKey(respResult.id)){
					msg.what = 100;
					msg.obj = respResult.msg;
					handler.sendMessage(msg);
				}else {
					msg.what = 100;
					msg.obj = respResult.msg;
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 2;
				handler.sendMessage(msg);
			}
		};
	};

	/**
	 * 线程查询 or 鉴权
	 *
	 */
	public class QueryFuhaoThread extends Thread{

		private int index = 0;

		public QueryFuhaoThread(int index){
			this.index = index;
		}

		@Override
		public void run() {

			super.run();

			Message message = new Message();

			// Needs mViceNumberList non-null and index within its size. The result is kept in
			// fields that the other threads read later.
			mRespSubphoneInfo = GlobalDHTSDK.subphoneInfoGet(SettingUtil.getAuthCode(mActivity), mViceNumberList.get(index).Number);

			if(mRespSubphoneInfo != null && mRespSubphoneInfo.subPhoneinfo != null ){

				mSubphoneInfo = mRespSubphoneInfo.subPhoneinfo;

				if(mRespSubphoneInfo.subPhoneinfo != null){
					if(mRespSubphoneInfo.result.id.equals("0000")){
						// On success the queried number becomes mViceNumberInfo, which
						// PhoneOffOnThread and SmsOffOnThread switch.
						mViceNumberInfo =  mViceNumberList.get(index);
						message.what = 1;
						message.obj = mRespSubphoneInfo.subPhoneinfo;
						message.arg1 = index;
						getFuHaoInfoHandler.sendMessage(message);
					}else if(mRespSubphoneInfo.result.id.equals("9002")){
						message.obj = mRespSubphoneInfo.result.msg;
						message.what = 2;
						getFuHaoInfoHandler.sendMessage(message);
					}else if("9004".equals(mRespSubphoneInfo.result.id)||"9003".equals(mRespSubphoneInfo.result.id)){
						// Gives this worker thread a Looper so handlers created for SubPhoneTool
						// can receive messages here. Looper.loop() blocks this thread until that
						// looper quits.
						Looper.prepare();
						SubPhoneTool tool = new SubPhoneTool(mActivity,new ResultHandler(index));
						tool.getAuthCode();
						Looper.loop();
					}else if(CommonOpretion.getInstance().checkKey(mRespSubphoneInfo.result.id)){
						message.what = 100;
						message.obj = mRespSubphoneInfo.result.msg;
						getFuHaoInfoHandler.sendMessage(message);
					}
				}else{
					if(mRespSubphoneInfo.result != null){
						if(mRespSubphoneInfo.result.id.equals("9002")){
							message.what = 3;
							message.obj = mRespSubphoneInfo.result.msg;
							getFuHaoInfoHandler.sendMessage(message);
						}
					}
				}
			}else{
				// With no detail returned, only id 9003 gets a reply (104). A missing response
				// gives 101, and other ids send nothing.
				if(mRespSubphoneInfo != null){
					if(mRespSubphoneInfo.result.id.equals("9003")){
						message.what = 104;
						getFuHaoInfoHandler.sendMessage(message);
					}
				}else{
					message.what = 101;
					getFuHaoInfoHandler.sendMessage(message);
				}
			}
		}
	}
	
	
	public class PhoneOffOnThread extends Thread {
		boolean isChecked ;

		int viceIndex = 0;
		
		public PhoneOffOnThread(boolean isChecked , int viceIndex) {
			this.isChecked = isChecked;
			this.viceIndex = viceIndex;
		}

		public void run() {
			
			String authcode  = 	SettingUtil.getAuthCode(mActivity);
			if(authcode == null){
				// Here a missing auth code leads to showLoginAgain rather than fetching a new
				// code.
				showLoginAgain();
				return;
			}

			// Requires a successful detail query first, otherwise code 6 is sent.
			if (mSubphoneInfo == null) {
				handler.sendEmptyMessage(6);
				return;
			}
			
			ESubphoneStatusTag tag = ESubphoneStatusTag.subphone_state_off;
			if(isChecked){
				tag = ESubphoneStatusTag.subphone_state_on;
			}
			
			RespResult respResult = GlobalDHTSDK.subphoneVirOnOff(SettingUtil.getAuthCode(mActivity), mViceNumberInfo.Number, tag);
			
			// Message.obtain() reuses a pooled message instead of allocating a new one.
			Message msg = Message.obtain();
			Bundle  b = new Bundle();
			b.putString("type", "CallRing");
			msg.setData(b);
			msg.arg1 = (isChecked ? 1 : 0);
			msg.arg2 = viceIndex;
			
			if (respResult != null) {
				msg.obj = respResult.msg;
				if (respResult.id.equals("0000")) {
					msg.what = 1;
					handler.sendMessage(msg);
					
					//保存缓存信息
					Logger.d("TAG", " CallRing viceIndex="+viceIndex);
					
					// Here slots are 0-based: 0, 1, and any other value map to Nocall1, Nocall2,
					// Nocall3.
					if(viceIndex == 0){
						GuideProvider.saveFuhaoNocall1(mActivity, isChecked);
					}else if(viceIndex == 1){
						GuideProvider.saveFuhaoNocall2(mActivity, isChecked);
					}else{
						GuideProvider.saveFuhaoNocall3(mActivity, isChecked);
					}
					
				} else if ("1001".equals(respResult.id)) {
					msg.what = 3;
					handler.sendMessage(msg);
				} else if("1002".equals(respResult.id)){
					msg.what = 4;
					handler.sendMessage(msg);
				} else if ("9003".equals(respResult.id)||"9004".equals(respResult.id)) {
					msg.what = 5;
					handler.sendMessage(msg);
				} else if(CommonOpretion.getInstance().checkKey(respResult.id)){
					msg.obj = "\u8bbe\u7f6e\u5931\u8d25";
					msg.what = 100;
					handler.sendMessage(msg);
				}else {
					msg.obj = "\u8bbe\u7f6e\u5931\u8d25";
					msg.what = 2;
					handler.sendMessage(msg);
				}
			} else {
				msg.obj = "\u8bbe\u7f6e\u5931\u8d25";
				msg.what = 2;
				handler.sendMessage(msg);
			}
		};
	};
	
	public class SmsOffOnThread extends Thread {
		boolean isChecked ;

		int viceIndex = 0;
		
		public SmsOffOnThread(boolean isChecked , int viceIndex) {
			this.isChecked = isChecked;
			this.viceIndex = viceIndex;
		}

		public void run() {
			
			String authcode  = 	SettingUtil.getAuthCode(mActivity);
			if(authcode == null){
				SubPhoneTool tool = new SubPhoneTool(mActivity,new CheckHandler(3, viceIndex));
				tool.getAuthCode();
				return;
			}

			if (mSubphoneInfo == null) {
				handler.sendEmptyMessage(6);
				return;
			}
			
			ESubphoneStatusTag tag = ESubphoneStatusTag.subphone_state_off;
			if(isChecked){
				tag = ESubphoneStatusTag.subphone_state_on;
			}
			
			RespResult respResult = GlobalDHTSDK.subphoneMsgOnOff(SettingUtil.getAuthCode(mActivity), mViceNumberInfo.Number, tag);
			
			Message msg = Message.obtain();
			Bundle  b = new Bundle();
			b.putString("type", "InterceptSms");
			msg.setData(b);
			msg.arg1 = (isChecked ? 1 : 0);
			msg.arg2 = viceIndex;
			
			if (respResult != null) {
				msg.obj = respResult.msg;
				// The cache is written before the success message is sent, unlike the other switch
				// threads.
				if (respResult.id.equals("0000")) {
					
					//保存缓存信息
					Logger.d("TAG", " InterceptSms viceIndex="+viceIndex);
					
					if(viceIndex == 0){
						GuideProvider.saveFuhaoNoSms1(mActivity, isChecked);
					}else if(viceIndex == 1){
						GuideProvider.saveFuhaoNoSms2(mActivity, isChecked);
					}else{
						GuideProvider.saveFuhaoNoSms3(mActivity, isChecked);
					}
					
					msg.what = 1;
					handler.sendMessage(msg);
				} else if ("1001".equals(respResult.id)) {
					// In this thread 1001 maps to code 2, not 3.
					msg.what = 2;
					handler.sendMessage(msg);
				} else if("1002".equals(respResult.id)){
					msg.what = 4;
					handler.sendMessage(msg);
				} else if ("9003".equals(respResult.id)||"9004".equals(respResult.id)) {
					msg.what = 5;
					handler.sendMessage(msg);
				} else if(CommonOpretion.getInstance().checkKey(respResult.id)){
					msg.what = 100;
					msg.obj = "\u8bbe\u7f6e\u5931\u8d25";
					handler.sendMessage(msg);
				}
			} else {
				msg.obj = "\u8bbe\u7f6e\u5931\u8d25";
				msg.what = 2;
				handler.sendMessage(msg);
			}
		};
	};
	
}
