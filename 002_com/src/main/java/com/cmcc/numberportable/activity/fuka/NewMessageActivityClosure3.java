/*
 * Subscribes to a Long stream, ignores the values, and on completion returns the activity's
 * recording screen to its idle state.
 */
package com.cmcc.numberportable.activity.fuka;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.observer2.EmptySubscriber;

class NewMessageActivityClosure3 extends EmptySubscriber<Long> {
    final NewMessageActivity activity;

    NewMessageActivityClosure3(NewMessageActivity activity) {
        this.activity = activity;
    }

    // Resets the record views once the stream completes.
    @Override
    public void onComplete() {
        // 0 is View.VISIBLE and 8 is View.GONE, so the record controls reappear and the
        // stop-record controls are hidden.
        this.activity.mLlRecord.setVisibility(0);
        this.activity.mLlStopRecord.setVisibility(8);
        this.activity.mTvTime.setText(R.string.zero);
        this.activity.mTvTimeHint.setText(R.string.wait_to_record);
        this.activity.mPbTime.setProgress(0);
    }
}
