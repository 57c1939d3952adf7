package com.cmcc.numberportable.intercept;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cmcc.numberportable.bean.NumberListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterceptProviderTest {

    /**
     * Builds a list entry. The type picks the list, as the checks below show: 2 puts a number on
     * the black list and 1 on the white list.
     */
    private static NumberListInfo entry(String number, int type) {
        NumberListInfo info = new NumberListInfo();
        info.number = number;
        info.type = type;
        return info;
    }

    @Test
    public void blackListedNumberIsInterceptedWhiteListedIsNot() {
        InterceptProvider provider = new InterceptProvider(RuntimeEnvironment.getApplication());
        provider.addInterceptNumberList(entry("13811112222", 2));
        provider.addInterceptNumberList(entry("13933334444", 1));

        // The call comes in as +86 and with spaces; the lists match the plain number.
        assertTrue(provider.isInBlackList("+86 138 1111 2222"));
        assertFalse(provider.isInWhiteList("+86 138 1111 2222"));
        assertTrue(provider.isInWhiteList("13933334444"));
        assertFalse(provider.isInBlackList("13933334444"));

        // Deleting by number removes the black-list entry, so the same number stops matching.
        provider.deleteNumberListByNumber("13811112222");
        assertFalse(provider.isInBlackList("13811112222"));
    }
}
