package com.cmcc.numberportable.activity.fuhao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.adapter.TimingSettingAdapter;
import com.cmcc.numberportable.bean.TimingBean;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.db.TimingDao;
import com.cmcc.numberportable.observer2.LoadingObserver;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmic.thirdpartyapi.heduohao.bean.SubPhoneInfo;
import com.cmic.thirdpartyapi.heduohao.bean.TimingInfo;
import com.cmic.thirdpartyapi.heduohao.bean.response.EmptyResponse;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoAndSalesFacade;
import com.cmic.thirdpartyapi.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 副号定时开关机列表：最多两组，每组可单独开关
 */
public class TimingSwitchActivity extends BaseActivity {
    private static final int REQUEST_SETTING = 1;
    /**
     * Slot ids stored as mOnOff and sent as TimingInfo.id. Their count caps the groups at two.
     */
    private static final String[] SLOTS = {"1", "2"};

    @BindView(R.id.lv_timing_switch)
    ListView mLvTimingSwitch;
    @BindView(R.id.iv_no_data)
    ImageView mIvNoData;

    private String mFuhao;
    private TimingDao mTimingDao;
    private TimingSettingAdapter mAdapter;
    private ArrayList<TimingBean> mTimings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing_switch);
        ButterKnife.bind(this);
        ViceNumberInfo info = (ViceNumberInfo) getIntent().getSerializableExtra("EXTRA_FUHAO");
        mFuhao = info.Number;
        mTimingDao = new TimingDao(this);
        // The server copy is written to the database before the adapter first reads it. Without
        // EXTRA_FUHAO_INFO this step is skipped and only local data shows.
        saveServerTimings((SubPhoneInfo) getIntent().getSerializableExtra("EXTRA_FUHAO_INFO"));
        mAdapter = new TimingSettingAdapter(this, mTimings);
        mAdapter.setOnCheckedChangeListener(this::onTimingChecked);
        mAdapter.setOnClickListener(view -> openSetting(mTimingDao.queryTiming(mFuhao, (String) view.getTag())));
        mLvTimingSwitch.setAdapter(mAdapter);
        refresh();
    }

    // 以服务端的副号信息为准更新本地定时
    private void saveServerTimings(SubPhoneInfo info) {
        if (info == null) {
            return;
        }
        // Row i belongs to slot SLOTS[i] and holds status, on time, off time and dates.
        String[][] slots = {{info.timingOne, info.onTime, info.offTime, info.date},
                {info.timingTwo, info.onTimeTwo, info.offTimeTwo, info.dateTwo}};
        for (int i = 0; i < SLOTS.length; i++) {
            // A slot without both times is skipped, and any local row for that slot is left as it
            // is.
            if (TextUtils.isEmpty(slots[i][1]) || TextUtils.isEmpty(slots[i][2])) {
                continue;
            }
            TimingBean bean = new TimingBean();
            bean.mFuHao = mFuhao;
            // Only "1" counts as on; any other value, null included, becomes "0". Null dates are
            // stored as "".
            bean.mStatus = "1".equals(slots[i][0]) ? "1" : "0";
            bean.mOnTime = slots[i][1];
            bean.mOffTime = slots[i][2];
            bean.mDates = slots[i][3] == null ? "" : slots[i][3];
            bean.mOnOff = SLOTS[i];
            if (mTimingDao.exists(mFuhao, SLOTS[i])) {
                mTimingDao.update(bean);
            } else {
                mTimingDao.insert(bean);
            }
        }
    }

    private void refresh() {
        mAdapter.replaceTimings(mTimingDao.queryByFuhao(mFuhao));
        // The empty check reads mTimings, the list the adapter was built with.
        mIvNoData.setVisibility(mTimings.isEmpty() ? View.VISIBLE : View.GONE);
        mLvTimingSwitch.setVisibility(mTimings.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void onTimingChecked(CompoundButton button, boolean isChecked) {
        String onOff = (String) button.getTag();
        TimingBean bean = mTimingDao.queryTiming(mFuhao, onOff);
        String status = isChecked ? "1" : "0";
        // isPressed filters out changes made by code, such as rows rebound during refresh. An
        // unchanged status sends nothing.
        if (!button.isPressed() || status.equals(bean.mStatus)) {
            return;
        }
        bean.mStatus = status;
        List<TimingBean> timings = replace(mTimingDao.queryByFuhao(mFuhao), bean);
        HeDuoHaoAndSalesFacade.create(this).syncTiming(mFuhao, toTimingInfos(timings))
                .compose(RxUtils.<EmptyResponse>applySchedulers())
                .subscribe(new LoadingObserver<EmptyResponse>(this) {
                    @Override
                    public void onSuccess(EmptyResponse response) {
                        // The stored status changes only after the server accepts.
                        mTimingDao.updateStatus(status, mFuhao, onOff);
                        refresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The database still holds the old status, so refresh puts the switch
                        // back.
                        super.onError(e);
                        refresh();
                    }
                });
    }

    // 用改过的一组替换列表中同一组
    static List<TimingBean> replace(List<TimingBean> timings, TimingBean changed) {
        // Other slots keep their order and the changed one is appended last. With no stored
        // timings the result is just the changed one, which is how a new slot is added.
        List<TimingBean> result = new ArrayList<>();
        for (TimingBean bean : timings) {
            if (!bean.mOnOff.equals(changed.mOnOff)) {
                result.add(bean);
            }
        }
        result.add(changed);
        return result;
    }

    static List<TimingInfo> toTimingInfos(List<TimingBean> timings) {
        List<TimingInfo> infos = new ArrayList<>();
        for (TimingBean bean : timings) {
            TimingInfo info = new TimingInfo();
            info.id = bean.mOnOff;
            info.onTime = bean.mOnTime;
            info.offTime = bean.mOffTime;
            info.date = bean.mDates;
            info.status = bean.mStatus;
            infos.add(info);
        }
        return infos;
    }

    private void openSetting(TimingBean bean) {
        Intent intent = new Intent(this, SwitchSettingActivity.class);
        intent.putExtra("EXTRA_FUHAO", mFuhao);
        intent.putExtra("EXTRA_TIMING", bean);
        startActivityForResult(intent, REQUEST_SETTING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only after the setting screen saved or deleted.
        if (requestCode == REQUEST_SETTING && resultCode == RESULT_OK) {
            refresh();
        }
    }

    @OnClick(R.id.iv_add)
    void clickAdd() {
        // Opens the first free slot, "1" before "2". When both exist nothing opens and the toast
        // shows.
        for (String slot : SLOTS) {
            if (!mTimingDao.exists(mFuhao, slot)) {
                TimingBean bean = new TimingBean();
                bean.mFuHao = mFuhao;
                bean.mOnOff = slot;
                openSetting(bean);
                return;
            }
        }
        ToastUtils.showShort(this, "最多可设置两组定时开关机");
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }
}
