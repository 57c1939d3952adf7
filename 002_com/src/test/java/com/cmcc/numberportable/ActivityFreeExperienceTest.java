package com.cmcc.numberportable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.widget.ListView;

import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.server.ServerState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

/** The oldest generation's free experience: a shake opens it, it offers pool numbers and applies for one. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFreeExperienceTest {

    @After
    public void tearDown() {
        StartProgram.stopServer();
    }

    @Test
    public void shakeOpensItAndItAppliesForAnOfferedNumber() throws Exception {
        StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        // the shake offers the numbers of the user's own city, 广州 for 13800138000
        StartProgram.state().pool.put("14400200001", new ServerState.PoolNumber("14400200001", "020"));

        NoFuhao shake = Robolectric.buildActivity(NoFuhao.class).setup().get();
        // One accelerometer reading, 20 m/s² sideways beside gravity's 9.8 on z, is enough to
        // count as a shake.
        shake.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {20f, 0f, 9.8f}).build());
        Intent started = shadowOf(shake).getNextStartedActivity();
        assertEquals(ActivityFreeExperience.class.getName(), started.getComponent().getClassName());

        ActivityFreeExperience activity = Robolectric.buildActivity(ActivityFreeExperience.class, started).setup().get();
        final ListView numbers = (ListView) activity.findViewById(R.id.lv_number);
        // The offered numbers arrive from the server, so the test waits until the adapter holds a
        // first item and its row has been laid out.
        SignedInServer.await(() -> numbers.getAdapter().getItem(0) != null && numbers.getChildCount() > 0);
        String number = (String) numbers.getAdapter().getItem(0);
        // The number must not yet be the user's vice number, so the check at the end shows that
        // the application added it.
        assertNull(StartProgram.state().user(StartProgram.MAIN).vice(number));

        numbers.performItemClick(numbers.getChildAt(0), 0, 0);
        activity.findViewById(R.id.confirm_apply).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SignedInServer.await(() -> StartProgram.state().user(StartProgram.MAIN).vice(number) != null);
        assertNotNull(StartProgram.state().user(StartProgram.MAIN).vice(number));
    }
}
