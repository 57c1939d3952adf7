package com.cmcc.numberportable.utils.record;

import android.media.MediaPlayer;

/**
 * 留言录音播放：同一时间只放一段，放完回调 OnCompleteListener
 */
public class AudioPlayer {
    public interface OnCompleteListener {
        void onComplete();
    }

    /**
     * This is a single shared player; only getInstance is synchronized.
     */
    private static AudioPlayer instance;

    private MediaPlayer player;
    private OnCompleteListener listener;
    private String playingPath;

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void play(String filePath, OnCompleteListener listener) {
        // stop does not call the previous listener, which is replaced without notice; playForList
        // notifies it first.
        stop();
        this.listener = listener;
        this.playingPath = filePath;
        try {
            player = new MediaPlayer();
            player.setDataSource(filePath);
            player.setOnCompletionListener(mp -> complete());
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A file that fails to open or play reports completion at once, as if it had finished.
            complete();
        }
    }

    /** 列表中播放：先结束上一条（让它的按钮复原），再播放这一条 */
    public void playForList(String filePath, OnCompleteListener listener) {
        // complete runs the previous entry's listener before the new play replaces it.
        complete();
        play(filePath, listener);
    }

    public void stop() {
        stop(false);
    }

    /** clear 为 true 时同时丢掉回调，用于录音文件即将删除 */
    public void stop(boolean clear) {
        if (player != null) {
            try {
                // stop can throw in some player states; that is ignored so release always runs.
                player.stop();
            } catch (Exception ignored) {
            }
            player.release();
            player = null;
        }
        playingPath = null;
        if (clear) {
            // Without clear, the listener survives a stop and still fires on the next complete.
            listener = null;
        }
    }

    private void complete() {
        // The listener is cleared before it is called, so it runs at most once, and a listener
        // that starts a new play keeps that play's listener.
        OnCompleteListener done = listener;
        listener = null;
        stop();
        if (done != null) {
            done.onComplete();
        }
    }
}
