/*
 * Settings screen for SMS interception. The switch starts from the flag stored by GuideProvider,
 * and CheckedChangeListener handles changes to it. Tapping the mode row records an analytics event
 * and opens InterceptModeActivity. onResume shows the current mode's name, so the label refreshes
 * after returning from that screen.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.activity.InterceptModeActivity;
import com.cmcc.numberportable.component.SwitchButton;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class ActivityInterceptSetting extends Activity implements OnClickListener {

	protected RelativeLayout modeLayout;
	protected TextView modeName;
	
	protected SwitchButton interceptSwitch;
	protected ImageButton backButton;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_intercept_setting);
        
        interceptSwitch = (SwitchButton) findViewById(R.id.onoff_MessageIntercept);
        backButton = (ImageButton) findViewById(R.id.btn_go_back);
        
        modeLayout = (RelativeLayout) findViewById(R.id.layout_set);
        modeName = (TextView) findViewById(R.id.intercept_name);
        interceptSwitch = (SwitchButton) findViewById(R.id.onoff_MessageIntercept);
        
        modeLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        
        // The stored state is applied before the change listener is attached.
        interceptSwitch.setChecked(GuideProvider.getIfInterceptSms(this));
        
        interceptSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this));

        PushAgent.getInstance(this).onAppStart();
        
    }
    
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.btn_go_back:
			finish();
			break;
		case R.id.layout_set:
			// The same event id is sent to both BuriedPoint and MobclickAgent.
			BuriedPoint.getInstance().onEventForAnalyze(this, "1200521");
			MobclickAgent.onEvent(this, "1200521");
			Intent intent = new Intent();
			intent.setClass(this, InterceptModeActivity.class);
			startActivity(intent);

			break;

		default:
			break;
		}
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// 设置拦截模式名
    	int mode = GuideProvider.getInterceptMode(this);
    	String[] listName = getResources().getStringArray(R.array.intercept_mode);
    	// The stored mode is used as an index into the intercept_mode array, so it must lie
    	// between 0 and the array length minus 1.
    	modeName.setText(listName[mode]);
    	
		MobclickAgent.onResume(this);
    }

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}



}
