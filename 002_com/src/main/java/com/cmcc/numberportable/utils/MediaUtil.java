package com.cmcc.numberportable.utils;

import android.content.Intent;
import android.media.RingtoneManager;

/**
 * 选择铃声、打开本地媒体文件的 Intent
 */
public class MediaUtil {

    /**
     * 系统铃声选择器，结果在 RingtoneManager.EXTRA_RINGTONE_PICKED_URI 中
     */
    public static Intent doChooseRingtone() {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
        // The silent entry is hidden, while the default ringtone entry is offered.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        return intent;
    }

    /**
     * 按类型选择本地文件，如"audio/*"；title 不为空时以选择器弹出
     */
    public static Intent openIntentByType(String type, String title) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        // CATEGORY_OPENABLE limits results to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Only a null title returns the plain intent. An empty title still builds a chooser.
        return title == null ? intent : Intent.createChooser(intent, title);
    }
}
