/*
 * Shows a list of timed voice-message alarms in a RecyclerView, where each row can be switched on
 * or off and can play its recording. Each bind fills a row from one AlarmInfo and formats its time
 * and repeat days. It wires the switch to updateAlarmStatus, and the play button to playRecord or
 * downloadRecord depending on whether the file is already on disk. Requests go through the facade
 * as Rx streams bound to the activity's STOP event and share one loading dialog. The results of
 * switch changes are posted on RxBus rather than returned.
 */
package com.cmcc.numberportable.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.AndroidApplication;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.RecordFile;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.callback.Callback;
import com.cmcc.numberportable.component.PlayProgressView;
import com.cmcc.numberportable.component.SwitchButton;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.observer2.NetworkObserver;
import com.cmcc.numberportable.task.GetDownloadFileUrlTask;
import com.cmcc.numberportable.utils.AESOperator;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmcc.numberportable.utils.record.AudioPlayer;
import com.cmcc.numberportable.utils.record.AudioUtil;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.exception.ResponseException;
import com.cmic.thirdpartyapi.heduohao.bean.AlarmInfo;
import com.cmic.thirdpartyapi.heduohao.bean.response.CheckAlarmResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.EmptyResponse;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoAndSalesFacade;
import com.cmic.thirdpartyapi.utils.RxUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

public class AlarmMessageTimingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener{
    private final static String TAG = AlarmMessageTimingAdapter.class.getName();

    /**
     * These are the clockState codes, where "0" means on and "1" means off. onBindViewHolder also
     * treats "-1" as a disabled alarm.
     */
    private final static String STATE_ON = "0";
    private final static String STATE_OFF = "1";

    private Activity activity;
    private List<AlarmInfo> alarmList;

    private HeDuoHaoAndSalesFacade alarmService;

    /**
     * This plain number is the first argument of updateAlarm and checkAlarm. An encrypted copy is
     * also written into the AlarmInfo before each switch update.
     */
    String calledNumber;
    private String customerId;
    private DialogGuide loadingDialog;

    private OnItemClickListener2 itemClickListener;

    /**
     * Receives clicks on whole rows. The position comes from the tag set at each bind, so it is
     * the position as of that row's last bind. Clicks are dropped while no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (int)(v.getTag()));
        }
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        itemClickListener = listener;

    }

    public interface OnItemClickListener2 {
        void onItemClick(View view, int pos);
    }

    /**
     * Keeps the caller's list object itself, so changes the caller makes to it appear after the
     * next notify. loadingDialog may be null, in which case no loading indicator is ever shown.
     * The activity must be an RxAppCompatActivity, because both request paths cast it to one.
     */
    public AlarmMessageTimingAdapter(Activity activity, List<AlarmInfo> alarmList, String calledNumber, String customerId,
                                     DialogGuide loadingDialog){
        this.activity = activity;
        this.alarmList = alarmList;
        this.calledNumber = calledNumber;
        this.customerId = customerId;
        this.loadingDialog = loadingDialog;
        alarmService = HeDuoHaoAndSalesFacade.create(activity);
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void updateData(List<AlarmInfo> alarmList){
        this.alarmList = alarmList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter itself is the click listener for every row, and onClick reads the row
        // position from the view's tag.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_add_alarm_timing,parent,false);
        AlarmMessageHolder holder = new AlarmMessageHolder(view);
        view.setOnClickListener(this);
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        AlarmMessageHolder alarmHolder = (AlarmMessageHolder) holder;
        AlarmInfo alarmInfo=alarmList.get(pos);
        alarmHolder.itemView.setTag(pos);
        // A null title falls back to a fixed label.
        if(alarmInfo.getClockTitle() != null) {
            alarmHolder.timingItemName.setText(alarmInfo.getClockTitle());
        } else {
            alarmHolder.timingItemName.setText("留言");
        }
        //设置是否可用
        if("-1".equals(alarmInfo.getClockState())){
            alarmHolder.timingSwitchBtn.setEnabled(false);
            alarmHolder.timingItemName.setTextColor(ContextCompat.getColor(activity,R.color.color_ABAEB2));
        }else {
            alarmHolder.timingSwitchBtn.setEnabled(true);
            alarmHolder.timingItemName.setTextColor(ContextCompat.getColor(activity,R.color.color_585858));
        }

        String timeStr;

        // A date value containing the substring "20" is shown as it is after the time. Any other
        // value is read as weekday digits, so clockTime "08:30" with "1,3,7" gives "08:30
        // 星期一、三、日".
        if(alarmInfo.getDateAlarm().contains("20")) {
            timeStr = String.format("%s %s", alarmInfo.clockTime, alarmInfo.dateAlarm);
            alarmHolder.timingTime.setText(timeStr);
        } else {
            timeStr = String.format("%s %s", alarmInfo.clockTime, formatRepeatDays(alarmInfo.dateAlarm));
            alarmHolder.timingTime.setText(timeStr);
        }

        boolean isToggleOn = STATE_ON.equals(alarmInfo.clockState);

        // Holders are recycled, so the switch may still carry the listener from its previous item.
        // The silent set makes that old listener return early instead of sending an update for the
        // wrong alarm; the new listener is attached only afterwards.
        setSwitchCheckedSilently(alarmHolder.timingSwitchBtn, isToggleOn);

        alarmHolder.timingSwitchBtn.setOnCheckedChangeListener((buttonView, isChecked) ->
                updateAlarmStatus(alarmHolder.timingSwitchBtn, calledNumber, alarmInfo, isChecked));

        // 播放
        final String filePath = AudioUtil.getFileAbsolutePath(alarmInfo.getFilePath());

        // The file path is resolved once per bind and captured by both handlers. Without a local
        // file the recording is downloaded first, and playRecord also re-checks an existing file
        // and may fall back to downloading it.
        alarmHolder.playRecordBtn.setOnClickListener(v -> {
            if (AudioUtil.isFileExist(filePath)) {
                playRecord(alarmInfo, filePath, alarmHolder.playRecordBtn, alarmHolder.stopRecordBtn);
            } else {
                downloadRecord(alarmInfo, filePath, alarmHolder.playRecordBtn, alarmHolder.stopRecordBtn);
            }
        });

        // 停止播放
        alarmHolder.stopRecordBtn.setOnClickListener(v -> {
            // Stops the player returned by AudioPlayer.getInstance along with the row's animation.
            // This handler does not make the play button visible again itself.
            AudioPlayer.getInstance().stop();
            alarmHolder.stopRecordBtn.stopAnimation();
        });
    }

    /**
     * This flag is true only for the span of setSwitchCheckedSilently, which is how
     * updateAlarmStatus tells a programmatic change apart from a user toggle.
     */
    private boolean suppressCheckEvent = false;

    private void setSwitchCheckedSilently(SwitchButton sb, boolean checked) {
        suppressCheckEvent = true;
        sb.setChecked(checked);
        suppressCheckEvent = false;
    }

    /**
     * Handles a user toggle. With no network it shows a dialog and puts the switch back; otherwise
     * it sends the new state and reports the outcome as a TagEvent on RxBus.
     */
    private void updateAlarmStatus(final SwitchButton sb, String number,
            final AlarmInfo alarmInfo, boolean newStatus) {
        // The suppress check runs before the network check, so a revert made here with no network
        // cannot start a request or trigger another revert.
        if (suppressCheckEvent) {
            return;
        }
        if (!NetUtil.checkNetStatus(activity)) {
            NetUtil.showNoNetDialog(activity);
            // Reverting silently undoes only the visual toggle, since the AlarmInfo has not been
            // touched on this path.
            setSwitchCheckedSilently(sb, !newStatus);
        } else {
            String verb = newStatus ? "打开" : "关闭";
            showLoading(String.format("正在%s...", verb));

            // The shared AlarmInfo is changed in place before the request. It therefore holds the
            // new state and the encrypted ids whatever the server answers.
            alarmInfo.clockState = newStatus ? STATE_ON : STATE_OFF;
            alarmInfo.customerId = AESOperator.getInstance().encrypt(customerId);
            alarmInfo.calledNumber = AESOperator.getInstance().encrypt(calledNumber);
            // The subscription is dropped when the activity reaches STOP, so a late response after
            // that point updates nothing.
            alarmService.updateAlarm(number,
                    alarmInfo, null)
                    .compose(RxUtils.bindUntilEvent(((RxAppCompatActivity)activity).lifecycle(), ActivityEvent.STOP))
                    .subscribe(new NetworkObserver<EmptyResponse>(activity) {
                        @Override
                        public void onSuccess(EmptyResponse object) {
                            dismissLoading();
                            RxBus.getDefault().post(new TagEvent("UPDATE_ALARM_TIMING_STATUS_SUCCESS"));
                        }

                        @Override
                        public void onFailure(ResponseException exception) {
                            dismissLoading();
                            // Besides the server's message, the failure event carries the alarm's
                            // clockId, identifying which item failed.
                            RxBus.getDefault().post(new TagEvent("UPDATE_ALARM_TIMING_STATUS_FAILURE",
                                    exception.message(), alarmInfo.clockId));
                        }
                    });
        }
    }

    /**
     * Asks the server about the alarm through checkAlarm and goes on to fetch the file on success.
     * With no network only the dialog appears, and the buttons stay as they are.
     */
    private void downloadRecord(final AlarmInfo alarmInfo, final String filePath,
            final ImageButton ib, final PlayProgressView ppv) {
        if (!NetUtil.checkNetStatus(activity)) {
            NetUtil.showNoNetDialog(activity);
        } else {
            showLoading("请稍候...");
            alarmInfo.customerId = AESOperator.getInstance().encrypt(customerId);
            alarmService.checkAlarm(calledNumber, alarmInfo)
                    .compose(RxUtils.bindUntilEvent(((RxAppCompatActivity) activity).lifecycle(),
                            ActivityEvent.STOP))
                    .subscribe(new NetworkObserver<CheckAlarmResponse>(activity) {
                        @Override
                        public void onSuccess(CheckAlarmResponse object) {
                            dismissLoading();
                            // The loading dialog is dismissed before the download starts, so the
                            // download itself runs without it.
                            fetchDownloadUrlAndPlay(alarmInfo, filePath, ib, ppv);
                        }

                        @Override
                        public void onFailure(ResponseException exception) {
                            dismissLoading();
                            ToastUtils.showShort(activity, String.format("%s下载失败，请稍后重试",
                                    alarmInfo.clockTitle));
                        }
                    });
        }
    }

    /**
     * Runs GetDownloadFileUrlTask with the alarm's filePath as content id. When it reports
     * success, this method checks the stored file against the alarm's sign before playing it.
     */
    private void fetchDownloadUrlAndPlay(final AlarmInfo alarmInfo, final String filePath,
                                         final ImageButton ib, final PlayProgressView ppv) {
        final RecordFile recordFile = new RecordFile();
        recordFile.setContentID(alarmInfo.filePath);
        GetDownloadFileUrlTask getDownloadFileUrlTask = new GetDownloadFileUrlTask(recordFile,
                new Callback() {
            @Override
            public void onSuccess() {
                // Nothing happens after a successful download unless the application reports
                // isReady.
                if (AndroidApplication.getInstance().isReady()) {
                    // An empty sign skips the comparison, and the file is played as it is.
                    if (!TextUtils.isEmpty(alarmInfo.getSign())
                            && !alarmInfo.getSign().equals(AudioUtil.getMd5ByFile(filePath))) {
                        ToastUtils.showShort(activity, String.format("%s下载失败，请稍后重试",
                                alarmInfo.clockTitle));
                    } else {
                        playRecord(alarmInfo, filePath, ib, ppv);
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
        getDownloadFileUrlTask.execute();
    }

    /**
     * Plays a local recording after checking it against the expected sign. On a mismatch the file
     * is deleted and downloaded again; a downloaded file that still does not match is not played
     * and does not start another download.
     */
    final void playRecord(final AlarmInfo alarmInfo, final String filePath, final ImageButton ib,
                          final PlayProgressView ppv) {
        // check md5
        Log.d(TAG, "right md5=" + alarmInfo.getSign());
        // The digest is computed on every play, including for a file that was just verified after
        // download.
        String md5 = AudioUtil.getMd5ByFile(filePath);
        Log.d(TAG, "real md5==" + md5);
        // An empty or null sign means there is nothing to compare against, so any existing file is
        // played.
        if (!TextUtils.isEmpty(alarmInfo.getSign()) && !alarmInfo.getSign().equals(md5)) {
            try {
                AudioUtil.deleteFile(filePath);
            } catch (Exception e) {
                // A failed delete is only printed, and the download still starts.
                e.printStackTrace();
            }
            // download again
            downloadRecord(alarmInfo, filePath, ib, ppv);
        } else {
            // 播放前读取录音文件的时长
            if (AudioUtil.isFileExist(filePath)) {
                // The duration is read only when the file exists; otherwise the progress view
                // keeps whatever duration it had.
                int time1 = AudioUtil.getAudioFileDuration(filePath);
                Log.d(TAG, "录音长度----------" + time1);
                ppv.setDuration(time1);
            }
            // The completion callback swaps the buttons back. The swap just below hides the play
            // button at once, as soon as playback starts.
            AudioPlayer.getInstance().playForList(filePath, () -> {
                ib.setVisibility(View.VISIBLE);
                ppv.setVisibility(View.GONE);
            });
            ib.setVisibility(View.GONE);
            ppv.setVisibility(View.VISIBLE);
            ppv.startAnimation();
        }
    }

    /**
     * Turns comma-separated weekday digits into a Chinese weekday string. For "1,3,7", the commas
     * are removed to give "137", and each digit maps through weekdayToChinese with a separator
     * after it. The last separator is then cut, giving "星期一、三、日". An empty or null input gives "".
     * An unmapped character only adds a separator, so "1,8" yields "星期一、".
     */
    private String formatRepeatDays(String originalValue) {
        String result = "";

        if(!TextUtils.isEmpty(originalValue)) {
            String temp = originalValue.replace(",","");

            char[] chars = temp.toCharArray();

            String daysTemp = "";
            for(int i = 0; i < chars.length; i++) {
                String day = String.valueOf(chars[i]);
                daysTemp += weekdayToChinese(day) + "、";
            }

            if(daysTemp.endsWith("、")) {
                daysTemp = daysTemp.substring(0, daysTemp.length() - 1);
            }

            result = "星期" + daysTemp;
        }

        return result;
    }

    /**
     * Maps "1" through "6" to Monday through Saturday in Chinese numerals and "7" to Sunday. Any
     * other value becomes an empty string.
     */
    private String weekdayToChinese(String day) {
        switch (day) {
            case "1":
                day = "一";
                break;
            case "2":
                day = "二";
                break;
            case "3":
                day = "三";
                break;
            case "4":
                day = "四";
                break;
            case "5":
                day = "五";
                break;
            case "6":
                day = "六";
                break;
            case "7":
                day = "日";
                break;
            default:
                day = "";
                break;
        }

        return day;
    }

    @Override
    public int getItemCount() {
        // Counts the list from the constructor or from the last updateData call.
        return alarmList.size();
    }

    /**
     * Holds the row views for one alarm. The private constructor leaves onCreateViewHolder as the
     * only place in this file that creates one.
     */
    static class AlarmMessageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.play_record_btn)
        ImageButton playRecordBtn;
        @BindView(R.id.stop_record_btn)
        PlayProgressView stopRecordBtn;
        @BindView(R.id.timing_item_name)
        TextView timingItemName;
        @BindView(R.id.timing_item_switchBtn)
        SwitchButton timingSwitchBtn;
        @BindView(R.id.timing_time_tv)
        TextView timingTime;

        private AlarmMessageHolder(View itemView) {
            super(itemView);
            // Fills the five view fields through the matching binding class in this package.
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Shows the shared dialog only if it is not already up, so overlapping requests reuse one
     * dialog. The first dismissLoading closes it for all of them.
     */
    private void showLoading(String message) {
        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showFreeLoading(activity.getWindowManager(), message);
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShow()) {
            loadingDialog.dismiss();
        }
    }
}
