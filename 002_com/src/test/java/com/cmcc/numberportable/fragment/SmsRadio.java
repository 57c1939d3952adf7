package com.cmcc.numberportable.fragment;

import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;

/**
 * The phone's SMS radio for the tests: Robolectric's SmsManager records what is sent, but its
 * divideMessage asks the (missing) SMS service first. Here a text is cut into parts of 160
 * characters, or 70 when it is not plain ASCII, as the radio does.
 */
@Implements(SmsManager.class)
public class SmsRadio extends ShadowSmsManager {
    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        int size = text.chars().allMatch(c -> c < 128) ? 160 : 70;
        ArrayList<String> parts = new ArrayList<>();
        for (int start = 0; start < text.length(); start += size) {
            parts.add(text.substring(start, Math.min(text.length(), start + size)));
        }
        return parts;
    }
}
