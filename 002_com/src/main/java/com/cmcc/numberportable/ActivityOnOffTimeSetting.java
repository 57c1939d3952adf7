/*
 * Shows and edits a sub-number's scheduled power-on and power-off: the two times plus a seven-day
 * cycle, which it submits to the server. The intent supplies the SubphoneInfo and ViceNumberInfo,
 * and FetchInfoThread refreshes the SubphoneInfo in the background, then posts message 5 to
 * handler. Day labels flip characters of the shared cycle string, and the time rows open 24-hour
 * pickers. onClickSaveCycle starts SetTimeThread, which calls VerifyCodeApi and posts a result
 * code to handler. sendSettings fetches an auth code through SubPhoneTool when none is stored, as
 * does a 9003 or 9004 answer; SetResultHandler or RetryResultHandler then calls sendSettings
 * again.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dialog.AlertDialogHelper;
import com.cmcc.numberportable.component.SwitchButton;
import com.cmcc.numberportable.dailog.DialogGuide;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.util.ToastUtil;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.CommonOpretion;
import com.cmcc.numberportable.utils.ECOPTools;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.SubPhoneTool;
import com.dorvonor.issac_globaldht_ndk.api.VerifyCodeApi;
import com.dorvonor.issac_globaldht_ndk.bean.ESubphoneStatusTag;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.bean.RespSubphoneInfo;
import com.dorvonor.issac_globaldht_ndk.bean.SubphoneInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Calendar;

/**
 * 关机设置
 */
public class ActivityOnOffTimeSetting extends Activity implements View.OnClickListener{
	TextView day1,day2,day3,day4,day5,day6,day7,openTimeText,offTimeText;
	Intent intent;
	/**
	 * Comes from the intent, but FetchInfoThread may replace it from a background thread. Its
	 * date, ontime and offtime drive what updateViews shows.
	 */
	SubphoneInfo subphoneInfo;
	Calendar calendarStart = Calendar.getInstance();
	Calendar calendarEnd = Calendar.getInstance();
	/**
	 * Seven characters of '0' or '1', Monday first, where '1' marks a selected day. The day
	 * clicks, saveSettings and SetTimeThread all read this one field.
	 */
	String cycle = "";
	AlertDialogHelper dialogHelper;
	ViceNumberInfo fuhao;
	DialogGuide loadingDialog;
	/**
	 * Set to true when a save starts; this class never reads it.
	 */
	boolean saving;
 	Button saveCycleButton;
 	SwitchButton switchButton;
 	View layoutOffTime,layoutOpenTime,layoutTop,layoutCycle;
 	/**
 	 * True when the server info holds an on or off time; updateViews uses it to pick between
 	 * server values and locally stored defaults.
 	 */
 	boolean enabled = false;
 	/**
 	 * Copies of the time texts in "HH:MM" form, taken when a picker opens or a save starts;
 	 * saveSettings persists them.
 	 */
 	String openTime = "";
 	String offTime = "";
 	/**
 	 * Receives the result codes posted by SetTimeThread and FetchInfoThread.
 	 */
 	Handler handler = new OnOffTimeHandler(this);
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.layout_set_offon_time);
		// Must run before initViews, which reads fuhao.CallingID and subphoneInfo.
		loadIntentData();
		
		initViews();
		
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
	/**
	 * A null "fuhao" extra makes initViews fail on CallingID. The fetch thread starts before the
	 * views are set up, so the two run at the same time.
	 */
	private void loadIntentData()
	{
		intent = getIntent();
		subphoneInfo = (SubphoneInfo)intent.getSerializableExtra("info");
		fuhao = (ViceNumberInfo)intent.getSerializableExtra("fuhao");
		
		FetchInfoThread ft = new FetchInfoThread();
		ft.start();
	}
	private void initViews()
	{
		dialogHelper = new AlertDialogHelper();
		loadingDialog = new DialogGuide(this);
		
		openTimeText = (TextView)findViewById(R.id.open_time_text);
		offTimeText = (TextView)findViewById(R.id.off_time_text);
		day1 = (TextView)findViewById(R.id.day1);
		day2 = (TextView)findViewById(R.id.day2);
		day3 = (TextView)findViewById(R.id.day3);
		day4 = (TextView)findViewById(R.id.day4);
		day5 = (TextView)findViewById(R.id.day5);
		day6 = (TextView)findViewById(R.id.day6);
		day7 = (TextView)findViewById(R.id.day7);
		saveCycleButton = (Button)findViewById(R.id.saveCycle);
		layoutTop = findViewById(R.id.layout_top2);
		layoutCycle = findViewById(R.id.layout_cycle);
		
		day1.setOnClickListener(this);
		day2.setOnClickListener(this);
		day3.setOnClickListener(this);
		day4.setOnClickListener(this);
		day5.setOnClickListener(this);
		day6.setOnClickListener(this);
		day7.setOnClickListener(this);
		
		// CallingID "1" and "3" have their own stored cycle, and any other value uses slot 2.
		// updateViews overwrites this value straight away from subphoneInfo.date.
		if(fuhao.CallingID.equals("1"))
		{
			cycle = GuideProvider.getFuhaoOpenOffCycle1(this);
		}
		else if(fuhao.CallingID.equals("3"))
		{
			cycle = GuideProvider.getFuhaoOpenOffCycle3(this);
		}
		else
		{
			cycle = GuideProvider.getFuhaoOpenOffCycle2(this);
		}
		updateViews();
	}
	
	/**
	 * Shows the loading dialog, which the token handlers dismiss. With no stored auth code,
	 * SubPhoneTool fetches one, and SetResultHandler calls this method again with the same
	 * arguments. Otherwise SetTimeThread starts with the activity's cycle field and
	 * subphoneInfo.subphone.
	 */
	protected void sendSettings(String phone,String subphone,boolean enabled,String date,String ontime,String offtime)
	{
		loadingDialog.showFreeLoading(getWindowManager(), "正在设置副号定时开关机");
		
		String token = SettingUtil.getAuthCode(this);
		if (token == null) {
			SubPhoneTool task = new SubPhoneTool(
					ActivityOnOffTimeSetting.this, new SetResultHandler(
							phone, subphone, enabled, date,
							ontime, offtime));
			task.getAuthCode();

		} else {
			SetTimeThread st = new SetTimeThread(phone, subphoneInfo.subphone,
					enabled, cycle, ontime, offtime);
			st.start();
		}
	}
	public void updateViews()
	{
		// The day loop below reads seven characters, so a shorter non-empty date throws
		// StringIndexOutOfBoundsException.
		cycle = subphoneInfo.date;
		//如果cycle的值为空或者0000000默认周期为守周一到周五
		if(TextUtils.isEmpty(cycle) || cycle.equals("0000000")){
			cycle = "1111100";
		}		
		
		TextView[] tvArr ={ day1,day2,day3,day4,day5,day6,day7};
		// Each of the 7 characters is one day, Monday first.
		for(int i=0;i<7;i++){
			if(cycle.charAt(i) == '0'){
				tvArr[i].setBackgroundResource(R.drawable.week_choose_n);
			}else{
				tvArr[i].setBackgroundResource(R.drawable.week_choose);
			}
			
		}

		switchButton = (SwitchButton)findViewById(R.id.item_switch1);
		// The schedule counts as on when either time is non-empty. With both empty, the switch
		// shows off and the time and cycle sections are hidden.
		enabled = !(TextUtils.isEmpty(subphoneInfo.offtime) && TextUtils.isEmpty(subphoneInfo.ontime));
		switchButton.setChecked(enabled);
		if(!enabled)
		{
			layoutTop.setVisibility(View.GONE);
			layoutCycle.setVisibility(View.GONE);
		}
		switchButton.setOnCheckedChangeListener(new SwitchCheckedListener(this));
		
		layoutOffTime = findViewById(R.id.layout_off_time);
		layoutOpenTime = findViewById(R.id.layout_open_time);
		layoutOffTime.setOnClickListener(this);
		layoutOpenTime.setOnClickListener(this);
		
		//获取副号默认的时间和周期给TextView赋值
		if(!enabled)
		{
			
			if(fuhao.CallingID.equals("1"))
			{
				cycle = GuideProvider.getFuhaoOpenOffCycle1(this);
			}
			else if(fuhao.CallingID.equals("3"))
			{
				cycle = GuideProvider.getFuhaoOpenOffCycle3(this);
			}
			else
			{
				cycle = GuideProvider.getFuhaoOpenOffCycle2(this);
			}
			// A stored "12345" is also treated as unset and replaced by Monday to Friday.
			if(TextUtils.isEmpty(cycle) || cycle.equals("0000000") || cycle.equals("12345")){
				cycle = "1111100";
			}		
			
			TextView[] defaultTvArr ={ day1,day2,day3,day4,day5,day6,day7};
			for(int i=0;i<7;i++){
				if(cycle.charAt(i) == '0'){
					defaultTvArr[i].setBackgroundResource(R.drawable.week_choose_n);
				}else{
					defaultTvArr[i].setBackgroundResource(R.drawable.week_choose);
				}
				
			}
			// 保存的时间格式为"开机时间;关机时间"，如0700;2300
			if(fuhao.CallingID.equals("1"))
			{
				String time = GuideProvider.getFuhaoOpenOffTime1(this);
				if(!TextUtils.isEmpty(time))
				{
				
				String hour1 = time.substring(0, 2);
				String minute1 = time.substring(2, 4);
				String hour2 = time.substring(5, 7);
				String minute2 = time.substring(7,9);
				openTimeText.setText(hour1+":"+minute1);
				offTimeText.setText(hour2+":"+minute2);
				}
				else
				{
					openTimeText.setText("07:00");
					offTimeText.setText("23:00");
				}
				
			}
			else if(fuhao.CallingID.equals("2"))
			{
				String time = GuideProvider.getFuhaoOpenOffTime2(this);
				if(!TextUtils.isEmpty(time))
				{
				
				String hour1 = time.substring(0, 2);
				String minute1 = time.substring(2, 4);
				String hour2 = time.substring(5, 7);
				String minute2 = time.substring(7,9);
				openTimeText.setText(hour1+":"+minute1);
				offTimeText.setText(hour2+":"+minute2);
				}
				else
				{
					openTimeText.setText("07:00");
					offTimeText.setText("23:00");
				}
			
			}
			else
			{
				String time = GuideProvider.getFuhaoOpenOffTime3(this);
				if(!TextUtils.isEmpty(time))
				{
				String hour1 = time.substring(0, 2);
				String minute1 = time.substring(2, 4);
				String hour2 = time.substring(5, 7);
				String minute2 = time.substring(7,9);
				openTimeText.setText(hour1+":"+minute1);
				offTimeText.setText(hour2+":"+minute2);
				}
				else
				{
					openTimeText.setText("07:00");
					offTimeText.setText("23:00");
				}
			
			}
			
		}
		//如果有设置
		else
		{
			
				// Server times come without a colon. "0730" becomes "07:30", and a three-character
				// "073" becomes "07:03". Anything shorter is shown unchanged.
				if(TextUtils.isEmpty(subphoneInfo.ontime))
				{
					openTimeText.setText("07:00");
				}
				else
				{
					if(subphoneInfo.ontime.length()>=4)
					{
						openTimeText.setText(subphoneInfo.ontime.substring(0,2)+":"+subphoneInfo.ontime.substring(2,4));
					}
					else if(subphoneInfo.ontime.length()==3)
					{
						openTimeText.setText(subphoneInfo.ontime.substring(0,2)+":0"+subphoneInfo.ontime.substring(2,3));
					}
					else
					{
						openTimeText.setText(subphoneInfo.ontime);
					}
				}
				if(TextUtils.isEmpty(subphoneInfo.offtime))
				{
					offTimeText.setText("23:00");
				}
				else
				{
					if(subphoneInfo.offtime.length()>=4)
					{
						offTimeText.setText(subphoneInfo.offtime.substring(0,2)+":"+subphoneInfo.offtime.substring(2,4));
					}
					else if(subphoneInfo.offtime.length()==3)
					{
						offTimeText.setText(subphoneInfo.offtime.substring(0,2)+":0"+subphoneInfo.offtime.substring(2,3));
					}
					else
					{
						offTimeText.setText(subphoneInfo.offtime);
					}
				}
		}
	}
	/**
	 * Persists the switch state, the cycle and the times for the slot chosen by CallingID. Colons
	 * are removed: "07:00" and "23:00" are stored as "0700;2300". openTime and offTime must
	 * already hold the picked texts.
	 */
	final void saveSettings(boolean isOpen)
	{
		if(fuhao.CallingID.equals("1"))
		{
			GuideProvider.saveFuhaoOpenOffOnTime1(this, isOpen);
			GuideProvider.saveFuhaoOpenOffCycle1(this, cycle);
			GuideProvider.saveFuhaoOpenOffTime1(this, openTime.replace(":", "") + ";" + offTime.replace(":", ""));
		}
		else if(fuhao.CallingID.equals("2"))
		{
			GuideProvider.saveFuhaoOpenOffOnTime2(this, isOpen);
			GuideProvider.saveFuhaoOpenOffCycle2(this, cycle);
			GuideProvider.saveFuhaoOpenOffTime2(this, openTime.replace(":", "") + ";" + offTime.replace(":", ""));
		}
		else
		{
			GuideProvider.saveFuhaoOpenOffOnTime3(this, isOpen);
			GuideProvider.saveFuhaoOpenOffCycle3(this, cycle);
			GuideProvider.saveFuhaoOpenOffTime3(this, openTime.replace(":", "") + ";" + offTime.replace(":", ""));
		}
	}
	
	/**
	 * Runs one setSubphoneOnOffTime request off the UI thread and reports back through handler.
	 * The constructor's cycle argument is kept, but run sends the activity's current cycle field.
	 */
	public class SetTimeThread extends Thread
	{
		String phoneNumber,subphone,cycle,offTime,openTime;
		boolean enabled;
		public SetTimeThread(String phoneNumber,String subphone,boolean enabled,String cycle,String openTime,String offTime)
		{
			this.enabled = enabled;
			this.cycle = cycle;
			// "07:30" becomes "0730". A time with no colon passes through unchanged, so retried
			// calls that reuse these fields are not altered again.
			this.offTime = offTime.replace(":", "");
			this.openTime = openTime.replace(":", "");
			this.phoneNumber = phoneNumber;
			this.subphone = subphone;
		}
		
		@Override
		public void run()
		{	
			// The current auth code is read again at run time, so a code fetched by a retry is
			// picked up.
			ESubphoneStatusTag status = enabled?ESubphoneStatusTag.subphone_state_on:ESubphoneStatusTag.subphone_state_off;
			RespResult result = VerifyCodeApi.setSubphoneOnOffTime(SettingUtil.getAuthCode(ActivityOnOffTimeSetting.this), subphone, status,openTime,offTime,ActivityOnOffTimeSetting.this.cycle);
					
			Message msg = new Message();
			if(result != null)
			{
				msg.obj = result.msg;
				// Result "0000" posts what=1 with the enabled flag as obj. "1001" and "1002" post
				// 2 and 3, common errors post 100, and a null result posts 101. Any other id posts
				// 2 as well, so the loading dialog is cleared.
				if ("0000".equals(result.id)) {
					msg.obj = enabled;
					msg.what = 1;
					handler.sendMessage(msg);
				} else if ("1001".equals(result.id)) {
					handler.sendEmptyMessage(2);
				} else if ("1002".equals(result.id)) {
					handler.sendEmptyMessage(3);
				} else if ("9003".equals(result.id) || "9004".equals(result.id)) {
					// 9003 and 9004 trigger a new auth code fetch. RetryResultHandler then sends
					// the same values again through sendSettings, and nothing is posted to handler
					// on this path.
					SubPhoneTool task = new SubPhoneTool(
							ActivityOnOffTimeSetting.this, new RetryResultHandler(
									SettingUtil.getMainNumber(ActivityOnOffTimeSetting.this),
									subphone, enabled, ActivityOnOffTimeSetting.this.cycle, openTime, offTime));
					task.getAuthCode();
				} else if (CommonOpretion.getInstance().checkKey(result.id)) {
					msg.what = 100;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
			else
			{
				handler.sendEmptyMessage(101);
			}
			
		}
	}
	
	/**
	 * Receives SubPhoneTool's token answers for sendSettings. The no-argument Handler constructor
	 * binds to the creating thread's Looper, so it must be built on a thread that has one.
	 */
	public class SetResultHandler extends Handler
	{
		String phoneNumber,subphone,cycle,openTime,offTime;
		boolean enabled;
		public SetResultHandler(String phoneNumber,String subphone,boolean enabled,String cycle,String openTime,String offTime)
		{
			this.enabled = enabled;
			this.cycle = cycle;
			this.offTime = offTime;
			this.openTime = openTime;
			this.phoneNumber = phoneNumber;
			this.subphone = subphone;
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			if(loadingDialog != null && loadingDialog.isShow())
			{
				loadingDialog.dismiss();
			}
			String message;
			switch(msg.what)
			{
			case MSG_NETWORK_TOKEN_GENERATED:
				String token = msg.obj.toString();
				// The subphone and cycle passed here are read from the activity at this moment,
				// not from this handler's fields.
				sendSettings(phoneNumber,subphoneInfo.subphone,enabled,ActivityOnOffTimeSetting.this.cycle,openTime,offTime);
				break;
			case MSG_NETWORK_TOKEN_FAILED:
				message = msg.getData().getString("msg");
				dialogHelper.showAlertDialog(ActivityOnOffTimeSetting.this, "提示", message, "我知道了", new SetResultAckListener(this));
				break;
			case MSG_NETWORK_TOKEN_TIPS:
				loadingDialog.dismiss();
				// Offering a retry stops once ECOPTools.ECOPcounts reaches 2. Past that point the
				// tip is dropped silently.
				if(ECOPTools.ECOPcounts < 2)
				{
					message = msg.getData().getString("msg");
					dialogHelper.showConfirmDialog(ActivityOnOffTimeSetting.this, "提示", message, "再试一次", "取消", new SetResultRetryListener(this), new SetResultCancelListener(this));
				}
				break;
			}
		}

	}
	/**
	 * Answers the token fetch started by SetTimeThread on a 9003 or 9004 result. It replays the
	 * values that thread held, including the colon-free times.
	 */
	public class RetryResultHandler extends Handler
	{
		String phoneNumber,subphone,cycle,openTime,offTime;
		boolean enabled;
		public RetryResultHandler(String phoneNumber,String subphone,boolean enabled,String cycle,String openTime,String offTime)
		{
			// Built on SetTimeThread, but its answers touch the dialogs, so they run on the UI thread.
			super(Looper.getMainLooper());
			this.phoneNumber = phoneNumber;
			this.subphone = subphone;
			this.enabled = enabled;
			this.cycle = cycle;
			this.openTime = openTime;
			this.offTime = offTime;
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			if(loadingDialog != null && loadingDialog.isShow())
				loadingDialog.dismiss();
			String message;
			switch(msg.what)
			{
			case MSG_NETWORK_TOKEN_GENERATED:
				String token = msg.obj.toString();
				sendSettings(phoneNumber,subphone,enabled,cycle,openTime,offTime);
				break;
			case MSG_NETWORK_TOKEN_FAILED:
				message = msg.getData().getString("msg");
				dialogHelper.showAlertDialog(ActivityOnOffTimeSetting.this, "提示", message, "我知道了", new RetryResultAckListener(this));
				break;
			case MSG_NETWORK_TOKEN_TIPS:
				// The same retry counter as SetResultHandler's: two retries in all.
				if(ECOPTools.ECOPcounts < 2)
				{
					message = msg.getData().getString("msg");
					dialogHelper.showConfirmDialog(ActivityOnOffTimeSetting.this, "提示", message, "再试一次", "取消", new RetryResultRetryListener(this), new RetryResultCancelListener(this));
				}
				break;
			}
		}

	}
	
	  /**
	   * These codes arrive from SubPhoneTool on the token handlers. They do not overlap the
	   * 1–5, 100 and 101 codes used with the activity's main handler.
	   */
	  private static final int MSG_NETWORK_TOKEN_FAILED = 1002;

	   private static final int MSG_NETWORK_TOKEN_GENERATED = 1001;

	   private static final int MSG_NETWORK_TOKEN_TIPS = 1003;

	/**
	 * Static entry that forwards to setTimeText. judge 0 sets the power-on time, and any other
	 * value sets the power-off time.
	 */
	static void applyTimeText(ActivityOnOffTimeSetting setting, String times, int judge) {
		setting.setTimeText(times, judge);
	}

	private void setTimeText(String times, int judge) {
		if (judge == 0) {
			// String.equals matches only when the other text is a String with the same content. On
			// a match, a toast is shown and both texts stay unchanged.
			if (times.equals(offTimeText.getText())) {
				Toast.makeText(this, "开机时间与关机时间一样，请重新设置", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			openTimeText.setText(times);
			// Fills in a default for the other time only when both the server value and its text
			// are empty.
			if (TextUtils.isEmpty(subphoneInfo.offtime)
					&& TextUtils.isEmpty(offTimeText.getText().toString()))
				offTimeText.setText("23:00");
		} else {
			if (times.equals(openTimeText.getText())) {
				Toast.makeText(this, "开机时间与关机时间一样，请重新设置", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			offTimeText.setText(times);
			if (TextUtils.isEmpty(subphoneInfo.ontime)
					&& TextUtils.isEmpty(openTimeText.getText().toString()))
				openTimeText.setText("07:00");
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.layout_open_time:
			pickOpenTime();
			break;
		case R.id.layout_off_time:
			pickOffTime();
			break;
		// day1 to day7 map to cycle indexes 0 to 6, so day7 is index 6.
		case R.id.day7:

			toggleDay(6,day7);

			break;
		case R.id.day1:

			toggleDay(0,day1);

			break;
		case R.id.day2:

			toggleDay(1,day2);

			break;
		case R.id.day3:

			toggleDay(2,day3);

			break;
		case R.id.day4:

			toggleDay(3,day4);

			break;
		case R.id.day5:

			toggleDay(4,day5);

			break;
		case R.id.day6:

			toggleDay(5,day6);

			break;
		}
		
	}
	/**
	 * The first check finds whether a single '1' remains and sits at this index. With "0010000",
	 * indexOf gives 2 and the rest "0000" has no '1', so tapping day3 is refused. Without a
	 * network, nothing changes. Otherwise the day flips and the save button is enabled.
	 */
	private void toggleDay(int day,TextView tv)
	{
		// 只剩下一天被选中时不允许取消
		if(cycle.substring(cycle.indexOf("1")+1).indexOf("1")==-1&&cycle.indexOf("1")==day){
			ToastUtil.show(this, "请选择周期");

			}else{
		if(!NetUtil.checkNetStatus(this))
		{
			NetUtil.showNoNetDialog(this);
		}
		else
		{
			// Assumes cycle has more than day characters, as updateViews ensures.
			char[] c= cycle.toCharArray();

			if("0".equals(c[day]+"")){
				c[day]='1';
				
				tv.setBackgroundColor(Color.parseColor("#0000FF"));
				tv.setBackgroundResource(R.drawable.week_choose);
			}else{
				c[day]='0';
				tv.setBackgroundResource(R.drawable.week_choose_n);
			}
			cycle = new String(c);
			saveCycleButton.setEnabled(true);
		}
		}
			
	}
	/*
	 * 屏蔽back键	
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Returning true consumes the back key after finishing, so the framework's default
	    // handling does not run as well.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {   
	        // 不执行父类点击事件   
	        this.finish();
	        return true;   
	    }else{   
	        // 继续执行父类其他点击事件   
	        return super.onKeyDown(keyCode, event);   
	    }   


	}
	/**
	 * Ignores the view and returns to the main screen.
	 */
	public void goBack(View view){
		goToMain();
	}
	public void goToMain(){
		Intent i = new Intent();
		i.setClass(this,
				ActivityMain.class);
		// CLEAR_TOP with SINGLE_TOP brings back an existing ActivityMain instance and closes the
		// activities above it in its task, instead of stacking a new one.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}
	/**
	 * Always submits with enabled set to true, using the texts currently shown. The button stays
	 * disabled until toggleDay enables it again, so repeated taps do not start extra threads.
	 */
	public void onClickSaveCycle(View view)
	{
		if(!NetUtil.checkNetStatus(this))
		{
			NetUtil.showNoNetDialog(this);
		}
		else
		{
			BuriedPoint.getInstance().onEventForAnalyze(ActivityOnOffTimeSetting.this, "1200431");
			MobclickAgent.onEvent(ActivityOnOffTimeSetting.this, "1200431");
			saveCycleButton.setEnabled(false);
			loadingDialog.showFreeLoading(getWindowManager(), "正在保存设置");
		
			openTime = openTimeText.getText().toString();
			offTime = offTimeText.getText().toString();
			String phone = SettingUtil.getMainNumber(this);
			saving = true;
			SetTimeThread st = new SetTimeThread(phone, subphoneInfo.subphone,true,cycle,openTime,offTime);
			st.start();
		}
		
		
	}
	
	private void pickOpenTime() {
		openTime = openTimeText.getText().toString();
		// The text must be "HH:MM" with numeric parts: "07:30" gives hour 7 and minute 30. Text
		// without a colon throws ArrayIndexOutOfBoundsException, and non-numbers throw
		// NumberFormatException.
		String[] times = openTime.split(":");
		int myHour = Integer.valueOf(times[0].toString());
		int myMinute = Integer.valueOf(times[1].toString());

		// The final true makes the picker use 24-hour mode, which matches the "HH:MM" texts.
		Dialog popTimePicker = new TimePickerDialog(ActivityOnOffTimeSetting.this,
				new OpenTimeSetListener(this, myHour,myMinute), myHour,
				myMinute, true);

		popTimePicker.show();
	}
	private void pickOffTime() {
		offTime = offTimeText.getText().toString();
		String[] times = offTime.split(":");
		int myHour = Integer.valueOf(times[0].toString());
		int myMinute = Integer.valueOf(times[1].toString());

		Dialog popTimePicker = new TimePickerDialog(ActivityOnOffTimeSetting.this,
				new OffTimeSetListener(this, myHour,myMinute), myHour,
				myMinute, true);

		popTimePicker.show();
	}
	
	/**
	 * Fetches fresh sub-number info for fuhao.Number with the stored auth code. Only a "0000"
	 * result replaces subphoneInfo and posts message 5. Any other answer, or none, leaves the
	 * screen as built from the intent.
	 */
	public class FetchInfoThread extends Thread
	{
		@Override
		public void run()
		{
			super.run();
			RespSubphoneInfo info;
			Message msg = new Message();
			String token = SettingUtil.getAuthCode(ActivityOnOffTimeSetting.this);
			info = VerifyCodeApi.getSubphoneInfo(
					token, fuhao.Number);
			// A non-null info must carry a non-null result, or this line throws on the worker
			// thread.
			if(info != null && info.result.id.equals("0000"))
			{
				subphoneInfo = info.subPhoneinfo;
				handler.sendEmptyMessage(5);
			}
		}
	}
}
