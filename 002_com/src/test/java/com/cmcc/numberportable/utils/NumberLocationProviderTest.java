package com.cmcc.numberportable.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NumberLocationProviderTest {

    @Test
    public void findsTheLocationOfMobileAndLandlineNumbers() {
        NumberLocationProvider provider = NumberLocationProvider.getInstance(RuntimeEnvironment.getApplication());
        // A call through vice number 1 comes with the prefix 125831, as the call log shows it.
        assertEquals("上海", provider.getNumberLocation(NumberUtils.cleanPrefix("12583113911005678")));
        // A "+86" prefix and spaces are accepted.
        assertEquals("北京", provider.getNumberLocation("+86 139 0000 1234"));
        assertEquals("浙江 杭州", provider.getNumberLocation("0571-88888888"));
        // A number without a known location gives an empty string, not null.
        assertEquals("", provider.getNumberLocation("13955555678"));
    }
}
