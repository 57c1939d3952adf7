package com.cmcc.numberportable.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.StartProgram;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The messages tab's edit screen: selects every thread and deletes them at once. */
@RunWith(RobolectricTestRunner.class)
public class MessageManyOperateActivityTest {

    @After
    public void tearDown() {
        // Stops the server the test started.
        StartProgram.stopServer();
    }

    @Test
    public void deletesTheSelectedThreads() throws Exception {
        StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        MainActivity main = StartProgram.openMain();
        Fragment tab = StartProgram.chooseTab(main, 1);
        tab.getView().findViewById(R.id.title_bar_left).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageManyOperateActivity.class.getName(), intent.getComponent().getClassName());

        final MessageManyOperateActivity edit = Robolectric.buildActivity(MessageManyOperateActivity.class, intent).setup().get();
        // Settles so the thread list has loaded before it is counted.
        StartProgram.settle();
        ListView threads = (ListView) edit.findViewById(R.id.lv_messages);
        // The phone data holds a single thread.
        assertEquals(1, threads.getAdapter().getCount());
        // Clicking the list item itself selects that thread for deletion.
        threads.performItemClick(threads.getChildAt(0), 0, 0);
        edit.findViewById(R.id.btnDeleteConversation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm).performClick();
        // Deletion finishes off the main thread, so this waits until no SMS row remains.
        SignedInServer.await(() -> smsCount(edit) == 0);
    }

    /**
     * The cursor is closed in finally, even if counting throws.
     */
    private static int smsCount(MessageManyOperateActivity activity) {
        Cursor c = activity.getContentResolver().query(Uri.parse("content://sms"), null, null, null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }
}
