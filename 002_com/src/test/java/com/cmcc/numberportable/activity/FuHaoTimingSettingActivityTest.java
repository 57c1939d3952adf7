package com.cmcc.numberportable.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.StartProgram;
import com.cmcc.server.ServerState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sets an on/off timing for the first vice number from its settings panel on the vice-number tab. */
@RunWith(RobolectricTestRunner.class)
public class FuHaoTimingSettingActivityTest {

    @After
    public void tearDown() {
        // Stops the server the test started, so the next test begins with a fresh one.
        StartProgram.stopServer();
    }

    @Test
    public void addsATimingAndSendsIt() throws Exception {
        StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        MainActivity main = StartProgram.openMain();
        Intent intent = ViceNameEditActivityTest.openFromPanel(main, R.id.layoutViceTime);
        assertEquals(FuHaoTimingSettingActivity.class.getName(), intent.getComponent().getClassName());

        FuHaoTimingSettingActivity setting = Robolectric.buildActivity(FuHaoTimingSettingActivity.class, intent).setup().get();
        setting.findViewById(R.id.title_bar_right).performClick();
        Intent detailIntent = shadowOf(setting).getNextStartedActivity();
        assertEquals(FuHaoTimingDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        // The vice is looked up by the number handed to the detail screen, so the checks follow
        // whichever vice the panel picked.
        final ServerState.Vice vice = StartProgram.state().user(StartProgram.MAIN)
                .vice(((com.cmcc.numberportable.bean.ViceNumberInfo) detailIntent.getSerializableExtra("fuhao")).Number);

        FuHaoTimingDetailActivity detail = Robolectric.buildActivity(FuHaoTimingDetailActivity.class, detailIntent).setup().get();
        // The shown range is split at "-", and each half is compared without colons: "08:00-22:00"
        // must be stored as "0800" and "2200".
        String[] shown = ((TextView) detail.findViewById(R.id.tv_start_And_close_time)).getText().toString().split("-");
        // the slot's days (the weekend, "0000011") are the ones marked
        assertEquals(R.drawable.hdh_repeat_friday_unchecked, shadowOf(((ImageView) detail.findViewById(R.id.day5)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.hdh_repeat_sunday_checked, shadowOf(((ImageView) detail.findViewById(R.id.day7)).getDrawable()).getCreatedFromResId());
        detail.findViewById(R.id.title_bar_right).performClick();
        // The server stores the timing off the main thread, so this waits until the first slot has
        // a start time.
        SignedInServer.await(() -> !"".equals(vice.timing[0][1]));
        assertEquals("1", vice.timing[0][0]);
        assertEquals(shown[0].replace(":", ""), vice.timing[0][1]);
        assertEquals(shown[1].replace(":", ""), vice.timing[0][2]);
    }
}
