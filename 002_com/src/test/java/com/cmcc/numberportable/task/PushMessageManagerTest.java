package com.cmcc.numberportable.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.cmcc.numberportable.activity.SignedInServer;
import com.cmcc.numberportable.db.DBTableUmengMsg;
import com.cmic.thirdpartyapi.heduohao.bean.PushMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Push messages of /user/pushMessage: fetched for the signed-in user, shown and kept as unread messages. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageManagerTest {

    @Test
    public void fetchedMessagesAreShownAndStoredUnread() throws Exception {
        SignedInServer server = new SignedInServer("13800138041");
        Map<String, String> m = new HashMap<>();
        m.put("title", "副号新功能");
        m.put("content", "定时开关机上线了");
        m.put("link", "http://127.0.0.1/news/1");
        m.put("type", "3");
        m.put("visible", "1");
        server.state.user("13800138041").pushMessages.add(m);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<List<PushMessage>> received = new ArrayList<>();
        // a fetch started by an earlier login (keepActive) may still be marked running in the singleton
        Field instance = PushMessageManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the static cleared, getInstance builds a fresh manager for this test.
        instance.set(null, null);
        PushMessageManager manager = PushMessageManager.getInstance();
        PushMessageManager.PushListener listener = new PushMessageManager.PushListener() {
            @Override
            public void onPushReceived(List<PushMessage> messages) {
                // Copied, so the list kept here is this test's own.
                received.add(new ArrayList<>(messages));
            }

            @Override
            public void onPushFailed(String errMessage) {
                throw new AssertionError(errMessage);
            }
        };
        manager.addListener(listener);

        manager.requestPushMessages(activity);
        SignedInServer.await(() -> !received.isEmpty());
        // Removed first, so a later fetch or failure does not reach this test's listener.
        manager.removeListener(listener);
        // Showing and saving is a step separate from fetching. It opens a dialog and writes the
        // messages to the local table.
        manager.showAndSavePushMessages(activity, received.get(0));

        assertNotNull(ShadowDialog.getLatestDialog());
        List<DBTableUmengMsg> stored = manager.queryPushMessages(activity);
        assertEquals(1, stored.size());
        assertEquals("副号新功能", stored.get(0).getTitle());
        assertEquals("http://127.0.0.1/news/1", stored.get(0).getMsgUrl());
        // Saved messages start unread.
        assertFalse(stored.get(0).isRead());
    }
}
