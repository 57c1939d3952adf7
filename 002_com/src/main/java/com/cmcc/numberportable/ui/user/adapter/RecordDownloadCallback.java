/*
 * Receives the outcome of a recording download started from a row's play button and acts on it for
 * that row. On success, it dismisses the wait dialog and plays the file, but only if the dialog
 * was still showing and the app is in the foreground. On error, it posts a failure Runnable to the
 * adapter's activity on the UI thread.
 */
package com.cmcc.numberportable.ui.user.adapter;

import android.util.Log;

import com.cmcc.numberportable.AndroidApplication;
import com.cmcc.numberportable.callback.Callback;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.dorvonor.issac_globaldht_ndk.bean.AlarmMessageBean;

/**
 * 下载录音回调
 */
final class RecordDownloadCallback implements Callback {
    final AlarmMessageTimingAdapter adapter;

    final DialogGuide guide;
    final String filePath;
    final AlarmMessageTimingAdapter.AlarmMessageHolder holder;
    final AlarmMessageBean bean;

    RecordDownloadCallback(AlarmMessageTimingAdapter adapter, DialogGuide guide, String filePath,
                                  AlarmMessageTimingAdapter.AlarmMessageHolder holder, AlarmMessageBean bean) {
        this.adapter = adapter;

        this.guide = guide;
        this.filePath = filePath;
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onSuccess() {
        // If the dialog was already dismissed, playback is skipped and only logged.
        if (guide != null && guide.isShow()) {

            guide.dismiss();

            if (AndroidApplication.getInstance().isForeground()) {
                adapter.playRecord(filePath,
                        holder.playRecordBtn, holder.stopRecordBtn);
            } else {
                Log.d(AlarmMessageTimingAdapter.TAG, bean.clocktitle + "不播放");
            }
        } else {
            Log.d(AlarmMessageTimingAdapter.TAG, bean.clocktitle + "不播放");
        }
    }

    @Override
    public void onError() {
        // onError can be called on the token thread, so the dialog and toast work is moved to the
        // UI thread.
        adapter.activity.runOnUiThread(AlarmMessageTimingAdapter.DownloadFailureTaskFactory.create(this, guide, bean));
    }
}
