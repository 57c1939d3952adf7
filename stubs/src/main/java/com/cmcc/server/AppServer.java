// Stand-in for the operator's app server: a small working replacement on the JDK HTTP server,
// bound to loopback. It keeps one ServerState; each API generation is a handler registered on it
// (HdhV2Handler for /ykdh/appserver/v2.0.0/ and the sales-info query; others add theirs).
package com.cmcc.server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class AppServer {

    private static AppServer shared;

    private final HttpServer http;
    private final ServerState state = new ServerState();

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        HdhV2Handler v2 = new HdhV2Handler(this);
        handle("/ykdh/appserver/v2.0.0/", v2);
        handle("/cmpp-api/", v2);
        handle("/ykdh/appserver/v1.0.0/", new HdhV1Handler(this));
        http.start();
    }

    /** Starts a server on the port (0: a free one) of 127.0.0.1. */
    public static AppServer start(int port) throws IOException {
        return new AppServer(port);
    }

    /** One server per class loader, started on a free port at first use. */
    public static synchronized AppServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
        }
        return shared;
    }

    /** Registers the handler of another API generation under its path prefix. */
    public void handle(String pathPrefix, HttpHandler handler) {
        http.createContext(pathPrefix, handler);
    }

    public ServerState state() {
        return state;
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
    }
}
