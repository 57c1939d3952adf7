package com.cmcc.numberportable.activity.fuka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.server.ServerState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Map;

/**
 * A voice message for a fuka number: recorded on NewMessageActivity, timed on
 * SettingMessageTimeActivity and saved through user/adalarmclock on the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessageTest {

    /** Lets butterknife's debouncing re-enable clicks for the tests that follow. */
    @After
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Butterknife's debouncing lets the next click through once the main looper has run. */
    private static void click(android.app.Activity activity, int id) {
        ShadowLooper.idleMainLooper();
        activity.findViewById(id).performClick();
    }

    /**
     * Grants RECORD_AUDIO before the screen is built, then records, stops and taps finish. The
     * returned recorder's next started activity is the timing screen.
     */
    private static NewMessageActivity record(SignedInServer server, String fuka) throws Exception {
        shadowOf((Application) server.context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(server.context, NewMessageActivity.class);
        intent.putExtra("EXTRA_FUKA_NUMBER", fuka);
        NewMessageActivity activity = Robolectric.buildActivity(NewMessageActivity.class, intent).setup().get();
        click(activity, R.id.iv_record);
        // the shadow MediaRecorder writes no audio: put the recording where it was told to write
        try (FileOutputStream out = new FileOutputStream(activity.filePath)) {
            // The AMR file header and three filler bytes, written between the record and stop
            // clicks while the recorder's file path is set.
            out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        }
        click(activity, R.id.iv_stop_record);
        click(activity, R.id.tv_finish);
        return activity;
    }

    @Test
    public void recordedMessageIsSavedWithItsWeeklyTime() throws Exception {
        SignedInServer server = new SignedInServer("13800000201");
        NewMessageActivity recorder = record(server, "14700000201");
        // Once recording is finished, the play row must be showing.
        assertEquals(View.VISIBLE, recorder.mLlPlayRecord.getVisibility());
        Intent next = shadowOf(recorder).getNextStartedActivity();
        SettingMessageTimeActivity timing = Robolectric.buildActivity(SettingMessageTimeActivity.class, next)
                .setup().get();

        // Calls the hour and minute callbacks directly with the shown text and its value: "07"/7
        // and "30"/30 must save as "07:30".
        SettingMessageTimeActivity._lambda$initView$0(timing, timing.mWpHour, "07", 7);
        SettingMessageTimeActivity._lambda$initView$1(timing, timing.mWpMinute, "30", 30);
        // Week view children 0 and 4 are saved as "1,5", so the stored days count from 1 in the
        // view's order.
        timing.mWeekView.getChildAt(0).performClick();
        timing.mWeekView.getChildAt(4).performClick();
        click(timing, R.id.tv_save);

        ServerState.User user = server.state.user(server.mainNumber);
        // Saving is asynchronous, so the test waits for both the alarm on the server and the
        // recorder screen finishing.
        SignedInServer.await(() -> !user.alarms.isEmpty() && recorder.isFinishing());
        // Only one alarm was saved, so the first value is that one.
        Map<String, String> alarm = user.alarms.values().iterator().next();
        assertEquals("07:30", alarm.get("clocktime"));
        assertEquals("1,5", alarm.get("datealarm"));
        assertEquals("14700000201", alarm.get("callednumber"));
        assertTrue(timing.isFinishing());

        Intent list = new Intent(server.context, FukaMessageActivity.class);
        list.putExtra("EXTRA_FUKA_NUMBER", "14700000201");
        FukaMessageActivity messages = Robolectric.buildActivity(FukaMessageActivity.class, list).setup().get();
        // The list loads from the server, so the test waits until it holds the one saved message.
        SignedInServer.await(() -> messages.mRvFukaMessage.getAdapter().getItemCount() == 1);
    }

    @Test
    public void oneOffTimeAlreadyPastIsRefused() throws Exception {
        SignedInServer server = new SignedInServer("13800000202");
        NewMessageActivity recorder = record(server, "14700000202");
        SettingMessageTimeActivity timing = Robolectric.buildActivity(SettingMessageTimeActivity.class,
                shadowOf(recorder).getNextStartedActivity()).setup().get();
        click(timing, R.id.tv_setting_date);
        SettingDateActivity date = Robolectric.buildActivity(SettingDateActivity.class,
                shadowOf(timing).getNextStartedActivity()).setup().get();
        // today: the first year, month and day the date screen offers (from 23:00 it starts on tomorrow)
        for (WheelPicker wheel : new WheelPicker[]{date.dateYear, date.dateMonth, date.dateDay}) {
            // Setting the position and calling onItemSelected with the same item makes the screen
            // take the choice as if the wheel had been scrolled.
            wheel.setSelectedItemPosition(0);
            date.onItemSelected(wheel, wheel.getData().get(0), 0);
        }
        click(date, R.id.tv_confirm);
        // Lets the confirm's posted work run before the time is set.
        ShadowLooper.idleMainLooper();

        // 00:00 on today's date is already past at any moment the test runs after midnight, so
        // saving must be refused.
        SettingMessageTimeActivity._lambda$initView$0(timing, timing.mWpHour, "00", 0);
        SettingMessageTimeActivity._lambda$initView$1(timing, timing.mWpMinute, "00", 0);
        click(timing, R.id.tv_save);

        assertEquals("留言时间已过，请重新设置", ShadowToast.getTextOfLatestToast());
        // The refused save sends no alarm to the server.
        assertTrue(server.state.user(server.mainNumber).alarms.isEmpty());
    }
}
