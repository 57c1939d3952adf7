package com.dorvonor.issac_http.http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpURLConnectionUtilTest {

    @Test
    public void requestKeepsTheEscapesOfTheQuery() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/q", exchange -> {
            byte[] body = exchange.getRequestURI().getRawQuery().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/q?name=a%26b+c";

            assertEquals("name=a%26b+c", HttpURLConnectionUtil.urlRequest_Str(url, null));
        } finally {
            server.stop(0);
        }
    }
}
