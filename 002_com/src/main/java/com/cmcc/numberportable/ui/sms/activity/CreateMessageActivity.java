package com.cmcc.numberportable.ui.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.SmsUtil;
import com.cmcc.numberportable.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * 新建短信：收件人（多个用逗号分隔）和内容，用主号或所选副号（12583+序号+号码）逐个发送。
 * 可带入：收件人 address 或 chooseContactList（"名字:号码"），内容 msgContent / sendMSG，
 * 所用号码 callingID / fu_hao_order（1~3 为副号）。
 */
public class CreateMessageActivity extends BaseActivity {

    EditText receiverInput;
    EditText smsInput;
    private String callingId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hdh_activity_create_message);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.bindActivity(this);
        titleBar.changeTitle(getString(R.string.title_create_message));
        receiverInput = (EditText) findViewById(R.id.receiver_input);
        smsInput = (EditText) findViewById(R.id.sms_input);
        findViewById(R.id.sms_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        readIntent(getIntent());
    }

    private void readIntent(Intent intent) {
        String content = intent.getStringExtra("msgContent");
        if (content == null) {
            content = intent.getStringExtra("sendMSG");
        }
        if (content != null) {
            smsInput.setText(content);
        }
        ArrayList<String> receivers = new ArrayList<String>();
        if (intent.getStringExtra("address") != null) {
            receivers.add(intent.getStringExtra("address"));
        }
        ArrayList<String> chosen = intent.getStringArrayListExtra("chooseContactList");
        if (chosen != null) {
            for (String entry : chosen) {
                // Only the text after the last colon is kept, so "A:123" gives "123". An entry
                // without a colon is kept whole, because -1 + 1 = 0.
                receivers.add(entry.substring(entry.lastIndexOf(':') + 1));
            }
        }
        receiverInput.setText(TextUtils.join(",", receivers));
        String id = intent.getStringExtra("callingID");
        if (id == null) {
            id = intent.getStringExtra("fu_hao_order");
        }
        // Only "1" to "3" pick a secondary number. Anything else, including null, keeps "0", the
        // main number.
        if ("1".equals(id) || "2".equals(id) || "3".equals(id)) {
            callingId = id;
        }
    }

    private void send() {
        String content = smsInput.getText().toString();
        ArrayList<String> numbers = new ArrayList<String>();
        // Both ASCII and full-width commas and semicolons separate recipients. Blank pieces are
        // dropped.
        for (String number : receiverInput.getText().toString().split("[,，;；]")) {
            if (!TextUtils.isEmpty(number.trim())) {
                numbers.add(ContactUtil.getNumber(number.trim()));
            }
        }
        // Recipients are checked before content, so only one prompt shows at a time.
        if (numbers.isEmpty()) {
            ToastUtil.showToastAtBottom(this, "请输入收件人");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToastAtBottom(this, "请输入短信内容");
            return;
        }
        // The main number sends the plain address. For example, callingId "2" and number "123456"
        // give "125832123456".
        String prefix = "0".equals(callingId) ? "" : "12583" + callingId;
        for (String number : numbers) {
            String address = prefix + number;
            // Each recipient gets its own thread and message, not one group thread.
            long threadId = SmsUtil.getOrCreateThreadId(this, new HashSet<String>(Collections.singleton(address)));
            SmsUtil.insertSingleMsg(this, threadId, content, address);
        }
        finish();
    }
}
