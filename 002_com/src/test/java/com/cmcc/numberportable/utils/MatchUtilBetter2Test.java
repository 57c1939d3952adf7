package com.cmcc.numberportable.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchUtilBetter2Test {

    @Test
    public void allInitialsOfAChineseNameAreAFullMatch() {
        assertEquals("2", MatchUtilBetter2.isMatch("bj", "bei jing", "北京", "b j")[1]);
    }
}
