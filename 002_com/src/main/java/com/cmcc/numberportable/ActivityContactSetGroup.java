/*
 * Lets the user pick which contact groups a contact belongs to and returns the choice to the
 * caller. readIntentExtras takes the group list and the current comma-joined group ids.
 * markCheckedItems turns those ids into a Boolean array parallel to the list, and initViews hands
 * that same array to GroupSelectAdapter. On save, the checked entries are joined back into
 * comma-separated id and name strings and returned with the result code the caller supplied. The
 * three init steps must run in that order, since each uses what the one before it set.
 */
package com.cmcc.numberportable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.adapter.GroupSelectAdapter;
import com.cmcc.numberportable.contactProvider.GroupBean;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设置联系人分组
 *
 */
public class ActivityContactSetGroup extends Activity implements View.OnClickListener{
	HashMap<String, String> groupMap;
	ArrayList<GroupBean> groupBeans;
	/**
	 * Starts empty, so markCheckedItems matches nothing when the intent has no selected ids.
	 */
	String[] selectedIds = {};
	ImageButton backButton;
	Button saveButton;
	TextView titleView;
	ListView optionList;
	/**
	 * Index i matches groupBeans index i, and the array stays null if no group list was passed.
	 */
	Boolean[] checkedStates;
	GroupSelectAdapter adapter;
	LinearLayout newGroupLayout;
	/**
	 * Echoed back by setResult; when the intent gives none, the default -1 is the same value as
	 * Activity.RESULT_OK.
	 */
	private int resultCode = -1;
	
	/**
     * 新建分组对话框使用的Handler
     */
	private Handler handler = new GroupHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_contact_set_group);
		initAll();
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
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
    
	private void initAll(){
		readIntentExtras();
		markCheckedItems();
		initViews();
	}
	
	private void markCheckedItems() {
		if(groupBeans != null){
			checkedStates = new Boolean[groupBeans.size()];
			// Each entry starts false and becomes true if any selected id equals that group's id.
			// For example, groups with ids 1, 2 and 5 and an extra of "2,5" give false, true,
			// true. TextUtils.equals counts two nulls as equal.
			for(int i = 0; i < checkedStates.length; i++){
				checkedStates[i] = false;
				for(int j = 0; j < selectedIds.length; j++){
					if(TextUtils.equals(groupBeans.get(i).getGroupId(), selectedIds[j]))
						checkedStates[i] = true;
				}
			}
		}
	}
	
    @SuppressLint("WrongViewCast")
	private void initViews() {
    	backButton = (ImageButton) findViewById(R.id.buttonBack);
    	titleView = (TextView) findViewById(R.id.textViewTop);
    	saveButton = (Button) findViewById(R.id.buttonSave);
    	optionList = (ListView) findViewById(R.id.listViewOption);
    	// The adapter gets the same checkedStates array, so saveSelection reads whatever selection
    	// that array holds.
    	adapter = new GroupSelectAdapter(groupBeans, this, checkedStates);
    	optionList.setAdapter(adapter);
    	backButton.setOnClickListener(this);
    	saveButton.setOnClickListener(this);
    	newGroupLayout = (LinearLayout)findViewById(R.id.linearlayout_newgroup);
    	optionList.setOnItemClickListener(new GroupItemClickListener(this));
		newGroupLayout.setOnClickListener(new NewGroupClickListener(this));
    	titleView.setText(R.string.select_group);
    }
    
    /**
     * 新建分组的点击响应
     */
	protected void showAddGroupDialog() {
		DialogFactory adh = new DialogFactory();
		adh.getDialog(this, "新建分组", "请输入新建分组名称", "确定", "取消", handler);
	}
    
    private void readIntentExtras() {
    	groupBeans = (ArrayList<GroupBean>) this.getIntent().getSerializableExtra("arrayListGroupBean");
    	groupMap = (HashMap<String, String>) this.getIntent().getSerializableExtra("groupMap");
    	// The "id" entry is a comma-joined id list, and an empty or missing entry leaves
    	// selectedIds empty.
    	if(groupMap != null && !TextUtils.isEmpty(groupMap.get("id"))){
    		selectedIds = groupMap.get("id").split(",");
    	}
    	resultCode = this.getIntent().getIntExtra("resultCode", -1);
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		case R.id.buttonSave:
			saveSelection();
			break;
		default:
			break;
		}
	}
	
	private void saveSelection() {
		StringBuffer sbIds = new StringBuffer();
		StringBuffer sbTitles = new StringBuffer();
		// The null check in the loop condition skips the loop entirely when no group list was
		// given.
		for(int i = 0; checkedStates != null && i < checkedStates.length; i++){
			if(checkedStates[i]){
				sbIds.append(groupBeans.get(i).getGroupId());
				sbTitles.append(groupBeans.get(i).getGroupName());
				sbIds.append(',');
				sbTitles.append(',');
			}
		}
		Intent i = new Intent();
		// Every appended item is followed by a comma, so one character is trimmed: checked ids 3
		// and 7 build "3,7," and return "3,7". With nothing checked, no id or title extra is set
		// and the caller gets an empty intent.
		if(sbIds.length() > 0){
			i.putExtra("id", sbIds.substring(0, sbIds.length() - 1));
			i.putExtra("title", sbTitles.substring(0, sbTitles.length() - 1));
		}
		setResult(resultCode, i);
		finish();
	}
}
