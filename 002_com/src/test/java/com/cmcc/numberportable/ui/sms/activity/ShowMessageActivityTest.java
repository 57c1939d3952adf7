package com.cmcc.numberportable.ui.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.StartProgram;
import com.cmcc.numberportable.activity.MainActivity;
import com.cmcc.numberportable.activity.SignedInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Opens the SMS thread from the messages tab, reads it and answers it. */
@RunWith(RobolectricTestRunner.class)
public class ShowMessageActivityTest {
    private static final String REPLY = "好的，十点见";

    @After
    public void tearDown() {
        StartProgram.stopServer();
    }

    @Test
    public void readsAndAnswersTheThread() throws Exception {
        StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        MainActivity main = StartProgram.openMain();
        Fragment tab = StartProgram.chooseTab(main, 1);
        ListView threads = (ListView) tab.getView().findViewById(R.id.lv_messages);
        threads.performItemClick(threads.getChildAt(0), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowMessageActivity.class.getName(), intent.getComponent().getClassName());

        final ShowMessageActivity thread = Robolectric.buildActivity(ShowMessageActivity.class, intent).setup().get();
        StartProgram.settle();
        assertTrue(StartProgram.shownTexts(thread.findViewById(R.id.lv_messages)).contains(StartProgram.SMS_BODY));

        ((EditText) thread.findViewById(R.id.sms_input)).setText(REPLY);
        thread.findViewById(R.id.sms_send).performClick();
        SignedInServer.await(() -> sent(thread) > 0);
    }

    private static int sent(ShowMessageActivity activity) {
        Cursor c = activity.getContentResolver().query(Uri.parse("content://sms"), null, "body = ?", new String[]{REPLY}, null);
        try {
            return c == null ? 0 : c.getCount();
        } finally {
            if (c != null) c.close();
        }
    }
}
