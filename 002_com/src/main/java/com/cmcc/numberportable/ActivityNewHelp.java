/*
 * Shows the help list from AdapterHelp. Boolean intent extras can open it at a given entry by
 * setting adapter.showPosition and scrolling to that entry. The adapter is also given a handler:
 * in debug mode, message 66 jumps to entry 44 and shows the message's "crash" text in a toast.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.cmcc.numberportable.Adapter.AdapterHelp;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class ActivityNewHelp extends Activity {

	private ImageButton backButton;
	private AdapterHelp adapter;
	ListView helpList;
	private AndroidApplication app = null;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 66:
				if (AndroidApplication.isDebugMode()) {
					int pos = adapter.showPosition;
					// Entry 44 is set only for this refresh; the previous showPosition is put back
					// right after the refresh is requested.
					adapter.showPosition = 44;
					adapter.notifyDataSetChanged();
					helpList.setSelection(44);
					adapter.showPosition = pos;
					Toast.makeText(ActivityNewHelp.this, msg.getData().getString("crash"), Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		};
	};
	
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_new_help);
		app = (AndroidApplication) getApplication();
		helpList = (ListView) findViewById(R.id.listview);
		
		// A transparent cache colour hint keeps the list background visible while it scrolls.
		helpList.setCacheColorHint(0x00000000);
		adapter = new AdapterHelp(this, handler);
		helpList.setAdapter(adapter);

		// The flags are checked in order, so a later true flag overrides an earlier one.
		// "expendFree" sets entry 2 without scrolling.
		boolean expendFree = this.getIntent().getBooleanExtra("expendFree", false);
		if (expendFree) {
			adapter.showPosition = 2;
			adapter.notifyDataSetChanged();
		}

		boolean delNotes = this.getIntent().getBooleanExtra("delNotes", false);
		if (delNotes) {
			adapter.showPosition = 9;
			adapter.notifyDataSetChanged();
			helpList.setSelection(9);
		}
		boolean expendEntityFailReason = this.getIntent().getBooleanExtra("expendEntityFailReason", false);
		if (expendEntityFailReason) {
			adapter.showPosition = 14;
			adapter.notifyDataSetChanged();
			helpList.setSelection(14);
		}
		backButton = (ImageButton) findViewById(R.id.help_title_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		
	}

}
