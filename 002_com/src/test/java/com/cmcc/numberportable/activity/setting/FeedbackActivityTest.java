package com.cmcc.numberportable.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.SignedInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void feedbackIsSentWithTheMainNumber() throws Exception {
        SignedInServer server = new SignedInServer("13800000105");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        activity.mEtFeedback.setText("希望增加夜间模式");
        activity.findViewById(R.id.tv_send).performClick();

        SignedInServer.await(activity::isFinishing);
        // The server keeps the text, then " / ", then the main number it was signed in with.
        assertEquals("希望增加夜间模式 / 13800000105", server.state.user("13800000105").feedback.get(0));
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        activity.findViewById(R.id.tv_send).performClick();
        // Runs the posted toast so it can be read.
        ShadowLooper.idleMainLooper();

        assertEquals("请输入您的宝贵意见", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
