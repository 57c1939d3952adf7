package com.cmcc.numberportable.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 文件工具：为拍照准备图片文件，把选择器返回的内容地址转成文件地址。
 */
public class FileUtil {

    private Context context;

    private FileUtil(Context context) {
        this.context = context;
    }

    public static FileUtil create(Context context) {
        // Keeps the application context so a held FileUtil does not keep an Activity alive.
        return new FileUtil(context.getApplicationContext());
    }

    /**
     * 应用图片目录下的新文件(未创建)，目录建不出来时返回 null
     */
    public File newImageFile() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // Falls back to internal storage when external files storage is unavailable.
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The file is only named here, not created. The name comes from the current millisecond.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * content:// 地址能查到文件路径时换成 file:// 地址，否则原样返回
     */
    public Uri parseFileUri(Uri uri) {
        if (uri == null || !"content".equals(uri.getScheme())) {
            return uri;
        }
        Cursor cursor = null;
        try {
            // Only the DATA column is asked for. A provider that lacks it either throws or returns
            // no path, and both fall back to the original uri.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) {
                    return Uri.fromFile(new File(path));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // Also runs on the early return with a path, so the cursor is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri;
    }
}
