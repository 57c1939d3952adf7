/*
 * Batch contact deletion screen built on BaseFragmentActivity. onBaseFragmentActivityCreate hands
 * the base class a config with one model and a BatchDelFragment as its first fragment, placed in
 * R.id.batchContent of layout_contact_batchdel. onCreate wires the choose-all, delete and back
 * buttons to one shared ContactClickListener. deleteSelectedContacts shows a loading dialog and
 * starts DeleteContactsThread.
 */
package com.cmcc.numberportable;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.cmcc.numberportable.activity.BaseFragmentActivity;
import com.cmcc.numberportable.dailog.DialogGuide;
import com.cmcc.numberportable.dialog.AlertDialogHelper;
import com.cmcc.numberportable.fragment.BatchDelFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 
 * 批量删除联系人页面
 * 
 */
public class ActivityBatchContactDel extends BaseFragmentActivity {
	Context context;
	/**
	 * Taken from the groupId extra in onCreate.
	 */
	String groupId = "";
	InitBean fragmentConfig = null;
	Button chooseAllButton = null;
	Button deleteButton = null;
	BatchDelFragment batchFragment = null;
	AlertDialogHelper contactHelper = null;
	DialogGuide progressHelper = null;
	Button backButton = null;

	/**
	 * Plain and translucent white, cached in onCreate for the button listeners.
	 */
	int whiteColor = 0;
	int whiteAlphaColor = 0;
	
	@Override
	public InitBean onBaseFragmentActivityCreate() {
		batchFragment = new BatchDelFragment();

		fragmentConfig = new InitBean();
		fragmentConfig.modelNames = new String[] { "model2" };
		fragmentConfig.modelFirstFragment = batchFragment;
		fragmentConfig.containViewLayout = R.layout.layout_contact_batchdel;
		fragmentConfig.fragmentViewLayout = R.id.batchContent;

		return fragmentConfig;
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
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle bundle = getIntent().getExtras();
		// Requires the intent to carry extras. groupId is read before super.onCreate, so it is set
		// before the base class does its own setup.
		groupId = bundle.getString("groupId");
		super.onCreate(savedInstanceState);
		context = this;
		progressHelper = new DialogGuide(this);
		contactHelper = new AlertDialogHelper();
		// This class never calls setContentView, so views can only be found after super.onCreate
		// has applied the configured layout.
		chooseAllButton = (Button) findViewById(R.id.btn_chooseAll);
		deleteButton = (Button) findViewById(R.id.btn_delete);
		backButton = (Button) findViewById(R.id.btn_goback);

		chooseAllButton.setOnClickListener(clickListener);
		// The choose-all toggle starts with the string tag "false".
		chooseAllButton.setTag("false");
		deleteButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);

		whiteColor = getResources().getColor(R.color.white);
		whiteAlphaColor = getResources().getColor(
				R.color.white_alpha);
		
		PushAgent.getInstance(this).onAppStart();
	}

	/**
	 * The loading dialog is shown on the UI thread before the deletion thread starts.
	 */
	final void deleteSelectedContacts() {
		progressHelper.showFreeLoading(getWindowManager(), "删除联系人中，请稍候...");
		new DeleteContactsThread(this).start();
	}
	
	/**
	 * 按钮单击事件
	 */
	View.OnClickListener clickListener = new ContactClickListener(this);
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Result code 11 is set before finishing; the key event is still passed on to super.
			setResult(11);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public Handler handler = new ContactHandler(this);

	@Override
	protected void onDestroy() {
		// clean() runs before super.onDestroy.
		clean();
		super.onDestroy();
	}
}
