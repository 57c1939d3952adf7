/*
 * Settings screen with a row that opens InterceptModeActivity and a switch that turns SMS
 * interception on or off. onResume reloads both the mode name and the switch state from
 * GuideProvider, so returning from the mode screen shows the newly chosen mode. Changing the
 * switch reports an analytics event and saves the new value.
 */
package com.cmcc.numberportable.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.ui.component.SwitchButton;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 通话拦截设置界面
 */
public class InterceptSettingActivity extends BaseActivity{

	private RelativeLayout mToMode;
	private TitleBar mTitleBar;
	private TextView mModeHint;
	private SwitchButton mIsOpenBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interceptsetting);

		initView();
		initListener();
		
		//激活时调用
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Read in onResume rather than onCreate, so the text is refreshed after
		// InterceptModeActivity changes the mode.
		int mode = GuideProvider.getInterceptMode(this);
		// The stored mode indexes the intercept_mode array; for example, mode 2 shows the third
		// name, so the stored value must stay within the array's bounds.
		String name = getResources().getStringArray(R.array.intercept_mode)[mode];
		
		mModeHint.setText(name);
		// Restores the switch from the value saved by saveIfInterceptSms in the listener below.
		mIsOpenBtn.setChecked(GuideProvider.getIfInterceptSms(this));
		
		//注册友盟统计信息收集监听器
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//解绑定友盟统计信息收集监听器 
		MobclickAgent.onPause(this);
	}

	private void initView() {
		mToMode = (RelativeLayout) findViewById(R.id.Intercept_Setting_ToMode);
		mTitleBar = (TitleBar)findViewById(R.id.title_bar);
		mTitleBar.bindActivity(this);
		mTitleBar.changeTitle(getString(R.string.title_intercept_setting));
		mIsOpenBtn = (SwitchButton) findViewById(R.id.InterceptSetting_btn_enable);
		mModeHint = (TextView)findViewById(R.id.InterceptSetting_Mode_hint);
	}

	private void initListener() {
		mToMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the mode screen; its choice is shown here once onResume runs again.
				Intent intent = new Intent(InterceptSettingActivity.this,InterceptModeActivity.class);
				startActivity(intent);
			}
		});
		mIsOpenBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				BuriedPoint.getInstance().onEventForAnalyze(InterceptSettingActivity.this, "1200520");
				MobclickAgent.onEvent(InterceptSettingActivity.this, "1200520");
				// Persists the new state; getIfInterceptSms reads it back in onResume.
				GuideProvider.saveIfInterceptSms(InterceptSettingActivity.this,isChecked);
			}
		});

	}
}
