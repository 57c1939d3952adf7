// Stand-in for the recording-cloud download task: the cloud disk's download API is not in the tree
// and its service can't be had, so the task only finds a recording already kept on this device
// (saved when it was recorded) and reports onError for any other.
package com.cmcc.numberportable.task;

import android.os.AsyncTask;

import com.cmcc.numberportable.bean.RecordFile;
import com.cmcc.numberportable.callback.Callback;
import com.cmcc.numberportable.utils.record.AudioUtil;

public class GetDownloadFileUrlTask extends AsyncTask<Void, Void, Boolean> {
    private final RecordFile recordFile;
    private final Callback callback;

    public GetDownloadFileUrlTask(RecordFile recordFile, Callback callback) {
        this.recordFile = recordFile;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return AudioUtil.isFileExist(AudioUtil.getFileAbsolutePath(recordFile.getContentID()));
    }

    @Override
    protected void onPostExecute(Boolean found) {
        if (found) {
            callback.onSuccess();
        } else {
            callback.onError();
        }
    }
}
