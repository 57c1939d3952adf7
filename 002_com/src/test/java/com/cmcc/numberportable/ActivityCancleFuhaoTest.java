package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.server.ServerState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The oldest generation's cancelling: a vice number is cancelled on the server and left to clean up. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCancleFuhaoTest {

    /**
     * Stops the server after every test, so the next one starts a fresh one.
     */
    @After
    public void tearDown() {
        StartProgram.stopServer();
    }

    @Test
    public void cancelsTheFirstViceNumber() throws Exception {
        StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        final ServerState state = StartProgram.state();

        final ActivityCancleFuhao activity = Robolectric.buildActivity(ActivityCancleFuhao.class).setup().get();
        final String number = ((TextView) activity.findViewById(R.id.fuhao1_number)).getText().toString();
        // Business "0" before the cancel; after it the server has "3".
        assertEquals("0", state.user(StartProgram.MAIN).vice(number).business);

        activity.findViewById(R.id.canclefuhao_fuhao1).performClick();
        // The cancel goes only through the confirmation dialog, so its positive button is pressed.
        SignedInServer.await(() -> ShadowAlertDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SignedInServer.await(() -> "3".equals(state.user(StartProgram.MAIN).vice(number).business));
        // the cancelled number waits for its records and group to be deleted
        SignedInServer.await(() -> activity.vice1Layout.getVisibility() == View.VISIBLE
                && activity.vice1Panel.getVisibility() == View.GONE);
        // The cancelled number is still shown while it waits.
        assertEquals(number, activity.vice1NumberText.getText().toString());
    }
}
