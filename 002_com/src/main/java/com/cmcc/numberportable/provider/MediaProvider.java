package com.cmcc.numberportable.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 媒体文件信息（联系人铃声名称）
 */
public class MediaProvider {

    /**
     * The title the media store holds for the ringtone uri; the last path segment when the uri
     * has none or cannot be read.
     */
    public static String getMediaName(Context context, String uriString) {
        Uri uri = Uri.parse(uriString);
        String name = uri.getLastPathSegment();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.TITLE}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }
}
