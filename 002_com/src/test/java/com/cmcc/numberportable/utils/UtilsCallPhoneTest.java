package com.cmcc.numberportable.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsCallPhoneTest {

    @Test
    public void dialsThroughAViceNumberWithItsPrefix() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without the call permission nothing is dialled.
        Utils.callPhone(activity, GlobalData.getVicePre("2", "10086"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The grant is made on the application, which the activity's permission check reads.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Utils.callPhone(activity, GlobalData.getVicePre("2", "10086"));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to 12583 + "2" + "10086" = "12583210086".
        assertEquals("tel:12583210086", call.getDataString());

        Utils.callPhone(activity, GlobalData.getVicePre("0", "10086"));
        // With "0" the number is dialled as given, without a prefix.
        assertEquals("tel:10086", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
