/*
 * Lets the user choose which vice number, or none, is the default for one phone number of a
 * contact. buildOptions turns the stored vice numbers into a list of option maps headed by a
 * choose-when-calling row, and marks the row matching the entry's current callSimId. Tapping a row
 * moves the selection and shows the save button only when the choice differs from the starting
 * one. Saving returns the choice in a form set by the resultCode the caller passed: an index and a
 * map for 111 or 888, or the whole updated phone list for 999.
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
import com.cmcc.numberportable.helper.ChooseContactHelper;
import com.cmcc.numberportable.prefs.ViceNumberPrefs;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设置联系人某个电话号码的默认副号码
 * 
 */
public class ActivityDefaultsCallNumberSetType extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	Button backButton;
	TextView titleView;
	Button saveButton;
	TextView numberTitleView;
	ListView typeList;

	// 当前选中的索引
	int checkedPosition = 0;
	// 初始选中的索引
	int initialPosition = 0;

	String number;
	/**
	 * Index into phoneList of the number being edited; it must be valid, because buildOptions
	 * reads that entry directly.
	 */
	int selectedIndex;
	DefaultCallNumberSetTypePhoneAdapter adapter;
	
	String name;

	/**
	 * Decides what saveSelection returns, and is echoed back as the result code.
	 */
	int resultCode = 0;

	/**
	 * Row 0 is the choose-when-calling option and row i+1 is the i-th vice number, so a
	 * checkedPosition or initialPosition of 0 means no default.
	 */
	private ArrayList<HashMap<String, String>> options = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> phoneList = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_defaults_call_number_set_type);
		initAll();
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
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

	private void readIntentExtras() {
		Intent i = getIntent();
		number = i.getStringExtra("number");
		// Formatted here so the label shows the formatted number.
		number = ChooseContactHelper.formatNumber(number);
		selectedIndex = i.getIntExtra("index", -1);
		name = i.getStringExtra("name");
		resultCode = i.getIntExtra("resultCode", -1);
		phoneList = (ArrayList<HashMap<String, String>>) i
				.getSerializableExtra("phoneList");
	}

	private void buildOptions() {
		ArrayList<ViceNumberInfo> viceNumberList = ViceNumberPrefs
				.getViceNumbers(ActivityDefaultsCallNumberSetType.this);
		int size = viceNumberList.size();
		HashMap<String, String> tempMap = new HashMap<String, String>();
		tempMap.put("callSim", getResources()
				.getString(R.string.call_before_selection));
		// The first row is checked when the entry has no callSimId.
		if (TextUtils.isEmpty(phoneList.get(selectedIndex).get("callSimId"))) {
			tempMap.put("check", "true");
		} else {
			tempMap.put("check", "false");
		}
		options.add(tempMap);
		for (int i = 0; i < size; i++) {
			HashMap<String, String> viceNumberMap = new HashMap<String, String>();
			viceNumberMap.put("callSimId", viceNumberList.get(i).CallingID);
			viceNumberMap.put("check", "false");
			// CallingID.equals takes the entry's value as its argument, so a missing callSimId
			// matches no row. If the second vice number matches, checkedPosition becomes 2.
			if (viceNumberList.get(i).CallingID.equals(phoneList
					.get(selectedIndex).get("callSimId"))) {
				viceNumberMap.put("check", "true");
				// 初始选中项
				checkedPosition = i + 1;
				initialPosition = checkedPosition;
			}
			// The first stored vice number gets the main-number label, and the rest get the vice
			// label followed by their CallingID.
			if (i == 0) {
				viceNumberMap.put("callSim", "主号");
			} else {
				viceNumberMap.put("callSim", "副号" + viceNumberList.get(i).CallingID);
			}
			viceNumberMap.put("callSimNumber", viceNumberList.get(i).Number);
			options.add(viceNumberMap);
		}
	}

	@SuppressLint("WrongViewCast")
	private void initViews() {
		typeList = (ListView) findViewById(R.id.listViewCallSimType);
		backButton = (Button) findViewById(R.id.buttonBack);
		titleView = (TextView) findViewById(R.id.textViewTop);
		saveButton = (Button) findViewById(R.id.buttonSave);
		numberTitleView = (TextView) findViewById(R.id.textViewNumberTitle);
		// Stays hidden until onItemClick picks a row other than the initial one.
		saveButton.setVisibility(View.GONE);

		adapter = new DefaultCallNumberSetTypePhoneAdapter(options, this);
		typeList.setAdapter(adapter);
		typeList.setOnItemClickListener(this);

		titleView.setText(R.string.defaults_number_select);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		// 设置label
        StringBuffer buffer = new StringBuffer("把");
        // end counts the characters after the leading one that should be coloured: the name, plus
        // the number with its two brackets.
        int end = 0;
        if(!TextUtils.isEmpty(name)){
            buffer.append(name);
            end += name.length();
        }
        if(!TextUtils.isEmpty(number)){
            buffer.append('(');
            buffer.append(number);
            buffer.append(')');
            end += number.length() + 2;
        }
        buffer.append("默认联系号码设置为:");
		// With name "Li" and number "123", end is 2 + 5 = 7, and the span [1, 8) covers exactly
		// "Li(123)".
		SpannableStringBuilder builder = new SpannableStringBuilder(buffer);
		int red = getResources().getColor(R.color.black);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(red);// 设置颜色
		// 着色范围跳过开头的"把"字
		builder.setSpan(colorSpan, 1, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		numberTitleView.setText(builder);

	}

	private void initAll() {
		readIntentExtras();
		buildOptions();
		initViews();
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
		Intent intent = new Intent();
		HashMap<String, String> map = new HashMap<String, String>();

		if (checkedPosition > 0) {
			// Positions above 0 reuse the option map itself, which also carries its check key,
			// while position 0 builds a map with an empty id and number.
			map = options.get(checkedPosition);
		} else {
			map.put("callSimId", "");
			map.put("callSim",
					getResources().getString(R.string.call_before_selection));
			map.put("callSimNumber", "");
		}

		// For 111 and 888 only the index and the chosen map go back. For 999 the choice is written
		// into the received phoneList, which is returned with isSave true. Any other code returns
		// an empty intent.
		if (resultCode == 111 || resultCode == 888) {
			intent.putExtra("index", selectedIndex);
			intent.putExtra("map", map);
		} else if (resultCode == 999) {
			phoneList.get(selectedIndex).put("callSimId", map.get("callSimId"));
			phoneList.get(selectedIndex).put("callSim", map.get("callSim"));
			phoneList.get(selectedIndex).put("callSimNumber",
					map.get("callSimNumber"));
			intent.putExtra("phoneList", phoneList);
			intent.putExtra("isSave", true);
		}
		setResult(resultCode, intent);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.select(position);
		// Returning to the starting row hides save again, since saving would change nothing.
		if (position == initialPosition) {
			saveButton.setVisibility(View.GONE);
		} else {
			saveButton.setVisibility(View.VISIBLE);
		}
		// saveSelection reads only this value, so it must be kept in step with every tap.
		checkedPosition = position;
	}

}
