package com.cmcc.numberportable.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cmcc.server.AppServer;
import com.cmic.thirdpartyapi.constants.ApiConstants;
import com.cmic.thirdpartyapi.heduohao.bean.MarketingInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The marketing fetch against the replacement app server: entries are sorted into their buckets by
 * type, and the treasure box entries switch their flags on.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketHelperTest {

    private static Map<String, String> market(String id, String type) {
        Map<String, String> m = new HashMap<>();
        m.put("id", id);
        m.put("activitytype", type);
        m.put("title", id);
        return m;
    }

    @Test
    public void sortsTheMarketsByTypeAndSetsTheTreasureFlags() throws Exception {
        AppServer server = AppServer.shared();
        // Points the API at the local server before the fetch.
        ApiConstants.serverUrl = server.url();
        // One entry per type. "1" lands in the toast bucket, "4" in activities and "5" in SMRZ, as
        // asserted below.
        server.state().marketing.add(market("toast_1", "1"));
        server.state().marketing.add(market("qyzx2019_app", "3"));
        server.state().marketing.add(market("act_1", "4"));
        server.state().marketing.add(market("smrz_1", "5"));

        MarketHelper helper = MarketHelper.getInstance(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous listener store the result.
        final HashMap<?, ?>[] loaded = new HashMap<?, ?>[1];
        helper.addListener(new MarketHelper.MarketListener() {
            @Override
            public void onMarketSuccess(HashMap<MarketHelper.MARKET, List<MarketingInfo>> map) {
                loaded[0] = map;
            }

            @Override
            public void onMarketFailure(String errMessage) {
                // A failure fails the test at once instead of waiting out the loop.
                throw new AssertionError(errMessage);
            }
        });
        helper.fetchMarkets(0, MarketHelper.ALL_TYPES);
        // Polls for up to 500 × 10 ms = 5 s. The main looper is run each time, so a result
        // delivered there reaches the listener.
        for (int i = 0; i < 500 && loaded[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(loaded[0]);
        assertEquals("toast_1", helper.getMarkets(MarketHelper.MARKET.MARKET_TOAST).get(0).marketId);
        assertEquals("act_1", helper.getMarkets(MarketHelper.MARKET.MARKET_ACTIVITY).get(0).marketId);
        assertEquals(1, helper.getMarkets(MarketHelper.MARKET.MARKET_SMRZ).size());
        assertTrue(helper.isProfitCenterShown());
        assertTrue(helper.hasUnreadActivity());
        // Marking the only activity entry as seen clears the unread state.
        helper.addMarketingId("act_1");
        assertFalse(helper.hasUnreadActivity());
    }
}
