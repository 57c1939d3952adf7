package MyTools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.cmcc.numberportable.PhoneData;
import com.cmcc.numberportable.util.ContactUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class GetThreadIdTest {
    private Context context;

    @Before
    public void setUp() {
        PhoneData.install();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void sameRecipientsShareOneThread() {
        long group = GetThreadId.getOrCreateThreadId(context,
                new HashSet<>(Arrays.asList("13800000001", "13800000002")));
        long again = GetThreadId.getOrCreateThreadId(context,
                new HashSet<>(Arrays.asList("13800000002", "13800000001")));
        long single = GetThreadId.getOrCreateThreadId(context, "13800000001");
        assertEquals(group, again);
        assertNotEquals(group, single);
        assertEquals(single, GetThreadId.getOrCreateThreadId(context, "13800000001"));
    }

    @Test
    public void threadOfTwoRecipientsIsAGroupOfBothAddresses() {
        long group = GetThreadId.getOrCreateThreadId(context,
                new HashSet<>(Arrays.asList("13800000001", "13800000002")));
        String[] found = ContactUtil.findAddressByThreadID(context, group);
        assertEquals("true", found[0]);
        String[] addresses = found[1].split("===");
        Arrays.sort(addresses);
        assertArrayEquals(new String[] {"13800000001", "13800000002"}, addresses);
    }
}
