package com.cmcc.aoe.connection;

import static org.junit.Assert.assertEquals;

import com.cmcc.aoe.connection2.SocketCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionBaseTest {

    @Test
    public void closeWaitsForTheConnectionSetupInProgress() throws Exception {
        List<String> events = Collections.synchronizedList(new ArrayList<String>());
        CountDownLatch setupStarted = new CountDownLatch(1);
        ConnectionBase connection = new ConnectionBase(new SocketCallback() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int errorType) {
                events.add("disconnected " + errorType);
            }
        }, RuntimeEnvironment.getApplication()) {
            @Override
            protected void connectSsl() {
                events.add("setup");
                setupStarted.countDown();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                events.add("setup done");
            }

            @Override
            protected void readLoop() {
            }

            @Override
            protected void markThread() {
            }
        };
        connection.state = ConnectionBase.ConnState.EConnecting;
        Thread socketThread = new Thread(connection::onConnected);
        socketThread.start();
        setupStarted.await();

        connection.close2();
        socketThread.join();

        assertEquals(Arrays.asList("setup", "setup done", "disconnected 48"), events);
    }
}
