/*
 * Shows a list of preset prank text messages whose last row opens the message composer instead,
 * and lets the user select one before choosing recipients. onCreate runs init, which builds the
 * layout and list, binds the views, attaches the adapter and then sets the listeners. The title
 * bar's right button reads the adapter's selected position and forwards that message text to the
 * batch-send screen.
 */
package com.cmcc.numberportable.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.adapter.SpoofListAdapter;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.ui.sms.activity.CreateMessageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 恶作剧短信界面
 * 
 * 
 */

public class SpoofMsgActivity extends BaseActivity {
	private ListView spoofListView;// 定义ListView

	/**
	 * Built in initBase, and its order matters: the last entry is the custom-message row that
	 * onItemClick matches by text.
	 */
	private List<String> mSpoofMsgList = null;
	private SpoofListAdapter mSpoofListAdapter = null;
	private TitleBar mTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private View.OnClickListener titleBarClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bar_left:// 如果是返回键时，关闭当前界面
				finish();
				break;
			case R.id.title_bar_right:
				selectContact();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 初始化，一些事件监听器
	 */
	private void init() {
		// Order is required: initBase sets the content view before initView calls findViewById,
		// and initViewData needs both bound views and the filled list.
		initBase();
		initView();
		initViewData();
		initListener();
	}

	private void initListener() {
		mTitleBar.setOnClickListener(titleBarClick);
		spoofListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is recognised by its text, not its index, so clicking the last entry
				// opens the composer and leaves the current selection unchanged.
				if (mSpoofMsgList.get(position).equals("添加自定义短信"))
					addSelfMsg();
				else
					mSpoofListAdapter.setSelectPosition(position);
			}
		});
	}

	/**
	 * 数据初始化
	 */
	private void initViewData() {

		mTitleBar.rebuildTitleBar("恶作剧短信", null,
				R.drawable.ic_titlebar_back, "选择联系人", -1,
				TitleBar.Style.MAIN_ALL);
		// The adapter receives this same list instance, so positions reported by the adapter index
		// directly into mSpoofMsgList.
		mSpoofListAdapter = new SpoofListAdapter(this, mSpoofMsgList);
		spoofListView.setAdapter(mSpoofListAdapter);

	}

	/**
	 * 界面布局初始化
	 */
	private void initView() {

		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		spoofListView = (ListView) findViewById(R.id.spoofListView);// 绑定ListView

	}

	/**
	 * 一些其他的初始化(数据源)
	 */
	private void initBase() {
		this.setContentView(R.layout.activity_spoofmsg);
		mSpoofMsgList = new ArrayList<String>();
		mSpoofMsgList.add("我在你家楼下，希望你能收下这999朵玫瑰。");
		mSpoofMsgList.add("领导说让你回来加班，快点回来。");
		mSpoofMsgList.add("说好请你吃饭，你人呢？我在麦当劳等你半天了！");
		mSpoofMsgList.add("添加自定义短信");
	}

	/**
	 * 添加自定义短信
	 */
	private void addSelfMsg() {
		Intent intent = new Intent(this, CreateMessageActivity.class);
		startActivity(intent);
	}

	/**
	 * 点击选择联系人，效果相当于群发短信
	 */
	private void selectContact() {
		Intent intent = new Intent(this, MessageOrDeleteActivity.class);
		// A result of -1 means no row is selected; then the SpoofMsg extra is left out and the
		// next screen gets only the group and mode extras.
		int position = mSpoofListAdapter.getPositionS();
		if (position != -1)
			intent.putExtra("SpoofMsg", mSpoofMsgList.get(position));
		
		// These two extras are sent on every call, whether or not a message was chosen.
		intent.putExtra("groupId", "-2");
		intent.putExtra("even", "batchsendmessage");
		startActivity(intent);
	}
}
