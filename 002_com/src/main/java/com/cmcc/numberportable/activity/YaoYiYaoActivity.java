/*
 * Turns a phone shake into navigation for a number-application screen. The accelerometer listener
 * is registered in onResume and removed in onPause, so shakes count only while the screen is in
 * front. A reading above 14 on any axis logs one analytics event to two services, stops listening,
 * vibrates for 500 ms, and opens one of two screens. The "come" extra read at startup chooses the
 * screen, and then this activity finishes.
 */
package com.cmcc.numberportable.activity;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.FreeExperienceUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 摇一摇页面
 * 
 * 
 */
public class YaoYiYaoActivity extends BaseActivity implements
		SensorEventListener {

	private SensorManager sensorManager = null;// 重力感应管理器
	private Vibrator vibrator = null;// 导入震动感应器
	/**
	 * Set in initViewData: a missing bundle or an empty "come" value leaves it false, "standard"
	 * gives false, and any other non-empty value gives true.
	 */
	boolean isPersonal = false;// 如果是true的话说明是个人定制过来的
	private TitleBar mTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		init();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化，一些事件监听器
	 */
	private void init() {
		initBase();
		initView();
		initViewData();
		initListener();
	}

	private void initListener() {
		mTitleBar.setOnClickListener(titleBarClick);

	}

	private View.OnClickListener titleBarClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left:// 如果是返回键时，回到主界面
				// Back leaves through the helper's main-screen route rather than a plain finish().
				FreeExperienceUtil.gotoMain("", YaoYiYaoActivity.this);
				break;

			default:
				break;
			}
		}
	};

	private void initViewData() {
		mTitleBar.rebuildTitleBar("申请虚拟副号", null,
				R.drawable.ic_titlebar_back, null, -1,
				TitleBar.Style.MAIN_ALL);
		// 判断是否是个人定制跳转过来的
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (null != bundle) {
			// The default of "" makes an absent key behave like an empty value, so both skip the
			// branch below.
			String come = bundle.getString("come", ""); // 获取bundle中的come和value，如果没有come和key，值就为""
			if (null != come && !come.equals("")) {
				// 标准版(如果come是standard就弹出标准版)
				if (come.equals("standard")) {
					isPersonal = false;
				} else {
					isPersonal = true;
				}
			}
		}

	}

	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
	}

	private void initBase() {
		this.setContentView(R.layout.yaoyiyao);
		sensorManager = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
	}

	/**
	 * Registering here and unregistering in onPause stops sensor events from arriving while
	 * another screen covers this one.
	 */
	@Override
	protected void onResume() {
		// 为系统的重力传感器注册监听器
		sensorManager.registerListener(
				this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);// 注册重力感应
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 取消监听器
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		// values[0]:X轴，values[1]：Y轴，values[2]：Z轴
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// Accelerometer values are in m/s² and include gravity, about 9.8, so a phone lying
			// still stays under 14. A shake giving values (3, 15.2, 9) passes because |15.2| > 14
			// on the Y axis; any single axis is enough.
			if ((Math.abs(values[0]) > 14 || Math.abs(values[1]) > 14 || Math
					.abs(values[2]) > 14)) {
				// 进行埋点：双待：摇一摇
				BuriedPoint.getInstance().onEventForAnalyze(
						YaoYiYaoActivity.this, "1200415");
				// The same event id goes to both the in-app tracker and the Umeng analytics agent.
				MobclickAgent.onEvent(YaoYiYaoActivity.this, "1200415");
				// After the event is logged, the screen navigates and finishes. The listener is
				// unregistered at once, so the shake's later events start nothing more.
				sensorManager.unregisterListener(this);
				vibrator.vibrate(500);// 震动500毫秒
				// Both branches tag the intent with from = "yaoyiyao"; only the target class
				// differs.
				if (isPersonal) {
					Intent intent = new Intent(
							YaoYiYaoActivity.this,
							PersonalChooseNumerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("from", "yaoyiyao");
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Intent intent = new Intent(YaoYiYaoActivity.this,
							FreeExperienceActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("from", "yaoyiyao");
					intent.putExtras(bundle);
					startActivity(intent);
				}
				// Finishing here means back from the next screen does not return to the shake
				// page.
				finish();
			}
		}
	}

}
