package com.dorvonor.issac_http.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void rangeDownloadWritesTheRequestedBytesAtTheirOffset() throws Exception {
        byte[] content = "0123456789".getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            byte[] body = content;
            int status = 200;
            if (range != null) {
                String[] bounds = range.substring("bytes=".length()).split("-");
                body = Arrays.copyOfRange(content, Integer.parseInt(bounds[0]), Integer.parseInt(bounds[1]) + 1);
                status = 206;
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file";
            File dir = folder.getRoot();

            boolean ok = DownloadFileUtil.urlDownloadFile(new Handler(Looper.getMainLooper()), url, null, dir.getPath(), "part.bin", 2, 0, 5);

            assertTrue(ok);
            byte[] saved = Files.readAllBytes(new File(dir, "part.bin").toPath());
            assertEquals("2345", new String(saved, 2, saved.length - 2, "UTF-8"));
        } finally {
            server.stop(0);
        }
    }
}
