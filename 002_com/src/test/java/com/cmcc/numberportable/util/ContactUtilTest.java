package com.cmcc.numberportable.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cmcc.numberportable.PhoneData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import MyTools.GetThreadId;

@RunWith(RobolectricTestRunner.class)
public class ContactUtilTest {
    @Test
    public void threadOfTwoRecipientsIsAGroupOfBothAddresses() {
        PhoneData.install();
        Context context = RuntimeEnvironment.getApplication();
        long group = GetThreadId.getOrCreateThreadId(context,
                new HashSet<>(Arrays.asList("13800000001", "13800000002")));
        String[] found = ContactUtil.findAddressByThreadID(context, group);
        assertEquals("true", found[0]);
        String[] addresses = found[1].split("===");
        Arrays.sort(addresses);
        assertArrayEquals(new String[] {"13800000001", "13800000002"}, addresses);
    }

    @Test
    public void aDeletedThreadGivesNoOtherThreadsAddress() {
        PhoneData.install();
        Context context = RuntimeEnvironment.getApplication();
        long thread = GetThreadId.getOrCreateThreadId(context,
                new HashSet<>(Arrays.asList("13800000001", "13800000002")));
        // the two addresses have canonical ids 1 and 2; no thread has the id after this one
        String[] found = ContactUtil.findAddressByThreadID(context, thread + 1);
        assertEquals("", found[1]);
    }
}
