package com.cmcc.numberportable.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.StartProgram;
import com.cmcc.numberportable.utils.AcrossCities;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cities of the vice numbers: the phone's own city comes first, named from its number. */
@RunWith(RobolectricTestRunner.class)
public class AcrossCitiesActivityTest {

    @After
    public void tearDown() {
        StartProgram.stopServer();
    }

    @Test
    public void namesAndChoosesThePhonesOwnCity() throws Exception {
        StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        AcrossCities.openLocCities = null;
        AcrossCities.getAcrossCitiesResult(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()), 1);
        SignedInServer.await(() -> AcrossCities.openLocCities != null);

        AcrossCitiesActivity activity = Robolectric.buildActivity(AcrossCitiesActivity.class).setup().get();
        // 13800138000 lies in the Guangzhou segment of the number-location data
        assertEquals("广州（本机号码所在地）", ((TextView) activity.findViewById(R.id.own_city)).getText().toString());
        activity.findViewById(R.id.own_select).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("广东YKDH广州YKDH020", started.getStringExtra("selectinfo"));
    }

    @Test
    public void opensBeforeTheCitiesAreLoaded() {
        // a recreated process opens the screen before the city data is fetched again
        AcrossCities.openLocCities = null;
        AcrossCitiesActivity activity = Robolectric.buildActivity(AcrossCitiesActivity.class).setup().get();
        assertEquals("", ((TextView) activity.findViewById(R.id.own_city)).getText().toString());
    }
}
