/*
 * Sends user feedback text to a server. submitCheck rejects empty input and a missing network,
 * then stores the text in mInput. authCheck then either fetches an auth code through SubPhoneTool,
 * whose result goes to PhoneHandler, or starts SubmitThread at once. SubmitThread calls
 * GlobalDHTSDK.feedback off the caller's thread and posts 1 or 2 to SubmitHandler for the toast.
 * PhoneHandler starts the submission on 1001, shows the error on 1002 and offers a limited retry
 * on 1003.
 */
package com.cmcc.numberportable.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.util.RequestUtil;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.SubPhoneTool;
import com.cmcc.numberportable.utils.ToastUtil;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

public class SuggestionsModel {
	private Context mContext;
	
	private DialogFactory mDialogFactory;
	
	private SuggestionsInterface mInterface;
	
	private SubmitHandler mHandler;
	
	/**
	 * Written by submitCheck before authCheck runs and read later by SubmitThread.
	 */
	private String mInput = "";
	
	private PhoneHandler mPhoneHandler;
	
	public interface SuggestionsInterface{
		public void submitSuccess();
	}
	
	public SuggestionsModel(Context context, SuggestionsInterface suggestionsInterface){
		mContext = context;
		
		mInterface = suggestionsInterface;
		
		// Both handlers are created with the default constructor, so they use the looper of the
		// thread that builds this model; SubmitThread posts to them.
		mHandler = new SubmitHandler();
		
		mPhoneHandler = new PhoneHandler();
		
		mDialogFactory = new DialogFactory();
	}
	
	public void submitCheck(String input){
		if (TextUtils.isEmpty(input)) {
			ToastUtil.showToastAtBottom(mContext, "请输入内容");
			return;
		} else {
			if (!NetUtil.checkNetStatus(mContext)) {
				//没有连接网络
				NetUtil.showNoNetDialog(mContext);
				return;
			}
		}
		
		mInput = input;
		
		authCheck();
	}
	
	private void authCheck(){
		String authCode = com.cmcc.numberportable.util.SettingUtil.getAuthCode(mContext);
		// Only null triggers a fetch; any non-null code, even an empty one, goes straight to
		// submission.
		if (authCode == null) {
			SubPhoneTool tool = new SubPhoneTool(mContext, mPhoneHandler);
			tool.getAuthCode();
		} else {
			SubmitThread thread = new SubmitThread();
			thread.start();
		}
	}
	
	class SubmitThread extends Thread{
		@Override
		public void run() {
			String phoneNumber = SettingUtil.getMainNumber(mContext);
			// Fallback sent as the version if the package lookup throws.
			String version = "1.0.5";
			try {
				version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			// The auth code is read again here at send time rather than passed in from authCheck.
			RespResult reslt = GlobalDHTSDK.feedback(com.cmcc.numberportable.util.SettingUtil.getAuthCode(mContext), mInput, phoneNumber, version);
			if (reslt != null) {
				// Only an id of "0000" counts as success; any other id or a null result posts 2.
				if ("0000".equals(reslt.id)) {
					mHandler.sendEmptyMessage(1);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(2);
			}
		}
	}
	
	class SubmitHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ToastUtil.showToastAtBottom(mContext, "提交成功");
				mInterface.submitSuccess();
				break;
				
			case 2:
				ToastUtil.showToastAtBottom(mContext, "提交失败");
				break;
			}
		}
	}
	
	class PhoneHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				//请求验证码成功，提交
				SubmitThread thread = new SubmitThread();
				thread.start();
				break;
			case 1002:
				//请求验证码失败，解析失败，登录认证失败，弹出提示框
				String errorMsg = msg.getData().getString("msg");
				mDialogFactory.getDialog(mContext, "提示", errorMsg, "我知道了", new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialogFactory.dismissDialog();
					}
				});
				break;

			case 1003:
				//请求网络连接失败，弹出提示框
				
				if (RequestUtil.requestCount < 2) {
					String con = msg.getData().getString("msg");
					mDialogFactory.getDialog(mContext, "提示",
							con, "再试一次",
							"取消",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									mDialogFactory.dismissDialog();

									authCheck();

									RequestUtil.requestCount += 1;
								}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {
									mDialogFactory.dismissDialog();

									RequestUtil.requestCount = 0;
								}
							});
				}
				break;
			}
		}
	}
}
