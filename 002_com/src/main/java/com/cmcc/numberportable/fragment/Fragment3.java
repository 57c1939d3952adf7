/*
 * Shows a welcome page with an agreement checkbox, a link to the agreement screen and a login
 * button. The checkbox starts checked, and its listener keeps the static USER_CHECK and the
 * button's enabled state in step. Pressing the button saves the welcome setting and records the
 * analytics event. It then opens MainActivity as a first start, finishes the host activity, and
 * broadcasts NOTIFICATION_ON when the notification window setting is on.
 */
package com.cmcc.numberportable.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.AgreementActivity;
import com.cmcc.numberportable.activity.MainActivity;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.util.SettingUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 欢迎界面碎片3
 */
public class Fragment3 extends Fragment {
	/** 存放用户是否已经同意服务协议*/
	public static boolean USER_CHECK = true;
	/** 立即登录按钮*/
	private Button mLoginBtn;
	/** 服务协议勾选框*/
	private CheckBox mIbCheck;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveState) {
		//加载布局
		View rootView = inflater.inflate(R.layout.item3, container, false);
		//找组件
		mLoginBtn = (Button) rootView.findViewById(R.id.btn_gotomain);
		mIbCheck = (CheckBox) rootView.findViewById(R.id.ibCheck);
		// Starts checked to match USER_CHECK's initial true, so the login button starts enabled.
		mIbCheck.setChecked(true);
		TextView tvDeal = (TextView) rootView.findViewById(R.id.tvDeal);

		//监听服务协议勾选事件并相应启用或禁用立即登录按钮
		mIbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
				if(isCheck) {
					USER_CHECK = true;
					mLoginBtn.setEnabled(true);
				}
				else {
					USER_CHECK = false;
					mLoginBtn.setEnabled(false);
				}
			}
		});
		//监听服务协议点击事件
		tvDeal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//跳转服务协议界面
				Intent intent = new Intent();
				intent.setClass(getActivity(), AgreementActivity.class);
				startActivity(intent);
			}
		});
		//监听立即登录按钮点击事件
		mLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//设置欢迎界面是否完成
				SettingUtil.SaveisClickButtonOfWelcome(getActivity().getApplicationContext(),false);

				//触发埋点
				com.cmcc.numberportable.utils.SettingUtil.getMainNumber(getActivity().getApplicationContext());
				// The same event ID is sent both to BuriedPoint and to MobclickAgent.
				BuriedPoint.getInstance().onEventForAnalyze(getActivity().getApplicationContext(), "1200001");
				MobclickAgent.onEvent(getActivity(), "1200001");

				//jump to MainActivity
				Intent intent = new Intent();
				intent.setClass(getActivity().getApplicationContext(), MainActivity.class);
				Bundle bundle = new Bundle();
				// MainActivity receives both flags set to true.
				bundle.putBoolean("isFirstTime", true);
				bundle.putBoolean("logined", true);
				intent.putExtras(bundle);
				startActivity(intent);
				//结束当前界面
				getActivity().finish();

				//发送开启通知的广播
				Intent intent2 = new Intent();
				// finish() only schedules the activity's end, so getActivity() still returns it
				// here and the broadcast can be sent.
				if (com.cmcc.numberportable.utils.SettingUtil.getNotiWindow(getActivity())) {
					intent2.setAction("NOTIFICATION_ON");
					getActivity().sendBroadcast(intent2);
				}
			}
		});
		return rootView;
	}
}
