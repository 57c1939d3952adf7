/*
 * Lets the user pick contacts from a group in a BatchDelFragment and forwards them to
 * ActivityCreateMessage for one group message. The base class gets the fragment setup from
 * onBaseFragmentActivityCreate, and onCreate then binds the buttons, reads groupId and loads the
 * two text colours. The select-all toggle and the Handler keep the send button's enabled state and
 * colour in step with the fragment's selection. sendGroupMessage caps a send at 100 contacts and
 * turns the selected ids into two lists via ChooseContactHelper. Those lists are handed on in a
 * Bundle, and this screen then finishes.
 */
package com.cmcc.numberportable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cmcc.numberportable.activity.BaseFragmentActivity;
import com.cmcc.numberportable.dialog.AlertDialogHelper;
import com.cmcc.numberportable.fragment.BatchDelFragment;
import com.cmcc.numberportable.helper.ChooseContactHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen for picking contacts to send one group message to. The picker fragment is built in
 * onBaseFragmentActivityCreate and receives data from module "model3".
 */
public class ActivityBatchMessage extends BaseFragmentActivity {
	
	/**
	 * 分组ID（联系人选择页按它列出联系人）
	 */
	public String groupId = "";
	/**
	 * Fragment配置
	 */
	InitBean fragmentConfig = null;
	/**
	 * 全选按钮
	 */
	Button chooseAllButton = null;
	/**
	 * 群发按钮
	 */
	Button sendButton = null;
	/**
	 * 底部按钮的容器
	 */
	LinearLayout bottomBar;
	/**
	 * 联系人选择Fragment
	 */
	BatchDelFragment batchFragment = null;
	/**
	 * ProgressBar
	 */
	ProgressBar progressBar = null;
	
	/*
	 * 返回按钮
	 */
	ImageButton backButton = null;
	
	Context context;
	/**
	 * Both colours stay 0 until onCreate loads them; an enabled send button uses mainTextColor and
	 * a disabled one uses secondaryTextColor.
	 */
	int mainTextColor = 0;
	int secondaryTextColor = 0;
	AlertDialogHelper dialogHelper = null;
	
	/**
	 * One listener serves the back, send and select-all buttons and dispatches on the clicked
	 * view's id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_goback:
				// 点击返回
				finish();
				break;
			case R.id.btn_send:
				// 点击发送
				sendGroupMessage();
				break;
			case R.id.btn_chooseAll:
				// 切换全选状态
				if (batchFragment.isSelectAll()) {
					batchFragment.selectNone();
					chooseAllButton.setText("全选");
					sendButton.setEnabled(false);
					sendButton.setTextColor(secondaryTextColor);

				} else {
					batchFragment.selectAll();
					chooseAllButton.setText("取消全选");
					sendButton.setEnabled(true);
					sendButton.setTextColor(mainTextColor);
				}
				break;
			}
		};

	};

	/**
	 * 根据选中人数更新发送按钮状态
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The message content is ignored, and any message recomputes the state from
			// selectSize: 0 selected disables send, 3 selected enables it.
			boolean hasSelection = batchFragment.selectSize() > 0;
			sendButton.setEnabled(hasSelection);
			sendButton.setTextColor(hasSelection ? mainTextColor : secondaryTextColor);
		}
	};

	@Override
	public InitBean onBaseFragmentActivityCreate() {
		batchFragment = new BatchDelFragment();
		fragmentConfig = new InitBean();
		fragmentConfig.modelNames = new String[] { "model3" };// 接收数据的模块
		fragmentConfig.modelFirstFragment = batchFragment;
		// 布局
		fragmentConfig.containViewLayout = R.layout.layout_contact_batchmsg;
		// Fragment容器
		fragmentConfig.fragmentViewLayout = R.id.batchContent;
		return fragmentConfig;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_contact_batchmsg);
		// 初始化
		initViews();
		// 获得groupId
		groupId = getIntent().getExtras().getString("groupId");
		mainTextColor = getResources()
				.getColor(R.color.contact_main_contact_text);
		secondaryTextColor = getResources().getColor(
				R.color.contact_main_contact_text2);
		PushAgent.getInstance(this).onAppStart(); // 友盟推送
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

	private void initViews() {
		// context is kept because sendGroupMessage and openCreateMessage use it for the dialog,
		// the helper and the Intent.
		context = this;
		dialogHelper = new AlertDialogHelper();

		// 底部按钮的容器
		bottomBar = (LinearLayout) findViewById(R.id.buttom_btn);
		// 返回按钮
		backButton = (ImageButton) findViewById(R.id.btn_goback);
		// 全选按钮
		chooseAllButton = (Button) findViewById(R.id.btn_chooseAll);
		// 群发按钮
		sendButton = (Button) findViewById(R.id.btn_send);
		// 添加点击事件监听器
		backButton.setOnClickListener(clickListener);
		chooseAllButton.setOnClickListener(clickListener);
		sendButton.setOnClickListener(clickListener);

		// 默认是取消全选
		chooseAllButton.setText("取消全选");
	}

	/**
	 * 群发短信给选中的联系人
	 */
	final void sendGroupMessage() {

		String result;
		// Counts split three ways: 0 does nothing, 1 to 100 proceeds, and 101 or more shows the
		// limit notice (100 passes, 101 is blocked).
		int number = batchFragment.selectSize();
		if (number < 1) {
			// 未选择联系人时不处理
		} else if(number > 100){
			// The notice closes itself on its button.
			dialogHelper.showInfo(context, "温馨提示", "群发短信限制100人上限,请重新选择！", "我知道了", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}else {
			// The selected contact ids are passed as one string and split into lists by
			// ChooseContactHelper.
			result = batchFragment.getSelectedContactIDs();
			// 生成选中联系人列表
			HashMap<String, ArrayList<String>> groupList = ChooseContactHelper
					.getChooseContacts(context, result);
			// 跳转
			openCreateMessage(groupList);
		}
	}

	/**
	 * Reads the "chooseContactList" and "chooseContactID" entries from the helper's map and reuses
	 * those names as the Bundle keys; finishing afterwards means Back from the create screen does
	 * not return here.
	 */
	private void openCreateMessage(HashMap<String, ArrayList<String>> groupList) {
		// 打开群发信息界面
		Intent intent = new Intent(context, ActivityCreateMessage.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("chooseContactList",
				groupList.get("chooseContactList"));
		bundle.putStringArrayList("chooseContactID",
				groupList.get("chooseContactID"));
		intent.putExtras(bundle);
		startActivity(intent);
		this.finish();
	}

	@Override
	protected void onDestroy() {
		// clean() runs before super.onDestroy so it still sees the activity before the framework
		// tears it down.
		clean();
		super.onDestroy();
	}

}
