/*
 * Shows a contact's phone numbers with the vice number used to call each one, and writes changes
 * to FuHaoDao when the user leaves. Each phone entry is a string map: callSimId, callSim and
 * callSimNumber describe the current choice, and tempCallSimId holds the id already stored.
 * Comparing those two ids is how saveAndFinish tells new, unchanged, changed and cleared choices
 * apart. Entries come from the intent, or, for a single number, are built from the stored record.
 * Choices returned through onActivityResult update an entry in place, and both the back button and
 * the back key save, then return the list with result code 999.
 */
package com.cmcc.numberportable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.Adapter.DefaultCallNumberSetPhoneAdapter;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.dao.FuHaoDao;
import com.cmcc.numberportable.helper.ChooseContactHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设置默认副号码界面
 *
 */
public class ActivityDefaultsCallNumberSet extends Activity implements View.OnClickListener{
	/**
	 * Set to 0 when the intent has no contactId.
	 */
	Long contactId;
	String firstName;
	String number;
	ArrayList<HashMap<String, String>> phoneEntries;
	ListView phoneList;
	Button backButton;
	TextView titleView;
	Button saveButton;
	DefaultCallNumberSetPhoneAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_defaults_call_number_set);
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
	
	private void readIntentExtras(){
		Intent intent = getIntent();
		contactId = intent.getLongExtra("contactId", 0);
		firstName = intent.getStringExtra("firstName");
		number = intent.getStringExtra("number");
		phoneEntries = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("phoneList");
		if(phoneEntries == null){
			FuHaoDao msgDao = new FuHaoDao(this);
			// Looks up the stored vice-number records for this number; only the first one found is
			// used below.
			ArrayList<FuHaoBean> simRecords = (ArrayList<FuHaoBean>) msgDao.queryByNumber(number);
			boolean hasSimRecord = simRecords.size() > 0;
			HashMap<String, String> map = new HashMap<>();
			// Defaults for a lone number are the first phone-type label and the
			// choose-when-calling text, with no callSimId.
			map.put("id", "");
			map.put("typeId", "0");
			map.put("phoneType", getResources().getStringArray(R.array.contact_phone_type)[0]);
			map.put("number", number);
			map.put("affiliation", "");
			map.put("callSim", getResources().getString(R.string.call_before_selection));
			if(hasSimRecord){
				// tempCallSimId and callSimId start equal, so an untouched entry counts as
				// unchanged when saving.
				map.put("tempCallSimId", simRecords.get(0).getCallingId());
				map.put("callSim", simRecords.get(0).getFuHaoName());
				map.put("callSimId", simRecords.get(0).getCallingId());
				map.put("callSimNumber", simRecords.get(0).getFuHaoNumber());
			}
			phoneEntries = new ArrayList<HashMap<String,String>>();
			phoneEntries.add(map);
		}
		
	}
	@SuppressLint("WrongViewCast")
	private void initViews() {
		phoneList = (ListView)findViewById(R.id.listViewPhone);
		backButton = (Button)findViewById(R.id.buttonBack);
		titleView = (TextView)findViewById(R.id.textViewTop);
		saveButton = (Button)findViewById(R.id.buttonSave);
		// The save button stays hidden because leaving the screen is what saves.
		saveButton.setVisibility(View.GONE);
		
		adapter = new DefaultCallNumberSetPhoneAdapter(phoneEntries, this, firstName);
		phoneList.setAdapter(adapter);
		
		titleView.setText(R.string.defaults_call_number);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}
	private void initAll(){
		readIntentExtras();
		initViews();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		handleCallSimResult(resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void handleCallSimResult(int resultCode, Intent data) {
		// Only result code 111 carries a per-entry choice. Its extras are an index into
		// phoneEntries and a map with callSimId, callSim and callSimNumber, the shape
		// ActivityDefaultsCallNumberSetType sends for that code.
		if(resultCode == 111 && data != null){
			int index = data.getIntExtra("index", -1);
			HashMap map = (HashMap) data.getSerializableExtra("map");
			// An index of -1 means no index was sent, so no entry changes, though the list is
			// still redrawn.
			if(index > -1){
				phoneEntries.get(index).put("callSimId", (String) map.get("callSimId"));
				phoneEntries.get(index).put("callSim", (String) map.get("callSim"));
				phoneEntries.get(index).put("callSimNumber", (String) map.get("callSimNumber"));
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.buttonBack:
			saveAndFinish();
			break;
		}
	}
	
	/**
	 * 保存通话方式设置并退出当前界面
	 */
	private void saveAndFinish() {
		final FuHaoDao messageDao = new FuHaoDao(this);
		int size = phoneEntries.size();
		for(int i = 0; i < size; i++){
			HashMap<String, String> map = phoneEntries.get(i);
			// An empty tempCallSimId means nothing is stored for this number yet, so the only
			// possible action is an insert.
			if(TextUtils.isEmpty(map.get("tempCallSimId"))){
				//(1)新设置的副号码
				if(TextUtils.isEmpty(map.get("callSimId"))){
					continue;//(1.1)通话时选择
				}
				FuHaoBean record = new FuHaoBean();
				record.setContactId(contactId + "");
				// When the contact has no name, the record falls back to the screen's number, so
				// an unsaved caller gets that number as contactName.
				String contactName = ChooseContactHelper.getContactName(this, contactId.intValue());
				if(TextUtils.isEmpty(contactName)){
					contactName = number;//(1.2)没有联系人名字
				}
				record.setContactName(contactName);
				record.setContactNumber(map.get("number"));
				record.setCallingId(map.get("callSimId"));
				record.setFuHaoName(map.get("callSim"));
				record.setFuHaoNumber(map.get("callSimNumber"));
				
				//(1.3)需要设置默认的
				messageDao.insert(record);
				// Storing the saved id makes the returned list show the entry as stored, so a
				// later save treats it as unchanged.
				phoneEntries.get(i).put("tempCallSimId", map.get("callSimId"));
			}else{
				//(2)初始有副号码
				if(TextUtils.isEmpty(map.get("callSimId"))){
					//(2.1)副号码被删除
					messageDao.deleteByNumber(map.get("number"));
				}else if(TextUtils.equals(map.get("callSimId"), map.get("tempCallSimId"))){
					//(2.2)副号码不变
					continue;
				}else{
					//(2.3)副号码变化
					FuHaoBean record = new FuHaoBean();
					// Built the same way as the record in the insert branch, then passed to update
					// instead of insert.
					record.setContactId(contactId + "");
					String contactName = ChooseContactHelper.getContactName(this, contactId.intValue());
					if(TextUtils.isEmpty(contactName)){
						contactName = number;
					}
					record.setContactName(contactName);
					record.setContactNumber(map.get("number"));
					record.setCallingId(map.get("callSimId"));
					record.setFuHaoName(map.get("callSim"));
					record.setFuHaoNumber(map.get("callSimNumber"));
					
					messageDao.update(record);
					phoneEntries.get(i).put("tempCallSimId", map.get("callSimId"));
				}
			}
		}
		
		Intent intent = new Intent();
		// The whole list goes back under result code 999, including the updated tempCallSimId
		// values.
		intent.putExtra("phoneList", phoneEntries);
		intent.putExtra("isSave", false);//多号码设置界面是否保存了设置
		setResult(999, intent );
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same save path as the back button and is consumed, so the default
		// finish does not also run.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			saveAndFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
