package com.cmcc.numberportable.activity.fuhao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.bean.TimingBean;
import com.cmcc.numberportable.component.WeekView;
import com.cmcc.numberportable.db.TimingDao;
import com.cmcc.numberportable.observer2.LoadingObserver;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmic.thirdpartyapi.heduohao.bean.response.EmptyResponse;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoAndSalesFacade;
import com.cmic.thirdpartyapi.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置一组定时开关机：开机时间、关机时间和重复周期
 */
public class SwitchSettingActivity extends BaseActivity {
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_week)
    TextView mTvWeek;
    @BindView(R.id.tv_on)
    TextView mTvOn;
    @BindView(R.id.line_on)
    View mLineOn;
    @BindView(R.id.tv_off)
    TextView mTvOff;
    @BindView(R.id.line_off)
    View mLineOff;
    @BindView(R.id.wp_hour)
    WheelPicker mWpHour;
    @BindView(R.id.wp_minute)
    WheelPicker mWpMinute;
    @BindView(R.id.week_view)
    WeekView mWeekView;
    int mColor00AB99;
    int mColor929598;

    private String mFuhao;
    private TimingBean mTiming;
    private TimingDao mTimingDao;
    // 正在设置开机时间还是关机时间
    private boolean mEditingOn = true;
    /**
     * Defaults in HHmm form, used when the passed timing lacks an on or off time. Both times must
     * stay four digits, because showEditing and showTime cut them at fixed offsets.
     */
    private String mOnTime = "0800";
    private String mOffTime = "2200";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_setting);
        ButterKnife.bind(this);
        mFuhao = getIntent().getStringExtra("EXTRA_FUHAO");
        mTiming = (TimingBean) getIntent().getSerializableExtra("EXTRA_TIMING");
        mTiming.mFuHao = mFuhao;
        mTimingDao = new TimingDao(this);
        findViewById(R.id.tv_delete).setVisibility(mTimingDao.exists(mFuhao, mTiming.mOnOff) ? View.VISIBLE : View.GONE);
        // Stored times replace the defaults only when both are present, so a half-filled timing
        // keeps 0800-2200.
        if (!TextUtils.isEmpty(mTiming.mOnTime) && !TextUtils.isEmpty(mTiming.mOffTime)) {
            mOnTime = mTiming.mOnTime;
            mOffTime = mTiming.mOffTime;
        }
        // 默认工作日
        String dates = TextUtils.isEmpty(mTiming.mDates) || !mTiming.mDates.contains("1") ? "1111100" : mTiming.mDates;
        // Turns the seven flags into day numbers, so "1111100" gives "12345". Flags past the
        // seventh are ignored.
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < dates.length() && i < 7; i++) {
            if (dates.charAt(i) == '1') {
                days.append(i + 1);
            }
        }
        mWeekView.setWeek(days.toString());
        mWeekView.setWeekChangeListener(this::showWeek);
        // Each wheel position equals its value ("00" at 0), so onTimePicked can build the time
        // straight from positions.
        mWpHour.setData(numbers(24));
        mWpMinute.setData(numbers(60));
        mWpHour.setOnItemSelectedListener((picker, data, position) -> onTimePicked());
        mWpMinute.setOnItemSelectedListener((picker, data, position) -> onTimePicked());
        showEditing();
        showWeek();
    }

    private static List<String> numbers(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(String.format("%02d", i));
        }
        return list;
    }

    private void onTimePicked() {
        // Hour position 8 and minute position 5 give "0805".
        String time = String.format("%02d%02d", mWpHour.getCurrentItemPosition(), mWpMinute.getCurrentItemPosition());
        if (mEditingOn) {
            mOnTime = time;
        } else {
            mOffTime = time;
        }
        showTime();
    }

    private void showEditing() {
        mTvOn.setTextColor(mEditingOn ? mColor00AB99 : mColor929598);
        mLineOn.setVisibility(mEditingOn ? View.VISIBLE : View.INVISIBLE);
        mTvOff.setTextColor(mEditingOn ? mColor929598 : mColor00AB99);
        mLineOff.setVisibility(mEditingOn ? View.INVISIBLE : View.VISIBLE);
        String time = mEditingOn ? mOnTime : mOffTime;
        mWpHour.setSelectedItemPosition(Integer.parseInt(time.substring(0, 2)));
        mWpMinute.setSelectedItemPosition(Integer.parseInt(time.substring(2, 4)));
        showTime();
    }

    private void showTime() {
        // "0800" and "2200" show as "08:00-22:00".
        mTvTime.setText(mOnTime.substring(0, 2) + ":" + mOnTime.substring(2) + "-" + mOffTime.substring(0, 2) + ":" + mOffTime.substring(2));
    }

    private void showWeek() {
        // "1,3,7" shows as "星期一、三、日"; an empty week shows "未设置".
        mTvWeek.setText(TextUtils.isEmpty(mWeekView.getWeek()) ? "未设置" : "星期" + mWeekView.getWeek()
                .replace("1", "一").replace("2", "二").replace("3", "三").replace("4", "四")
                .replace("5", "五").replace("6", "六").replace("7", "日").replace(",", "、"));
    }

    // 七位的重复周期，从星期一开始，1为重复
    private String getDates() {
        // Day number n sets flag n-1, so "1,3,7" gives "1010001". Empty parts from the split are
        // skipped; day numbers must be 1 to 7.
        char[] dates = "0000000".toCharArray();
        for (String day : mWeekView.getWeek().split(",")) {
            if (!day.isEmpty()) {
                dates[Integer.parseInt(day) - 1] = '1';
            }
        }
        return new String(dates);
    }

    @OnClick(R.id.ll_on)
    void clickOn() {
        mEditingOn = true;
        showEditing();
    }

    @OnClick(R.id.ll_off)
    void clickOff() {
        mEditingOn = false;
        showEditing();
    }

    @OnClick(R.id.tv_save)
    void clickSave() {
        // Reads the wheels once more so the tab being edited is saved with what they show.
        onTimePicked();
        if (TextUtils.isEmpty(mWeekView.getWeek())) {
            ToastUtils.showShort(this, "请选择重复周期");
            return;
        }
        // Only exact HHmm equality is rejected.
        if (mOnTime.equals(mOffTime)) {
            ToastUtils.showShort(this, "开机时间和关机时间不能相同");
            return;
        }
        TimingBean bean = new TimingBean();
        bean.mFuHao = mFuhao;
        bean.mOnOff = mTiming.mOnOff;
        bean.mOnTime = mOnTime;
        bean.mOffTime = mOffTime;
        bean.mDates = getDates();
        // Saving always turns the timing on.
        bean.mStatus = "1";
        sync(bean, false);
    }

    @OnClick(R.id.tv_delete)
    void clickDelete() {
        TimingBean bean = mTimingDao.queryTiming(mFuhao, mTiming.mOnOff);
        // A delete is sent as the stored timing with status "0". The row is removed locally only
        // after the server accepts.
        bean.mStatus = "0";
        sync(bean, true);
    }

    private void sync(final TimingBean bean, final boolean delete) {
        // The server gets every timing of this fuhao with this one swapped in, so the other slot
        // is resent unchanged. Local storage is written only in onSuccess; on failure nothing is
        // stored and the screen stays open.
        List<TimingBean> timings = TimingSwitchActivity.replace(mTimingDao.queryByFuhao(mFuhao), bean);
        HeDuoHaoAndSalesFacade.create(this).syncTiming(mFuhao, TimingSwitchActivity.toTimingInfos(timings))
                .compose(RxUtils.<EmptyResponse>applySchedulers())
                .subscribe(new LoadingObserver<EmptyResponse>(this) {
                    @Override
                    public void onSuccess(EmptyResponse response) {
                        if (delete) {
                            mTimingDao.delete(bean);
                        } else if (mTimingDao.exists(mFuhao, bean.mOnOff)) {
                            mTimingDao.update(bean);
                        } else {
                            mTimingDao.insert(bean);
                        }
                        ToastUtils.showShort(SwitchSettingActivity.this, delete ? "删除成功" : "设置成功");
                        // RESULT_OK makes the list screen reload.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }
}
