/*
 * Pop-up that shows one incoming SMS, passed in as the "smsinfo" Parcelable extra, with a reply
 * box. initViews fills in the sender, the body, a hint saying whether the reply goes from the main
 * or a secondary number, and the contact name. clickListener routes the buttons. Delete removes
 * the SMS row, send hands the reply to SmsUtil and marks the thread read, close just finishes, and
 * tapping the body opens ShowMessageActivity for the thread. The send button is enabled only while
 * the input is non-empty.
 */
package com.cmcc.numberportable.ui.sms.activity;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.bean.SmsInfo;
import com.cmcc.numberportable.utils.ContactNameUtil;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;
import com.cmcc.numberportable.utils.SmsUtil;

public class SmsPopupActivity extends BaseActivity {
    private SmsInfo smsInfo;
    /**
     * Set in onCreate to the most recently created pop-up, so code elsewhere can reach it
     * statically.
     */
    public static SmsPopupActivity instance;
    private EditText inputEdit;
    private ImageView sendButton;
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only exactly empty text disables sending; text made only of spaces still enables the
            // button and switches it to the pressed image and selector background.
            if (s.toString().equals("")) {
                sendButton.setEnabled(false);
                sendButton.setImageResource(R.drawable.tip_sms_send_nomal);
                sendButton.setBackgroundResource(R.color.white);
            } else {
                sendButton.setEnabled(true);
                sendButton.setImageResource(R.drawable.tip_sms_send_pressed);
                sendButton.setBackgroundResource(R.drawable.selector_msg_send_bg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sms_dialog);
        initViews();
        instance = this;
        // The watcher fires only on edits, so the disabled state for the initially empty box is
        // set by hand here.
        sendButton.setBackgroundResource(R.color.white);
        sendButton.setEnabled(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initViews() {
        ImageView deleteImageView = (ImageView) findViewById(R.id.btn_delete);
        ImageView closeImageView = (ImageView) findViewById(R.id.btn_close);
        // The rest of initViews reads smsInfo fields directly, so the extra must be present.
        smsInfo = (SmsInfo) getIntent().getParcelableExtra("smsinfo");
        sendButton = (ImageView) findViewById(R.id.btn_send);
        TextView nameTextView = (TextView) findViewById(R.id.textName);
        TextView onlyNumberTextView = (TextView) findViewById(R.id.onlyNumber);
        TextView numberTextView = (TextView) findViewById(R.id.textNumber);
        TextView viceNameTextView = (TextView) findViewById(R.id.textViceName);
        TextView contentTextView = (TextView) findViewById(R.id.textBody);
        inputEdit = (EditText) findViewById(R.id.editTextValue);
        inputEdit.addTextChangedListener(textWatcher);
        numberTextView.setText(smsInfo.address);
        contentTextView.setText(smsInfo.body);
        deleteImageView.setOnClickListener(clickListener);
        closeImageView.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        contentTextView.setOnClickListener(clickListener);
        // Addresses with the prefix and more than 8 characters are treated as secondary-number
        // traffic. Example: "1258321234" loses the leading "12583" to give "21234", and its first
        // character "2" becomes the secondary-number label.
        if (smsInfo.address.startsWith("12583")
                && smsInfo.address.length() > 8) {
            String viceNumberString = smsInfo.address.replaceFirst("12583", "").substring(0, 1);
            viceNameTextView.setText("To:副号" + viceNumberString);
            inputEdit.setHint("副号" + viceNumberString);
        } else {
            viceNameTextView.setText("To:主号");
            inputEdit.setHint("主号发送");
        }
        // A per-number default from GlobalData overrides the hint set above. Null or empty keeps
        // that hint, "0" selects the main number, and any other value names that secondary number.
        String number = ContactUtil.getNumber(smsInfo.address);
        String viceNumber = GlobalData.getViceDefaultNumberMap().get(number);
        if (viceNumber == null || viceNumber.equals("")) {

        } else if (viceNumber.equals("0")) {
            inputEdit.setHint("主号发送");
        } else {
            inputEdit.setHint("副号" + viceNumber + "发送");
        }

        //设置联系人姓名
        if (!ContactNameUtil.isMyContact(SmsPopupActivity.this, smsInfo.address)) {
            //没在通讯录
            onlyNumberTextView.setText(smsInfo.address);
            // Senders not in the contacts show only the raw address; known contacts show the name
            // and number views instead.
            onlyNumberTextView.setVisibility(View.VISIBLE);
            numberTextView.setVisibility(View.GONE);
            nameTextView.setVisibility(View.GONE);
        } else {
            //在通讯录
            onlyNumberTextView.setVisibility(View.GONE);
            nameTextView.setVisibility(View.VISIBLE);
            numberTextView.setVisibility(View.VISIBLE);
        }

        // The name is taken from the second entry of the address-to-name array, and only when it
        // has more than one entry. Otherwise the name view keeps whatever the layout holds.
        if (smsInfo.tmb != null && smsInfo.tmb.getAddressToNameArray().length > 1) {
            nameTextView.setText(smsInfo.tmb.getAddressToNameArray()[1]);
        }
    }

    /**
     * Sets read = 1 on the thread's unread rows only. For threadId 42 the selection is "  read = 0
     * and thread_id=42", and a threadId of 0 or less updates nothing.
     */
    public void markThreadRead(long threadId) {
        ContentValues values = new ContentValues();
        values.put("read", Integer.valueOf(1));
        if (threadId > 0) {
            StringBuffer selection = new StringBuffer(" read = 0 ");
            selection.append(" and thread_id=" + threadId);
            getContentResolver().update(Uri.parse("content://sms/"), values, " " + selection.toString(), null);
        }
    }

    protected void deleteSms() {
        getContentResolver().delete(
                ContentUris.withAppendedId(Uri.parse("content://sms/"),
                        smsInfo._id), null, null);

    }

    /**
     * Passes the thread id, the typed text and the sender's address to SmsUtil.insertSingleMsg.
     */
    protected void sendSms() {
        SmsUtil.insertSingleMsg(this, smsInfo.threadId, inputEdit.getText().toString(), smsInfo.address);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_delete:
                    deleteSms();
                    finish();
                    break;
                // The reply is handed off first, then the whole thread is marked read, and the
                // pop-up closes last.
                case R.id.btn_send:
                    sendSms();
                    markThreadRead(smsInfo.threadId);
                    finish();
                    break;
                case R.id.btn_close:
                    finish();
                    break;
                case R.id.textBody:
                    Intent intent = new Intent();
                    intent.putExtra("threadId", smsInfo.threadId);
                    intent.putExtra("address", smsInfo.address);
                    intent.putExtra("threadMsgBean", smsInfo.tmb);
                    // NEW_TASK lets the conversation open in a task. SINGLE_TOP reuses a
                    // ShowMessageActivity already on top instead of stacking a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setClass(SmsPopupActivity.this, ShowMessageActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    break;
            }
        }


    };

}
