package com.cmcc.aoe.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.cmcc.aoe.push.PushNotifier;
import com.cmcc.numberportable.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** A tapped push message of dialog type opens the push client's dialog with its message and two buttons. */
@RunWith(RobolectricTestRunner.class)
public class MessageAlertTest {

    /** Base32 as the push gateway sends a message's properties (lower-case letters, digits 2-7, no padding). */
    private static String base32(String text) {
        // Collects bits in buffer and emits one letter for every 5. For "a" (0x61), 01100 gives
        // 'm' and the 3 left-over bits give 'e': "me".
        StringBuilder out = new StringBuilder();
        int buffer = 0;
        int bits = 0;
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            // Only the lowest bits pending bits are ever read, so older bits shifted off the int
            // do not matter.
            buffer = buffer << 8 | (b & 0xff);
            for (bits += 8; bits >= 5; bits -= 5) {
                out.append("abcdefghijklmnopqrstuvwxyz234567".charAt(buffer >> (bits - 5) & 31));
            }
        }
        // Left-over bits are zero-filled on the right, and no '=' padding is added.
        return bits > 0 ? out.append("abcdefghijklmnopqrstuvwxyz234567".charAt(buffer << (5 - bits) & 31)).toString() : out.toString();
    }

    @Test
    public void dialogPushOpensWithItsMessageAndTwoButtons() {
        Application app = RuntimeEnvironment.getApplication();
        String push = "{\"url\":\"http://127.0.0.1/app.apk\",\"dialogTitle\":\"新版本\",\"dialogMsg\":\"和多号新版本可以下载了\","
                + "\"loadTitle\":\"和多号\",\"leftButton\":\"下载\",\"rightButton\":\"以后再说\"}";
        // Properties go base32-encoded, as the gateway sends them.
        PushNotifier.broadcastNotificationAction(app, PushNotifier.TYPE_DIALOG, base32(push), "100000000001", "m1", "t1", null);
        // Runs the work the broadcast posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageAlert.class.getName(), started.getComponent().getClassName());
        MessageAlert alert = Robolectric.buildActivity(MessageAlert.class, started).setup().get();
        assertEquals("新版本", alert.getTitle().toString());
        assertEquals("和多号新版本可以下载了", ((TextView) alert.findViewById(R.id.message)).getText().toString());
        assertEquals("下载", ((Button) alert.findViewById(R.id.confirm)).getText().toString());
        // The button id is cancle, as declared in the layout.
        assertEquals("以后再说", ((Button) alert.findViewById(R.id.cancle)).getText().toString());
    }
}
