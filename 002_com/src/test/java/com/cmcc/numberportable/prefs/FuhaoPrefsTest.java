package com.cmcc.numberportable.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FuhaoPrefsTest {
    @Test
    public void keepsTheChosenViceNumberOrder() {
        Context context = RuntimeEnvironment.getApplication();
        // With nothing stored, the order reads as the string "-1", not null or empty.
        assertEquals("-1", FuhaoPrefs.getFuhaoOrder(context));
        FuhaoPrefs.setFuhaoOrder(context, "3");
        assertEquals("3", FuhaoPrefs.getFuhaoOrder(context));
    }
}
