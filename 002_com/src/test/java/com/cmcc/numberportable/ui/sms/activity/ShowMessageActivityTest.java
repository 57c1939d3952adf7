package com.cmcc.numberportable.ui.sms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Opens the SMS thread from the messages tab, reads it and answers it. */
@RunWith(RobolectricTestRunner.class)
public class ShowMessageActivityTest {
    private static final String REPLY = "好的，十点见";

    @After
    public void tearDown() {
        StartProgram.stopServer();
    }

    /** The thread came in through vice number 1: the answer goes out through it. */
    @Test
    public void readsAndAnswersTheThread() throws Exception {
        StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        final ShowMessageActivity thread = openThread();
        assertTrue(StartProgram.shownTexts(thread.findViewById(R.id.lv_messages)).contains(StartProgram.SMS_BODY));

        ((EditText) thread.findViewById(R.id.sms_input)).setText(REPLY);
        thread.findViewById(R.id.sms_send).performClick();
        SignedInServer.await(() -> sentTo(thread) != null);
        assertEquals(StartProgram.VIA_VICE_1, sentTo(thread));
    }

    /**
     * The number picker shows the numbers as the server has them switched (vice number 1 off,
     * vice number 2 on); the one picked is the one the answer goes out through.
     */
    @Test
    public void answersThroughTheNumberPicked() throws Exception {
        List<String> vices = StartProgram.startServer();
        StartProgram.state().user(StartProgram.MAIN).vice(vices.get(0)).powerOn = false;
        StartProgram.phoneData();
        StartProgram.signIn();
        final ShowMessageActivity thread = openThread();

        thread.findViewById(R.id.sms_toggle_number).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView numbers = (ListView) picker.findViewById(R.id.lv_option);
        // the main number heads the picker, vice numbers 1 and 2 follow
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < numbers.getAdapter().getCount(); i++) {
            rows.addAll(StartProgram.shownTexts(numbers.getAdapter().getView(i, null, numbers)));
        }
        assertEquals(Arrays.asList("副号1 已关机", "副号2 " + vices.get(1)), rows.subList(1, 3));
        shadowOf(numbers).performItemClick(2);
        StartProgram.settle();
        assertTrue(!picker.isShowing());

        ((EditText) thread.findViewById(R.id.sms_input)).setText(REPLY);
        thread.findViewById(R.id.sms_send).performClick();
        SignedInServer.await(() -> sentTo(thread) != null);
        assertEquals("125832" + StartProgram.CONTACT_NUMBER, sentTo(thread));
    }

    /** Opens the first thread of the messages tab with a tap, as the user does. */
    private static ShowMessageActivity openThread() {
        MainActivity main = StartProgram.openMain();
        Fragment tab = StartProgram.chooseTab(main, 1);
        ListView threads = (ListView) tab.getView().findViewById(R.id.lv_messages);
        threads.performItemClick(threads.getChildAt(0), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowMessageActivity.class.getName(), intent.getComponent().getClassName());
        ShowMessageActivity thread = Robolectric.buildActivity(ShowMessageActivity.class, intent).setup().get();
        StartProgram.settle();
        return thread;
    }

    /** The address the answer was written to, once it is. */
    private static String sentTo(ShowMessageActivity activity) {
        Cursor c = activity.getContentResolver().query(Uri.parse("content://sms"), new String[]{"address"},
                "body = ?", new String[]{REPLY}, null);
        try {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } finally {
            if (c != null) c.close();
        }
    }
}
