package com.cmcc.numberportable.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.StartProgram;
import com.cmcc.numberportable.activity.MainActivity;
import com.cmcc.numberportable.service.NotificitionService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The resident notification that the service MainActivity starts posts, as the phone shows it. */
@RunWith(RobolectricTestRunner.class)
public class ResidentNotificationTest {

    @After
    public void tearDown() {
        StartProgram.stopServer();
    }

    @Test
    public void showsTheActiveViceNumberWithItsSwitch() throws Exception {
        List<String> vices = StartProgram.startServer();
        StartProgram.phoneData();
        StartProgram.signIn();
        MainActivity activity = StartProgram.openMain();
        Application app = activity.getApplication();
        Intent started;
        // MainActivity starts other services too, so the queue is drained until
        // NotificitionService's intent comes up. If it never comes, the null intent fails the loop
        // with a NullPointerException.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!NotificitionService.class.getName().equals(started.getComponent().getClassName()));
        // Robolectric does not run started services on its own, so the service is built from the
        // captured intent.
        Robolectric.buildService(NotificitionService.class, started).create();
        StartProgram.settle();

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(5);
        // Inflates the RemoteViews the way the status bar would, so the checks read real views.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        // The first text under ll_fuhao is the first vice number the server set up.
        assertEquals(vices.get(0), StartProgram.shownTexts(shown.findViewById(R.id.ll_fuhao)).get(0));
        ImageButton toggle = shown.findViewById(R.id.btn_switch);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertTrue(toggle.getDrawable() != null);
    }
}
