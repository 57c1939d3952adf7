package com.cmcc.numberportable;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;

import com.cmcc.numberportable.adapter.HelpListAdapter;
import com.umeng.a.f;
import com.umeng.message.g;

public class ActivityNewHelp extends Activity {

	private ImageButton backButton;
	private HelpListAdapter adapter;
	ListView helpList;
	private AndroidApplication app = null;
	/**
	 * Code 66 only acts in debug mode. It briefly expands item 44, scrolls there, restores the
	 * previous expanded position and shows the "crash" text from the message data.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 66:
				if (AndroidApplication.isDebugMode()) {
					int pos = adapter.expandedPosition;
					adapter.expandedPosition = 44;
					adapter.notifyDataSetChanged();
					helpList.setSelection(44);
					adapter.expandedPosition = pos;
					AppHelper.showNotificationLong(ActivityNewHelp.this, msg.getData().getString("crash"));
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
		f.b(this);
    }
	@Override
    protected void onPause() {
    	super.onPause();
    	f.a(this);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_new_help);
		app = (AndroidApplication) getApplication();
		helpList = (ListView) findViewById(R.id.listview);
		
		// A transparent cache colour hint keeps the list background from flashing while scrolling.
		helpList.setCacheColorHint(0x00000000);
		adapter = new HelpListAdapter(this, handler);
		helpList.setAdapter(adapter);

		// Each flag expands and scrolls to one fixed help item. If several flags are set, the last
		// one checked wins (2, then 9, then 14). expendFree expands without scrolling.
		boolean expendFree = this.getIntent().getBooleanExtra("expendFree", false);
		if (expendFree) {
			adapter.expandedPosition = 2;
			adapter.notifyDataSetChanged();
		}

		boolean delNotes = this.getIntent().getBooleanExtra("delNotes", false);
		if (delNotes) {
			adapter.expandedPosition = 9;
			adapter.notifyDataSetChanged();
			helpList.setSelection(9);
		}
		boolean expendEntityFailReason = this.getIntent().getBooleanExtra("expendEntityFailReason", false);
		if (expendEntityFailReason) {
			adapter.expandedPosition = 14;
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
		
		g mPushAgent = g.a(this);
		mPushAgent.h();
		
	}

}
