package MyTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.cmcc.numberportable.PhoneData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class GetThreadIdTest {
    @Test
    public void sameRecipientsShareOneThread() {
        PhoneData.install();
        Context context = RuntimeEnvironment.getApplication();
        long group = GetThreadId.getOrCreateThreadId(context,
                new HashSet<>(Arrays.asList("13800000001", "13800000002")));
        // The same recipients in another order must map to the same thread.
        long again = GetThreadId.getOrCreateThreadId(context,
                new HashSet<>(Arrays.asList("13800000002", "13800000001")));
        long single = GetThreadId.getOrCreateThreadId(context, "13800000001");
        assertEquals(group, again);
        // A single recipient gets its own thread, and asking again returns that same thread.
        assertNotEquals(group, single);
        assertEquals(single, GetThreadId.getOrCreateThreadId(context, "13800000001"));
    }
}
