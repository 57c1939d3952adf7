/*
 * Lets the user choose between the main number and the vice number as the dialing method, showing
 * an image for each choice. onCreate reads the stored choice, loads both images, binds the views
 * with their listeners, and then checks the matching radio button. The sure button starts disabled
 * in a muted color, and enableSureIfChecked enables it. Listener classes given this activity
 * handle the checked change, the sure click and the back button.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cmcc.numberportable.provider.GuideProvider;
import com.umeng.analytics.MobclickAgent;

/**
 * 拨号方式设置：主号/副号
 */
public class ActivityChangeCallMethod extends Activity {
	private ImageButton settingsButton;
	private TextView sureButton;
	private RadioGroup callMethodGroup;
	Drawable mainDrawable,viceDrawable;
	ImageView callImage;
	/**
	 * Defaults to true and is replaced in onCreate by the stored choice from GuideProvider.
	 */
	boolean mainNumberSelected = true;
	
	 protected int  callMethod = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_change_call_method);

		mainNumberSelected = GuideProvider.getMainNumberState(this);
		
		mainDrawable = getResources().getDrawable(R.drawable.bohaofangshi1_img);
		viceDrawable = getResources().getDrawable(R.drawable.bohaofangshi2_img);
				
		bindViews();
		
		// Runs after bindViews because it needs callImage, and because the group listener is
		// already attached, this programmatic check also reaches CallMethodCheckedListener.
		updateRadioState();		
		
	}

	/**
	 * 默认选择
	 */
	private void updateRadioState() {
		if (mainNumberSelected) {
			((RadioButton) findViewById(R.id.main_number)).setChecked(true);
			callImage.setBackgroundDrawable(mainDrawable);
		} else {
			((RadioButton) findViewById(R.id.vice_number)).setChecked(true);
			callImage.setBackgroundDrawable(viceDrawable);
		}		
	}
	
	
	
	/**
	 * Only checked ids above 1 enable the button; nothing in the code shown here disables it
	 * again.
	 */
	final void enableSureIfChecked(int checkedId) {
		if (checkedId > 1) {
			sureButton.setEnabled(true);
			sureButton.setTextColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		 MobclickAgent.onPause(this);
		 }

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	private void bindViews() {
		settingsButton = (ImageButton) findViewById(R.id.layoutseting);
		sureButton = (TextView) findViewById(R.id.tv_sure);
		// Stays disabled with the changercallmethod color until enableSureIfChecked switches it to
		// white.
		sureButton.setEnabled(false);
		sureButton.setTextColor(getResources().getColor(R.color.changercallmethod));
		
		callMethodGroup = (RadioGroup) findViewById(R.id.radiogroup);
		callImage = (ImageView) findViewById(R.id.img_call);
		callMethodGroup.setOnCheckedChangeListener(new CallMethodCheckedListener(this));
		sureButton.setOnClickListener(new CallMethodSureListener(this));
		settingsButton.setOnClickListener(new CallMethodBackListener(this));		
	}	
}
