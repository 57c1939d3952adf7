package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The oldest generation's feedback screen sends the advice with the signed-in user's auth code. */
@RunWith(RobolectricTestRunner.class)
public class ActivityGiveAdviceTest {

    @After
    public void tearDown() {
        StartProgram.stopServer();
    }

    @Test
    public void theAdviceReachesTheServerFromAThreadOfItsOwn() throws Exception {
        StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        ActivityGiveAdvice screen = Robolectric.buildActivity(ActivityGiveAdvice.class).setup().get();
        screen.messageInput.setText("通话记录希望能按副号筛选");
        // the server answers only once the tap has returned: a submission on the UI thread would time out
        synchronized (StartProgram.state()) {
            screen.findViewById(R.id.tv_send).performClick();
        }
        // Pending work runs for at most 10 rounds, until the input has been cleared, so a
        // submission that never completes fails at the assertion instead of hanging.
        for (int i = 0; i < 10 && screen.messageInput.length() > 0; i++) {
            StartProgram.settle();
        }
        assertEquals("", screen.messageInput.getText().toString());
        // The server stores the advice followed by " / " and the signed-in user's main number.
        assertEquals(Collections.singletonList("通话记录希望能按副号筛选 / " + StartProgram.MAIN),
                StartProgram.state().user(StartProgram.MAIN).feedback);
    }
}
