/*
 * Shows a list of timed voice messages in a RecyclerView, one row per AlarmMessageBean, each with
 * a title, a time line, an on/off switch and play/stop controls for the recording. Toggling the
 * switch first checks the network, then shows the shared loading dialog and starts an
 * UpdateAlarmThread, which sends the new state through GlobalDHTSDK and posts the outcome as a
 * TagEvent on RxBus. Tapping play either plays the local file or, when it is absent and the
 * network is up, starts a TokenDownloadThread. Its RecordDownloadCallback plays the file after the
 * download or shows a failure message on the UI thread. Row taps are forwarded, with the bound
 * position, to the listener set through setOnItemClickListener.
 */
package com.cmcc.numberportable.ui.user.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.AndroidApplication;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.RecordFile;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.callback.Callback;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.task.GetDownloadFileUrlTask;
import com.cmcc.numberportable.component.PlayProgressView;
import com.cmcc.numberportable.ui.component.SwitchButton;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.ToastUtil;
import com.cmcc.numberportable.utils.record.AudioPlayer;
import com.cmcc.numberportable.utils.record.AudioUtil;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.dorvonor.issac_globaldht_ndk.bean.AlarmMessageBean;
import com.dorvonor.issac_globaldht_ndk.bean.RespAlarmMessageResult;
import com.dorvonor.issac_globaldht_ndk.bean.RespAlarmToken;
import com.dorvonor.issac_globaldht_ndk.ndk.AESOperator;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

import java.util.List;

public class AlarmMessageTimingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Used to inflate rows, resolve colours, show dialogs, run work on the UI thread and build the
     * SDK request header; the nested factories and RecordDownloadCallback read it directly.
     */
    Activity activity;
    //报警信息列表
    private List<AlarmMessageBean> alarmList;
    //账户
    private String userAccount;
    //手机号
    private String phoneNumber;
    //加载对话框
    private DialogGuide loadingDialog;
    //点击回调接口
    private ItemClickListener itemClickListener = null;

    /**
     * Shared by the nested factories and RecordDownloadCallback for their log output.
     */
    static final String TAG = AlarmMessageTimingAdapter.class.getName();

    /**
     * State codes sent to the server on a toggle: "0" to switch a message on, "1" to switch it
     * off.
     */
    private static final String STATE_ON = "0";
    private static final String STATE_OFF = "1";
    /**
     * Codes read from bean.clockState when binding: "0" shows the switch checked, and "-1" greys
     * the title and disables the switch; any other value leaves the switch enabled and unchecked.
     */
    private static final String STATE_OPEN = "0";
    private static final String STATE_DISABLED = "-1";

    /**
     * alarmList is stored by reference and must be non-null, because getItemCount and
     * onBindViewHolder read it directly; loadingDialog is the single dialog shown for every row's
     * toggle.
     */
    public AlarmMessageTimingAdapter(Activity activity,List<AlarmMessageBean> alarmList,String userAccount,String phoneNumber,DialogGuide loadingDialog){
        this.activity = activity;
        this.alarmList = alarmList;
        this.userAccount = userAccount;
        this.phoneNumber = phoneNumber;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position stored in onBindViewHolder, so a click reports the row
        // the view was last bound to; with no listener set, the click is ignored.
        if (null != itemClickListener) {
            itemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Replaces the list reference and redraws every row, since no finer change notification is
     * sent.
     */
    public void setAlarmList(List<AlarmMessageBean> alarmMessageBeen) {
        this.alarmList = alarmMessageBeen;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.hdh_item_add_alarm_timing, parent, false);
        AlarmMessageHolder holder = new AlarmMessageHolder(itemView);
        // The adapter itself handles row clicks and reads the position back from the view tag.
        itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AlarmMessageHolder itemHolder = (AlarmMessageHolder)holder;
        final AlarmMessageBean bean = alarmList.get(position);
        // Reset on each bind, so a recycled row view reports its new position.
        itemHolder.itemView.setTag(position);
        //显示留言名称
        if (bean.clocktitle != null) {
            itemHolder.timingItemName.setText(bean.clocktitle);
        } else {
            itemHolder.timingItemName.setText("留言");
        }

        //不可用的留言禁用开关
        if (STATE_DISABLED.equals(bean.clockState)) {
            itemHolder.timingSwitchBtn.setEnabled(false);
            itemHolder.timingItemName.setTextColor(ContextCompat.getColor(this.activity,R.color.default_small_text));
        } else {
            itemHolder.timingSwitchBtn.setEnabled(true);
            itemHolder.timingItemName.setTextColor(ContextCompat.getColor(this.activity,R.color.default_text));
        }
        // Any datealarm containing "20" is treated as a date and printed as stored. Otherwise it
        // is a comma list of weekday digits; for example, clocktime "08:00" with "1,3,5" shows
        // "08:00 星期一、三、五".
        if (bean.datealarm.contains("20")) {//一次性
            itemHolder.timingTime.setText(bean.clocktime + " " + bean.datealarm);
        } else {//周期性（1~7 周一到周日）
            itemHolder.timingTime.setText(bean.clocktime + " " + formatRepeatDays(bean.datealarm));
        }
        // The listener from the previous binding is detached before the checked state is set, so
        // rebinding a recycled holder cannot fire it with the old row's bean.
        itemHolder.timingSwitchBtn.setOnCheckedChangeListener(null);
        if (STATE_OPEN.equals(bean.clockState)) {
            itemHolder.timingSwitchBtn.setChecked(true);
        } else {
            itemHolder.timingSwitchBtn.setChecked(false);
        }
        // The listener captures this row's bean and holder, so a toggle acts on the message bound
        // here.
        itemHolder.timingSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d(TAG, isChecked ? "打开留言" : "关闭留言");
                BuriedPoint.getInstance().onEventForAnalyze(activity, isChecked ? "1430821" : "1430822");
                //首先检测网络
                if (!NetUtil.checkNetStatus(activity)) {
                    NetUtil.showNoNetDialog(activity);
                    // Without a network, the switch is flipped back to the position it had before
                    // the tap.
                    itemHolder.timingSwitchBtn.setChecked((!isChecked));
                } else {
                    //开启一次更新留言的线程
                    loadingDialog.showFreeLoading(activity.getWindowManager(), "正在" + (isChecked ? "打开" : "关闭") + "留言开关");
                    new UpdateAlarmThread(bean, isChecked).start();
                }
            }
        });
        // The same local path is checked before playing and is played again once a download
        // reports success.
        final String filePath = AudioUtil.getFileAbsolutePath(bean.filePath);
        // New listeners are built on every bind so that they carry this row's path, holder and
        // bean.
        itemHolder.playRecordBtn.setOnClickListener(PlayRecordClickFactory.create(this, filePath, itemHolder, bean));
        itemHolder.stopRecordBtn.setOnClickListener(StopRecordClickFactory.create(itemHolder));
    }

    static final class PlayRecordClickFactory {
        public static View.OnClickListener create(final AlarmMessageTimingAdapter adapter, final
        String filePath, final AlarmMessageHolder holder, final AlarmMessageBean bean) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "点击播放录音");
                    BuriedPoint.getInstance().onEventForAnalyze(adapter.activity, "1430820");
                    //录音文件已存在则直接播放
                    if (AudioUtil.isFileExist(filePath)) {
                        adapter.playRecord(filePath, holder.playRecordBtn, holder.stopRecordBtn);
                    } else if (!NetUtil.checkNetStatus(adapter.activity)) {
                        NetUtil.showNoNetDialog(adapter.activity);
                    } else {
                        //下载录音文件
                        final DialogGuide prompt = new DialogGuide(adapter.activity);
                        // This dialog is separate from loadingDialog; it is handed to
                        // RecordDownloadCallback so the download outcome can dismiss it.
                        prompt.showFreeLoading(adapter.activity.getWindowManager(), "请稍候...");
                        // Creating the inner thread class needs the adapter instance, hence
                        // adapter.new; the token request then runs off the UI thread.
                        TokenDownloadThread tokenDownloadThread = adapter.new TokenDownloadThread(bean, new RecordDownloadCallback(adapter, prompt, filePath, holder, bean));
                        tokenDownloadThread.start();
                    }
                }
            };
        }
    }

    //播放录音
    final void playRecord(String filePath, ImageButton play, final PlayProgressView progress) {
        // The progress view's duration is set here only when the file exists locally.
        if (AudioUtil.isFileExist(filePath)) {
            int duration = AudioUtil.getAudioFileDuration(filePath);
            Log.d(TAG, "录音长度----------" + duration);
            progress.setDuration(duration);
        }
        //播放结束后恢复播放按钮
        final View playWord = ((View) play.getParent()).findViewById(R.id.play_record_word);
        // The completion callback reverses the swap below: it shows the play button and label
        // again and hides the progress view.
        AudioPlayer.getInstance().playForList(filePath, () -> {
            play.setVisibility(View.VISIBLE);
            playWord.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        });
        // The play button and its label are swapped for the animated progress view, which also
        // serves as the row's stop button.
        play.setVisibility(View.GONE);
        playWord.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        progress.startAnimation();
    }

    //获取token并下载录音文件的线程
    private class TokenDownloadThread extends Thread {
        /**
         * Runs on its own thread. It fetches an alarm token, decrypts it into a RecordFile whose
         * content id is the bean's filePath, and passes the RecordFile to GetDownloadFileUrlTask.
         * A null response, a code other than "0", or an exception while decrypting or starting the
         * task each end in callback.onError, called on this background thread.
         */
        private Callback callback;
        private AlarmMessageBean alarmBean;

        public TokenDownloadThread(AlarmMessageBean bean, Callback callback) {
            this.alarmBean = bean;
            this.callback = callback;
        }

        @Override
        public void run() {
            super.run();
            RecordFile recordFile = new RecordFile();
            recordFile.setContentID(alarmBean.filePath);
            //获取token
            RespAlarmToken respToken = GlobalDHTSDK.getAlarmToken("X-EBAPP-AUTH", GlobalDHTSDK.getEbHeaderWithFuKa(activity, phoneNumber, userAccount));
            Log.d(TAG, "get token success...");
            if (null != respToken) {
                switch (respToken.code) {
                    case "0":
                        //code = 0 表示操作成功
                        //解密得到真正的token
                        try {
                            recordFile.setToken(AESOperator.getInstance().decrypt(respToken.token));
                            //下载recordfile
                            new GetDownloadFileUrlTask(recordFile, callback).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                            //解析token失败
                            notifyFailure();
                        }
                        break;
                    default:
                        notifyFailure();
                        break;
                }
            } else {
                notifyFailure();
            }
        }

        //通知接口调用失败
        private void notifyFailure() {
            // With a null callback, the failure is dropped without any report.
            if (null != callback) {
                callback.onError();
            }
        }
    }

    /**
     * Builds the UI-thread handling of a download failure. A toast is shown only while the wait
     * dialog is still up and the app is in the foreground; otherwise the failure is only logged.
     */
    static final class DownloadFailureTaskFactory {
        public static Runnable create(final RecordDownloadCallback callback, final DialogGuide guide, final AlarmMessageBean bean) {
            return new Runnable() {
                @Override
                public void run() {
                    // If the dialog was already dismissed, nothing is shown to the user.
                    if (guide != null && guide.isShow()) {
                        guide.dismiss();
                        if (AndroidApplication.getInstance().isForeground()) {
                            ToastUtil.showToastAtBottom(callback.adapter.activity, bean.clocktitle + "下载失败，请稍后重试");
                        } else {
                            Log.d(TAG, bean.clocktitle + "下载失败");
                        }
                    } else {
                        Log.d(TAG, bean.clocktitle + "下载失败");
                    }
                }
            };
        }
    }

    static final class StopRecordClickFactory {
        public static View.OnClickListener create(final AlarmMessageHolder holder) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the shared player and this row's animation; the visibility of the play
                    // controls is not changed here.
                    AudioPlayer.getInstance().stop();
                    holder.stopRecordBtn.stopAnimation();
                }
            };
        }
    }

    //获取重复的日期
    private String formatRepeatDays(String repeatDays) {
        // Empty or null input yields an empty string. Commas are removed and each remaining
        // character becomes one weekday name, so only single-digit days 1 to 7 are supported; for
        // example, "2,4" becomes "星期二、四".
        String repeat = "";
        if (!TextUtils.isEmpty(repeatDays)) {
            char[] ch = repeatDays.replace(",", "").toCharArray();
            String repeatStr = "";
            for (int i = 0; i < ch.length; i++) {
                // A character outside 1 to 7 maps to an empty name but still gets a separator.
                repeatStr += weekdayToChinese(String.valueOf(ch[i])) + "、";
            }
            // Drops the separator after the last day.
            if (repeatStr.endsWith("、")) {
                repeatStr = repeatStr.substring(0, repeatStr.length() - 1);
            }
            repeat = "星期" + repeatStr;
        }
        return repeat;
    }
    /*
 * week->Chinese
 */

    private String weekdayToChinese(String weekday) {
        // Maps "1" to "7" onto Monday through Sunday; any other string gives an empty name.
        String chinese = "";
        switch (weekday) {
            case "1":
                chinese = "一";
                break;
            case "2":
                chinese = "二";
                break;
            case "3":
                chinese = "三";
                break;
            case "4":
                chinese = "四";
                break;
            case "5":
                chinese = "五";
                break;
            case "6":
                chinese = "六";
                break;
            case "7":
                chinese = "日";
                break;
            default:
                break;
        }
        return chinese;
    }

    //更新留言线程
    private class UpdateAlarmThread extends Thread {
        /**
         * Sends one toggle request: the message fields as stored in the bean, with only the state
         * replaced by STATE_ON or STATE_OFF.
         */
        private AlarmMessageBean alarmBean;
        private boolean enable;
        private RespAlarmMessageResult result;

        public UpdateAlarmThread(AlarmMessageBean bean, boolean isChecked) {
            this.alarmBean = bean;
            this.enable = isChecked;
        }

        @Override
        public void run() {
            super.run();
            // Both branches post the same events: a success event carries the clockid and a
            // failure event carries the server's msg.
            if (!enable) {
                //关闭留言
                result = GlobalDHTSDK.updateAlarmMessage("X-EBAPP-AUTH", GlobalDHTSDK.getEbHeaderWithFuKa(activity, phoneNumber, userAccount), phoneNumber, STATE_OFF, alarmBean.cycleidentifier, alarmBean.clocktitle, userAccount, alarmBean.clockid, alarmBean.clocktime, alarmBean.datealarm, null, null);
                // A null result posts no event; the loading dialog is dismissed directly instead.
                if (null != result) {
                    if (result.code.equals("0")) {
                        //关闭成功,通知更新列表
                        RxBus.getDefault().post(new TagEvent("update_alarm_timing_status_success", alarmBean.clockid));
                    } else {
                        //通知用户关闭失败
                        RxBus.getDefault().post(new TagEvent("update_alarm_timing_status_failure", result.msg));
                    }
                }
            } else {
                //打开留言
                result = GlobalDHTSDK.updateAlarmMessage("X-EBAPP-AUTH", GlobalDHTSDK.getEbHeaderWithFuKa(activity, phoneNumber, userAccount), phoneNumber, STATE_ON, alarmBean.cycleidentifier, alarmBean.clocktitle, userAccount, alarmBean.clockid, alarmBean.clocktime, alarmBean.datealarm, null, null);
                if (null != result) {
                    if (result.code.equals("0")) {
                        //打开成功，刷新列表
                        RxBus.getDefault().post(new TagEvent("update_alarm_timing_status_success", alarmBean.clockid));
                    } else {
                        //通知用户打开失败
                        RxBus.getDefault().post(new TagEvent("update_alarm_timing_status_failure", result.msg));
                    }
                }
            }
            if (null == result) {
                // Dismissal goes through runOnUiThread because run executes on this worker thread.
                activity.runOnUiThread(() -> {
                    if (loadingDialog.isShow()) {
                        loadingDialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return alarmList.size();
    }

    //	    item视图内容
    class AlarmMessageHolder extends RecyclerView.ViewHolder {
        /**
         * ButterKnife.bind in the constructor fills these fields through
         * AlarmMessageHolder_ViewBinding; each id must exist in hdh_item_add_alarm_timing.
         */
        @BindView(R.id.timing_item_name)
        TextView timingItemName;
        @BindView(R.id.timing_time_tv)
        TextView timingTime;
        @BindView(R.id.play_record_btn)
        ImageButton playRecordBtn;
        @BindView(R.id.stop_record_btn)
        PlayProgressView stopRecordBtn;
        @BindView(R.id.timing_item_switchBtn)
        SwitchButton timingSwitchBtn;


        public AlarmMessageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
