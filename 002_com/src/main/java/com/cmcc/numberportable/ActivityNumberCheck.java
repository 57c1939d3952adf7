/*
 * Landing page for getting a number, with buttons to apply for a virtual number, apply for an
 * entity number, or log in with an existing one. Both apply paths stop first if there are already
 * three valid numbers from ViceNumberProvider, then if there is no network, in which case they
 * offer the wireless settings page. After those checks they start the next activity and pass
 * "from" onward when this page was opened with "from" set to "login". Whether SettingUtil has a
 * stored main number decides if the user goes straight on or first to ActivityCheckPhoneNumber.
 */
package com.cmcc.numberportable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cmcc.numberportable.activity.LoginActivity;
import com.cmcc.numberportable.dialog.AlertDialogHelper;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.NetUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class ActivityNumberCheck extends Activity implements View.OnClickListener{
	AlertDialogHelper dialogHelper = null;
	private Button virtualNumberButton; 
	private Button entityNumberButton; 
	private TextView existingNumberView; 
	/**
	 * Value of the "from" extra; only "login" changes behaviour.
	 */
	private String from=null;
	@SuppressLint("WrongViewCast")
	private void initViews() { 
		virtualNumberButton = (Button)findViewById(R.id.virtual_number); 
		entityNumberButton = (Button)findViewById(R.id.entity_number); 
		existingNumberView=(TextView)findViewById(R.id.existing_number); 
		entityNumberButton.setOnClickListener(this); 
		virtualNumberButton.setOnClickListener(this);
		existingNumberView.setOnClickListener(this);
		from=getIntent().getStringExtra("from"); 
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		// The content view is set before initViews, because initViews looks up its buttons in that
		// layout.
		setContentView(R.layout.layout_mynumber); 
		initViews(); 
		super.onCreate(savedInstanceState);
		
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
	} 
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
    }
	@Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
	@Override 
    public void onClick(View v) { 
		switch (v.getId()) { 
			case R.id.virtual_number: 
				applyVirtualNumber();
				break; 
			case R.id.entity_number: 
				applyEntityNumber();
				break; 
			case R.id.existing_number: 
				// With no stored main number the user goes to verify one; otherwise straight to
				// LoginActivity.
				String phoneNumber=SettingUtil.getMainNumber(this);
				if(phoneNumber==null||phoneNumber.equals("")){
					Intent intent=new Intent();
					intent.setClass(ActivityNumberCheck.this, ActivityCheckPhoneNumber.class);
					startActivity(intent);
				}else{
					startActivity(new Intent(ActivityNumberCheck.this, LoginActivity.class));
				}
				break; 
		} 
	}
	private void applyVirtualNumber() {
		// With three or more valid numbers only a notice is shown and nothing else happens.
		if(ViceNumberProvider.getValidViceNumberCount(ActivityNumberCheck.this)>=3){
			dialogHelper=new AlertDialogHelper();
			dialogHelper.showNotice(ActivityNumberCheck.this, "提示", getResources().getString(R.string.choosenumber_notice_FULL_TEXT), "我知道了", new  AlertDialogHelper.Callback1() {					  
				@Override
				public void onDialogButtonClicked() {
				}
			});
			return;
		}
		if (!NetUtil.checkNetStatus(this)) {
			dialogHelper = new AlertDialogHelper();
			dialogHelper.showTwoButtonDialog(this, getResources().getString(R.string.net_title), getResources().getString(
					R.string.net_content), getResources().getString(R.string.net_set), getResources().getString(
					R.string.net_cancel), new AlertDialogHelper.Callback1() {

				@Override
				public void onDialogButtonClicked() {
					Intent intent = null;
					// Above API 10 the public wireless settings action is used; on older versions
					// the settings app's WirelessSettings screen is named directly.
					if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
						intent = new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						intent = new Intent();
						ComponentName comp = new ComponentName("com.android.settings",
								"com.android.settings.WirelessSettings");
						intent.setComponent(comp);
						intent.setAction("android.intent.action.VIEW");
					}
					startActivity(intent);
				}
			}, new AlertDialogHelper.Callback1() {

				@Override
				public void onDialogButtonClicked() {

				}
			});
			return;
		}
		String number = SettingUtil.getMainNumber(ActivityNumberCheck.this);
		if (null != number&& !number.equals("")) {
			Intent intent = new Intent(ActivityNumberCheck.this, ActivityFreeExperience.class);
			// From login, ActivityFreeExperience receives "from" as "apply", while
			// ActivityCheckPhoneNumber below receives "login".
			if(from!=null&&from.equals("login")){
				Bundle mbundle=new Bundle();
				mbundle.putString("from", "apply");
				intent.putExtras(mbundle);
			}
			startActivity(intent);
		} else {
			Intent intent=new Intent();
			intent.setClass(ActivityNumberCheck.this, ActivityCheckPhoneNumber.class);
			if(from!=null&&from.equals("login")){
				Bundle mbundle=new Bundle();
				mbundle.putString("from", "login");
				intent.putExtras(mbundle);
			}
			startActivity(intent);
		}
	}
	/**
	 * Runs the same limit and network checks as applyVirtualNumber, then opens
	 * ActivityBindingEntity, passing "from" as "login" when this page came from login.
	 */
	private void applyEntityNumber() {
		if(ViceNumberProvider.getValidViceNumberCount(ActivityNumberCheck.this)>=3){
			dialogHelper=new AlertDialogHelper();
			dialogHelper.showNotice(ActivityNumberCheck.this, "提示", getResources().getString(R.string.choosenumber_notice_FULL_TEXT), "我知道了", new  AlertDialogHelper.Callback1() {					  
				@Override
				public void onDialogButtonClicked() {
				}
			});
			return;
		}
		if (!NetUtil.checkNetStatus(this)) {
			dialogHelper = new AlertDialogHelper();
			dialogHelper.showTwoButtonDialog(this, getResources().getString(R.string.net_title), getResources().getString(
					R.string.net_content), getResources().getString(R.string.net_set), getResources().getString(
					R.string.net_cancel), new AlertDialogHelper.Callback1() {

				@Override
				public void onDialogButtonClicked() {
					Intent intent = null;
					if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
						intent = new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						intent = new Intent();
						ComponentName comp = new ComponentName("com.android.settings",
								"com.android.settings.WirelessSettings");
						intent.setComponent(comp);
						intent.setAction("android.intent.action.VIEW");
					}
					startActivity(intent);
				}
			}, new AlertDialogHelper.Callback1() {

				@Override
				public void onDialogButtonClicked() {

				}
			});
			return;
		}
		Intent intent = new Intent(ActivityNumberCheck.this, ActivityBindingEntity.class);
		if(from!=null&&from.equals("login")){
			Bundle mbundle=new Bundle();
			mbundle.putString("from", "login");
			intent.putExtras(mbundle);
		}		
		startActivity(intent);
	}
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if( keyCode == KeyEvent.KEYCODE_BACK){
			 // When opened from login, back first starts ActivityMain with "logined" set to true,
			 // then this page closes.
			 if(from!=null&&from.equals("login")){
				 Intent intent=new Intent();
				 intent.setClass(ActivityNumberCheck.this, ActivityMain.class);
				 Bundle mbundle=new Bundle();
				 mbundle.putBoolean("logined", true);
				 intent.putExtras(mbundle);
				 startActivity(intent);
			 }			
			finish();
		 } 
		 return super.onKeyDown(keyCode, event); 
	}
	
	/**
	 * Takes the View parameter that a layout's android:onClick attribute needs. onBackPressed does
	 * not go through onKeyDown, so the login redirect there is not applied.
	 */
	public void goBack(View view){
		onBackPressed();
	}
}
