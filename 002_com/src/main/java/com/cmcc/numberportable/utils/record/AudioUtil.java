package com.cmcc.numberportable.utils.record;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * 留言录音文件：存放目录、文件名、时长、大小、MD5 与清理
 */
public class AudioUtil {
    /** 录音文件目录，文件名即上传后的 contentID 或录制时的时间戳 */
    private static final String RECORD_DIR = "heduohao/record";
    private static final String SUFFIX = ".amr";
    /** 录音需要的最小剩余空间 */
    private static final long MIN_ROOM = 1024 * 1024;
    /** 未保存的录音（时间戳命名）超过一天即清理 */
    private static final long UNUSED_AGE = 24 * 60 * 60 * 1000L;

    private static File getRecordDir() {
        // The directory is created on demand; a failed mkdirs is not reported here, and callers
        // check the result.
        File dir = new File(Environment.getExternalStorageDirectory(), RECORD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** 新录音的本地路径 */
    public static String getFilePath(Context context) {
        // Returns null when the record directory cannot be made. The context is not used.
        File dir = getRecordDir();
        if (!dir.isDirectory()) {
            return null;
        }
        // The "record_" prefix is what deleteUnusedFile uses to recognise unsaved recordings.
        return new File(dir, "record_" + System.currentTimeMillis() + SUFFIX).getAbsolutePath();
    }

    /** 服务端记录的文件名对应的本地路径 */
    public static String getFileAbsolutePath(String fileName) {
        // A null or empty name gives null.
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        return new File(getRecordDir(), fileName).getAbsolutePath();
    }

    public static String getFileName(String filePath) {
        return new File(filePath).getName();
    }

    public static long getFileSize(String filePath) {
        // A missing file gives 0.
        return new File(filePath).length();
    }

    public static boolean isFileExist(String filePath) {
        // Returns false for null, empty, missing and directory paths.
        return !TextUtils.isEmpty(filePath) && new File(filePath).isFile();
    }

    public static void deleteFile(String filePath) throws Exception {
        // A missing file is not an error; only a delete that fails throws.
        if (isFileExist(filePath) && !new File(filePath).delete()) {
            throw new Exception("delete failed: " + filePath);
        }
    }

    public static boolean renameFile(String from, String to) {
        // Returns false when the source is missing or the rename fails.
        return isFileExist(from) && new File(from).renameTo(new File(to));
    }

    /** 删除录制后未保存的旧录音 */
    public static void deleteUnusedFile() throws Exception {
        File[] files = getRecordDir().listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            // Only timestamp-named files with a last modification over a day old are removed;
            // files named by contentID are kept. The first failed delete throws and ends the loop.
            if (file.getName().startsWith("record_") && now - file.lastModified() > UNUSED_AGE) {
                deleteFile(file.getAbsolutePath());
            }
        }
    }

    public static boolean hasEnoughRoom() {
        // At least one byte more than 1 MiB must be usable.
        return getRecordDir().getUsableSpace() > MIN_ROOM;
    }

    /** 录音时长（毫秒），读不出时为 0 */
    public static int getAudioFileDuration(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata gives the duration in milliseconds; a missing or unparsable value
            // becomes 0.
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** 毫秒转成"秒.百分秒"，如 2350 -> 02.35" */
    public static String convertTime(int millis) {
        // Minutes are not split out, e.g. 65000 gives 65.00".
        return String.format(Locale.getDefault(), "%02d.%02d\"", millis / 1000, millis % 1000 / 10);
    }

    public static String getMd5ByFile(String filePath) {
        if (!isFileExist(filePath)) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Lowercase hex, two digits per byte, 32 chars in all. A missing file or any read
                // error gives null.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
