package com.cmcc.numberportable.activity.fuka;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.adapter.AlarmMessageTimingAdapter;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.db.AlarmDao;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.observer2.NetworkObserver;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.exception.ResponseException;
import com.cmic.thirdpartyapi.heduohao.bean.AlarmInfo;
import com.cmic.thirdpartyapi.heduohao.bean.response.CheckAlarmResponse;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoAndSalesFacade;
import com.cmic.thirdpartyapi.utils.RxUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 副卡留言列表：每条留言可开关、试听，点开修改时间；右上角新建留言
 */
public class FukaMessageActivity extends RxAppCompatActivity {
    @BindView(R.id.rv_fuka_message)
    RecyclerView mRvFukaMessage;
    @BindView(R.id.iv_no_data)
    ImageView mIvNoData;

    private String mFukaNumber;
    private List<AlarmInfo> mAlarms = new ArrayList<>();
    private AlarmMessageTimingAdapter mAdapter;
    private HeDuoHaoAndSalesFacade api;
    private Disposable mBusSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuka_message);
        ButterKnife.bind(this);
        api = HeDuoHaoAndSalesFacade.create(this);
        mFukaNumber = getIntent().getStringExtra("EXTRA_FUKA_NUMBER");
        mAdapter = new AlarmMessageTimingAdapter(this, mAlarms, mFukaNumber, SettingUtil.getMainNumber(this),
                new DialogGuide(this));
        mAdapter.setOnItemClickListener((view, pos) -> {
            Intent intent = new Intent(this, SettingMessageTimeActivity.class);
            intent.putExtra("EXTRA_FUKA_NUMBER", mFukaNumber);
            // pos indexes the list last passed to showAlarms, which is the list on screen.
            intent.putExtra("EXTRA_ALARM", mAlarms.get(pos));
            startActivity(intent);
        });
        mRvFukaMessage.setLayoutManager(new LinearLayoutManager(this));
        mRvFukaMessage.setAdapter(mAdapter);
        // Disposed in onDestroy. A failed status change shows its message and then reloads, so the
        // switch matches the server again. Other alarm changes just reload.
        mBusSubscription = RxBus.getDefault().toDefaultFlowable(TagEvent.class, event -> {
            switch (event.getTag()) {
                case "UPDATE_ALARM_TIMING_STATUS_FAILURE":
                    ToastUtils.showShort(this, String.valueOf(event.getObject()));
                    loadAlarms();
                    break;
                case "ADD_ALARM_SUCCESS_EVENT":
                case "DELETE_ALARM_SUCCESS_EVENT":
                case "UPDATE_ALARM_TIMING_STATUS_SUCCESS":
                    loadAlarms();
                    break;
                default:
                    break;
            }
        });
        loadAlarms();
    }

    // 从服务端取留言列表并存到本地；取不到时显示本地记录
    private void loadAlarms() {
        api.checkAlarm(mFukaNumber, new AlarmInfo())
                .compose(RxUtils.<CheckAlarmResponse>applySchedulers())
                .subscribe(new NetworkObserver<CheckAlarmResponse>(this) {
                    @Override
                    public void onSuccess(CheckAlarmResponse response) {
                        AlarmDao dao = new AlarmDao(FukaMessageActivity.this);
                        // The local copy for this number is cleared and rebuilt from the reply, so
                        // alarms gone from the server are gone locally too. A null list counts as
                        // empty and leaves no local rows.
                        for (AlarmInfo old : dao.queryByPhone(mFukaNumber)) {
                            dao.delete(mFukaNumber, old.getClockId());
                        }
                        List<AlarmInfo> alarms = response.alarmList == null ? new ArrayList<>() : response.alarmList;
                        for (AlarmInfo alarm : alarms) {
                            // Set so that queryByPhone finds these rows when a later load falls
                            // back to local data.
                            alarm.setCalledNumber(mFukaNumber);
                            dao.insert(alarm);
                        }
                        showAlarms(alarms);
                    }

                    @Override
                    public void onFailure(ResponseException e) {
                        // Shows what the last successful load stored.
                        showAlarms(new AlarmDao(FukaMessageActivity.this).queryByPhone(mFukaNumber));
                    }
                });
    }

    private void showAlarms(List<AlarmInfo> alarms) {
        // Replaced rather than filled in place, so item clicks read the same list the adapter
        // shows.
        mAlarms = alarms;
        mAdapter.updateData(alarms);
        mIvNoData.setVisibility(alarms.isEmpty() ? View.VISIBLE : View.GONE);
        mRvFukaMessage.setVisibility(alarms.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        if (mBusSubscription != null && !mBusSubscription.isDisposed()) {
            mBusSubscription.dispose();
        }
        super.onDestroy();
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.iv_add)
    void clickAdd() {
        Intent intent = new Intent(this, NewMessageActivity.class);
        intent.putExtra("EXTRA_FUKA_NUMBER", mFukaNumber);
        startActivity(intent);
    }
}
