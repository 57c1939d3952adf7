/*
 * Shows a popup dialog for one SMS passed in the "smsinfo" extra. It shows the sender either as a
 * contact name with number or as a bare number, and states whether the message came to the main
 * number or a vice number. The user can reply, delete or close. The text watcher enables the send
 * button once reply text exists, and both send and delete finish the activity after acting through
 * SmsUtil or the SMS content provider. The static instance points to the most recently created
 * popup.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.bean.SmsInfo;
import com.cmcc.numberportable.utils.ContactNameUtil;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.SmsUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class SmsPopupActivity extends Activity {
	SmsInfo smsInfo;
	ImageView sendButton;
	private EditText inputEdit;
	public static SmsPopupActivity instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_sms_dialog);

		initViews();
		instance = this;
		// White and disabled mean there is no input yet, and the text watcher switches both once
		// text is entered.
		sendButton.setBackgroundResource(R.color.white);
		sendButton.setEnabled(false);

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

	public void initViews() {
		ImageView deleteButton = (ImageView) findViewById(R.id.btn_delete);
		ImageView closeButton = (ImageView) findViewById(R.id.btn_close);
		smsInfo = getIntent().getParcelableExtra("smsinfo");
		sendButton = (ImageView) findViewById(R.id.btn_send);
		TextView nameText = (TextView) findViewById(R.id.textName);
		TextView onlyNumberText = (TextView) findViewById(R.id.onlyNumber);
		TextView numberText = (TextView) findViewById(R.id.textNumber);
		TextView viceNameText = (TextView) findViewById(R.id.textViceName);
		TextView bodyText = (TextView) findViewById(R.id.textBody);
		inputEdit = (EditText) findViewById(R.id.editTextValue);
		inputEdit.addTextChangedListener(textWatcher);
		numberText.setText(smsInfo.address);
		bodyText.setText(smsInfo.body);
		deleteButton.setOnClickListener(clickListener);
		closeButton.setOnClickListener(clickListener);
		sendButton.setOnClickListener(clickListener);
		bodyText.setOnClickListener(clickListener);
		// An address that starts with 12583 and is longer than 8 characters is treated as sent to
		// a vice number, whose index is the digit after the prefix. Example: "125832" followed by
		// "13800000000" gives "2".
		if (smsInfo.address.startsWith("12583")
				&& smsInfo.address.length() > 8) {
			String viceNumber = smsInfo.address.replaceFirst("12583", "")
					.substring(0, 1);
			viceNameText.setText("To:副号" + viceNumber);
			inputEdit.setHint("副号" + viceNumber);
		} else {
			viceNameText.setText("To:主号");
			inputEdit.setHint("主号发送");
		}

		String addr = ContactUtil.getNumber(smsInfo.address);
		// A default sending number for this contact, looked up by the normalised address,
		// overrides the hint: "0" means the main number and any other value a vice number.
		String vice = GlobalData.getViceDefaultNumberMap().get(addr);
		if (vice != null && !vice.equals("")) {
			if (vice.equals("0")) {
				inputEdit.setHint("主号发送");
			} else {
				inputEdit.setHint("副号" + vice + "发送");
			}
		}
		
		// Known contacts get the name and number fields; others get only the single number field.
		if (ContactNameUtil.isMyContact(this, smsInfo.address)) {
			onlyNumberText.setVisibility(View.GONE);
			nameText.setVisibility(View.VISIBLE);
			numberText.setVisibility(View.VISIBLE);
		} else {
			onlyNumberText.setText(smsInfo.address);
			onlyNumberText.setVisibility(View.VISIBLE);
			numberText.setVisibility(View.GONE);
			nameText.setVisibility(View.GONE);
		}
		// Index 1 of the address-to-name array is used as the display name when it is present.
		if (smsInfo.tmb != null) {
			if (smsInfo.tmb.getAddressToNameArray().length > 1) {
				nameText.setText(smsInfo.tmb.getAddressToNameArray()[1]);
			}
		}
	}

	public void markAsRead(long tHreadId) {
		ContentValues values = new ContentValues();
		values.put("read", 1);
		// Only unread rows of the given thread are marked, and a thread id of 0 or less does
		// nothing. Example: id 7 gives the selection " read = 0  and thread_id=7".
		if (tHreadId > 0) {
			StringBuffer s = new StringBuffer(" read = 0 ");
			s.append(" and thread_id=" + tHreadId);
			this.getContentResolver().update(Uri.parse("content://sms/"),
					values, " " + s.toString(), null);
		}
	}

	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks on the body text match no case and leave the popup open.
			switch (v.getId()) {
			case R.id.btn_delete:
				deleteSms();
				finish();
				break;
			case R.id.btn_send:
				sendSms();
				finish();
				break;
			case R.id.btn_close:
				finish();
				break;
			}
		}
	};

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String text = inputEdit.getText().toString();
			if (text != null && !text.equals("")) {
				sendButton.setEnabled(true);
				sendButton.setBackgroundResource(R.drawable.sms_send_bg);
			} else {
				sendButton.setEnabled(false);
				sendButton.setBackgroundResource(R.color.white);
			}
		}
	};

	protected void deleteSms() {
		ContentResolver resolver = getContentResolver();
		Uri uri = Uri.parse("content://sms/");
		// Targets the single row whose id is smsInfo._id.
		uri = ContentUris.withAppendedId(uri, smsInfo._id);
		resolver.delete(uri, null, null);
	}

	protected void sendSms() {
		// Hands the thread id, the typed text and the sender address to SmsUtil; the send button
		// is enabled only while the text is non-empty.
		SmsUtil.insertSingleMsg(this, smsInfo.threadId,
				inputEdit.getText().toString(), smsInfo.address);
	}

}
