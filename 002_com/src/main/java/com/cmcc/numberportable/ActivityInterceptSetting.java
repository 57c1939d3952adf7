package com.cmcc.numberportable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.data.PrefsUtil;
import com.cmcc.numberportable.utils.StatisticsHelper;
import com.cmcc.numberportable.view.switchbutton.SwitchButton;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * Shows the interception switch and the current interception mode name.
 */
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
        // The switch is looked up twice; both lookups return the same view.
        interceptSwitch = (SwitchButton) findViewById(R.id.onoff_MessageIntercept);
        
        modeLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        
        interceptSwitch.setChecked(PrefsUtil.isInterceptEnabled(this));
        
        interceptSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this));

        PushAgent.getInstance(this).onAppStart();
        
    }
    
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.btn_go_back:
			finish();
			break;
		case R.id.layout_set:
			StatisticsHelper.init();
			// The same event id is sent to both the in-app statistics helper and the analytics
			// library.
			StatisticsHelper.onEvent(this, "1200521");
			MobclickAgent.onEvent(this, "1200521");
			Intent intent = new Intent();
			intent.setClass(this, ActivityInterceptMode.class);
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
    	int mode = PrefsUtil.getInterceptMode(this);
    	String[] listName = getResources().getStringArray(R.array.intercept_mode);
    	modeName.setText(listName[mode]);
    	
		MobclickAgent.onResume(this);
    }

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}



}
