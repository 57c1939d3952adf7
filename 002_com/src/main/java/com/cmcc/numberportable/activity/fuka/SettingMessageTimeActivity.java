package com.cmcc.numberportable.activity.fuka;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.component.WeekView;
import com.cmcc.numberportable.db.AlarmDao;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.observer2.LoadingObserver;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmcc.numberportable.utils.record.AudioUtil;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.exception.ResponseException;
import com.cmic.thirdpartyapi.heduohao.bean.AlarmFileInfo;
import com.cmic.thirdpartyapi.heduohao.bean.AlarmInfo;
import com.cmic.thirdpartyapi.heduohao.bean.response.AddAlarmResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.EmptyResponse;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoAndSalesFacade;
import com.cmic.thirdpartyapi.utils.RxUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 设置留言时间：时、分，按周重复或某一天；新录音保存为新留言，从列表进入则修改或删除该留言
 */
public class SettingMessageTimeActivity extends RxAppCompatActivity {
    /** 闹钟周期：0 一次性（某一天），1 按周循环 */
    private static final String CYCLE_ONCE = "0";
    private static final String CYCLE_WEEK = "1";

    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.wp_hour)
    WheelPicker mWpHour;
    @BindView(R.id.wp_minute)
    WheelPicker mWpMinute;
    @BindView(R.id.tv_repeat)
    TextView mTvRepeat;
    @BindView(R.id.week_view)
    WeekView mWeekView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private String mFukaNumber;
    /** 新录音的本地文件；修改已有留言时为空 */
    private String mFilePath;
    private AlarmInfo mAlarm;
    private String mHour;
    private String mMinute;
    /** 一次性留言的日期 "yyyy-MM-dd" */
    private String mDate;
    private HeDuoHaoAndSalesFacade api;
    private final DialogFactory mDialogFactory = new DialogFactory();
    // 留言名称对话框确定后送回新名称
    private final Handler mTitleHandler = new Handler(Looper.getMainLooper(), msg -> {
        mTvTitle.setText((String) msg.obj);
        return true;
    });
    private Disposable mBusSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_message_time);
        ButterKnife.bind(this);
        api = HeDuoHaoAndSalesFacade.create(this);
        mFukaNumber = getIntent().getStringExtra("EXTRA_FUKA_NUMBER");
        mFilePath = getIntent().getStringExtra("EXTRA_FILE_PATH");
        mAlarm = (AlarmInfo) getIntent().getSerializableExtra("EXTRA_ALARM");
        initView();
        initEvent();
    }

    private void initView() {
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(String.format(Locale.getDefault(), "%02d", i));
        }
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minutes.add(String.format(Locale.getDefault(), "%02d", i));
        }
        mWpHour.setData(hours);
        mWpMinute.setData(minutes);
        // Defaults to today. It is replaced below for an existing one-time alarm, or when the next
        // hour rolls over to 00.
        mDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        if (mAlarm != null) {
            // Expects "HH:mm" with a two-digit hour; after removing the colon, chars 0-1 are the
            // hour and 2-3 the minute.
            String time = mAlarm.getClockTime().replace(":", "");
            mHour = time.substring(0, 2);
            mMinute = time.substring(2, 4);
            // Any cycle value other than "1" is treated as one-time, with dateAlarm holding the
            // date.
            if (CYCLE_WEEK.equals(mAlarm.getCycleIdentifier())) {
                mWeekView.setWeek(mAlarm.getDateAlarm());
            } else {
                mDate = mAlarm.getDateAlarm();
            }
            mTvTitle.setText(mAlarm.getClockTitle());
        } else {
            // 新留言默认下一个整点
            Calendar calendar = Calendar.getInstance();
            // At 23:40, (23 + 1) % 24 = 0 gives "00", so the date below moves to tomorrow.
            mHour = hours.get((calendar.get(Calendar.HOUR_OF_DAY) + 1) % 24);
            mMinute = "00";
            if ("00".equals(mHour)) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                mDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
            }
            mTvTitle.setText("留言");
        }
        // The wheels hold zero-padded strings, so mHour and mMinute must be zero-padded too, or
        // indexOf returns -1.
        mWpHour.setSelectedItemPosition(hours.indexOf(mHour));
        mWpMinute.setSelectedItemPosition(minutes.indexOf(mMinute));
        // Wheel and week changes only update fields and labels; nothing is sent until save.
        mWpHour.setOnItemSelectedListener(SettingMessageTimeActivity$$Lambda$1.lambdaFactory$(this));
        mWpMinute.setOnItemSelectedListener(SettingMessageTimeActivity$$Lambda$2.lambdaFactory$(this));
        mWeekView.setWeekChangeListener(SettingMessageTimeActivity$$Lambda$3.lambdaFactory$(this));
        showTime();
        showRepeat();
    }

    static void _lambda$initView$0(SettingMessageTimeActivity activity, WheelPicker picker, Object data, int position) {
        activity.mHour = String.valueOf(data);
        activity.showTime();
    }

    static void _lambda$initView$1(SettingMessageTimeActivity activity, WheelPicker picker, Object data, int position) {
        activity.mMinute = String.valueOf(data);
        activity.showTime();
    }

    static void _lambda$initView$2(SettingMessageTimeActivity activity) {
        activity.showRepeat();
    }

    private void initEvent() {
        // Disposed in onDestroy.
        mBusSubscription = RxBus.getDefault().toDefaultFlowable(TagEvent.class,
                SettingMessageTimeActivity$$Lambda$4.lambdaFactory$(this));
    }

    // 选定某一天即改为一次性留言
    static void _lambda$initEvent$3(SettingMessageTimeActivity activity, TagEvent event) {
        if ("SETTING_DATE_EVENT".equals(event.getTag())) {
            activity.mDate = (String) event.getObject();
            // Clearing the week makes the alarm one-time, so save uses mDate.
            activity.mWeekView.setWeek("");
            activity.showRepeat();
        }
    }

    private void showTime() {
        mTvTime.setText(String.format("%s:%s", mHour, mMinute));
    }

    private void showRepeat() {
        String week = mWeekView.getWeek();
        // An empty week string means one-time; the same test decides the cycle on save.
        if (TextUtils.isEmpty(week)) {
            mTvRepeat.setText("不重复");
            mTvDate.setText(mDate);
        } else {
            mTvRepeat.setText("每周重复");
            mTvDate.setText(formatWeek(week));
        }
    }

    private static String formatWeek(String week) {
        String[] names = {"一", "二", "三", "四", "五", "六", "日"};
        StringBuilder sb = new StringBuilder("星期");
        // week is comma-separated day numbers 1-7, with 1 as Monday. "1,3,7" becomes "星期一、三、日".
        // length > 2 skips the separator before the first name, because "星期" is two chars.
        for (String day : week.split(",")) {
            sb.append(sb.length() > 2 ? "、" : "").append(names[Integer.parseInt(day) - 1]);
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        // Stops date events from reaching this screen after its views are gone.
        if (mBusSubscription != null && !mBusSubscription.isDisposed()) {
            mBusSubscription.dispose();
        }
        dismissDialog();
        super.onDestroy();
    }

    @OnClick(R.id.tv_title)
    void clickTitle() {
        mDialogFactory.getEditTextDialog(this, mTvTitle.getText().toString(), mTitleHandler);
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        processQuit();
    }

    @Override
    public void onBackPressed() {
        processQuit();
    }

    // 新录音还没保存，退出前确认
    private void processQuit() {
        // An existing alarm leaves without asking; unsaved edits to it are dropped.
        if (mAlarm != null) {
            finish();
            return;
        }
        showTwoButtonDialog("提示", "留言还未保存，确定退出吗？", "退出", "取消",
                SettingMessageTimeActivity$$Lambda$5.lambdaFactory$(this),
                SettingMessageTimeActivity$$Lambda$6.lambdaFactory$(this));
    }

    private void showTwoButtonDialog(String title, String content, String confirmText, String cancelText,
                                     View.OnClickListener confirm, View.OnClickListener cancel) {
        mDialogFactory.getTwoButtonDialog(this, title, content, confirmText, cancelText, confirm, cancel);
    }

    private void dismissDialog() {
        mDialogFactory.dismissDialog();
    }

    static void _lambda$processQuit$4(SettingMessageTimeActivity activity, View view) {
        activity.dismissDialog();
        activity.finish();
    }

    static void _lambda$processQuit$5(SettingMessageTimeActivity activity, View view) {
        activity.dismissDialog();
    }

    @OnClick(R.id.iv_delete)
    void clickDelete() {
        delete();
    }

    private void delete() {
        showTwoButtonDialog("删除留言", "确定删除这条留言吗？", "删除", "取消",
                SettingMessageTimeActivity$$Lambda$7.lambdaFactory$(this),
                SettingMessageTimeActivity$$Lambda$8.lambdaFactory$(this));
    }

    static void _lambda$delete$6(SettingMessageTimeActivity activity, View view) {
        activity.dismissDialog();
        activity.deleteAlarm();
    }

    static void _lambda$delete$7(SettingMessageTimeActivity activity, View view) {
        activity.dismissDialog();
    }

    // 新录音直接丢掉；已有留言先在服务端删除
    private void deleteAlarm() {
        // A failed local file delete is only logged; the record event and finish still happen.
        if (mAlarm == null) {
            try {
                AudioUtil.deleteFile(mFilePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            RxBus.getDefault().post(new TagEvent("DELETE_RECORD_EVENT"));
            finish();
            return;
        }
        if (!NetUtil.checkNetStatus(this)) {
            NetUtil.showNoNetDialog(this);
            return;
        }
        // The server delete comes first. The local row and audio file are removed only on success;
        // on failure both stay.
        api.deleteAlarm(mFukaNumber, mAlarm)
                .compose(RxUtils.<EmptyResponse>applySchedulers())
                .subscribe(new LoadingObserver<EmptyResponse>(this, "正在删除...") {
                    @Override
                    public void onSuccess(EmptyResponse response) {
                        new AlarmDao(SettingMessageTimeActivity.this).delete(mFukaNumber, mAlarm.getClockId());
                        try {
                            AudioUtil.deleteFile(AudioUtil.getFileAbsolutePath(mAlarm.getFilePath()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        RxBus.getDefault().post(new TagEvent("DELETE_ALARM_SUCCESS_EVENT", mAlarm.getClockId()));
                        finish();
                    }

                    @Override
                    public void onFailure(ResponseException e) {
                        ToastUtils.showShort(SettingMessageTimeActivity.this, "删除留言失败，请稍后重试");
                    }
                });
    }

    @OnClick(R.id.tv_setting_date)
    void clickSettingDate() {
        Intent intent = new Intent(this, SettingDateActivity.class);
        // The date screen opens on this date only if it is later than today.
        intent.putExtra("EXTRA_DATE", mDate);
        startActivity(intent);
    }

    @OnClick(R.id.tv_save)
    void clickSave() {
        // The analytics event id differs between adding and editing.
        BuriedPoint.getInstance().onEventForAnalyze(this, mAlarm == null ? "1430817" : "1430818");
        String week = mWeekView.getWeek();
        String time = mHour + ":" + mMinute;
        // 一次性留言的时间不能已经过去
        if (TextUtils.isEmpty(week) && (mDate + " " + time).compareTo(
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date())) <= 0) {
            ToastUtils.showShort(this, "留言时间已过，请重新设置");
            return;
        }
        // Only a new alarm uploads a file; editing passes null as the file below.
        if (mAlarm == null && !AudioUtil.isFileExist(mFilePath)) {
            ToastUtils.showShort(this, "录音文件不存在，请重新录制");
            return;
        }
        if (!NetUtil.checkNetStatus(this)) {
            NetUtil.showNoNetDialog(this);
            return;
        }
        // When editing, the fields are written into mAlarm itself.
        final AlarmInfo info = mAlarm != null ? mAlarm : new AlarmInfo();
        info.setCalledNumber(mFukaNumber);
        info.setClockTitle(mTvTitle.getText().toString());
        info.setClockTime(time);
        info.setCycleIdentifier(TextUtils.isEmpty(week) ? CYCLE_ONCE : CYCLE_WEEK);
        // dateAlarm holds the date for one-time alarms and the week list for weekly ones.
        info.setDateAlarm(TextUtils.isEmpty(week) ? mDate : week);
        if (mAlarm == null) {
            info.setClockState("0");
            info.setCreateTime(String.valueOf(System.currentTimeMillis()));
            info.setFilePath(AudioUtil.getFileName(mFilePath));
            // The sign is the file's MD5; it is sent with the file name in AlarmFileInfo.
            info.setSign(AudioUtil.getMd5ByFile(mFilePath));
            api.addAlarm(mFukaNumber, info, new AlarmFileInfo(info.getSign(), info.getFilePath()))
                    .compose(RxUtils.<AddAlarmResponse>applySchedulers())
                    .subscribe(new LoadingObserver<AddAlarmResponse>(this, "正在保存设置") {
                        @Override
                        public void onSuccess(AddAlarmResponse response) {
                            // The server-assigned id is stored before the local insert, so later
                            // updates and deletes can find the row.
                            info.setClockId(response.clockId);
                            new AlarmDao(SettingMessageTimeActivity.this).insert(info);
                            saved();
                        }

                        @Override
                        public void onFailure(ResponseException e) {
                            ToastUtils.showShort(SettingMessageTimeActivity.this, "添加留言失败，请稍后重试");
                        }
                    });
        } else {
            api.updateAlarm(mFukaNumber, info, null)
                    .compose(RxUtils.<EmptyResponse>applySchedulers())
                    .subscribe(new LoadingObserver<EmptyResponse>(this, "正在保存设置") {
                        @Override
                        public void onSuccess(EmptyResponse response) {
                            new AlarmDao(SettingMessageTimeActivity.this).update(info);
                            saved();
                        }

                        @Override
                        public void onFailure(ResponseException e) {
                            ToastUtils.showShort(SettingMessageTimeActivity.this, "保存留言失败，请稍后重试");
                        }
                    });
        }
    }

    private void saved() {
        ToastUtils.showShort(this, "留言设置成功");
        // Posted only after the local database write has finished.
        RxBus.getDefault().post(new TagEvent("ADD_ALARM_SUCCESS_EVENT"));
        finish();
    }
}
