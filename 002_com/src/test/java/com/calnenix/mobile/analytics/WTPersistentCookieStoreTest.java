package com.calnenix.mobile.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WTPersistentCookieStoreTest {

    @Test
    public void savedCookieIsLoadedAgainByANewStore() {
        Application app = RuntimeEnvironment.getApplication();
        URI uri = URI.create("wtopt://cookies/jsonCookies");
        WTPersistentCookieStore store = new WTPersistentCookieStore(app);
        WTPersistentCookieStore.SerializableCookie cookie = store.new SerializableCookie("_WT.user", "u1");
        cookie.setExpire(System.currentTimeMillis() + 3600000L);
        store.saveCookie(uri, cookie);

        List<WTPersistentCookieStore.SerializableCookie> loaded = new WTPersistentCookieStore(app).getCookies(uri);
        assertEquals(1, loaded.size());
        assertEquals("u1", loaded.get(0).getValue());
    }
}
