/*
 * Records a voice message of up to ten seconds and lets the user play it back, re-record it or
 * pass it on to AlarmMessageTimingDetailActivity. Button clicks drive PcmRecorder and AudioPlayer.
 * One shared Timer ticks every 10 ms and feeds the elapsed time into the text and progress bar on
 * the UI thread. Which of the record, stop, play and finish layouts is visible doubles as the
 * screen's state: the tick, onPause and the handlers read it to decide what to stop. RxBus tag
 * events can close the screen, replace the file path or report a failed recording.
 */
package com.cmcc.numberportable.ui.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.record.AudioPlayer;
import com.cmcc.numberportable.utils.record.AudioUtil;
import com.cmcc.numberportable.utils.record.PcmRecorder;
import com.cmcc.numberportable.utils.rx.RxBus;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Timer;
import java.util.TimerTask;

public class AddAlarmMessageActivity extends BaseActivity {

    private static final String TAG = AddAlarmMessageActivity.class.getName();

    /**
     * Recording limit in milliseconds, also used as the progress bar maximum, so one tick moves
     * the bar by 10 out of 10000.
     */
    private static final int MAX_RECORD_TIME = 10000;

    private String fuKaNumber;
    private boolean fromAlarm;

    private Disposable tagSubscription;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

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

    Handler uiHandler;

    /**
     * Milliseconds counted by the timer since startTimer, for recording and playback alike.
     */
    int recordTime;
    /**
     * Length of the last recording, copied from recordTime after recording stops and shown again
     * when playback stops.
     */
    int playTime;

    /**
     * Path of the current recording. It becomes null after re-record or a recording error, and is
     * replaced by the path carried in a rename_file_success event.
     */
    String filePath;
    private Timer timer;
    /**
     * Runs on the UI thread once per timer tick: it adds 10 ms, clamps at MAX_RECORD_TIME and
     * updates the text and bar. After 1000 ticks recordTime reaches 10000, and if the stop-record
     * layout is still visible the recording stops itself. During playback that layout is hidden,
     * so the count simply stays at 10000 until playback ends.
     */
    private Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            recordTime = recordTime + 10;
            if (recordTime > MAX_RECORD_TIME) {
                recordTime = MAX_RECORD_TIME;
            }

            mTvTime.setText(AudioUtil.convertTime(recordTime));
            mPbTime.setProgress(recordTime);

            if (mLlStopRecord.getVisibility() == View.VISIBLE && recordTime == MAX_RECORD_TIME) {
                stopRecording();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hdh_activity_add_alarm_message);
        ButterKnife.bind(this);

        subscribeTagEvents();

        mTitleBar.bindActivity(this);
        mTitleBar.changeTitle(getString(R.string.title_add_alarm_message));

        mPbTime.setMax(MAX_RECORD_TIME);
        // Created on the main thread in onCreate, so the delayed posts below run on the UI thread.
        uiHandler = new Handler();

        fuKaNumber = getIntent().getStringExtra("fuKaNumber");
        fromAlarm = getIntent().getBooleanExtra("extra_alarm_from", false);
        // Stale audio files are removed off the main thread; a failure is only printed.
        new Thread() {
            @Override
            public void run() {
                try {
                    AudioUtil.deleteUnusedFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void subscribeTagEvents() {
        tagSubscription = RxBus.getDefault()
                .toDefaultFlowable(TagEvent.class, new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        onTagEvent((TagEvent) o);
                    }

                    public void onTagEvent(@NonNull TagEvent event) throws Exception {
                        switch (event.getTag()) {
                            // Either tag closes this screen.
                            case "add_alarm_timing_success":
                            case "delete_local_file":
                                finish();
                                break;
                            case "rename_file_success":
                                filePath = (String) event.getObject();
                                break;
                            case "record_error":
                                // On a recording failure the recorder and timer stop first. The UI
                                // then returns to its waiting state, the partial file is deleted
                                // and the path is cleared.
                                PcmRecorder.getInstance().stopRecord();
                                cancelTimer();

                                // Posted with a 10 ms delay so it runs after any tick the timer
                                // queued before it was cancelled; run at once, such a tick would
                                // overwrite the reset text and bar. The other delayed posts below
                                // rely on the same ordering.
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLlRecord.setVisibility(View.VISIBLE);
                                        mLlStopRecord.setVisibility(View.GONE);
                                        mTvTime.setText(getString(R.string.zero));
                                        mTvTimeHint.setText(getString(R.string.wait_to_record));
                                        mPbTime.setProgress(0);
                                    }
                                }, 10);

                                try {
                                    AudioUtil.deleteFile(filePath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                filePath = null;
                                Toast.makeText(AddAlarmMessageActivity.this,
                                        R.string.record_exception, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing keeps tag events, such as a late finish() or toast, from reaching a destroyed
        // activity.
        if (tagSubscription != null && !tagSubscription.isDisposed()) {
            tagSubscription.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Visibility of the stop buttons tells whether recording or playback is running. Whichever
        // is running is stopped when the screen leaves the foreground.
        if (mLlStopRecord.getVisibility() == View.VISIBLE) {
            stopRecording();
        }
        if (mLlStopPlay.getVisibility() == View.VISIBLE) {
            stopPlayback();
        }
        super.onPause();
    }

    @OnClick(R.id.btn_record)
    void clickRecord() {
        Log.d(TAG, "点击录音");
        BuriedPoint.getInstance().onEventForAnalyze(this, "1430813");
        if (!AudioUtil.hasEnoughRoom()) {
            Toast.makeText(this, R.string.not_enough_room, Toast.LENGTH_SHORT).show();
        } else {
            // An empty path from AudioUtil makes the click do nothing, with no message shown.
            playTime = 0;
            filePath = AudioUtil.getFilePath(this);
            try {
                if (!TextUtils.isEmpty(filePath)) {
                    // The recorder starts before the timer and the layout switch. If startRecord
                    // throws, the screen stays in its waiting state and only a toast appears.
                    PcmRecorder.getInstance().startRecord(8000, 1, 2, 1, filePath);
                    startTimer();
                    mTvTimeHint.setText(getString(R.string.recording));
                    mLlRecord.setVisibility(View.GONE);
                    mLlStopRecord.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.record_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.btn_stop_record)
    void clickStopRecord() {
        stopRecording();
    }

    /**
     * Shared by the stop button, the 10-second cap and onPause. It switches to the finished layout
     * before stopping the recorder and timer.
     */
    private void stopRecording() {
        mTvTimeHint.setText(getString(R.string.record_finish));
        mLlStopRecord.setVisibility(View.GONE);
        mLlPlayRecord.setVisibility(View.VISIBLE);
        mLlReRecord.setVisibility(View.VISIBLE);
        mLlFinish.setVisibility(View.VISIBLE);
        PcmRecorder.getInstance().stopRecord();
        cancelTimer();

        // keep the recorded length for later display after playback
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playTime = recordTime;
            }
        }, 10);
    }

    @OnClick(R.id.btn_play_record)
    void clickPlayRecord() {
        Log.d(TAG, "点击试听录音");
        BuriedPoint.getInstance().onEventForAnalyze(this, "1430814");
        if (!AudioUtil.isFileExist(filePath)) {
            showToast("录音文件不存在，请重新录制");
        } else {
            mTvTimeHint.setText(getString(R.string.record_playing));
            mLlPlayRecord.setVisibility(View.GONE);
            mLlStopPlay.setVisibility(View.VISIBLE);
            // Playback restarts the timer from zero, and playbackListener calls stopPlayback when
            // the file ends.
            AudioPlayer.getInstance().play(filePath, playbackListener);
            startTimer();
        }
    }

    @OnClick(R.id.btn_stop_play)
    void clickStopPlay() {
        stopPlayback();
    }

    /**
     * Called from the stop button, onPause and playback completion. After the timer stops, the
     * display goes back to the recorded length kept in playTime rather than the playback position.
     */
    private void stopPlayback() {
        mTvTimeHint.setText(getString(R.string.record_finish));
        mLlPlayRecord.setVisibility(View.VISIBLE);
        mLlStopPlay.setVisibility(View.GONE);

        AudioPlayer.getInstance().stop();
        cancelTimer();

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvTime.setText(AudioUtil.convertTime(playTime));
                mPbTime.setProgress(playTime);
            }
        }, 10);

    }

    @OnClick(R.id.btn_re_record)
    void clickReRecord() {
        Log.d(TAG, "点击重录录音");
        BuriedPoint.getInstance().onEventForAnalyze(this, "1430815");
        mLlRecord.setVisibility(View.VISIBLE);
        mLlStopPlay.setVisibility(View.GONE);
        mLlPlayRecord.setVisibility(View.GONE);
        mLlReRecord.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the finish area's space in the layout while it is
        // hidden.
        mLlFinish.setVisibility(View.INVISIBLE);

        // Playback is stopped, the file deleted and filePath cleared, so play and finish report a
        // missing file until a new recording is made.
        AudioPlayer.getInstance().stop(true);
        cancelTimer();

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvTime.setText(getString(R.string.zero));
                mTvTimeHint.setText(getString(R.string.wait_to_record));
                mPbTime.setProgress(0);
            }
        }, 10);

        try {
            AudioUtil.deleteFile(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        filePath = null;
    }

    @OnClick(R.id.btn_finish)
    void clickFinish() {
        Log.d(TAG, "点击完成录音");
        BuriedPoint.getInstance().onEventForAnalyze(this, "1430816");
        if (!AudioUtil.isFileExist(filePath)) {
            showToast("录音文件不存在，请重新录制");
        } else {
            // The detail screen gets the extras read in onCreate plus the local file path. This
            // activity is not finished here; it closes only on the success or delete tag events.
            Intent intent = new Intent(this, AlarmMessageTimingDetailActivity.class);
            intent.putExtra("fuKaNumber", fuKaNumber);
            intent.putExtra("extra_alarm_from", fromAlarm);
            intent.putExtra("extraFileLocalPath", filePath);
            startActivity(intent);
        }
    }

    private void startTimer() {
        // Every start resets the count to 0 and builds a new Timer, because a cancelled Timer
        // cannot be scheduled again. The task only hands timeUpdater to the UI thread.
        recordTime = 0;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(timeUpdater);
            }
        }, 0, 10);
    }

    /**
     * The field stays set after cancelling. A second cancel on the same Timer has no effect, so
     * repeated stops do no harm.
     */
    final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Initialised with the activity object, so it exists before the first clickPlayRecord passes
     * it to AudioPlayer.
     */
    private AudioPlayer.OnCompleteListener playbackListener = new AudioPlayer.OnCompleteListener() {
        @Override
        public void onComplete() {
            stopPlayback();
        }
    };
}
