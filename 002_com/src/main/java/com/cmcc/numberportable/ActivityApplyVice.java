/*
 * Screen whose confirm and back buttons are wired to ConfirmClickListener and BackClickListener.
 * It keeps the optional index and from extras, a progress helper, an AlertDialogHelper and a list
 * of ViceNumberInfo for those listeners. The hardware back key reopens ActivityMain at the saved
 * index when that index is above 0, and otherwise just finishes.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dialog.AlertDialogHelper;
import com.cmcc.numberportable.dailog.DialogGuide;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class ActivityApplyVice extends Activity {
	/**
	 * Static handle set in onCreate to the most recently created instance.
	 */
	public static ActivityApplyVice instance = null;
	Button confirmButton = null;
	ImageButton backButton = null;
	private DialogGuide progressHelper = null;
	AlertDialogHelper viceHelper = null;
	int state = 0;
	/**
	 * Stays -1 without extras; onKeyDown reopens the main screen only for values above 0, so 0
	 * also just finishes.
	 */
	int selectedIndex = -1;
	String fromPage;
	List<ViceNumberInfo> viceNumbers = new ArrayList<ViceNumberInfo>();
	DialogInterface.OnCancelListener cancelListener = new ViceCancelListener(this);
	DialogInterface.OnDismissListener dismissListener = new ViceDismissListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, hence before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_applyvice);
		instance = this;

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			selectedIndex = bundle.getInt("index", -1);
			fromPage = bundle.getString("from");
		}

		confirmButton = (Button) findViewById(R.id.btn_login_reply);
		progressHelper = new DialogGuide(this);
		viceHelper = new AlertDialogHelper();
		/**
		 * 返回按钮
		 */
		backButton = (ImageButton) findViewById(R.id.btn_goback);
		backButton.setOnClickListener(new BackClickListener(this));
		confirmButton.setOnClickListener(new ConfirmClickListener(this));

		PushAgent.getInstance(this).onAppStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (selectedIndex > 0) {
				Intent intent = new Intent(this, ActivityMain.class);
				intent.putExtra("index", selectedIndex);
				// CLEAR_TOP with SINGLE_TOP delivers the intent to an existing ActivityMain
				// instead of stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Brings back ActivityMain with the same flags as the back key, but without an index extra.
	 */
	public void returnToMain() {
		Intent intent = new Intent();
		intent.setClass(this, ActivityMain.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
