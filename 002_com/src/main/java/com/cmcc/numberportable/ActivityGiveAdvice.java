/*
 * Feedback screen where the user types a message and sends it, with results reported back through
 * handlers. onClick rejects blank text with a toast, sends the user to network settings when
 * offline, and otherwise calls sendAdvice. sendAdvice either hands the work to AdviceSubmitTask
 * with sendHandler or starts a thread that runs run(), which posts message 1 or 2 to
 * adviceHandler. appendAdviceBubbles adds the sent text and a fixed reply to the conversation,
 * hides the keyboard and scrolls to the bottom.
 */
package com.cmcc.numberportable;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cmcc.numberportable.dialog.AlertDialogHelper;
import com.cmcc.numberportable.task.AdviceSubmitTask;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.util.ToastUtil;
import com.dorvonor.issac_globaldht_ndk.api.VerifyCodeApi;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * @Description: 意见反馈
 */
public class ActivityGiveAdvice extends Activity implements OnClickListener, Runnable {
    EditText messageInput;
    private ScrollView scrollView;
    private LinearLayout adviceContainer;
    TextView sendButton;
    private ImageButton backButton;
    AlertDialogHelper progressHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.layout_give_advice);
        initViews();

        PushAgent.getInstance(this).onAppStart();
    }

    protected void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Receives 1 when run() gets a success response and 2 otherwise.
     */
    Handler adviceHandler = new AdviceHandler(this);

    /**
     *
     * @Description: initialize view
     */
    private void initViews() {
        progressHelper = new AlertDialogHelper();
        messageInput = (EditText) findViewById(R.id.et_send_msg);
        sendButton = (TextView) findViewById(R.id.tv_send);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        adviceContainer = (LinearLayout) findViewById(R.id.advice_content);

        TextView adviceStartTime = (TextView) findViewById(R.id.tv_time);
        // The header date uses the current time in month-day-year form.
        adviceStartTime.setText(new SimpleDateFormat("MM-dd-yyyy")
                .format(new Date()));

        messageInput.setOnFocusChangeListener(new FocusChangeListener(this));
        sendButton.setOnClickListener(this);
        backButton = (ImageButton) findViewById(R.id.about_title_back);
        backButton.setOnClickListener(this);
    }

    // Shows the sent advice followed by the system's thank-you reply
    protected void appendAdviceBubbles() {
        RelativeLayout receiver_container = (RelativeLayout) LayoutInflater
                .from(this).inflate(R.layout.advice, null);
        TextView advice_content = (TextView) receiver_container
                .findViewById(R.id.tv_advice_content);
        TextView content_time = (TextView) receiver_container
                .findViewById(R.id.send_time);

        // Copies the current input text, so it must run while the sent message is still in the
        // field.
        advice_content.setText(messageInput.getText().toString());
        content_time.setText(new SimpleDateFormat("MM-dd-yyyy")
                .format(new Date()));

        RelativeLayout system_container = (RelativeLayout) LayoutInflater
                .from(this).inflate(R.layout.system_advice, null);
        TextView system_content = (TextView) system_container
                .findViewById(R.id.system_content);
        TextView system_time = (TextView) system_container
                .findViewById(R.id.system_time);
        system_content.setText("感谢您宝贵的建议，祝您生活愉快。");
        system_time.setText(new SimpleDateFormat("MM-dd-yyyy")
                .format(new Date()));

        adviceContainer.addView(receiver_container);
        adviceContainer.addView(system_container);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
        // Scrolls to the end so the newly added reply is in view.
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_title_back:
                finish();
                break;
            case R.id.tv_send:
                // Trimmed, so a message of only spaces counts as empty.
                if (TextUtils.isEmpty(messageInput.getText().toString().trim())) {
                    ToastUtil.showToast(this, "请输入内容");
                } else if (!NetUtil.checkNetStatus(this)) {
                    NetUtil.goToNetSetting(this);
                } else {
                    sendAdvice();
                }

                break;
            default:
                break;
        }
    }

    public Handler sendHandler = new SendResultHandler(this);
    /**
     * With no readable phone number the submission is delegated to AdviceSubmitTask; otherwise
     * run() submits it on a thread of its own.
     */
    final void sendAdvice() {
        // Uses the utils SettingUtil, not the util SettingUtil imported above for the auth code.
        String phoneNum = com.cmcc.numberportable.utils.SettingUtil.getMainNumber(this);
        if(phoneNum == null)
        {
            new AdviceSubmitTask(this,sendHandler).submit();
            return;
        }

        // The network submission runs off the UI thread; run() reports back only through
        // adviceHandler.
        new Thread(this).start();

    }

    /**
     * Submits the advice and reports the result to adviceHandler.
     */
    @Override
    public void run() {
        String authCode = SettingUtil.getAuthCode(this);
        RespResult respRet = null;
        // Fallback version sent when the package lookup throws.
        String version = "1.0.5";
        try {
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        // Sends the main number, the message text, the auth code and the app version; a null
        // result is treated as failure.
        respRet = VerifyCodeApi.submitAdvice(com.cmcc.numberportable.utils.SettingUtil.getMainNumber(ActivityGiveAdvice.this), messageInput.getText().toString(),authCode,version);
        if (respRet != null){
            // Only the response id "0000" counts as success; any other id sends 2.
            if("0000".equals(respRet.id))
                adviceHandler.sendEmptyMessage(1);
            else
                adviceHandler.sendEmptyMessage(2);
        }
        else
            adviceHandler.sendEmptyMessage(2);
    }

}
