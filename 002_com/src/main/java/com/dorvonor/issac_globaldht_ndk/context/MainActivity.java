/*
 * Drives a test screen that fires one request task per button with fixed sample arguments and
 * shows each reply as a toast. onCreate binds twenty-one buttons to one shared listener. The
 * listener matches the clicked view by reference and calls the method of the same name. Each
 * method builds one task from an int request code, a typed result handler and its arguments, then
 * starts it. All handlers funnel into showResult, and three of them also update shared fields: a
 * register reply replaces _authcode, and a user-info or pool reply replaces _subphone. Later
 * requests read those fields at click time, so a register call should come before the
 * authcode-based requests, and user-info or pool before the subphone requests.
 */
package com.dorvonor.issac_globaldht_ndk.context;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.cmcc.numberportable.R;

import com.dorvonor.issac_globaldht_ndk.bean.ESubphoneStatusTag;
import com.dorvonor.issac_globaldht_ndk.bean.RespConfUpdate;
import com.dorvonor.issac_globaldht_ndk.bean.RespMsgList;
import com.dorvonor.issac_globaldht_ndk.bean.RespRegister;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.bean.RespSubphoneInfo;
import com.dorvonor.issac_globaldht_ndk.bean.RespSubphonePool;
import com.dorvonor.issac_globaldht_ndk.bean.RespUserInfo;
import com.dorvonor.issac_globaldht_ndk.bean.RespVersion;
import com.dorvonor.issac_globaldht_ndk.contextasyncTask.ConfupdateAsyncTask;
import com.dorvonor.issac_globaldht_ndk.contextasyncTask.FeedbackAsyncTask;
import com.dorvonor.issac_globaldht_ndk.contextasyncTask.IResultHandler;
import com.dorvonor.issac_globaldht_ndk.contextasyncTask.LoginDynaPwdAsyncTask;
import com.dorvonor.issac_globaldht_ndk.contextasyncTask.MsgQueryAsyncTask;
import com.dorvonor.issac_globaldht_ndk.contextasyncTask.SubphoneAliasAsyncTask;
import com.dorvonor.issac_globaldht_ndk.contextasyncTask.SubphoneCallReminderAsyncTask;
import com.dorvonor.issac_globaldht_ndk.contextasyncTask.SubphoneCancleAsyncTask;
import com.dorvonor.issac_globaldht_ndk.contextasyncTask.SubphoneConfirAsyncTask;
import com.dorvonor.issac_globaldht_ndk.contextasyncTask.SubphoneDynacodeAsyncTask;
import com.dorvonor.issac_globaldht_ndk.contextasyncTask.SubphoneInfoGetAsyncTask;
import com.dorvonor.issac_globaldht_ndk.contextasyncTask.SubphoneMsgOnOffAsyncTask;
import com.dorvonor.issac_globaldht_ndk.contextasyncTask.SubphonePoolAsyncTask;
import com.dorvonor.issac_globaldht_ndk.contextasyncTask.SubphoneSwitchAsyncTask;
import com.dorvonor.issac_globaldht_ndk.contextasyncTask.SubphoneTimingAsyncTask;
import com.dorvonor.issac_globaldht_ndk.contextasyncTask.SubphoneVirApplyAsyncTask;
import com.dorvonor.issac_globaldht_ndk.contextasyncTask.SubphoneVirOnOffAsyncTask;
import com.dorvonor.issac_globaldht_ndk.contextasyncTask.UserAutoRegisterAsyncTask;
import com.dorvonor.issac_globaldht_ndk.contextasyncTask.UserInfoAsyncTask;
import com.dorvonor.issac_globaldht_ndk.contextasyncTask.UserLoginAsyncTask;
import com.dorvonor.issac_globaldht_ndk.contextasyncTask.UserRegisterAsyncTask;
import com.dorvonor.issac_globaldht_ndk.contextasyncTask.VersionAsyncTask;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

public class MainActivity extends Activity {

	/**
	 * One field per request button. Each is set from the layout in onCreate and compared by
	 * reference in clickListener, so each stays null until onCreate has run.
	 */
	Button buttonLoginDynaPwd;
	Button buttonUserRegister;
	Button buttonUserAutoRegister;
	Button buttonUserLogin;
	Button buttonUserInfo;
	
	Button buttonSubphonePool;
	Button buttonSubphoneVirApply;
	Button buttonSubphoneDynacode;
	Button buttonSubphoneConfir;
	Button buttonSubphoneCancle;
	Button buttonSubphoneInfoGet;
	Button buttonSubphoneAlias;
	Button buttonSubphoneSwitch;
	Button buttonSubphoneVirOnOff;
	Button buttonSubphoneMsgOnOff;
	Button buttonSubphoneCallReminder;
	Button buttonSubphoneTiming;
	Button buttonMsgQuery;
	
	Button buttonFeedback;
	Button buttonVersion;
	Button buttonConfupdate;
	
	/**
	 * Request codes 1 to 21, one per task. Each is handed to its task as the first constructor
	 * argument and comes back as the what argument of IResultHandler.result. No handler in this
	 * class reads it, but the values are distinct, so a shared handler such as respResultHandler
	 * could tell its tasks apart.
	 */
	final int loginDynaPwd = 1;
	final int userRegister = 2;
	final int userAutoRegister = 3;
	final int userLogin = 4;
	final int userInfo = 5;
	final int subphonePool = 6;
	final int subphoneVirApply = 7;
	final int subphoneDynacode = 8;
	final int subphoneConfir = 9;
	final int subphoneCancle = 10;
	final int subphoneInfoGet = 11;
	final int subphoneAlias = 12;
	final int subphoneSwitch = 13;
	final int subphoneVirOnOff = 14;
	final int subphoneMsgOnOff = 15;
	final int subphoneCallReminder = 16;
	final int subphoneTiming = 17;
	final int msgQuery = 18;
	final int feedback = 19;
	final int version = 20;
	final int confupdate = 21;
	
	/**
	 * Single listener for every button. It compares the clicked view with each field in turn and
	 * runs the first match; a view that matches none is ignored. A new button needs both a field
	 * assigned in onCreate and a branch here, or its clicks do nothing.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(buttonLoginDynaPwd == v){
				loginDynaPwd();
			}else if(buttonUserRegister == v){
				userRegister();
			}else if(buttonUserAutoRegister == v){
				userAutoRegister();
			}else if(buttonUserLogin == v){
				userLogin();
			}else if(buttonUserInfo == v){
				userInfo();
			}else if(buttonSubphonePool == v){
				subphonePool();
			}else if(buttonSubphoneVirApply == v){
				subphoneVirApply();
			}else if(buttonSubphoneDynacode == v){
				subphoneDynacode();
			}else if(buttonSubphoneConfir == v){
				subphoneConfir();
			}else if(buttonSubphoneCancle == v){
				subphoneCancle();
			}else if(buttonSubphoneInfoGet == v){
				subphoneInfoGet();
			}else if(buttonSubphoneAlias == v){
				subphoneAlias();
			}else if(buttonSubphoneSwitch == v){
				subphoneSwitch();
			}else if(buttonSubphoneVirOnOff == v){
				subphoneVirOnOff();
			}else if(buttonSubphoneMsgOnOff == v){
				subphoneMsgOnOff();
			}else if(buttonSubphoneCallReminder == v){
				subphoneCallReminder();
			}else if(buttonSubphoneTiming == v){
				subphoneTiming();
			}else if(buttonMsgQuery == v){
				msgQuery();
			}else if(buttonFeedback == v){
				feedback();
			}else if(buttonVersion == v){
				version();
			}else if(buttonConfupdate == v){
				confupdate();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must run before the findViewById calls. Otherwise they return null and
		// the setOnClickListener calls that follow throw a NullPointerException.
		setContentView(R.layout.activity_main);
		
		buttonLoginDynaPwd = (Button) findViewById(R.id.buttonLoginDynaPwd);
		buttonLoginDynaPwd.setOnClickListener(clickListener);
		
		buttonUserRegister = (Button) findViewById(R.id.buttonUserRegister);
		buttonUserRegister.setOnClickListener(clickListener);
		
		buttonUserAutoRegister = (Button) findViewById(R.id.buttonUserAutoRegister);
		buttonUserAutoRegister.setOnClickListener(clickListener);
		
		buttonUserLogin = (Button) findViewById(R.id.buttonUserLogin);
		buttonUserLogin.setOnClickListener(clickListener);
		
		buttonUserInfo = (Button) findViewById(R.id.buttonUserInfo);
		buttonUserInfo.setOnClickListener(clickListener);
		
		buttonSubphonePool = (Button) findViewById(R.id.buttonSubphonePool);
		buttonSubphonePool.setOnClickListener(clickListener);
		
		buttonSubphoneVirApply = (Button) findViewById(R.id.buttonSubphoneVirApply);
		buttonSubphoneVirApply.setOnClickListener(clickListener);
		
		buttonSubphoneDynacode = (Button) findViewById(R.id.buttonSubphoneDynacode);
		buttonSubphoneDynacode.setOnClickListener(clickListener);
		
		buttonSubphoneConfir = (Button) findViewById(R.id.buttonSubphoneConfir);
		buttonSubphoneConfir.setOnClickListener(clickListener);
		
		buttonSubphoneCancle = (Button) findViewById(R.id.buttonSubphoneCancle);
		buttonSubphoneCancle.setOnClickListener(clickListener);
		
		buttonSubphoneInfoGet = (Button) findViewById(R.id.buttonSubphoneInfoGet);
		buttonSubphoneInfoGet.setOnClickListener(clickListener);
		
		buttonSubphoneAlias = (Button) findViewById(R.id.buttonSubphoneAlias);
		buttonSubphoneAlias.setOnClickListener(clickListener);
		
		buttonSubphoneSwitch = (Button) findViewById(R.id.buttonSubphoneSwitch);
		buttonSubphoneSwitch.setOnClickListener(clickListener);
		
		buttonSubphoneVirOnOff = (Button) findViewById(R.id.buttonSubphoneVirOnOff);
		buttonSubphoneVirOnOff.setOnClickListener(clickListener);
		
		buttonSubphoneMsgOnOff = (Button) findViewById(R.id.buttonSubphoneMsgOnOff);
		buttonSubphoneMsgOnOff.setOnClickListener(clickListener);
		
		buttonSubphoneCallReminder = (Button) findViewById(R.id.buttonSubphoneCallReminder);
		buttonSubphoneCallReminder.setOnClickListener(clickListener);
		
		buttonSubphoneTiming = (Button) findViewById(R.id.buttonSubphoneTiming);
		buttonSubphoneTiming.setOnClickListener(clickListener);
		
		buttonMsgQuery = (Button) findViewById(R.id.buttonMsgQuery);
		buttonMsgQuery.setOnClickListener(clickListener);
		
		buttonFeedback = (Button) findViewById(R.id.buttonFeedback);
		buttonFeedback.setOnClickListener(clickListener);
		
		buttonVersion = (Button) findViewById(R.id.buttonVersion);
		buttonVersion.setOnClickListener(clickListener);
		
		buttonConfupdate = (Button) findViewById(R.id.buttonConfupdate);
		buttonConfupdate.setOnClickListener(clickListener);
	}

	/**
	 * Sample values that the request methods read when clicked, not when the activity is built.
	 * _authcode and _subphone change at run time: the register handler overwrites _authcode, and
	 * the user-info and pool handlers overwrite _subphone. Each request therefore uses whatever
	 * the latest reply left here.
	 */
	String _phoneNumber = "13800000000";
	String _authcode = "YOUR_AUTHCODE_PLACEHOLDER";
	String _imsi = "460000000000000";
	String _imei = "860000000000000";
	String _subphone = "13512341234";
	String _dynacode = "804602";
	
	/**
	 * Asks for a configuration update, passing the data version as a string; the reply goes to
	 * respConfUpdateHandler.
	 */
	public void confupdate(){
		String dataver = "1";
		new ConfupdateAsyncTask(confupdate, respConfUpdateHandler, dataver).execute();
	}
	
	/**
	 * Sends the stored authcode and _imei with fixed client details. The phone number here is its
	 * own literal, not _phoneNumber.
	 */
	public void version(){
		String authcode = _authcode;
		String os = "android_4.0.1";
		String phonenumber = "13900001111";
		String imei = _imei;
		String type = "HuaWei P6";
		String reso = "956*480";
		new VersionAsyncTask(version, respVersionHandler, authcode, os, phonenumber, imei, type, reso).execute();
	}
	
	/**
	 * Sends a fixed feedback text and contact with the stored authcode; the reply is a plain
	 * RespResult and lands in the shared respResultHandler.
	 */
	public void feedback(){
		String authcode = _authcode;
		String idea = "意见反馈";
		String contact = "01000000000";
		String appversion = "1.0.3";
		new FeedbackAsyncTask(feedback, respResultHandler, authcode, idea, contact, appversion).execute();
	}
	
	public void msgQuery(){
		String authcode = _authcode;
		new MsgQueryAsyncTask(msgQuery, respMsgListHandler, authcode).execute();
	}
	
	/**
	 * Passes ontime and offtime as four-digit strings, plus the date string and the on tag, for
	 * the current _subphone.
	 */
	public void subphoneTiming(){
		String authcode = _authcode;
		String subphone = _subphone;
		String ontime = "0700";
		String offtime = "2300";
		String date = "1111100";
		new SubphoneTimingAsyncTask(subphoneTiming, respResultHandler, authcode, subphone, ESubphoneStatusTag.subphone_state_on, ontime, offtime, date).execute();
	}
	
	/**
	 * The five subphone toggle methods share one shape: the stored authcode, _subphone and
	 * ESubphoneStatusTag.subphone_state_on. This screen therefore only ever requests the on state.
	 */
	public void subphoneCallReminder(){
		String authcode = _authcode;
		String subphone = _subphone;
		new SubphoneCallReminderAsyncTask(subphoneCallReminder, respResultHandler, authcode, subphone, ESubphoneStatusTag.subphone_state_on).execute();
	}
	
	public void subphoneMsgOnOff(){
		String authcode = _authcode;
		String subphone = _subphone;
		new SubphoneMsgOnOffAsyncTask(subphoneMsgOnOff, respResultHandler, authcode, subphone, ESubphoneStatusTag.subphone_state_on).execute();
	}
	
	public void subphoneVirOnOff(){
		String authcode = _authcode;
		String subphone = _subphone;
		new SubphoneVirOnOffAsyncTask(subphoneVirOnOff, respResultHandler, authcode, subphone, ESubphoneStatusTag.subphone_state_on).execute();
	}
	
	public void subphoneSwitch(){
		String authcode = _authcode;
		String subphone = _subphone;
		new SubphoneSwitchAsyncTask(subphoneSwitch, respResultHandler, authcode, subphone, ESubphoneStatusTag.subphone_state_on).execute();
	}
	
	public void subphoneAlias(){
		String authcode = _authcode;
		String subphone = _subphone;
		// The alias is written as Unicode escapes, so its characters do not depend on the encoding
		// the source file is read with.
		String alias = "\u8d28\u670b\u53cb\u4eec";
		new SubphoneAliasAsyncTask(subphoneAlias, respResultHandler, authcode, subphone, alias).execute();
	}
	
	/**
	 * Uses its own handler because the reply type is RespSubphoneInfo. It only shows the reply and
	 * leaves _subphone as it is.
	 */
	public void subphoneInfoGet(){
		String authcode = _authcode;
		String subphone = _subphone;
		new SubphoneInfoGetAsyncTask(subphoneInfoGet, respSubphoneInfoHandler, authcode, subphone).execute();
	}
	
	public void subphoneCancle(){
		String authcode = _authcode;
		String subphone = _subphone;
		new SubphoneCancleAsyncTask(subphoneCancle, respResultHandler, authcode, subphone).execute();
	}
	
	/**
	 * The dynacode is a literal fixed here. Nothing in this class copies the reply of
	 * subphoneDynacode into it.
	 */
	public void subphoneConfir(){
		String authcode = _authcode;
		String subphone = _subphone;
		String dynacode = "123456";
		new SubphoneConfirAsyncTask(subphoneConfir, respResultHandler, authcode, subphone, dynacode).execute();
	}
	
	public void subphoneDynacode(){
		String authcode = _authcode;
		String subphone = _subphone;
		new SubphoneDynacodeAsyncTask(subphoneDynacode, respResultHandler, authcode, subphone).execute();
	}
	
	public void subphoneVirApply(){
		String authcode = _authcode;
		String subphone = _subphone;
		new SubphoneVirApplyAsyncTask(subphoneVirApply, respResultHandler, authcode, subphone).execute();
	}
	
	/**
	 * The reply goes to respSubphonePoolHandler, which takes the first number of the returned pool
	 * as _subphone for the following subphone requests.
	 */
	public void subphonePool(){
		String authcode = _authcode;
		new SubphonePoolAsyncTask(subphonePool, respSubphonePoolHandler, authcode).execute();
	}
	
	/**
	 * respUserInfoHandler takes the first entry of the returned subPhoneList as _subphone; an
	 * empty list leaves the old value.
	 */
	public void userInfo(){
		String authcode = _authcode;
		new UserInfoAsyncTask(userInfo, respUserInfoHandler, authcode).execute();
	}
	
	/**
	 * Sends the stored authcode with a client version string. The reply is only shown and changes
	 * no field.
	 */
	public void userLogin(){
		String authcode = _authcode;
		String version = "0.01";
		
		new UserLoginAsyncTask(userLogin, respResultHandler, authcode, version).execute();
	}
	
	/**
	 * Registers from _phoneNumber, _imsi and _imei without a dynamic password. The reply goes to
	 * respRegisterHandler, which stores any non-empty authcode it carries.
	 */
	public void userAutoRegister(){
		String number = _phoneNumber;
		String imsi = _imsi;
		String imei = _imei;
		String channel_code = "0";
		new UserAutoRegisterAsyncTask(userAutoRegister, respRegisterHandler, number, imsi, imei, channel_code).execute();
	}
	
	/**
	 * Unlike userAutoRegister, this sends a dynamic password and its own imsi and imei literals
	 * instead of the shared fields. It shares respRegisterHandler, so a successful reply also
	 * replaces _authcode.
	 */
	public void userRegister(){
		String number = _phoneNumber;
		String dyna_pwd = "123456";
		String imsi = "234221";
		String imei = "234221";
		String channel_code = "0";
		new UserRegisterAsyncTask(userRegister, respRegisterHandler, number, dyna_pwd, imsi, imei, channel_code).execute();
	}
	
	/**
	 * Needs only the phone number, so it can run before any authcode has been obtained. The reply
	 * is only shown.
	 */
	public void loginDynaPwd(){
		String number = _phoneNumber;
		new LoginDynaPwdAsyncTask(loginDynaPwd, respResultHandler, number).execute();
	}

	/**
	 * Shared by every request whose reply is a bare RespResult. Because what is ignored, the toast
	 * does not say which of those requests it answers.
	 */
	private IResultHandler<RespResult> respResultHandler = new IResultHandler<RespResult>() {
		
		@Override
		public void result(int what, RespResult t) {
			showResult(t);
		}
	};
	private IResultHandler<RespRegister> respRegisterHandler = new IResultHandler<RespRegister>() {
		
		@Override
		public void result(int what, RespRegister t) {
			showResult(t);
			// A null reply or an empty authcode keeps the previous _authcode, so a failed register
			// leaves a working value in place.
			if(t != null && !TextUtils.isEmpty(t.authcode)){
				// The whole authcode is kept and reused by every later authcode-based request.
				_authcode = t.authcode;
				System.out.println("_authcode=" + _authcode);
			}
		}
		
	};
	private IResultHandler<RespUserInfo> respUserInfoHandler = new IResultHandler<RespUserInfo>() {
		
		@Override
		public void result(int what, RespUserInfo t) {
			showResult(t);
			// The three checks cover a null reply, a missing list and an empty list; in each case
			// _subphone keeps its previous value. Only entry 0 is used, so when the user has
			// several subphones, the others are never selected here.
			if(t != null && t.subPhoneList != null && t.subPhoneList.size() > 0){
				_subphone = t.subPhoneList.get(0).subphone;
			}
		}
	};
	private IResultHandler<RespSubphonePool> respSubphonePoolHandler = new IResultHandler<RespSubphonePool>() {
		
		@Override
		public void result(int what, RespSubphonePool t) {
			showResult(t);
			// Same guard as the user-info handler. The pool's first number becomes _subphone, so
			// the next subphone request targets it.
			if(t != null && t.poollist != null && t.poollist.size() > 0){
				_subphone = t.poollist.get(0);
			}
		}
	};
	/**
	 * This and the handlers below serve reply types that change no shared state; they only pass
	 * the reply to showResult.
	 */
	private IResultHandler<RespSubphoneInfo> respSubphoneInfoHandler = new IResultHandler<RespSubphoneInfo>() {
		
		@Override
		public void result(int what, RespSubphoneInfo t) {
			showResult(t);
		}
	};
	private IResultHandler<RespMsgList> respMsgListHandler = new IResultHandler<RespMsgList>() {
		
		@Override
		public void result(int what, RespMsgList t) {
			showResult(t);
		}
	};
	private IResultHandler<RespVersion> respVersionHandler = new IResultHandler<RespVersion>() {
		
		@Override
		public void result(int what, RespVersion t) {
			showResult(t);
		}
	};
	private IResultHandler<RespConfUpdate> respConfUpdateHandler = new IResultHandler<RespConfUpdate>() {
		
		@Override
		public void result(int what, RespConfUpdate t) {
			showResult(t);
		}
	};
	
	/**
	 * Handlers pass the reply straight through, so a null reply is shown as a fixed failure toast.
	 * Any other object is shown with a success prefix followed by its toString, and is also
	 * printed.
	 */
	private void showResult(Object t){
		if(t != null){
			Toast.makeText(MainActivity.this, "成功：" + t, Toast.LENGTH_SHORT).show();
			System.out.println("t=" + t);
		}else{
			Toast.makeText(MainActivity.this, "失败!", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		// Returning true lets the inflated menu be displayed.
		return true;
	}

	/**
	 * doInBackground calls GlobalDHTSDK.test on AsyncTask's worker thread and returns its string.
	 * onPostExecute, which AsyncTask runs on the main thread, prints that string.
	 */
	class TestAsyncTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			System.out.println("~~~~~~~~~~~~");
			return GlobalDHTSDK.test("大声");
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("result = " + result);
			super.onPostExecute(result);
		}
		
		
	}
}
