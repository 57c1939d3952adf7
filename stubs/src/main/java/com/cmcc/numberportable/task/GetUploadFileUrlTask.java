// Stand-in for the recording-cloud upload task: the cloud disk's upload API is not in the tree and
// its service can't be had, so the recording stays on this device. Its content id is the file's MD5
// with the file's suffix; the task reports it with "upload_file_success" on the RxBus (the caller
// then keeps the file under that name), or "upload_file_failed" when the file can't be read.
package com.cmcc.numberportable.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cmcc.numberportable.bean.RecordFile;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.utils.record.AudioUtil;
import com.cmcc.numberportable.utils.rx.RxBus;

public class GetUploadFileUrlTask extends AsyncTask<Void, Void, String> {
    private final RecordFile recordFile;

    public GetUploadFileUrlTask(RecordFile recordFile) {
        this.recordFile = recordFile;
    }

    @Override
    protected String doInBackground(Void... params) {
        String path = recordFile.getFilePath();
        if (!AudioUtil.isFileExist(path) || TextUtils.isEmpty(recordFile.getDigest())) {
            return null;
        }
        String name = AudioUtil.getFileName(path);
        int dot = name.lastIndexOf('.');
        return recordFile.getDigest() + (dot < 0 ? "" : name.substring(dot));
    }

    @Override
    protected void onPostExecute(String contentId) {
        if (contentId != null) {
            RxBus.getDefault().post(new TagEvent("upload_file_success", contentId));
        } else {
            RxBus.getDefault().post(new TagEvent("upload_file_failed"));
        }
    }
}
