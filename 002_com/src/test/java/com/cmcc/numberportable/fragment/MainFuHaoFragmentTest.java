package com.cmcc.numberportable.fragment;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.StartProgram;
import com.cmcc.numberportable.activity.MainActivity;
import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.server.ServerState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The vice-number tab: lists the user's numbers and switches the first one off and on again. */
@RunWith(RobolectricTestRunner.class)
public class MainFuHaoFragmentTest {

    @After
    public void tearDown() {
        StartProgram.stopServer();
    }

    @Test
    public void listsTheNumbersAndSwitchesOneOffAndOn() throws Exception {
        // Every vice number startServer returns must be shown on tab 3.
        List<String> vices = StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        MainActivity activity = StartProgram.openMain();
        Fragment tab = StartProgram.chooseTab(activity, 3);
        assertTrue(StartProgram.shownTexts(tab.getView()).containsAll(vices));

        String first = ((TextView) tab.getView().findViewById(R.id.txt_number1)).getText().toString();
        // The server's state of the first shown number, polled below to see each switch change
        // arrive.
        final ServerState.Vice vice = StartProgram.state().user(StartProgram.MAIN).vice(first);
        CompoundButton power = (CompoundButton) tab.getView().findViewById(R.id.sbViceSwitch1);
        assertTrue(power.isChecked());

        // Each change of the switch must reach the server. await polls until the state flips.
        power.setChecked(false);
        SignedInServer.await(() -> !vice.powerOn);
        power.setChecked(true);
        SignedInServer.await(() -> vice.powerOn);
    }
}
