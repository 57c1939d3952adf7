/*
 * Edits the alias of a secondary number, given by the "number" and "vicename" intent extras. As
 * the user types, a TextWatcher caps the name length. Text that contains Chinese is cut by jueStr
 * against an 8-unit budget in which each Chinese character costs two units. Other text is cut to 8
 * characters. Confirm checks the network and the number, strips spaces, checks the characters,
 * then calls GlobalDHTSDK.subphoneAlias on a worker thread. The result comes back to the main
 * thread as message 200 (result object) or 400 (null). On id "0000" the handler updates the local
 * provider, refreshes the notification, broadcasts and finishes.
 */
package com.cmcc.numberportable.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.provider.ViceNumberProvider;
import com.cmcc.numberportable.receiver.ResidentNotification;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.numberportable.utils.ToastUtil;
import com.dorvonor.issac_globaldht_ndk.bean.RespResult;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 副号别名编辑页面
 */
public class ViceNameEditActivity extends BaseActivity
        implements View.OnClickListener {

    private Button mGobackBtn;
    private Button mConfirmBtn;
    EditText mNameEt;

    /**
     * Starts as the alias from the intent. requestEditViec replaces it with the cleaned text that
     * is sent.
     */
    String viceName;
    private String number;
    DialogGuide mLoading = null;
    private DialogFactory mDialogConfig = null;

    /**
     * Created on the main thread, so handleMessage runs there and may touch views posted from the
     * worker thread.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The loading dialog is dismissed for every message, before the status is checked.
            mLoading.dismiss();
            int status = msg.what;
            RespResult respResult = (RespResult) msg.obj;
            switch (status) {
                case 200:
                    String resultId = respResult.id;
                    // "0000" is success. "1001" and "1002" show the server's message. Any other id
                    // closes the loading dialog and nothing more.
                    if (resultId.equals("0000")) {

                        //重新将改名正确的通话号码、别名存入数据库中：
                        ViceNumberProvider.updateViceNumberName(ViceNameEditActivity.this, number, mNameEt.getText().toString());
                        //重新查询数据库中的副号信息:
                        ResidentNotification.requestNotificationRefresh(ViceNameEditActivity.this);
                        //发广播给首页
                        Intent intent = new Intent("ACTION_UPDATE_SINGLE_VICE_INFO");
                        intent.putExtra("onOffTimeNumber", number);
                        sendBroadcast(intent);
                        //通知栏
                        Intent intent3 = new Intent("NOTIFICATION_ON");
                        sendBroadcast(intent3);
                        //弹框：
                        ToastUtil.showToastAtBottom(ViceNameEditActivity.this, "修改成功");
                        finish();
                    } else if (resultId.equals("1001") || resultId.equals("1002")) {
                        // Leaves the screen open so the user can correct the name.
                        ToastUtil.showToastAtBottom(ViceNameEditActivity.this, respResult.msg);
                    }
                    break;

                case 400:
                    ToastUtil.showToastAtBottom(ViceNameEditActivity.this, "修改失败");
                    break;

                default:
                    break;
            }
        }
    };

    /**
     *判断输入内容中是否有中文字符串
     */
    public static boolean isChineseChar(String str){
        // True when at least one character in U+4E00–U+9FA5 appears anywhere, because find() is
        // used rather than matches().
        boolean temp = false;
        Pattern p=Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m=p.matcher(str);
        if(m.find()){
            temp =  true;
        }
        return temp;
    }

    /**
     * 计算字符串中输入中文个数
     * @param s
     * @return
     */
    public static int calculateChinese1(String s) {
        //中文占两个字符，或者三个字符的中文长度
        int stringLength = s.length();    //字符个数
        // Same computation as calculateChinese: bytes beyond the character count are attributed to
        // Chinese characters.
        int realLength = s.getBytes().length;  //按默认编码计算的字节长度
        // Encodes a two-character sample to learn how many bytes one Chinese character takes in
        // the default charset.
        int bytesPerChinese = "中文".getBytes().length / 2;
        int chineseCount = 0;
        if (bytesPerChinese == 2)          //代表一个汉字字符是2
            chineseCount = (realLength - stringLength) / 1;
        else if (bytesPerChinese == 3)   //代表一个汉字字符是3
            chineseCount = (realLength - stringLength) / 2;
        return chineseCount;    //算出来的是中文的个数
    }

    /**
     * 计算汉字个数
     *
     * @param s
     * @return
     */
    public static int calculateChinese(String s) {
        // Example in UTF-8: "ab中" has 5 bytes and 3 chars, and bytesPerChinese is 6/2=3, so
        // (5-3)/2=1. If a charset gives a width other than 2 or 3, the count stays 0.
        int realLength = s.getBytes().length;  //按默认编码计算的字节长度
        int bytesPerChinese = "中文".getBytes().length / 2;
        int chineseCount = 0;
        if (bytesPerChinese == 2)          //代表一个汉字字符是2
            chineseCount = (realLength - s.length()) / 1;
        else if (bytesPerChinese == 3)   //代表一个汉字字符是3
            chineseCount = (realLength - s.length()) / 2;

        return chineseCount;    //算出来的是中文的个数
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vice_name_edit);
        // initData sets the prefilled name before initListener adds the watcher, so that text does
        // not trigger the watcher or enable confirm.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mGobackBtn = (Button) findViewById(R.id.edit_vice_goback);
        mConfirmBtn = (Button) findViewById(R.id.edit_vice_confirm);
        mNameEt = (EditText) findViewById(R.id.name);
        mLoading = new DialogGuide(this);
        // Confirm stays off until the text first changes.
        mConfirmBtn.setEnabled(false);
    }

    private void initData() {
        Intent intent = getIntent();
        number = intent.getStringExtra("number");
        viceName = intent.getStringExtra("vicename");
        if (!TextUtils.isEmpty(viceName)) {
            mNameEt.setText(viceName);
            mNameEt.requestFocus(mNameEt.getText().length());
        }
    }

    private void initListener() {
        mGobackBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        //用于限制最大输入字符数
        mNameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    // Enabled on every change, including deleting down to empty text, which is
                    // then sent as an empty alias.
                    mConfirmBtn.setEnabled(true);
                    mConfirmBtn.setTextColor(0xFF00AB99);
                    /*** 作为用户如果输入为英文则最多输入8个，如果输入为中文则最多输入4个。 ***/
                    /***所以当做中文处理，应该是输入多少个字符我都应该知道多少个是中文多少个是字母***/
                    /***而且可以按照中文4个，英文8个为界限***/
                    /***先判断输入是不是中文，中文输入对字符个数有限制***/
                    //计算一个字符串中的汉字个数：
                    int hnaziCount = calculateChinese(s.toString());
                    // Example: "中中中a中" has 4 Chinese characters and length 5, so jueStr cuts it to
                    // "中中中a".
                    if (hnaziCount > 0){//判断应该何种情况：
                        //---说明有中文汉字---//在这里判断所有字符串长度
                        //当输入字符数大于4时，按长度限制截掉后面的
                        if (s.toString().length()>4){
                            String subStr = jueStr(s.toString());
                            // setText re-enters this watcher. The equality check stops the loop
                            // once the cut text is stable.
                            if (!s.toString().equals(subStr)) {
                                mNameEt.setText(subStr.toString());
                                mNameEt.setSelection(subStr.length());
                            }
                        }
                    }else{

                        if (s.length() > 8){///说明输入不含中文
                            // Example: "abcdefghi" becomes "abcdefgh". The re-entered call then
                            // sees length 8 and leaves it.
                            mNameEt.setText(s.toString().substring(0,8));
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 按长度限制截取别名（汉字按两个字符计算）
     * @param strs
     * @return
     */
    String jueStr(String strs){
        // Prefixes start at length 4 and grow to at most 8. The first prefix whose length equals 8
        // minus its Chinese count is kept. Example: "ab中文cd" stops at i=6 with 2 Chinese
        // characters, since 6 == 8-2.
        int xBegin = 4;
        int realLenth = strs.length();
        if (realLenth > 8) {
            realLenth = 8;
        }
        for (int i = xBegin; i <= realLenth ; i++) {
            String prefix = strs.substring(0,i);
            int chineseCount = calculateChinese(prefix);
            if (prefix.length() == (8 - chineseCount)){
                strs = prefix;
                break;
            }else {
                if (prefix.length() > 8 - chineseCount){
                    // Taking character i went past the budget, so the prefix is cut back one
                    // character.
                    strs = strs.substring(0, i - 1);
                    break;
                }
            }
        }
        // If no prefix reaches the budget, the input is returned unchanged.
        return strs;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_vice_goback:
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                finish();
                break;

            case R.id.edit_vice_confirm:
                requestEditViec();
                break;

            default:

                break;
        }
    }

    /**
     * 修改副号别名
     */
    private void requestEditViec() {
        //先判断网络
        boolean netStatus = NetUtil.checkNetStatus(this);
        // When offline, a two-button dialog offers the network settings, and no request is sent.
        if (!netStatus) {
            mDialogConfig = new DialogFactory();
            mDialogConfig.getTwoButtonDialog(this, getResources().getString(R.string.net_title),
                    getResources().getString(R.string.net_content),
                    getResources().getString(R.string.net_set), getResources().getString(R.string.net_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialogConfig.dismissDialog();
                            NetUtil.goToNetSetting(ViceNameEditActivity.this);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialogConfig.dismissDialog();
                        }
                    });
            return;
        }

        boolean empty = TextUtils.isEmpty(number);
        if (empty) {
            ToastUtil.showToastAtBottom(this, "号码为空");
            return;
        }

        viceName = mNameEt.getText().toString();
        // An empty name skips the character check and is sent as an empty alias.
        if (TextUtils.isEmpty(viceName)) {
            viceName = "";
        }else {
            //去掉字符串中的空格
            String s1 = viceName.replaceAll(" ", "");
            viceName = s1.replaceAll(" ", "");
            //校验别名属性
            Pattern pattern = Pattern
                    .compile("^[a-zA-Z0-9\u4E00-\u9FA5]+$");
            Matcher matcher = pattern.matcher(viceName);
            if (!matcher.matches()) {
                ToastUtil.showToastAtBottom(this, "备注名只能是数字，英文，汉字");
                return;
            }
        }
        //用户行为统计
        BuriedPoint.getInstance().onEventForAnalyze(this,"1220467");
        //1.修改别名
        mLoading.showFreeLoading(getWindowManager(), "正在更改副号别名");
        new Thread() {
            public void run() {
                String authCode = SettingUtil.getAuthCode(ViceNameEditActivity.this);
                // The network call runs off the main thread. Its outcome is only sent to the
                // handler, which does all view work.
                RespResult editAliasRespResult = GlobalDHTSDK.subphoneAlias(authCode, number, viceName);
                if (null != editAliasRespResult) {
                    Message msg = Message.obtain();
                    msg.what = 200;
                    msg.obj = editAliasRespResult;
                    handler.sendMessage(msg);
                } else {
                    // A null result is reported as status 400, which shows the failure toast.
                    handler.sendEmptyMessage(400);
                }
            }
        }.start();
    }
}
