package com.cmcc.numberportable.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.StartProgram;
import com.cmcc.server.ServerState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Renames the first vice number from its settings panel on the vice-number tab. */
@RunWith(RobolectricTestRunner.class)
public class ViceNameEditActivityTest {

    @After
    public void tearDown() {
        // Runs even when the test fails, so the next test can start its own server.
        StartProgram.stopServer();
    }

    /** Opens the first number's settings panel and taps the row with the given id. */
    static Intent openFromPanel(MainActivity activity, int row) throws Exception {
        // Tab 3 is the vice-number tab.
        final Fragment tab = StartProgram.chooseTab(activity, 3);
        tab.getView().findViewById(R.id.rl_switch_show1).performClick();
        // the click starts the tab's refresh, whose answer (2 s later) starts a vice-number update:
        // both end within the test, not in a later one
        java.lang.reflect.Field refresh = tab.getClass().getDeclaredField("mRefreshthread");
        refresh.setAccessible(true);
        ((Thread) refresh.get(tab)).join();
        // The panel row shows only once the update has run.
        SignedInServer.await(() -> tab.getView().findViewById(row) != null);
        tab.getView().findViewById(row).performClick();
        // Null if the tap started nothing. The caller then fails on the intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void renamesTheNumber() throws Exception {
        StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        MainActivity main = StartProgram.openMain();
        Intent intent = openFromPanel(main, R.id.layoutViceName);
        assertEquals(ViceNameEditActivity.class.getName(), intent.getComponent().getClassName());
        // Looked up by the number the panel put in the intent, so the rename is checked on that
        // same record.
        final ServerState.Vice vice = StartProgram.state().user(StartProgram.MAIN).vice(intent.getStringExtra("number"));

        final ViceNameEditActivity edit = Robolectric.buildActivity(ViceNameEditActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.name)).setText("工作");
        edit.findViewById(R.id.edit_vice_confirm).performClick();
        // The screen finishes after the server answers, so the alias is read only then.
        SignedInServer.await(edit::isFinishing);
        assertEquals("工作", vice.alias);
    }
}
