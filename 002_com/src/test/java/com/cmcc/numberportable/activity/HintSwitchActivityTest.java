package com.cmcc.numberportable.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.PhoneData;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.StartProgram;
import com.cmcc.numberportable.bean.SettingItemBean;
import com.cmcc.numberportable.util.SettingUtil;
import com.cmcc.server.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HintSwitchActivityTest {

    /**
     * Builds a new screen on each call, so a second call reads the state the first one saved.
     */
    private CompoundButton smsPopup() {
        HintSwitchActivity activity = Robolectric.buildActivity(HintSwitchActivity.class).setup().get();
        return (CompoundButton) activity.findViewById(R.id.hintswitch_SMSPopDisplay_SwitchButton);
    }

    /** 设置 → 提示开关设置: the screen carries the row's title and says what each of its five switches does. */
    @Test
    public void opensFromSettingsWithItsTitleAndTheSwitchesLabels() {
        PhoneData.install();
        com.cmcc.numberportable.utils.SettingUtil.saveMainNumber(RuntimeEnvironment.getApplication(), StartProgram.MAIN);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView rows = (ListView) settings.findViewById(R.id.Setting_ListView);
        // Rows are found by title, not position, so reordering the list does not matter; with no
        // match nothing is clicked and the null intent fails below.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof SettingItemBean && "提示开关设置".equals(((SettingItemBean) row).getmTitle())) {
                shadowOf(rows).performItemClick(i);
            }
        }
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(HintSwitchActivity.class.getName(), intent.getComponent().getClassName());

        HintSwitchActivity hints = Robolectric.buildActivity(HintSwitchActivity.class, intent).setup().get();
        assertEquals("提示开关设置", ((TextView) hints.findViewById(R.id.title_name)).getText().toString());
        int[] switches = {R.id.hintswitch_SMSPopDisplay_SwitchButton, R.id.hintswitch_SMSNotificationBar_SwitchButton,
                R.id.hintswitch_NotificationBarShowVice_SwitchButton, R.id.hintswitch_NumberNotify_SwitchButton,
                R.id.hintswitch_ViceCallNotify_SwitchButton};
        // Labels are read in the order of switches, which is the order of the expected list.
        String[] labels = new String[switches.length];
        for (int i = 0; i < switches.length; i++) {
            labels[i] = ((CompoundButton) hints.findViewById(switches[i])).getText().toString();
        }
        assertEquals(Arrays.asList("短信弹窗提醒", "通知栏短信提醒", "通知栏显示副号", "来电号码提醒", "副号来电提醒"),
                Arrays.asList(labels));
    }

    @Test
    public void theSmsPopupSwitchKeepsItsStateWhenTheScreenOpensAgain() {
        PhoneData.install();
        CompoundButton first = smsPopup();
        boolean was = first.isChecked();
        // Works from either starting state: a freshly built screen must show the opposite.
        first.performClick();
        assertEquals(!was, smsPopup().isChecked());
    }

    /** 副号来电提醒: the first visit turns it on for all vice numbers, the switch turns it off again. */
    @Test
    public void viceCallReminderReachesTheServerForAllNumbers() throws Exception {
        // The server is stopped in finally, so a failed await does not leave it running.
        try {
            StartProgram.startServer();
            StartProgram.phoneData();
            StartProgram.signIn();
            ServerState.User user = StartProgram.state().user(StartProgram.MAIN);
            HintSwitchActivity activity = Robolectric.buildActivity(HintSwitchActivity.class).setup().get();
            // Opening the screen alone sends the first visit's request, which turns the reminder
            // on for every vice.
            SignedInServer.await(() -> user.vices.stream().allMatch(v -> v.callReminder));
            CompoundButton button = activity.findViewById(R.id.hintswitch_ViceCallNotify_SwitchButton);
            // the switch starts on from the saved setting: the first visit's answer is awaited on its flag
            SignedInServer.await(() -> !SettingUtil.getFirstComingTip(activity));
            assertTrue(button.isChecked());

            // The switch is set directly rather than clicked; the server must then see the
            // reminder off for every vice.
            button.setChecked(false);
            SignedInServer.await(() -> user.vices.stream().noneMatch(v -> v.callReminder));
            // Proves both vices exist, so the allMatch and noneMatch waits above did not pass on
            // an empty list.
            assertEquals(2, user.vices.size());
        } finally {
            StartProgram.stopServer();
        }
    }
}
