package com.cmcc.sso.auth;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.cmcc.sso.config.AppInfo;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyUpdateAuthTest {

    @Test
    public void keyUpdateRequestGoesToTheSignInServer() throws Exception {
        final AtomicReference<String> received = new AtomicReference<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/openapi/NorthForwardServlet", exchange -> {
            received.set(exchange.getRequestHeaders().getFirst("Authorization"));
            exchange.getResponseHeaders().add("resultCode", "103102");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty(AppInfo.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            final AtomicReference<Bundle> result = new AtomicReference<Bundle>();
            new KeyUpdateAuth(RuntimeEnvironment.getApplication(), "1", "300011860373", "btid1", null).execute(new AuthCallback() {
                @Override
                public void onResult(Bundle bundle) {
                    result.set(bundle);
                }
            });
            long end = System.currentTimeMillis() + 30000;
            while (result.get() == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertNotNull("no answer", result.get());
            assertNotNull("the server got no request", received.get());
            assertTrue(received.get(), received.get().startsWith("UPD_KS "));
        } finally {
            System.clearProperty(AppInfo.SERVER_PROPERTY);
            server.stop(0);
        }
    }
}
