package com.cmcc.numberportable.utils.record;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.utils.rx.RxBus;

import java.io.FileOutputStream;

/**
 * 留言录音：从麦克风读 PCM 写入文件，同一时间只录一段；录音出错时发出 "record_error"
 */
public class PcmRecorder {
    private static PcmRecorder instance;

    private volatile boolean recording;
    private Thread thread;

    public static synchronized PcmRecorder getInstance() {
        if (instance == null) {
            instance = new PcmRecorder();
        }
        return instance;
    }

    /**
     * @param sampleRate     采样率，如 8000
     * @param channels       声道数，1 或 2
     * @param bytesPerSample 每个采样的字节数，1 或 2
     * @param audioSource    MediaRecorder.AudioSource 中的音源
     */
    public synchronized void startRecord(int sampleRate, int channels, int bytesPerSample, int audioSource,
                                         final String filePath) throws Exception {
        // Any earlier recording is stopped first, so only one records at a time; stopRecord shares
        // this lock, so the call is re-entrant.
        stopRecord();
        int channelConfig = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        // Any bytesPerSample other than 1 is 16-bit, and any channel count other than 2 is mono.
        int encoding = bytesPerSample == 1 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        // getMinBufferSize returns a negative error code for unsupported settings; the 1024-byte
        // floor keeps the size positive.
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, channelConfig, encoding), 1024);
        final AudioRecord record = new AudioRecord(audioSource, sampleRate, channelConfig, encoding, bufferSize);
        // The file is created or truncated here and receives raw PCM samples with no header.
        final FileOutputStream out = new FileOutputStream(filePath);
        record.startRecording();
        // Set before the thread starts so that its loop runs at least once.
        recording = true;
        thread = new Thread() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                try {
                    while (recording) {
                        // A read of 0 bytes writes nothing and the loop goes on; a negative result
                        // is a read error.
                        int n = record.read(buffer, 0, buffer.length);
                        if (n < 0) {
                            throw new IllegalStateException("read " + n);
                        }
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    // The flag is cleared and "record_error" is posted; RxBus subscribers receive
                    // it on the main thread.
                    recording = false;
                    RxBus.getDefault().post(new TagEvent("record_error"));
                } finally {
                    // Only this thread stops and releases the recorder and closes the file, on
                    // both the normal path and the error path.
                    try {
                        record.stop();
                    } catch (Exception ignored) {
                    }
                    record.release();
                    try {
                        out.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        };
        thread.start();
    }

    public synchronized void stopRecord() {
        // Clearing the flag ends the loop after the current read. join waits at most 1 s; a thread
        // still running after that finishes and cleans up on its own.
        recording = false;
        if (thread != null) {
            try {
                thread.join(1000);
            } catch (InterruptedException ignored) {
            }
            thread = null;
        }
    }
}
