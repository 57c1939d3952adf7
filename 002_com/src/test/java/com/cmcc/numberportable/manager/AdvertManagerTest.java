package com.cmcc.numberportable.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.numberportable.activity.WebActivity;
import com.cmic.thirdpartyapi.heduohao.bean.AdInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jonathanfinerty.once.Once;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/** Banner ads: fetched from /user/adshow into the local cache, a click is reported and opens the page. */
@RunWith(RobolectricTestRunner.class)
public class AdvertManagerTest {

    @Test
    public void cachesTheServersAdsAndReportsAClick() throws Exception {
        SignedInServer server = new SignedInServer("13800138000");
        Map<String, String> ad = new HashMap<>();
        ad.put("impId", "imp-7");
        ad.put("adm", "http://127.0.0.1/banner7.png");
        ad.put("clickUrl", "http://127.0.0.1/act7");
        ad.put("title", "流量节");
        ad.put("resourceType", "Banner");
        ad.put("sortId", "1");
        server.state.ads.add(ad);
        // Clears the once-flag the manager sets after a server refresh, so this run fetches again
        // and the wait below has a change to see.
        Once.clearDone("advert_refresh");

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get(); // the tab that shows the banner
        AdvertManager manager = new AdvertManager(screen);
        assertEquals(5, manager.refreshAds().blockingFirst().size()); // nothing cached yet: the built-in five
        // The first call only starts the fetch. The server's list is served once the flag is set.
        SignedInServer.await(() -> Once.beenDone("advert_refresh"));
        List<AdInfo> ads = manager.refreshAds().blockingFirst();
        assertEquals(1, ads.size());
        assertEquals("imp-7", ads.get(0).getImpId());

        manager.onAdClick(ads.get(0));
        SignedInServer.await(() -> server.state.adEvents.size() > 0);
        // The message shows the recorded event text when its prefix differs.
        assertTrue(server.state.adEvents.get(0), server.state.adEvents.get(0).startsWith("ad:2:"));
        // The click opens WebActivity with the ad's clickUrl, not the image address in adm.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://127.0.0.1/act7", open.getStringExtra("url"));
    }
}
