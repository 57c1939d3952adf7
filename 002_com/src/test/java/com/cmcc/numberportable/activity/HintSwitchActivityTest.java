package com.cmcc.numberportable.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.cmcc.numberportable.PhoneData;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.StartProgram;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.server.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HintSwitchActivityTest {

    private CompoundButton smsPopup() {
        HintSwitchActivity activity = Robolectric.buildActivity(HintSwitchActivity.class).setup().get();
        return (CompoundButton) activity.findViewById(R.id.hintswitch_SMSPopDisplay_SwitchButton);
    }

    @Test
    public void theSmsPopupSwitchKeepsItsStateWhenTheScreenOpensAgain() {
        PhoneData.install();
        CompoundButton first = smsPopup();
        boolean was = first.isChecked();
        first.performClick();
        assertEquals(!was, smsPopup().isChecked());
    }

    /** 副号来电提醒: the first visit turns it on for all vice numbers, the switch turns it off again. */
    @Test
    public void viceCallReminderReachesTheServerForAllNumbers() throws Exception {
        try {
            StartProgram.startServer();
            StartProgram.phoneData();
            StartProgram.signIn();
            ServerState.User user = StartProgram.state().user(StartProgram.MAIN);
            HintSwitchActivity activity = Robolectric.buildActivity(HintSwitchActivity.class).setup().get();
            SignedInServer.await(() -> user.vices.stream().allMatch(v -> v.callReminder));
            CompoundButton button = activity.findViewById(R.id.hintswitch_ViceCallNotify_SwitchButton);
            // the switch starts on from the saved setting: the first visit's answer is awaited on its flag
            SignedInServer.await(() -> !SettingUtil.getFirstComingTip(activity));
            assertTrue(button.isChecked());

            button.setChecked(false);
            SignedInServer.await(() -> user.vices.stream().noneMatch(v -> v.callReminder));
            assertEquals(2, user.vices.size());
        } finally {
            StartProgram.stopServer();
        }
    }
}
