package com.cmcc.numberportable.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private final byte[] apk = new byte[10000];
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 7);
        }
        // A file server on loopback that answers whole and ranged GETs.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/hdh.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int start = 0;
            int end = apk.length - 1;
            int code = 200;
            if (range != null) {
                Matcher m = Pattern.compile("bytes=(\\d+)-(\\d+)").matcher(range);
                if (m.find()) {
                    start = Integer.parseInt(m.group(1));
                    end = Integer.parseInt(m.group(2));
                    code = 206;
                }
            }
            exchange.sendResponseHeaders(code, end - start + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk, start, end - start + 1);
            }
        });
        // A server that ignores Range and always answers the whole file.
        server.createContext("/whole.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void downloadsTheNewVersionInParts() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/hdh.apk";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
                .setAction(DownloadService.ACTION_VERSION_START)
                .putExtra("fileInfo", new FileInfo(0, url, "hdh.apk", 0, 0));
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);

        File file = new File(DownloadService.DOWNLOAD_DIR + "/hdh/", "hdh.apk");
        byte[] got = new byte[0];
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (file.exists() && file.length() == apk.length) {
                got = Files.readAllBytes(file.toPath());
                if (java.util.Arrays.equals(got, apk)) {
                    break;
                }
            }
            Thread.sleep(100);
        }
        assertArrayEquals(apk, got);
    }

    @Test
    public void aWholeFileAnswerToAPartRequestIsNotReportedDone() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/whole.apk";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
                .setAction(DownloadService.ACTION_START)
                .putExtra("fileInfo", new FileInfo(0, url, "whole.apk", 0, 0));
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);

        List<String> ends = new ArrayList<>();
        IntentFilter end = new IntentFilter(DownloadService.ACTION_FINISHED);
        end.addAction(DownloadService.ACTION_STOP);
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ends.add(intent.getAction());
            }
        }, end);
        for (int i = 0; i < 100 && ends.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertFalse(ends.isEmpty());
        assertFalse(ends.contains(DownloadService.ACTION_FINISHED));
    }
}
