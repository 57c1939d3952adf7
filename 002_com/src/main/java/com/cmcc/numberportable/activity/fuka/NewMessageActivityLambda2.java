/*
 * Turns an audio player's completion callback into a call to the activity's stopPlay, so playback
 * teardown runs when the audio ends on its own.
 */
package com.cmcc.numberportable.activity.fuka;

import com.cmcc.numberportable.utils.record.AudioPlayer;

final class NewMessageActivityLambda2 implements AudioPlayer.OnCompleteListener {
    private final NewMessageActivity activity;

    private NewMessageActivityLambda2(NewMessageActivity newMessageActivity) {
        this.activity = newMessageActivity;
    }

    /**
     * The constructor is private, so this static factory is the only way to create the listener,
     * and it makes a new one per call.
     */
    public static AudioPlayer.OnCompleteListener lambdaFactory$(NewMessageActivity newMessageActivity) {
        return new NewMessageActivityLambda2(newMessageActivity);
    }

    @Override
    public void onComplete() {
        this.activity.stopPlay();
    }
}
