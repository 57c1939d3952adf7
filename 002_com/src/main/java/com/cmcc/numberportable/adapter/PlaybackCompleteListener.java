/*
 * Playback completion callback for AudioPlayer. It keeps the row's play button and progress view,
 * and when playback finishes it calls AlarmMessageTimingAdapter.changeToPlay with them. Unlike the
 * click listeners, it has no trace calls.
 */
package com.cmcc.numberportable.adapter;

import android.widget.ImageButton;

import com.cmcc.numberportable.component.PlayProgressView;
import com.cmcc.numberportable.utils.record.AudioPlayer;

/**
 * [播放完成的监听]
 * 
 * 
 *
 */
final class PlaybackCompleteListener implements AudioPlayer.OnCompleteListener {

	private final ImageButton button;
	private final PlayProgressView progressView;

	public static AudioPlayer.OnCompleteListener create(ImageButton button,
			PlayProgressView progressView) {
		return new PlaybackCompleteListener(button, progressView);
	}

	private PlaybackCompleteListener(ImageButton button,
			PlayProgressView progressView) {
		this.button = button;
		this.progressView = progressView;
	}

	@Override
	public void onComplete() {
		AlarmMessageTimingAdapter.changeToPlay(button, progressView);
	}
}
