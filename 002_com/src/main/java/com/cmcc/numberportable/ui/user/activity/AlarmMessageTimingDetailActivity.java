/*
 * Drives a screen that creates or edits a timed voice message. The user picks an hour and a
 * five-minute slot on two wheels, either a one-off date or a set of weekdays, and a title, then
 * saves the message to a server through GlobalDHTSDK on a background thread. A new message
 * (fromAlarm) first gets an upload token and uploads the local recording, then waits for an RxBus
 * upload event before it saves. An existing message saves at once with its stored file path.
 * Worker threads report back through saveHandler and deleteHandler, which dismiss the loading
 * dialog, show the result and post RxBus events for the list screen.
 */
package com.cmcc.numberportable.ui.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.bean.RecordFile;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.dailog.DialogFactory;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.task.GetUploadFileUrlTask;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.record.AudioUtil;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.dorvonor.issac_globaldht_ndk.bean.AlarmMessageBean;
import com.dorvonor.issac_globaldht_ndk.bean.RespAlarmMessageResult;
import com.dorvonor.issac_globaldht_ndk.bean.RespAlarmToken;
import com.dorvonor.issac_globaldht_ndk.bean.RespInsertAlarmMessageResult;
import com.dorvonor.issac_globaldht_ndk.ndk.AESOperator;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmMessageTimingDetailActivity extends BaseActivity implements WheelPicker.OnItemSelectedListener{
    private static final String TAG = AlarmMessageTimingDetailActivity.class.getSimpleName();
    /**
     * mainNumber comes from settings and fuKaNumber from the intent; every SDK call in this class
     * sends both, in its header and in its arguments.
     */
    private String mainNumber, fuKaNumber;
    private Activity activity;
    /**
     * 顶部标题栏
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    /**
     * 设置日期的按钮
     */
    @BindView(R.id.date_setting_btn)
    Button dateSettingBtn;
    /**
     * 时间选择装置
     */
    @BindView(R.id.hourWheelPicker)
    WheelPicker hourWheelPicker;
    @BindView(R.id.minuteWheelPicker)
    WheelPicker minuteWheelPicker;
    @BindView(R.id.choose_specific_time_tv)
    TextView specificTimeTV;
    @BindView(R.id.choose_specific_date_tv)
    TextView specificDate;
    /**
     * 重复
     */
    @BindView(R.id.day1)
    ImageView mDateDay1Iv;
    @BindView(R.id.day2)
    ImageView mDateDay2Iv;
    @BindView(R.id.day3)
    ImageView mDateDay3Iv;
    @BindView(R.id.day4)
    ImageView mDateDay4Iv;
    @BindView(R.id.day5)
    ImageView mDateDay5Iv;
    @BindView(R.id.day6)
    ImageView mDateDay6Iv;
    @BindView(R.id.day7)
    ImageView mDateDay7Iv;
    /**
     * alarmDays holds the schedule in one of two forms: a comma-separated list of weekday digits 1
     * to 7 (for example "1,3,5"), or a single date. The code tells them apart by whether the text
     * contains '0', which a weekday list never does. clockTime is kept as four digits HHmm, and
     * hour and minute are its two-digit halves as shown on the wheels.
     */
    private String clockState, clockTime, dateText = "", repeatType, alarmDays = "", title, clockId, hour, minute, uploadToken;
    /**
     * Set by the upload event (new message) or from alarmItem (existing message), then sent with
     * the save request.
     */
    private String md5 = null, filePath = null;
    /**
     * Repeat type of the loaded item; submitAlarm writes "1" for a weekday list and "2" for a
     * single date, and toggleDay reads this value to choose its fallback date.
     */
    private String cycleIdentifier;
    /**
     * 存储数据
     */
    @BindView(R.id.timing_detail_save_btn)
    Button saveTimeBtn;
    /**
     * Clock state sent for a brand-new message; an existing message keeps the state it was loaded
     * with.
     */
    private final String defaultState = "1";
    /**
     * 重复周期
     */
    private ImageView[] dayImages;
    private DialogFactory dialogFactory;
    private DialogGuide loadingDialog;
    @BindView(R.id.input_title)
    TextView inputTitleBtn;
    @BindView(R.id.isRepeatTv)
    TextView isRepeatTv;
    /**
     * Path of the recording on this device; it is replaced by the renamed path once an upload
     * succeeds.
     */
    private String localFilePath;
    /**
     * True when the screen creates a new message from a local recording, and false when it edits a
     * saved item from alarmItem.
     */
    private boolean fromAlarm;
    private AlarmMessageBean alarmItem;
    private Disposable disposable;

    /**
     * Set to true only when an update is rejected with code 103.
     */
    private boolean hasConflict;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hdh_activity_alarm_message_timing_detail);
        // Views must be bound before initData, which builds dayImages from them, and initData must
        // run before initViews, which reads alarmItem.
        ButterKnife.bind(this);
        activity = this;
        initData();
        initTitleBar();
        initViews();
    }

    private void initData() {
        dialogFactory = new DialogFactory();
        mainNumber = SettingUtil.getMainNumber(this);
        fuKaNumber = getIntent().getStringExtra("fuKaNumber");
        fromAlarm = getIntent().getBooleanExtra("extra_alarm_from", false);
        localFilePath = getIntent().getStringExtra("extraFileLocalPath");
        loadingDialog = new DialogGuide(this);
        // The array must be built after ButterKnife.bind, or it would hold nulls.
        dayImages = new ImageView[]{mDateDay1Iv, mDateDay2Iv, mDateDay3Iv, mDateDay4Iv, mDateDay5Iv, mDateDay6Iv, mDateDay7Iv};
        alarmItem = (AlarmMessageBean) getIntent().getSerializableExtra("extra_alarm_item_info");
        //接收事件总线
        disposable = RxBus.getDefault().toDefaultFlowable(TagEvent.class, new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                handleEvent((TagEvent) o);
            }

            public void handleEvent(@NonNull TagEvent tag) throws Exception {
                // A picked date replaces any weekday selection: alarmDays becomes that date and
                // all seven day icons are cleared.
                if (tag.getTag().equals("extra_alarm_date")) {
                    dateText = (String) tag.getObject();
                    alarmDays = dateText;
                    isRepeatTv.setText(R.string.timing_detail_no_repeat_cycle);
                    for (int n = 0; n < 7; n++) {
                        setDayUnchecked(dayImages[n]);
                    }
                    // The label is only updated when the received text has the date form (contains
                    // '0'); otherwise the old label stays.
                    if (alarmDays.contains("0")) {
                        specificDate.setText(dateText);
                    }
                    //保存文件
                } else if (tag.getTag().equals("upload_file_success")) {
                    filePath = (String) tag.getObject();
                    LogUtil2.debug(TAG, "contentID:" + filePath);
                    String newLocalFilePath = AudioUtil.getFileAbsolutePath(filePath);
                    // The server-side path is used to build the new local file name. Only a
                    // successful rename moves on to hashing and saving; the renamed path is also
                    // broadcast so other screens can follow the file.
                    if (AudioUtil.renameFile(localFilePath, newLocalFilePath)) {
                        RxBus.getDefault().post(new TagEvent("rename_file_success", newLocalFilePath));
                        localFilePath = newLocalFilePath;
                        md5 = AudioUtil.getMd5ByFile(newLocalFilePath);
                        LogUtil2.debug(TAG, "MD5:" + md5);
                        prepareSave();
                    }
                } else if (tag.getTag().equals("upload_file_failed")) {
                    // Clearing the token means the next save tap fetches a new token and uploads
                    // again instead of going straight to prepareSave.
                    uploadToken = null;
                    dismissLoading();
                    showToast("添加留言失败，请稍后重试");
                }
            }
        });
    }

    private void initTitleBar() {
        titleBar.rebuildTitleBar("设置留言时间", null, R.drawable.hdh_back,
                null, R.drawable.hdh_garbage_can, TitleBar.Style.MAIN_ALL);
        titleBar.setOnClickListener(titleBarClickListener);
    }

    private void initViews() {
        hourWheelPicker.setOnItemSelectedListener(this);
        minuteWheelPicker.setOnItemSelectedListener(this);
        // Wheel data must be set before the selection positions are set at the end of this method.
        hourWheelPicker.setData(buildHourList());
        minuteWheelPicker.setData(buildMinuteList());
        if (alarmItem != null) {
            // Values of an existing item come as the server returned them; the time may include a
            // colon, which is stripped further down.
            clockTime = alarmItem.clocktime;
            alarmDays = alarmItem.datealarm;
            title = alarmItem.clocktitle;
            clockId = alarmItem.clockid;
            cycleIdentifier = alarmItem.cycleidentifier;
            specificTimeTV.setText(clockTime);
            clockState = alarmItem.clockState;
        } else {
            // A new message defaults to the next whole hour. alarmDays falls back to today only if
            // it is still empty, so a date that arrived through the event bus during initData is
            // kept.
            clockTime = currentTimeText();
            if (TextUtils.isEmpty(alarmDays)) {
                alarmDays = todayDate();
            }
            specificTimeTV.setText(formatTime(clockTime));
            clockState = defaultState;
        }
        //解析日期
        if (alarmDays.contains("0")) {
            isRepeatTv.setText(R.string.timing_detail_no_repeat_cycle);
            specificDate.setText(toChineseDate(alarmDays));
            for (int n = 0; n < 7; n++) {
                setDayUnchecked(dayImages[n]);
            }
            //解析周期
        } else {
            specificDate.setText(formatWeekDays(alarmDays));
            isRepeatTv.setText(R.string.timing_detail_repeat_cycle);
            // Example: alarmDays "5,1" gives tempString "51" and sorted alarmDays "1,5"; icons at
            // index 4 and 0 are then checked.
            String tempString = alarmDays.replace(",", "");
            alarmDays = sortDays(alarmDays.replace(",", ""));
            // Splitting on the empty string yields one piece per character; the empty-check skips
            // the empty leading piece that some Java versions return.
            for (String aTemoArray : tempString.split("")) {
                if (!TextUtils.isEmpty(aTemoArray.trim())) {
                    setDayChecked(dayImages[(Integer.parseInt(aTemoArray)) - 1]);
                }
            }
        }
        // Normalises "08:30" or "0830" to "0830" so the two-digit substrings below give hour "08"
        // and minute "30".
        clockTime = clockTime.replace(":", "");
        hour = clockTime.substring(0, 2);
        minute = clockTime.substring(2, 4);
        // Selection is found by text match against the lists from buildHourList and
        // buildMinuteList, so hour and minute must be zero-padded two-digit strings.
        hourWheelPicker.setSelectedItemPosition(hourWheelPicker.getData().indexOf(hour));
        minuteWheelPicker.setSelectedItemPosition(minuteWheelPicker.getData().indexOf(minute));
        if (title != null) {
            inputTitleBtn.setText(title);
        }
    }

    private String currentTimeText() {
        Calendar cal = Calendar.getInstance();
        // Rounds up to the next whole hour: at 14:37 it returns "1500", and at 23:10 the modulo
        // wraps to "0000" (the date is not moved forward).
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        hour = (hour + 1) % 24;
        DecimalFormat df = new DecimalFormat("00");
        String ret = df.format(hour);
        return ret + "00";
    }

    /**
     * Returns today in yyyy-MM-dd form, which is the dash date form used in alarmDays.
     */
    private String todayDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String todayDateStr = sdf.format(date);
        return todayDateStr;
    }

    private void exitPage() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the RxBus subscription so its handler no longer touches this activity's views
        // after it is destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @OnClick({R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7})
    public void onImgclick(ImageView iv) {
        // Maps each day icon to its weekday digit, with "1" for Monday through "7" for Sunday.
        switch (iv.getId()) {
            case R.id.day1:
                toggleDay("1", mDateDay1Iv);
                break;
            case R.id.day2:
                toggleDay("2", mDateDay2Iv);
                break;
            case R.id.day3:
                toggleDay("3", mDateDay3Iv);
                break;
            case R.id.day4:
                toggleDay("4", mDateDay4Iv);
                break;
            case R.id.day5:
                toggleDay("5", mDateDay5Iv);
                break;
            case R.id.day6:
                toggleDay("6", mDateDay6Iv);
                break;
            case R.id.day7:
                toggleDay("7", mDateDay7Iv);
                break;
            default:
                break;
        }
    }

    /**
     * 给日期排序
     *
     * @param alarmDays 1,2,5,7
     * @return
     */
    public String sortDays(String alarmDays) {
        // Returns null for null or empty input rather than an empty string.
        String sortedDays = null;
        if (!TextUtils.isEmpty(alarmDays)) {
            // Sorting works character by character, so this relies on each day being a single
            // digit; duplicates are kept, so "1,1" stays "1,1". Example: "7,2,5" becomes "257", is
            // sorted to "257", and is returned as "2,5,7".
            alarmDays = alarmDays.replace(",", "");
            char[] chars = alarmDays.toCharArray();
            //对字符进行升序排序
            Arrays.sort(chars);
            //创建字符缓冲区，向其中追加字符
            StringBuilder builder = new StringBuilder(String.valueOf(chars[0]));
            for (int i = 1; i < chars.length; i++) {
                builder.append(",").append(chars[i]);
            }
            //返回字符串
            sortedDays = builder.toString();
        }
        return sortedDays;
    }

    /**
     * 选择日期
     *
     * @param day 1:周一 2：周二 3：周三   4：周四 5：周五 6：周六 7：周日
     */
    private void toggleDay(String day, ImageView dayImage) {
        // A one-off date is dropped as soon as a weekday is tapped, so the tap starts a new
        // weekday list.
        if (alarmDays.contains("0")) {
            alarmDays = null;
        }
        isRepeatTv.setText(R.string.timing_detail_repeat_cycle);
        if (!TextUtils.isEmpty(alarmDays)) {
            // The contains test is exact because each day is one digit. A new day is appended
            // unsorted ("3" then "1" gives "3,1"); sorting happens only for display and in
            // submitAlarm.
            if (!alarmDays.contains(day)) {
                setDayChecked(dayImage);
                alarmDays = alarmDays + "," + day;
                if (alarmDays.endsWith(",")) {
                    alarmDays = alarmDays.substring(0, alarmDays.length() - 1);
                }
            } else {
                // Removal covers three positions: first of several ("1,3,5" minus "1" gives
                // "3,5"), sole entry ("3" gives ""), and anywhere else ("1,3,5" minus "3" gives
                // "1,5").
                if (alarmDays.indexOf(day) == 0 && alarmDays.length() != 1) {
                    alarmDays = alarmDays.replace(day + ",", "");
                } else if (alarmDays.length() == 1) {
                    alarmDays = alarmDays.replace(day, "");
                } else {
                    alarmDays = alarmDays.replace("," + day, "");
                }
                setDayUnchecked(dayImage);
            }
            specificDate.setText(formatWeekDays(sortDays(alarmDays)));
        } else {
            alarmDays = day;
            setDayChecked(dayImage);
            specificDate.setText(formatWeekDays(sortDays(alarmDays)));
        }
        // Unticking the last day turns the schedule back into a one-off date. The date picked on
        // the date page is preferred, then the stored date of a loaded one-off item, then today.
        if (TextUtils.isEmpty(alarmDays)) {
            isRepeatTv.setText(R.string.timing_detail_no_repeat_cycle);
            if (!TextUtils.isEmpty(dateText)) {
                alarmDays = dateText;
            } else if (!TextUtils.isEmpty(cycleIdentifier) && !"1".equals(cycleIdentifier)) {
                alarmDays = alarmItem.datealarm;
            } else {
                alarmDays = todayDate();
            }
            specificDate.setText(toChineseDate(alarmDays));
        }
        logDebug("choose days = " + alarmDays);
    }

    private void logDebug(String text) {
        LogUtil2.debug(TAG, text);
    }

    @OnClick(R.id.input_title)
    public void onTextClick() {
        showTitleDialog();
    }

    @OnClick({R.id.date_setting_btn, R.id.timing_detail_save_btn})
    public void onBtnclick(Button view) {
        switch (view.getId()) {
            case R.id.date_setting_btn:
                openDateSetting();
                break;
            case R.id.timing_detail_save_btn: {
                String text = fromAlarm ? "点击保存新建留言" : "点击保存现有留言";
                LogUtil2.debug(TAG, text);
                // Records an analytics event whose id depends on whether a new message or an
                // existing one is being saved.
                BuriedPoint.getInstance().onEventForAnalyze(this, fromAlarm ? "1430817" : "1430818");
                if (!NetUtil.checkNetStatus(this)) {
                    NetUtil.showNoNetDialog(this);
                } else {
                    if (fromAlarm) {
                        // A new message needs its local recording on disk, because it is uploaded
                        // before the save request.
                        boolean fileExists = AudioUtil.isFileExist(localFilePath);
                        if (!fileExists) {
                            showToast("录音文件不存在，请重新录制");
                            return;
                        }
                        loadingDialog.showFreeLoading(getWindowManager(), "正在保存设置");
                        // Token fetch, decryption and upload start are network work, so they run
                        // off the main thread. Failures are reported to saveHandler as code 1,
                        // which dismisses the loading dialog and shows the add-failure toast.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                // A token still set means an earlier attempt on this screen
                                // already fetched one. In that case this path goes straight to
                                // prepareSave with the filePath and md5 kept from that upload. The
                                // upload-failure event and save code 101 clear the token to force
                                // a new upload.
                                if (TextUtils.isEmpty(uploadToken)) {
                                    RespAlarmToken tokenBean = GlobalDHTSDK.getAlarmToken("X-EBAPP-AUTH",
                                            GlobalDHTSDK.getEbHeaderWithFuKa(activity, mainNumber, fuKaNumber));
                                    if (tokenBean != null) {
                                        switch (tokenBean.code) {
                                            case "0":
                                                try {
                                                    // The token arrives encrypted and is decrypted with
                                                    // AESOperator before it is handed to the upload.
                                                    uploadToken = AESOperator.getInstance().decrypt(tokenBean.token);
                                                    uploadRecord(localFilePath, uploadToken);
                                                } catch (Exception e) {
                                                    saveHandler.sendEmptyMessage(1);
                                                    e.printStackTrace();
                                                }
                                                break;
                                            default:
                                                saveHandler.sendEmptyMessage(1);
                                                break;
                                        }
                                    } else {
                                        saveHandler.sendEmptyMessage(1);
                                    }
                                } else {
                                    prepareSave();
                                }
                            }
                        }.start();
                    } else {
                        loadingDialog.showFreeLoading(getWindowManager(), "正在保存设置");
                        // An existing message keeps its stored recording. Its hash is taken from
                        // the local copy at the path derived from that server file path.
                        filePath = alarmItem.filePath;
                        md5 = AudioUtil.getMd5ByFile(AudioUtil.getFileAbsolutePath(filePath));
                        LogUtil2.debug(TAG, "MD5:" + md5);
                        prepareSave();
                    }
                }
                break;
            }
        }
    }

    /**
     * 开始上传录音文件
     *
     * @param localFilePath
     */
    private void uploadRecord(String localFilePath, String token) {
        // The upload request carries the file path, name, size as text, MD5 digest and token. This
        // class reacts to its outcome only through the upload_file_success and upload_file_failed
        // events handled in initData.
        RecordFile recordFile = new RecordFile();
        recordFile.setFilePath(localFilePath);
        recordFile.setFileName(AudioUtil.getFileName(localFilePath));
        recordFile.setFileSize(String.valueOf(AudioUtil.getFileSize(localFilePath)));
        recordFile.setDigest(AudioUtil.getMd5ByFile(localFilePath));
        recordFile.setToken(token);
        GetUploadFileUrlTask getUploadFileUrlTask = new GetUploadFileUrlTask(recordFile);
        getUploadFileUrlTask.execute();
    }

    private void prepareSave() {
        // Reads the schedule back from the on-screen labels: the time as shown ("HH:mm") and the
        // date label, which submitAlarm turns back into dash form for a one-off date.
        clockTime = specificTimeTV.getText().toString();
        dateText = specificDate.getText().toString();
        submitAlarm();
    }

    /**
     * Joins the dash date with the current hour and minute and compares it with now. Any parse
     * failure, such as a weekday list in alarmDays, returns false.
     */
    private boolean isTimeInPast() {
        try {
            String time = toDashDate(alarmDays) + " " + hour + ":" + minute;
            java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = df.parse(time);
            if (date.before(new Date())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void submitAlarm() {
        // Weekday list: repeat type "1" with the days sorted ("3,1" is sent as "1,3"). One-off
        // date: repeat type "2", with the date rebuilt from the label text in dash form.
        if (!alarmDays.contains("0")) {
            repeatType = "1";
            alarmDays = sortDays(alarmDays);
        } else {
            repeatType = "2";
            alarmDays = toDashDate(dateText);
        }
        // An empty title is replaced by a default before sending.
        if (TextUtils.isEmpty(title)) {
            title = "留言";
        }
        logDebug("最后的日期" + alarmDays);
        // All request values are passed in as a snapshot, so later changes on screen do not alter
        // the request in flight.
        new SaveAlarmThread(this, title, clockTime, repeatType, alarmDays, clockState, md5, filePath).start();
    }

    /**
     * Sends one add or update request and turns the server's reply code into a saveHandler
     * message: 0 success, 1 failure, 101 recording expired (add only), 103 conflict with server
     * text, 111 any other code with server text, and 100 when no reply object comes back.
     */
    private class SaveAlarmThread extends Thread {
        private Context context;
        private RespAlarmMessageResult updateResult;
        private String title, time, cycle, dates, clockState, md5, filePath;
        private AlarmMessageBean alarmBean;
        private RespInsertAlarmMessageResult insertResult;

        public SaveAlarmThread(Context context, String title, String time, String cycle, String dates,
                               String clockState, String md5, String filePath) {
            this.context = context;
            this.title = title;
            this.time = time;
            this.cycle = cycle;
            this.dates = dates;
            this.clockState = clockState;
            this.md5 = md5;
            this.filePath = filePath;
            // The bean is filled in run and, on success, becomes the payload of the success event.
            alarmBean = new AlarmMessageBean();
        }

        @Override
        public void run() {
            super.run();
            try {
                Message message = saveHandler.obtainMessage();
                alarmBean.clockState = clockState;
                alarmBean.cycleidentifier = cycle;
                alarmBean.clocktitle = title;
                alarmBean.callednumber = fuKaNumber;
                alarmBean.clocktime = time;
                alarmBean.datealarm = dates;
                alarmBean.filePath = filePath;
                // A new message is inserted, and the server returns its new clockid; an existing
                // one is updated under the clockId loaded from alarmItem.
                if (fromAlarm) {
                    insertResult = GlobalDHTSDK.addAlarmMessage("X-EBAPP-AUTH", GlobalDHTSDK.getEbHeaderWithFuKa(context, mainNumber, fuKaNumber),
                            mainNumber, clockState, cycle, title, fuKaNumber, time, dates, md5, filePath);
                    if (insertResult != null) {
                        switch (insertResult.code) {
                            case "0": {
                                alarmBean.clockid = insertResult.clockid;
                                message.obj = alarmBean;
                                message.what = 0;
                                break;
                            }
                            case "1":
                                message.what = 1;
                                break;
                            case "103": {
                                message.what = 103;
                                message.obj = insertResult.msg;
                                break;
                            }
                            case "101":
                                message.what = 101;
                                break;
                            default:
                                message.what = 111;
                                message.obj = insertResult.msg;
                                break;
                        }
                        saveHandler.sendMessage(message);
                    } else {
                        // A null reply is reported as a timeout, and that message is delivered
                        // only after a five-second delay.
                        message.what = 100;
                        saveHandler.sendMessageDelayed(message, 5000);
                    }
                } else {
                    updateResult = GlobalDHTSDK.updateAlarmMessage("X-EBAPP-AUTH", GlobalDHTSDK.getEbHeaderWithFuKa(context, mainNumber, fuKaNumber),
                            mainNumber, clockState, cycle, title, fuKaNumber, clockId, time, dates, md5, filePath);
                    if (updateResult != null) {
                        switch (updateResult.code) {
                            case "0": {
                                alarmBean.clockid = clockId;
                                message.obj = alarmBean;
                                message.what = 0;
                                break;
                            }
                            case "1":
                                message.what = 1;
                                break;
                            case "103": {
                                hasConflict = true;
                                message.what = 103;
                                message.obj = updateResult.msg;
                                break;
                            }
                            default:
                                message.what = 111;
                                message.obj = updateResult.msg;
                                break;
                        }
                        saveHandler.sendMessage(message);
                    } else {
                        message.what = 100;
                        saveHandler.sendMessageDelayed(message, 5000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created during activity construction, so it handles messages on the main thread. Every
     * message first dismisses the loading dialog, and only success (code 0) closes the screen.
     */
    private Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoading();
            switch (msg.what) {
                case 0:
                    if (fromAlarm) {
                        AlarmMessageBean alarmBean = (AlarmMessageBean) msg.obj;
                        showToast("添加留言成功");
                        RxBus.getDefault().post(new TagEvent("add_alarm_timing_success", alarmBean, fuKaNumber));
                    } else {
                        AlarmMessageBean messageBean = (AlarmMessageBean) msg.obj;
                        showToast("更新留言信息成功");
                        // The update success event gets the weekday list in ascending order; a
                        // date has no commas and is passed as is.
                        if (messageBean.datealarm.contains(",")) {
                            messageBean.datealarm = sortDays(messageBean.datealarm);
                        }
                        RxBus.getDefault().post(new TagEvent("update_alarm_timing_success", messageBean, fuKaNumber));
                    }
                    exitPage();
                    break;
                case 1:
                    if (fromAlarm) {
                        showToast("添加留言失败");
                    } else {
                        showToast("更新留言信息失败");
                    }
                    break;
                case 100:
                    showToast("返回超时，请重试");
                    if (fromAlarm) {
                        RxBus.getDefault().post(new TagEvent("add_alarm_timing_failure"));
                    } else {
                        RxBus.getDefault().post(new TagEvent("update_alarm_timing_failure"));
                    }
                    break;
                case 101:
                    // Clearing the token makes the next save tap fetch a new token and upload the
                    // recording again.
                    showToast("录音已过期，请重新录制");
                    uploadToken = null;
                    break;
                case 103: {
                    String msgString = (String) msg.obj;
                    showToast(msgString);
                    // On a conflict the time is reset to the next whole hour, both as the label
                    // "HH:mm" and as the wheel positions, so the user can pick again and retry.
                    clockTime = currentTimeText();
                    specificTimeTV.setText(formatTime(clockTime));
                    clockTime = clockTime.replace(":", "");
                    hour = clockTime.substring(0, 2);
                    minute = clockTime.substring(2, 4);
                    hourWheelPicker.setSelectedItemPosition(hourWheelPicker.getData().indexOf(hour));
                    minuteWheelPicker.setSelectedItemPosition(minuteWheelPicker.getData().indexOf(minute));
                    break;
                }
                default: {
                    String msgString = (String) msg.obj;
                    showToast(msgString);
                    break;
                }
            }
        }
    };

    /**
     * 将中文日期格式转化为网络请求的日期格式
     *
     * @param format yyyy年MM月dd日 to yyyy-MM-dd
     */
    private String toDashDate(String format) {
        // Only the date marks are rewritten, so text without them passes through unchanged; for
        // example, "yyyy年MM月dd日" becomes "yyyy-MM-dd".
        return format.replace("年", "-").replace("月", "-").replace("日", "");
    }

    /**
     * 横杆日期格式转化为中文日期格式
     *
     * @param format yyyy-MM-dd to yyyy年MM月dd日
     */
    private String toChineseDate(String format) {
        // Only the first two dashes are replaced, then the day mark is appended.
        return format.replaceFirst("-", "年").replaceFirst("-", "月") + "日";
    }

    /**
     * 格式化日期文字为中文
     *
     * @param date 1,3,5
     * @return
     */
    private String formatWeekDays(String date) {
        // Empty or null input returns dateText unchanged. Example: "1,3,5" builds "一、三、五、", drops
        // the trailing separator and returns "星期一、三、五".
        String today = dateText;
        if (!TextUtils.isEmpty(date)) {
            char[] array = date.replace(",", "").toCharArray();
            String chineseDate = "";
            for (int i = 0; i < array.length; i++) {
                chineseDate += weekdayChinese(String.valueOf(array[i])) + "、";
            }
            today = "星期" + ((chineseDate.endsWith("、")) ? chineseDate.substring(0, chineseDate.length() - 1) : chineseDate);
        }
        return today;
    }


    /**
     * 把周几转化为中文
     *
     * @param s 1->一 2->二 3->三 4->四 5->五 6->六 7->日
     * @return
     */
    private String weekdayChinese(String s) {
        // Any value outside "1" to "7" gives an empty string.
        String today = "";
        switch (s) {
            case "1":
                today = "一";
                break;
            case "2":
                today = "二";
                break;
            case "3":
                today = "三";
                break;
            case "4":
                today = "四";
                break;
            case "5":
                today = "五";
                break;
            case "6":
                today = "六";
                break;
            case "7":
                today = "日";
                break;
            default:
                break;
        }
        return today;
    }

    private void setDayUnchecked(ImageView day) {
        // Views are matched by reference to the bound fields, so only the seven day views change;
        // any other view is ignored.
        if (day == mDateDay1Iv) {
            mDateDay1Iv.setImageResource(R.drawable.hdh_repeat_monday_unchecked);
        } else if (day == mDateDay2Iv) {
            mDateDay2Iv.setImageResource(R.drawable.hdh_repeat_tuesday_unchecked);
        } else if (day == mDateDay3Iv) {
            mDateDay3Iv.setImageResource(R.drawable.hdh_repeat_wednesday_unchecked);
        } else if (day == mDateDay4Iv) {
            mDateDay4Iv.setImageResource(R.drawable.hdh_repeat_thursday_unchecked);
        } else if (day == mDateDay5Iv) {
            mDateDay5Iv.setImageResource(R.drawable.hdh_repeat_friday_unchecked);
        } else if (day == mDateDay6Iv) {
            mDateDay6Iv.setImageResource(R.drawable.hdh_repeat_saturday_unchecked);
        } else if (day == mDateDay7Iv) {
            mDateDay7Iv.setImageResource(R.drawable.hdh_repeat_sunday_unchecked);
        }
    }

    private void setDayChecked(ImageView day) {
        if (day == mDateDay1Iv) {
            mDateDay1Iv.setImageResource(R.drawable.hdh_repeat_monday_checked);
        } else if (day == mDateDay2Iv) {
            mDateDay2Iv.setImageResource(R.drawable.hdh_repeat_tuesday_checked);
        } else if (day == mDateDay3Iv) {
            mDateDay3Iv.setImageResource(R.drawable.hdh_repeat_wednesday_checked);
        } else if (day == mDateDay4Iv) {
            mDateDay4Iv.setImageResource(R.drawable.hdh_repeat_thursday_checked);
        } else if (day == mDateDay5Iv) {
            mDateDay5Iv.setImageResource(R.drawable.hdh_repeat_friday_checked);
        } else if (day == mDateDay6Iv) {
            mDateDay6Iv.setImageResource(R.drawable.hdh_repeat_saturday_checked);
        } else if (day == mDateDay7Iv) {
            mDateDay7Iv.setImageResource(R.drawable.hdh_repeat_sunday_checked);
        }
    }

    /**
     * 打开设置日期页面
     */
    private void openDateSetting() {
        // The chosen date comes back through the "extra_alarm_date" RxBus event handled in
        // initData, not through an activity result.
        Intent intent = new Intent(activity, AlarmMessageDateSettingActivity.class);
        //当前为具体日期时传入该日期，否则传入今天
        if (alarmDays.contains("0")) {
            intent.putExtra("extra_alarm_date", alarmDays);
        } else {
            intent.putExtra("extra_alarm_date", todayDate());
        }
        startActivity(intent);
    }

    /**
     * 显示输入标题的对话框
     */
    private void showTitleDialog() {
        // The dialog returns the entered text in msg.obj. It replaces both the label and the title
        // sent on save, and the current title is passed in so the dialog can show it.
        dialogFactory.getDialog(activity, 8, "标题", "请输入标题", title, "确定", "取消", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String text = msg.obj.toString();
                inputTitleBtn.setText(text);
                title = text;
            }
        });
    }

    private void dismissLoading() {
        // Checking isShow lets every handler call this even when no loading dialog was opened.
        if (loadingDialog != null && loadingDialog.isShow()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        try {
            switch (picker.getId()) {
                case R.id.hourWheelPicker:
                    // The wheel data are already zero-padded strings, so clockTime stays four
                    // digits; for example, hour "07" and minute "05" give "0705", shown as
                    // "07:05".
                    hour = data.toString();
                    break;
                case R.id.minuteWheelPicker:
                    minute = data.toString();
                    break;
            }
            if (hour != null && minute != null) {
                clockTime = hour + minute;
            }
            specificTimeTV.setText(formatTime(clockTime));
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 将时间格式化为HH:mm
     */
    private String formatTime(String alarmTime) {
        // Expects four digits HHmm with no colon, for example "0930" becomes "09:30"; empty or
        // null input gives an empty string.
        String chineseTime = "";
        if (!TextUtils.isEmpty(alarmTime)) {
            chineseTime = alarmTime.substring(0, 2) + ":" + alarmTime.substring(2, 4);
        }
        return chineseTime;
    }

    /**
     * 把时间填充到wheelPicker
     *
     * @return
     */
    private List<String> buildHourList() {
        // Builds the 24 entries "00" to "23", padded to match the two-digit hour taken from
        // clockTime.
        List<String> data = new ArrayList<>();
        for (int i = 0; i <= 23; i++) {
            if (i < 10) {
                data.add("0" + i);
            } else {
                data.add("" + i);
            }
        }
        return data;
    }

    /**
     * Builds only the twelve multiples of five, "00", "05", ... "55", so the minute wheel offers
     * five-minute steps.
     */
    private List<String> buildMinuteList() {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i % 5 == 0) {
                if (i < 10) {
                    data.add("0" + i);
                } else {
                    data.add("" + i);
                }
            }
        }
        return data;
    }

    /**
     * 顶部点击事件
     */
    private View.OnClickListener titleBarClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Leaving the editor of an existing message asks the list to refresh; a
                // new-message screen just closes.
                case R.id.title_bar_left:
                    // 详情页返回后，列表数据要更新
                    if (!fromAlarm) {
                        RxBus.getDefault().post(new TagEvent("update_alarm_timing_list_info"));
                    }
                    finish();
                    break;
                case R.id.title_bar_right:
                    // 删除该定时留言
                    showDeleteDialog();
                    break;
            }
        }
    };

    /**
     * 显示确认删除留言对话框
     */
    private void showDeleteDialog() {
        dialogFactory.getDialog(activity, "提示", "确定要删除该留言吗？", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogFactory.dismissDialog();
                //如果来自留言指令
                if (!TextUtils.isEmpty(clockId)) {
                    LogUtil2.debug(TAG, "点击删除录音");
                    BuriedPoint.getInstance().onEventForAnalyze(AlarmMessageTimingDetailActivity.this, "1430819");
                    if (!NetUtil.checkNetStatus(AlarmMessageTimingDetailActivity.this)) {
                        NetUtil.showNoNetDialog(AlarmMessageTimingDetailActivity.this);
                    } else {
                        loadingDialog.showFreeLoading(getWindowManager(), "正在删除留言");
                        new DeleteAlarmThread(clockId, cycleIdentifier).start();
                    }
                    // 如果来自本地录音项
                } else {
                    RxBus.getDefault().post(new TagEvent("delete_local_file"));
                    try {
                        AudioUtil.deleteFile(localFilePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogFactory.dismissDialog();
            }
        });
    }

    /**
     * Sends one delete request and reports to deleteHandler: 0 on success, 111 with the server
     * text for unknown codes, and 1 for code "1", a null reply or any exception.
     */
    private class DeleteAlarmThread extends Thread {
        private String clockId, cycleIdentifier;

        public DeleteAlarmThread(String clockId, String cycleIdentifier) {
            this.clockId = clockId;
            this.cycleIdentifier = cycleIdentifier;
        }

        @Override
        public void run() {
            super.run();
            try {
                Message message = deleteHandler.obtainMessage();
                RespAlarmMessageResult result = GlobalDHTSDK.deleteAlarmMessage("X-EBAPP-AUTH", GlobalDHTSDK.getEbHeaderWithFuKa(activity, mainNumber, fuKaNumber),
                        cycleIdentifier, mainNumber, clockId);
                // A null reply reports a plain failure.
                if (result != null) {
                    message.obj = result.msg;
                    int msgCode = 0;
                    String code = result.code;
                    // The reply code is first mapped to an int and then to a message code, so "0"
                    // gives 0, "1" gives 1, and any other value gives 111.
                    switch (code) {
                        case "0":
                            msgCode = 0;
                            break;
                        case "1":
                            msgCode = 1;
                            break;
                        default:
                            msgCode = -1;
                            break;
                    }
                    switch (msgCode) {
                        case 0:
                            message.what = 0;
                            break;
                        case 1:
                            message.what = 1;
                            break;
                        default:
                            message.what = 111;
                            break;
                    }
                    deleteHandler.sendMessage(message);
                } else {
                    deleteHandler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                deleteHandler.sendEmptyMessage(1);
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main thread and dismisses the loading dialog before it acts on the result.
     */
    private Handler deleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoading();
            switch (msg.what) {
                case 0:
                    finish();
                    // The event carries the activity's clockId field, the same value that was
                    // passed to the delete thread.
                    RxBus.getDefault().post(new TagEvent("delete_alarm_timing_success", AlarmMessageTimingDetailActivity.this.clockId, fuKaNumber));
                    //删除本地录音文件
                    if (alarmItem != null) {
                        // After a server delete, the matching local copy at the derived path is
                        // removed as well; a failed file delete is only logged.
                        String fileAbsolutePath = AudioUtil.getFileAbsolutePath(alarmItem.filePath);
                        try {
                            AudioUtil.deleteFile(fileAbsolutePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:
                    showToast("删除失败，请重试");
                    break;
                case 111:
                    String msgString = (String) msg.obj;
                    showToast(msgString);
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same refresh rule as the title bar's back button. super still handles the key, so the
        // activity closes as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 详情页返回后，列表数据要更新
            if (!fromAlarm) {
                RxBus.getDefault().post(new TagEvent("update_alarm_timing_list_info"));
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
