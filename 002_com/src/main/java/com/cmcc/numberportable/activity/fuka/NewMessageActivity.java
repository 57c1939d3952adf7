package com.cmcc.numberportable.activity.fuka;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmcc.numberportable.utils.record.AudioPlayer;
import com.cmcc.numberportable.utils.record.AudioUtil;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 录制副卡留言：录音（最长 10 秒）、试听、重录，完成后去设置留言时间
 */
@RuntimePermissions
public class NewMessageActivity extends RxAppCompatActivity {
    /** 最长录音时间（毫秒），也是进度条的最大值 */
    private static final int MAX_RECORD_TIME = 10000;
    /**
     * Timer step in milliseconds. With a 10000 ms maximum the timer runs 1000 ticks.
     */
    private static final int TICK = 10;

    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_time_hint)
    TextView mTvTimeHint;
    @BindView(R.id.pb_time)
    ProgressBar mPbTime;
    @BindView(R.id.ll_record)
    LinearLayout mLlRecord;
    @BindView(R.id.ll_stop_record)
    LinearLayout mLlStopRecord;
    @BindView(R.id.ll_play_record)
    LinearLayout mLlPlayRecord;
    @BindView(R.id.ll_stop_play)
    LinearLayout mLlStopPlay;
    @BindView(R.id.ll_re_record)
    LinearLayout mLlReRecord;
    @BindView(R.id.ll_finish)
    LinearLayout mLlFinish;

    private String mFukaNumber;
    /**
     * Path of the current recording. It is set to null after a discard or a recording error, and
     * RENAME_RECORD_EVENT may replace it.
     */
    String filePath;
    private MediaRecorder mRecorder;
    private Disposable mTimer;
    private Disposable mBusSubscription;
    /** 录音时长，试听结束后恢复显示 */
    private int mRecordTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);
        ButterKnife.bind(this);
        mFukaNumber = getIntent().getStringExtra("EXTRA_FUKA_NUMBER");
        mPbTime.setMax(MAX_RECORD_TIME);
        // Recording setup runs only once RECORD_AUDIO is granted; a denial closes the screen.
        NewMessageActivityPermissionsDispatcher.initWithPermissionCheck(this);
    }

    @NeedsPermission("android.permission.RECORD_AUDIO")
    void init() {
        mBusSubscription = RxBus.getDefault().toDefaultFlowable(TagEvent.class, event -> {
            switch (event.getTag()) {
                // 留言保存成功或录音作废，关闭录音页
                case "ADD_ALARM_SUCCESS_EVENT":
                case "DELETE_RECORD_EVENT":
                    finish();
                    break;
                case "RENAME_RECORD_EVENT":
                    // Later play and finish use the renamed file.
                    filePath = (String) event.getObject();
                    break;
                default:
                    break;
            }
        });
        // Old files are cleared off the main thread; failures are only logged.
        new Thread(() -> {
            try {
                AudioUtil.deleteUnusedFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    void onShowRecordAudioRationale(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied("android.permission.RECORD_AUDIO")
    void onRecordAudioPermissionDenied() {
        ToastUtils.showShort(this, "没有录音权限，无法录制留言");
        finish();
    }

    void onReadContactsNeverAskAgain() {
        ToastUtils.showShort(this, "请在设置中允许录音权限");
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NewMessageActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onPause() {
        // Button visibility doubles as state: a visible stop-record button means recording, and a
        // visible stop-play button means playing. Both are stopped when the screen is left.
        if (mLlStopRecord.getVisibility() == View.VISIBLE) {
            stopRecord();
        }
        if (mLlStopPlay.getVisibility() == View.VISIBLE) {
            stopPlay();
        }
        super.onPause();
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

    @OnClick(R.id.iv_record)
    void clickRecord() {
        BuriedPoint.getInstance().onEventForAnalyze(this, "1430813");
        // Free space is checked before a file is created.
        if (!AudioUtil.hasEnoughRoom()) {
            ToastUtils.showShort(this, R.string.not_enough_room);
            return;
        }
        filePath = AudioUtil.getFilePath(this);
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            mRecorder = new MediaRecorder();
            // MediaRecorder requires this order: source, format, encoder, rate, file, prepare,
            // start. Any failure drops the partial file through recordError. 8000 Hz is the AMR-NB
            // sampling rate.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setAudioSamplingRate(8000);
            mRecorder.setOutputFile(filePath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            recordError();
            return;
        }
        // In recording mode the timer also updates mRecordTime and stops at the maximum.
        startTimer(true);
        mTvTimeHint.setText(R.string.recording);
        mLlRecord.setVisibility(View.GONE);
        mLlStopRecord.setVisibility(View.VISIBLE);
    }

    /** 录音出错：丢掉录音，稍后（等已排队的计时刷新过去）把界面复原 */
    private void recordError() {
        releaseRecorder();
        cancelTimer();
        try {
            AudioUtil.deleteFile(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        filePath = null;
        ToastUtils.showShort(this, R.string.record_exception);
        Observable.timer(TICK, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewMessageActivityClosure3(this));
    }

    @OnClick(R.id.iv_stop_record)
    void clickStopRecord() {
        stopRecord();
    }

    private void stopRecord() {
        cancelTimer();
        releaseRecorder();
        mTvTimeHint.setText(R.string.record_finish);
        mLlStopRecord.setVisibility(View.GONE);
        mLlPlayRecord.setVisibility(View.VISIBLE);
        mLlReRecord.setVisibility(View.VISIBLE);
        mLlFinish.setVisibility(View.VISIBLE);
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            try {
                // stop() can throw, for example right after start before any audio is written. The
                // exception is caught so that release still runs and the microphone is freed.
                mRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    @OnClick(R.id.iv_play_record)
    void clickPlayRecord() {
        BuriedPoint.getInstance().onEventForAnalyze(this, "1430814");
        // filePath is null after a discard or an error.
        if (!AudioUtil.isFileExist(filePath)) {
            ToastUtils.showShort(this, "录音文件不存在，请重新录制");
            return;
        }
        mTvTimeHint.setText(R.string.record_playing);
        mLlPlayRecord.setVisibility(View.GONE);
        mLlStopPlay.setVisibility(View.VISIBLE);
        AudioPlayer.getInstance().play(filePath, NewMessageActivityLambda2.lambdaFactory$(this));
        startTimer(false);
    }

    @OnClick(R.id.iv_stop_play)
    void clickStopPlay() {
        AudioPlayer.getInstance().stop();
        stopPlay();
    }

    /** 试听结束（手动停止或放完）：回到录音完成的状态，显示录音时长 */
    void stopPlay() {
        cancelTimer();
        mTvTimeHint.setText(R.string.record_finish);
        mLlPlayRecord.setVisibility(View.VISIBLE);
        mLlStopPlay.setVisibility(View.GONE);
        // Restores the recorded length, not the playback position.
        mTvTime.setText(AudioUtil.convertTime(mRecordTime));
        mPbTime.setProgress(mRecordTime);
    }

    @OnClick(R.id.iv_re_record)
    void clickReRecord() {
        BuriedPoint.getInstance().onEventForAnalyze(this, "1430815");
        AudioPlayer.getInstance().stop(true);
        cancelTimer();
        mLlRecord.setVisibility(View.VISIBLE);
        mLlStopPlay.setVisibility(View.GONE);
        mLlPlayRecord.setVisibility(View.GONE);
        mLlReRecord.setVisibility(View.GONE);
        // INVISIBLE keeps the finish button's space in the layout.
        mLlFinish.setVisibility(View.INVISIBLE);
        mTvTime.setText(R.string.zero);
        mTvTimeHint.setText(R.string.wait_to_record);
        mPbTime.setProgress(0);
        try {
            // The file is discarded and filePath cleared, so play and finish refuse until a new
            // recording exists.
            AudioUtil.deleteFile(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        filePath = null;
    }

    @OnClick(R.id.tv_finish)
    void clickFinish() {
        BuriedPoint.getInstance().onEventForAnalyze(this, "1430816");
        if (!AudioUtil.isFileExist(filePath)) {
            ToastUtils.showShort(this, "录音文件不存在，请重新录制");
            return;
        }
        Intent intent = new Intent(this, SettingMessageTimeActivity.class);
        intent.putExtra("EXTRA_FUKA_NUMBER", mFukaNumber);
        intent.putExtra("EXTRA_FILE_PATH", filePath);
        startActivity(intent);
    }

    /** 每 10 毫秒刷新一次时间；录音到最长时间自动停止 */
    private void startTimer(final boolean recording) {
        // Only one timer runs at a time.
        cancelTimer();
        mTimer = Observable.interval(TICK, TICK, TimeUnit.MILLISECONDS)
                .take(MAX_RECORD_TIME / TICK)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    // Tick 0 is 10 ms. Tick 999, the last one take allows, is 10000 ms and stops a
                    // recording. Playback display stops updating at the same point.
                    int time = (int) ((tick + 1) * TICK);
                    if (recording) {
                        mRecordTime = time;
                    }
                    mTvTime.setText(AudioUtil.convertTime(time));
                    mPbTime.setProgress(time);
                    if (recording && time >= MAX_RECORD_TIME) {
                        stopRecord();
                    }
                });
    }

    private void cancelTimer() {
        // Does nothing when no timer was started or it already ended.
        if (mTimer != null && !mTimer.isDisposed()) {
            mTimer.dispose();
        }
    }
}
