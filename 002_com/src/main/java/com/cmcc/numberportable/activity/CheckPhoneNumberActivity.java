/*
 * Verifies a phone number by SMS code, then logs the user in. The user types an 11-digit number,
 * and getCheckCode asks GlobalDHTSDK on a background thread to send a code. While the reply is
 * pending, a Timer counts down before another request is allowed. The user then enters the 6-digit
 * code, and CheckThread submits it through userRegister under a six-second timeout timer.
 * Background threads and timers never touch views directly: they post message codes to the
 * `hander` Handler, which updates the UI on the main thread. The threads and the handler share the
 * fields number, mLeftTime, mChecktime and the two timers.
 */
package com.cmcc.numberportable.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.util.ConfigUtil;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.ToastUtil;
import com.cmcc.numberportable.vice.UpdateViceInfo;
import com.dorvonor.issac_globaldht_ndk.bean.RespRegister;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证手机
 * 
 */
public class CheckPhoneNumberActivity extends BaseActivity
{
    /**
     * 接收短信验证码广播，自动填入验证码
     */
    public static final String AUTO_GET_AUTHCODE = "com.sms.authcode";
    /**
     * 网络变化接收
     */
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    
    /**
     * 请求获取验证码倒计时
     */
    protected static final int REFRESH_LEFT_TIME = 0;
    
    /**
     * 验证成功
     */
    protected static final int CHECK_SUCCESS = 1;
    
    /**
     * 验证错误
     */
    protected static final int CHECK_FAILED = 2;
    
    /**
     * 获取验证码成功
     */
    protected static final int GET_CODE_SUCCESS = 3;
    
    /**
     * 获取验证码失败
     */
    protected static final int GET_CODE_FAILED = 4;
    
    /**
     * 重新获取验证码
     */
    protected static final int REGETCODE = 5;
    
    /**
     * 验证码错误
     */
    protected static final int CODEWRONG = 6;
    
    /**
     * 请求超时
     */
    protected static final int NOT_ONLINE = 7;
    
    /**
     * 主号码和副号码一样
     */
    protected static final int IS_VICE_NUMBER = 8;
    
    /**
     * 获取频率太快
     */
    protected static final int GET_CODE_FAILED_SHORT = 10;
    
    /**
     * 登录跳转
     */
    public String mFrom = null;
    
    /**
     * 来源，判断是否是新用户
     */
    public String mType = "login";
    
    /**
     * 是否可以获取验证码
     */
    public boolean mIsCanGetCode = true;
    
    private TitleBar mTitleBar;
    
    public Button yes_btn;
    
    public Button next_btn;
    
    public TextView tvSkip;
    
    /**
     * 三次机会
     */
    public static int mChecktime = 3;
    
    /**
     * Registered in initBase for both the connectivity and the auth-code actions, and unregistered
     * in onDestroy.
     */
    private BroadcastReceiver mConnectNet;
    
    /**
     * Drives the resend countdown. It is created lazily in showSecondGone, and the handler cancels
     * and nulls it when mLeftTime reaches 0.
     */
    public Timer timer;
    
    /**
     * Seconds left before another code can be requested. Each tick decrements before posting, so
     * the first value shown is 60s, and the handler resets it to 61 when it reaches 0.
     */
    public int mLeftTime = 61;
    
    /**
     * Six-second timeout for one verification request. It is cancelled on CHECK_SUCCESS, in
     * checkTimes, and on NOT_ONLINE.
     */
    public Timer mTimeOutTimer;
    
    /**
     * The launching intent. initBase still reads the extras through getIntent again.
     */
    public Intent mIntent;
    
    /**
     * The most recent verification thread, which the timeout interrupts. It stays null until
     * next_btn is first clicked.
     */
    public CheckThread mCheckThread;
    
    /**
     * Holds the phone number being verified. The text watcher copies it into number only when its
     * length is exactly 11.
     */
    public EditText editViceName;
    
    /**
     * Holds the SMS code. The AUTO_GET_AUTHCODE broadcast can fill it, which also fires its own
     * text watcher.
     */
    public EditText intput_check_number;
    
    /**
     * Empties the number field, and that in turn disables both buttons through the watcher.
     */
    public Button clearBtn;
    
    /**
     * Builds the prompt dialogs that the handler shows for server messages.
     */
    public DialogFactory dialogConfig;
    
    /**
     * Loading overlay shown when next_btn starts a check. Most handler results dismiss it.
     */
    public DialogGuide dialogGuide;
    
    /**
     * Error label. It is shown on CHECK_FAILED and CODEWRONG, and hidden on a new code request or
     * when the countdown ends.
     */
    public TextView tv_wrong_code;
    
    // 要验证的手机号码，记录当前输入的号码
    public String number;
    // 验证码
    public String code;
    
    /**
     * All setup is delegated to init so that the order of steps stays in one place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        init();
    }
    
    /**
     * Order matters here. requestWindowFeature and setContentView in initBase must run before
     * initView calls findViewById, and initViewData needs both the views and the mType parsed in
     * initBase. Listeners are attached last, so the number prefilled in initViewData does not fire
     * the watcher, and number stays unset until the field changes or a broadcast or countdown sets
     * it.
     */
    private void init()
    {
        initBase();
        initView();
        initViewData();
        initListener();
    }
    
    private void initListener()
    {
        // Title bar clicks go to titleBarClick. The three buttons share clickListener, which
        // dispatches on the view id.
        mTitleBar.setOnClickListener(titleBarClick);
        yes_btn.setOnClickListener(clickListener);
        clearBtn.setOnClickListener(clickListener);
        next_btn.setOnClickListener(clickListener);
        // 获取验证码
        editViceName.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Enables the code button only for exactly 11 characters and only when no
                // countdown is running. The value captured here is what getCheckCode and
                // CheckThread send. Any other length disables both buttons but leaves number at
                // its last 11-digit value. For example, typing the 11th digit enables yes_btn, and
                // deleting one digit disables it again.
                if (s.length() == 11 && mIsCanGetCode)
                {
                    yes_btn.setEnabled(true);
                    yes_btn.setTextColor(Color.parseColor("#ffffff"));
                    number = s.toString();
                }
                else
                {
                    yes_btn.setTextColor(Color.parseColor("#919191"));
                    yes_btn.setEnabled(false);
                    next_btn.setEnabled(false);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                
            }
        });
        
        // 点击下一步
        intput_check_number.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // next_btn is enabled only for a 6-character code, while the number field is
                // enabled and attempts remain. If mChecktime is 0, a 6-character code leaves the
                // button unchanged, so it stays disabled after checkTimes.
                if (s.length() == 6 && editViceName.isEnabled())
                {
                    if (mChecktime > 0)
                    {
                        next_btn.setEnabled(true);
                        next_btn.setTextColor(Color.parseColor("#ffffff"));
                    }
                }
                else
                {
                    next_btn.setEnabled(false);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                
            }
        });
        
    }
    
    private void initViewData()
    {
        // Default login title with a back icon. initViewData swaps the title for new users.
        mTitleBar.rebuildTitleBar("登录",
                                  null,
                                  R.drawable.ic_titlebar_back,
                                  null,
                                  -1,
                                  TitleBar.Style.MAIN_ALL);
        // Prefills the last saved main number when one exists and is not empty.
        String KeepedMainNumber = SettingUtil.getKeepedMainNumber(this);
        if (KeepedMainNumber != null && !KeepedMainNumber.equals(""))
        {
            editViceName.setText(KeepedMainNumber);
        }
        // The "new" type changes the title and the next button label. Every other type uses the
        // check_number label.
        if (mType != null && mType.equals("new"))
        {
            mTitleBar.changeTitle(getResources().getString(R.string.login_title_new));
            next_btn.setText(getResources().getString(R.string.login_btn_next));
        }
        else
        {
            next_btn.setText(getResources().getString(R.string.check_number));
        }
    }
    
    private void initView()
    {
        editViceName = (EditText)findViewById(R.id.editViceName);
        intput_check_number = (EditText)findViewById(R.id.intput_check_number);
        mTitleBar = (TitleBar)findViewById(R.id.title_bar);
        yes_btn = (Button)findViewById(R.id.yes_btn);
        clearBtn = (Button)findViewById(R.id.clearBtn);
        next_btn = (Button)findViewById(R.id.next_btn);
        tv_wrong_code = (TextView)findViewById(R.id.tv_wrong_code);
    }
    
    private void initBase()
    {
        mIntent = getIntent();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.check_phone_number_activity);
        
        // With no extras, mFrom stays null and mType keeps its "login" default. An extras bundle
        // without a type, or with an empty one, is also forced back to "login".
        Bundle data = this.getIntent().getExtras();
        if (data != null)
        {
            mFrom = data.getString("from"); // 登录跳转
            mType = data.getString("type");
            if (TextUtils.isEmpty(mType))
            {
                mType = "login";
            }
            
        }
        
        // One receiver handles both actions. On any broadcast it re-enables yes_btn if the network
        // is up, the field holds 11 characters, and the button text does not end in "s", meaning
        // no "NNs" countdown is showing.
        mConnectNet = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (!TextUtils.isEmpty(editViceName.getText()))
                {
                    String nb = editViceName.getText().toString().trim();
                    if (NetUtil.checkNetStatus(CheckPhoneNumberActivity.this) && (nb.length() == 11)
                            && !yes_btn.getText().toString().trim().endsWith("s"))
                    {
                        yes_btn.setEnabled(true);
                        yes_btn.setTextColor(Color.parseColor("#ffffff"));
                        number = nb;
                    }
                }
                // 接收广播获取验证码，截取验证码
                if (AUTO_GET_AUTHCODE.equals(intent.getAction()))
                {
                    String authCode = intent.getStringExtra("authCode");
                    intput_check_number.setText(authCode);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(CheckPhoneNumberActivity.CONNECTIVITY_CHANGE_ACTION);
        filter.addAction(AUTO_GET_AUTHCODE);
        // Priority 1000 places this receiver early among receivers of ordered broadcasts for these
        // actions.
        filter.setPriority(1000);
        registerReceiver(mConnectNet, filter);
        
        dialogConfig = new DialogFactory();
        dialogGuide = new DialogGuide(this);
    }
    
    @Override
    protected void onDestroy()
    {
        // The null check covers an onDestroy reached before initBase assigned the receiver.
        if (mConnectNet != null)
        {
            this.unregisterReceiver(mConnectNet);
        }
        super.onDestroy();
    }
    
    /**
     * 返回检测
     */
    private View.OnClickListener titleBarClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The left title button marks UserGuideActivity.IS_FIRST_CHECK before going back.
            // Other ids are ignored.
            int id = v.getId();
            switch (id)
            {
            case R.id.title_bar_left:
                UserGuideActivity.IS_FIRST_CHECK = true;
                onBackPressed();
                break;
            default:
                break;
            }
        }
    };
    
    /**
     * Created with the activity on the UI thread, so messages from the worker threads and
     * TimerTasks are handled where views may be changed.
     */
    Handler hander = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
            // 请求获取验证码倒计时
            case REFRESH_LEFT_TIME:
                // When the countdown reaches 0, code requests unlock. yes_btn is re-enabled only
                // if the field still holds 11 characters, and the timer is cancelled and nulled so
                // showSecondGone builds a fresh one. Otherwise msg.obj holds the seconds left, for
                // example 59 shown as "59s", and mIsCanGetCode stays false so the number watcher
                // cannot enable yes_btn mid-countdown.
                if (mLeftTime == 0)
                {
                    mIsCanGetCode = true;
                    tv_wrong_code.setVisibility(View.GONE);
                    String nb = editViceName.getText().toString();
                    if (nb.length() == 11)
                    {
                        number = nb;
                        yes_btn.setEnabled(true);
                    }
                    yes_btn.setText("重新获取验证码");
                    yes_btn.setTextColor(Color.parseColor("#ffffff"));
                    mLeftTime = 61;
                    if (timer != null)
                    {
                        timer.cancel();
                        timer = null;
                    }
                    // Re-enables next_btn only when yes_btn is enabled and the code field holds
                    // exactly 4 characters.
                    if (yes_btn.isEnabled() && intput_check_number.getText().toString().length() == 4)
                    {
                        next_btn.setEnabled(true);
                    }
                }
                else
                {
                    mIsCanGetCode = false;
                    yes_btn.setText(msg.obj + "s");
                }
                break;
            // 验证成功
            case CHECK_SUCCESS:
                // Cancelling the timeout here stops a later NOT_ONLINE toast after a successful
                // login.
                if (mTimeOutTimer != null)
                {
                    mTimeOutTimer.cancel();
                }
                
                dialogGuide.dismiss();
                ToastUtil.showToastAtBottom(CheckPhoneNumberActivity.this, "验证成功");
                // 获取副号码
                GuideProvider.saveNormalViceInfo(CheckPhoneNumberActivity.this, "");
                // Loads vice numbers with the argument -2. UpdateViceInfo runs only when none are
                // stored and UpdateViceInfo.isFinish is true, and it reports back through
                // viceHandler.
                ArrayList<ViceNumberInfo> viceNumberList =
                                                           ViceNumberProvider.getViceNumbers(CheckPhoneNumberActivity.this,
                                                                                             -2);
                int viceCount = viceNumberList.size();
                // 确保不多次加载副号
                UpdateViceInfo updateViceInfo =
                                                UpdateViceInfo.getInstance(CheckPhoneNumberActivity.this,
                                                                           viceHandler);
                if (viceCount == 0 && UpdateViceInfo.isFinish)
                {
                    updateViceInfo.execute();
                }
                
                // Saves "200" as the chosen calling id and broadcasts UPDATE_VICE. goToMain
                // navigates only when mFrom is "login", but the activity finishes in every case.
                GuideProvider.saveChooseCallingIDForSave(CheckPhoneNumberActivity.this, "200");
                Intent intent = new Intent();
                intent.setAction("UPDATE_VICE");
                sendBroadcast(intent);
                goToMain();
                CheckPhoneNumberActivity.this.finish();
                break;
            
            // 验证失败
            case CHECK_FAILED:
                // Dismisses the loader, disables next, shows the error label, and counts one
                // failed attempt.
                dialogGuide.dismiss();
                next_btn.setEnabled(false);
                tv_wrong_code.setVisibility(View.VISIBLE);
                checkTimes();
                break;
            
            // 获取验证码成功
            case GET_CODE_SUCCESS:
                // The server accepted the request, so the resend countdown starts and the toast
                // names the number the code went to.
                dialogGuide.dismiss();
                showSecondGone();
                ToastUtil.showToastAtBottom(CheckPhoneNumberActivity.this, "已成功发送短信到" + number);
                break;
            
            // 获取验证码失败
            case GET_CODE_FAILED:
                // Re-enables the button for a retry. mIsCanGetCode stays false from getCheckCode,
                // so editing the number disables yes_btn again.
                dialogGuide.dismiss();
                yes_btn.setEnabled(true);
                yes_btn.setTextColor(Color.parseColor("#ffffff"));
                ToastUtil.showToastAtBottom(CheckPhoneNumberActivity.this, "获取验证码失败");
                break;
            
            // 重新获取验证码
            case REGETCODE:
                // Clears the entered code. The dialog's retry button calls getCheckCode directly
                // with the current number, skipping the pattern check done in clickListener and
                // leaving the attempt counter as it was.
                dialogGuide.dismiss();
                final String detail1 = msg.obj.toString();
                intput_check_number.setText("");
                next_btn.setEnabled(false);
                yes_btn.setEnabled(true);
                yes_btn.setText("重新获取验证码");
                yes_btn.setTextColor(Color.parseColor("#ffffff"));
                dialogConfig.getDialog(CheckPhoneNumberActivity.this,
                                       "提示",
                                       detail1,
                                       "重新获取",
                                       "取消",
                                       new View.OnClickListener()
                                       {
                                           @Override
                                           public void onClick(View v)
                                           {
                                               dialogConfig.dismissDialog();
                                               getCheckCode();
                                           }
                                       },
                                       new View.OnClickListener()
                                       {
                                           @Override
                                           public void onClick(View v)
                                           {
                                               dialogConfig.dismissDialog();
                                           }
                                       });
                break;
            
            // Same handling as CHECK_FAILED except that next_btn is not disabled. The code watcher
            // disables it once the user edits the code.
            case CODEWRONG:
                dialogGuide.dismiss();
                tv_wrong_code.setVisibility(View.VISIBLE);
                // 提示并修改UI
                checkTimes();
                break;
            
            // Drops any CHECK_FAILED already queued, then cancels the timer and interrupts the
            // check thread. CODEWRONG and REGETCODE messages are not removed.
            case NOT_ONLINE:
                removeMessages(CHECK_FAILED);
                dialogGuide.dismiss();
                if (mTimeOutTimer != null)
                {
                    mTimeOutTimer.cancel();
                    mTimeOutTimer = null;
                }
                mCheckThread.interrupt();
                ToastUtil.showToastAtBottom(CheckPhoneNumberActivity.this, "请求超时");
                break;
            
            // 副号码和主号不能相同
            case IS_VICE_NUMBER:
                // Unlocks code requests. The dialog's OK enables yes_btn and then clears the
                // field, and the watcher sees length 0 and disables the button again, so the user
                // must re-enter a number.
                mIsCanGetCode = true;
                String content = msg.obj.toString();
                
                dialogConfig.getDialog(CheckPhoneNumberActivity.this,
                                       "提示",
                                       content,
                                       "我知道了",
                                       new View.OnClickListener()
                                       {
                                           @Override
                                           public void onClick(View v)
                                           {
                                               dialogConfig.dismissDialog();
                                               yes_btn.setEnabled(true);
                                               yes_btn.setTextColor(Color.parseColor("#ffffff"));
                                               editViceName.setText("");
                                           }
                                       });
                break;
            
            // Shows the server's message from msg.obj and re-enables yes_btn. No countdown is
            // started.
            case GET_CODE_FAILED_SHORT:
                String detail = msg.obj.toString();
                dialogGuide.dismiss();
                yes_btn.setEnabled(true);
                yes_btn.setTextColor(Color.parseColor("#ffffff"));
                dialogConfig.getDialog(CheckPhoneNumberActivity.this,
                                       "提示",
                                       detail,
                                       "我知道了",
                                       new View.OnClickListener()
                                       {
                                           @Override
                                           public void onClick(View v)
                                           {
                                               dialogConfig.dismissDialog();
                                           }
                                       });
                break;
            
            default:
                break;
            }
        }
    };
    
    /**
     * Cancels the timeout and spends one attempt from the static counter. Starting at 3, the first
     * failure leaves 2 and the toast reports 1 error. The third failure reaches 0 and disables
     * next_btn until yes_btn resets the counter to 3.
     */
    private void checkTimes()
    {
        if (mTimeOutTimer != null)
        {
            mTimeOutTimer.cancel();
            mTimeOutTimer = null;
        }
        mChecktime--;
        if (mChecktime <= 0)
        {
            next_btn.setEnabled(false);
            ToastUtil.showToastAtBottom(CheckPhoneNumberActivity.this, "三次验证失败，请重新获取验证码。");
            
        }
        else
        {
            ToastUtil.showToastAtBottom(CheckPhoneNumberActivity.this, "验证码错误，请重新输入。已输入错误 "
                    + (3 - mChecktime) + " 次。");
        }
    }
    
    /**
     * 进入到下一个页面
     */
    public void goToMain()
    {
        // Only the "login" source leads to MainActivity. A null or other mFrom just lets the
        // caller's finish() return to the previous screen.
        if (mFrom != null)
        {
            if (mFrom.equals("login"))
            {
                Intent intent = new Intent();
                intent.setClass(CheckPhoneNumberActivity.this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and removes the
                // activities above it. The extras flag the first visit and the logged-in state.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle data = new Bundle();
                // 第一次进入账单界面标志
                data.putBoolean("isFirstTime", true);
                data.putBoolean("logined", true);
                intent.putExtras(data);
                startActivity(intent);
            }
        }
    }
    
    /**
     * 获取验证码
     */
    private void getCheckCode()
    {
        // Without a network it only shows the no-network dialog and leaves mIsCanGetCode
        // unchanged.
        if (!NetUtil.checkNetStatus(this))
        {
            NetUtil.showNoNetDialog(this);
        }
        else
        {
            // Locks further requests before the thread starts. The thread reads the shared number
            // field, and each result posts exactly one message.
            mIsCanGetCode = false;
            new Thread()
            {
                public void run()
                {
                    RespResult result = GlobalDHTSDK.loginDynaPwd(number);
                    if (result != null)
                    {
                        // "0000" posts GET_CODE_SUCCESS, "1005" posts IS_VICE_NUMBER and "1026"
                        // posts GET_CODE_FAILED_SHORT, both of these carrying the server message.
                        // Any other id, or a null result, posts GET_CODE_FAILED.
                        if ("0000".equals(result.id))
                        {
                            hander.sendEmptyMessage(GET_CODE_SUCCESS);
                        }
                        else if ("1005".equals(result.id))
                        {
                            Message msg = hander.obtainMessage();
                            msg.what = IS_VICE_NUMBER;
                            msg.obj = result.getMsg();
                            hander.sendMessage(msg);
                        }
                        else if ("1026".equals(result.id))
                        {
                            Message msg = hander.obtainMessage();
                            msg.what = GET_CODE_FAILED_SHORT;
                            msg.obj = result.getMsg();
                            hander.sendMessage(msg);
                        }
                        else
                        {
                            hander.sendEmptyMessage(GET_CODE_FAILED);
                        }
                    }
                    else
                    {
                        hander.sendEmptyMessage(GET_CODE_FAILED);
                    }
                }
            }.start();
        }
    }
    
    /**
     * Disables the button and reuses any existing timer. The first tick comes after 100 ms and
     * then one comes every 1000 ms. Each tick decrements mLeftTime on the timer thread and passes
     * the value to the handler, so 61 becomes "60s" and the countdown ends on the tick that
     * reaches 0.
     */
    private void showSecondGone()
    {
        yes_btn.setEnabled(false);
        yes_btn.setTextColor(Color.parseColor("#919191"));
        if (timer == null)
        {
            timer = new Timer();
        }
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                mLeftTime--;
                Message msg = new Message();
                msg.what = CheckPhoneNumberActivity.REFRESH_LEFT_TIME;
                msg.obj = mLeftTime;
                hander.sendMessage(msg);
            }
        }, 100, 1000);
    }
    
    /**
     * Runs one verification request off the UI thread. It reads the code text and the shared
     * number, then maps the server's reply to one handler message.
     */
    public class CheckThread extends Thread
    {
        
        @Override
        public void run()
        {
            // 设置计时器
            if (mTimeOutTimer == null)
            {
                mTimeOutTimer = new Timer();
            }
            mTimeOutTimer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    // Fires after six seconds unless the timer was cancelled. It interrupts the
                    // thread and posts NOT_ONLINE.
                    mCheckThread.interrupt();
                    hander.sendEmptyMessage(NOT_ONLINE);
                }
            }, 6 * 1000); // 6秒后提示请求超时
                          // 获取Channel Code of package
            String channel_code = null;
            try
            {
                // If the lookup throws NameNotFoundException, channel_code stays null and is
                // passed to the SDK as null.
                channel_code = ConfigUtil.getValue(CheckPhoneNumberActivity.this, "app_key");
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
            TelephonyManager tm =
                                  (TelephonyManager)CheckPhoneNumberActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
            // Sends the number, the code text, the stored IMSI, the device id and the channel code
            // in one registration call.
            RespRegister respResult =
                                      GlobalDHTSDK.userRegister(number, intput_check_number.getText()
                                                                                           .toString(),
                                                                SettingUtil.getImsi(CheckPhoneNumberActivity.this),
                                                                tm.getDeviceId(),
                                                                channel_code);
            if (respResult != null)
            {
                Message msg = new Message();
                // On "0000" the auth code and main number are stored before CHECK_SUCCESS is
                // posted, so they are saved before the handler navigates. The main number is
                // written through utils.SettingUtil, which is a different class from the imported
                // util.SettingUtil.
                if ("0000".equals(respResult.result.id))
                {
                    SettingUtil.saveAuthCode(CheckPhoneNumberActivity.this,
                                             respResult.authcode);
                    // 登录成功之后保存主号
                    com.cmcc.numberportable.utils.SettingUtil.saveMainNumber(CheckPhoneNumberActivity.this, number);
                    hander.sendEmptyMessage(CHECK_SUCCESS);
                }
                else if ("1002".equals(respResult.result.id))
                {
                    msg.what = REGETCODE;
                    msg.obj = respResult.getResult().getMsg();
                    hander.sendMessage(msg);
                }
                else if ("1003".equals(respResult.result.id))
                {
                    msg.what = CODEWRONG;
                    msg.obj = respResult.getResult().getMsg();
                    hander.sendMessage(msg);
                }
                else
                {
                    hander.sendEmptyMessage(CHECK_FAILED);
                }
            }
            else
            {
                hander.sendEmptyMessage(CHECK_FAILED);
            }
            
        }
    }
    
    /**
     * Receives UpdateViceInfo progress. Codes 4, 3 and 1 broadcast ACTION_UPDATE_VICE, and every
     * other code is ignored.
     */
    public Handler viceHandler = new Handler()
                               {
                                   @Override
                                   public void handleMessage(android.os.Message msg)
                                   {
                                       switch (msg.what)
                                       {
                                       case 4:
                                       case 3:
                                       case 1:
                                           // 通知副号码已更新
                                           Intent intent = new Intent();
                                           intent.setAction("ACTION_UPDATE_VICE");
                                           sendBroadcast(intent);
                                           break;
                                       
                                       default:
                                           break;
                                       }
                                   };
                               };
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
            case R.id.clearBtn:
                editViceName.setText("");
                break;
            case R.id.yes_btn:
                // 校验号码后获取验证码
                mChecktime = 3;
                yes_btn.setEnabled(false);
                yes_btn.setTextColor(Color.parseColor("#919191"));
                tv_wrong_code.setVisibility(View.GONE);
                intput_check_number.setEnabled(true);
                Pattern p = Pattern.compile("^0?1[3-9]\\d{9}$");
                Matcher m = p.matcher(number);
                if (m.matches())
                {
                    getCheckCode();
                }
                else
                {
                    ToastUtil.showToastAtBottom(CheckPhoneNumberActivity.this, "请输入有效的11位移动号码");
                }
                break;
            
            case R.id.next_btn:
                // Without a network only the dialog is shown. Otherwise "new" users log an
                // analytics event, the loader appears, and a new CheckThread replaces the
                // reference the timeout will interrupt.
                if (!NetUtil.checkNetStatus(CheckPhoneNumberActivity.this))
                {
                    NetUtil.showNoNetDialog(CheckPhoneNumberActivity.this);
                }
                else
                {
                    if (mType.equals("new"))
                    {
                        BuriedPoint.getInstance().onEventForAnalyze(CheckPhoneNumberActivity.this,
                                                              "1220461");
                        MobclickAgent.onEvent(CheckPhoneNumberActivity.this,
                                              "1220461");
                    }
                    dialogGuide.showFreeLoading(getWindowManager(), "正在验证...");
                    mCheckThread = new CheckThread();
                    mCheckThread.start();
                }
                break;
            
            default:
                break;
            }
        }
    };
}
