/*
 * Lets the user choose which calling line, the prompt-before-call option or one of the stored
 * numbers, becomes the default for one phone of a contact, and returns the choice to the caller.
 * onCreate runs initData, which must read the intent extras before building the rows, because the
 * row check marks depend on phoneIndex and phoneList, and must build the rows before the views,
 * because the adapter is created on simItems. A row tap updates selectedPosition and shows the
 * save button only when the choice differs from the starting one. Saving packs the chosen row into
 * a result keyed by the caller's resultCode.
 */
package com.cmcc.numberportable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.Adapter.DefaultCallNumberSetTypePhoneAdapter;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.bean.contactbean.PhoneBean;
import com.cmcc.numberportable.helper.ChooseContactHelper;
import com.cmcc.numberportable.prefs.ViceNumberPrefs;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityDefaultsCallNumberSetType1 extends Activity implements
View.OnClickListener, AdapterView.OnItemClickListener {
	
	DefaultCallNumberSetTypePhoneAdapter adapter;
	ListView simListView;
	Button backButton, saveButton;
	TextView titleView, numberTitleView;
	/**
	 * Both positions start at 0, the prompt-before-call row, and change only when a stored number
	 * matches the phone's callSimId.
	 */
	int selectedPosition = 0;
	int defaultPosition = 0;
	
	private ArrayList<HashMap<String, String>> simItems = new ArrayList<HashMap<String, String>>();
	
	String number, name;
	int phoneIndex;
	/**
	 * Echoed back through setResult, so it decides which extras saveAndReturn fills in; -1 if the
	 * caller passed none.
	 */
	int resultCode = 0;
	ArrayList<PhoneBean> phoneList = new ArrayList<PhoneBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_defaults_call_number_set_type);
        initData();
        PushAgent.getInstance(this).onAppStart();
	}
	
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
	
	/**
	 * 读取传入的参数
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		number = intent.getStringExtra("number");
		number = ChooseContactHelper.formatNumber(number);
		phoneIndex = intent.getIntExtra("index", -1);
		name = intent.getStringExtra("name");
		resultCode = intent.getIntExtra("resultCode", -1);
		phoneList = (ArrayList<PhoneBean>) intent.getSerializableExtra("phoneList");
	}
	
	/**
	 * create call sim list
	 */
	private void buildSimList() {
		ArrayList<ViceNumberInfo> viceSimList = ViceNumberPrefs.getViceNumbers(this);
		HashMap<String, String> map;
		
		map = new HashMap<String, String>();
		map.put("callSim", getResources().getString(R.string.call_before_selection));
		// Row 0 is checked when there is no phone to look at or its callSimId is empty.
		if (phoneIndex == -1 || phoneList == null) {
			map.put("check", "true");
		} else {
			
			if (TextUtils.isEmpty(phoneList.get(phoneIndex).callSimId)) {
				map.put("check", "true");
			} else {
				map.put("check", "false");
			}
		}
		simItems.add(map);
		
		int size = viceSimList.size();
		// Stored number i is shown at row i + 1 because row 0 is taken by the prompt-before-call
		// option.
		for (int i = 0; i < size; i++) {
			map = new HashMap<String, String>();
			
			map.put("callSimId", viceSimList.get(i).CallingID);
			map.put("check", "false");
			if (phoneIndex != -1 && phoneList != null
					&& viceSimList.get(i).CallingID.equals(phoneList.get(phoneIndex).callSimId)){
				map.put("check", "true");
				defaultPosition = i + 1;
				selectedPosition = defaultPosition;
			}
			// Only the first stored entry gets the fixed main-number label; every other entry gets
			// the vice label followed by its CallingID.
			if (i == 0) {
				map.put("callSim", "主号");
			} else {
				map.put("callSim", "副号" + viceSimList.get(i).CallingID);
			}
			map.put("callSimNumber", viceSimList.get(i).Number);
			
			simItems.add(map);
		}
	}
	
	/**
	 * init views
	 */
	@SuppressLint("WrongViewCast")
	private void initViews() {
		simListView = (ListView)findViewById(R.id.listViewCallSimType);
		backButton = (Button)findViewById(R.id.buttonBack);
		titleView = (TextView)findViewById(R.id.textViewTop);
		saveButton = (Button)findViewById(R.id.buttonSave);
		numberTitleView = (TextView)findViewById(R.id.textViewNumberTitle);
		saveButton.setVisibility(View.GONE);
		adapter = new DefaultCallNumberSetTypePhoneAdapter(simItems, this);
		simListView.setAdapter(adapter);
		simListView.setOnItemClickListener(this);
		
		titleView.setText(R.string.defaults_number_select);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		// i counts the characters of the name and the bracketed number; the span below starts at 1
		// to skip the one-character prefix.
		int i = 0;
		int l = 0;
		int m = 2;
		StringBuffer nameFormat = new StringBuffer("把");
		if (!TextUtils.isEmpty(name)) {
			nameFormat.append(name);
			i += name.length();
		}
		if (!TextUtils.isEmpty(number)) {
			nameFormat.append('(');
			nameFormat.append(number);
			nameFormat.append(')');
			i += number.length();
			i += 2;
		}
		nameFormat.append("默认联系号码设置为:");
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(nameFormat);
		int color = getResources().getColor(R.color.black);
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
		// 名字和号码部分显示为黑色
		stringBuilder.setSpan(foregroundColorSpan, l + m - m + 1, i + m - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		numberTitleView.setText(stringBuilder);
		
	}
	
	/**
	 * init datas
	 */
	private void initData() {
		readIntentExtras();
        buildSimList();
        initViews();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		case R.id.buttonSave:
			saveAndReturn();
			break;
		}
	}
	
	/**
	 * 保存更改,设置常用联系通话卡的类型
	 */
	private void saveAndReturn() {
		Intent data = new Intent();
		HashMap<String, String> map = new HashMap<String, String>();
		
		// Position 0 has no stored row data, so an empty id and number are sent with the
		// prompt-before-call label.
		if (selectedPosition > 0) {
			map = simItems.get(selectedPosition);
		} else {
			map.put("callSimId", "");
			map.put("callSim", getResources().getString(R.string.call_before_selection));
			map.put("callSimNumber", "");
		}
		// Codes 111 and 888 return the index and row map for the caller to apply; 999 writes the
		// choice into phoneList itself and returns the whole list. Any other code returns an empty
		// intent.
		if (resultCode == 111 || resultCode == 888) {
			data.putExtra("index", phoneIndex);
			data.putExtra("map", map);
		} else if (resultCode == 999) {
			phoneList.get(phoneIndex).callSimId = map.get("callSimId");
			phoneList.get(phoneIndex).callSimName = map.get("callSim");
			phoneList.get(phoneIndex).callSimNumber = map.get("callSimNumber");
			data.putExtra("phoneList", phoneList);
			data.putExtra("isSave", true);
		}
		setResult(resultCode, data);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		adapter.select(position);
		// Tapping the row that was checked on entry hides save again, so save is shown only while
		// the choice would change something.
		if (position == defaultPosition) {
			saveButton.setVisibility(View.GONE);
		} else {
			saveButton.setVisibility(View.VISIBLE);
		}
		selectedPosition = position;
	}

}
