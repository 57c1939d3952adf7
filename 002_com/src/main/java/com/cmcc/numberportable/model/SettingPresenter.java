package com.cmcc.numberportable.model;

import android.app.Activity;
import android.content.Intent;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.util.SettingUtil;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 设置界面的presenter：登录状态与副号由 SettingModel 刷新，这里准备分享服务，
 * 并在每次回到界面时把SIM卡名和新版本标记补到最新建的列表上。
 */
public class SettingPresenter {

	public interface View extends SettingModel.SettingInterface {
		// 有新版本时的提示图标
		public void showNewIcon();
	}

	private Activity mActivity;
	private View mView;
	private SettingModel.SettingInterface mSettingInterface;
	private UMSocialService mShareApi;

	public SettingPresenter(Activity activity, View view, SettingModel.SettingInterface settingInterface) {
		mActivity = activity;
		mView = view;
		mSettingInterface = settingInterface;
	}

	/**
	 * 初始化分享内容
	 */
	public void init() {
		mShareApi = UMServiceFactory.getUMSocialService("com.umeng.share");
		mShareApi.setShareContent(mActivity.getString(R.string.shareDetail));
	}

	/**
	 * SettingModel 刷新时每次新建列表，SIM卡名和新版本标记在它之后重设
	 */
	public void handleIntent(Intent intent) {
		mSettingInterface.setSIMNumber();
		if (SettingUtil.getNewVersion(mActivity)) {
			mView.showNewIcon();
		}
	}

	public UMSocialService getShareApi() {
		return mShareApi;
	}
}
