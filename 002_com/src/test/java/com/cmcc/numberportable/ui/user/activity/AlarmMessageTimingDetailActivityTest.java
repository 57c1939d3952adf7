package com.cmcc.numberportable.ui.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.StartProgram;
import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.numberportable.utils.record.AudioUtil;
import com.cmcc.server.ServerState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/**
 * A new timed voice message for a vice number: the recording made on AddAlarmMessageActivity is
 * timed on AlarmMessageTimingDetailActivity and saved through user/adalarmclock on the
 * replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmMessageTimingDetailActivityTest {

    @After
    public void tearDown() {
        // Runs pending main-thread work before the server stops.
        ShadowLooper.idleMainLooper();
        StartProgram.stopServer();
    }

    private static void click(android.app.Activity activity, int id) {
        // Runs work posted by the previous step before the click, so each click sees the screen as
        // that step left it.
        ShadowLooper.idleMainLooper();
        activity.findViewById(id).performClick();
    }

    @Test
    public void newMessageIsSavedWithItsWeeklyTime() throws Exception {
        List<String> vices = StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        Context context = RuntimeEnvironment.getApplication();
        String recording = AudioUtil.getFilePath(context);
        // Four bytes make a real file at the recording path; the md5 below is taken of these
        // bytes.
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        String md5 = AudioUtil.getMd5ByFile(recording);

        Intent intent = new Intent(context, AlarmMessageTimingDetailActivity.class);
        intent.putExtra("fuKaNumber", vices.get(0));
        intent.putExtra("extra_alarm_from", true);
        intent.putExtra("extraFileLocalPath", recording);
        AlarmMessageTimingDetailActivity activity =
                Robolectric.buildActivity(AlarmMessageTimingDetailActivity.class, intent).setup().get();
        activity.onItemSelected(activity.hourWheelPicker, "07", 7);
        activity.onItemSelected(activity.minuteWheelPicker, "30", 6);
        // Friday is picked before Monday, but the label and the saved days come out sorted:
        // "星期一、五" and "1,5".
        click(activity, R.id.day5);
        click(activity, R.id.day1);
        assertEquals("星期一、五", activity.specificDate.getText().toString());
        click(activity, R.id.timing_detail_save_btn);

        ServerState.User user = StartProgram.state().user(StartProgram.MAIN);
        // Waits for both the server's record and the activity closing, so the checks below see the
        // finished save.
        SignedInServer.await(() -> !user.alarms.isEmpty() && activity.isFinishing());
        Map<String, String> alarm = user.alarms.values().iterator().next();
        assertEquals("07:30", alarm.get("clocktime"));
        assertEquals("1,5", alarm.get("datealarm"));
        assertEquals("1", alarm.get("cycleidentifier"));
        assertEquals(vices.get(0), alarm.get("callednumber"));
        // The recording is stored under its md5 plus ".amr", e.g. "<md5>.amr", and the same name
        // must exist as a local file.
        assertEquals(md5 + ".amr", alarm.get("filepath"));
        assertTrue(AudioUtil.isFileExist(AudioUtil.getFileAbsolutePath(md5 + ".amr")));
    }
}
