package com.synolor.gegw.aoi.gateway;

import com.synolor.gegw.aoi.codec.AoiMessageCodec;
import com.synolor.gegw.aoi.codec.FrameEncoder;
import com.synolor.gegw.aoi.codec.MessageParser;
import com.synolor.gegw.aoi.codec2.PasskeyCodec;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.ClientNumber;
import com.synolor.gegw.aoi.protocol.Message2;
import com.synolor.gegw.aoi.protocol.NOTI;
import com.synolor.gegw.aoi.protocol.PassMessage;
import com.synolor.gegw.aoi.protocol.RegisterRequest2;
import com.synolor.gegw.aoi.protocol.ResponseMessage;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the push gateway, which cannot be had: one loopback port answers the three AOI
 * channels and the HTTP auth call. A connection whose first byte is 2 is the long (binary frame)
 * channel; a text connection is the DNS lookup (REG, answered with this port as gateway address)
 * or the passkey request (PASS); a line ending in HTTP/1.x is the mobile-key request
 * (/openapi/authlogin). Frames are read and written with the project's own codec classes.
 */
public class PushGateway {

    private final ServerSocket server;
    /** LID -> passkey issued on PASS. */
    private final Map<String, String> passkeys = new ConcurrentHashMap<String, String>();
    /** appId -> token issued on the long-channel REG. */
    public final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    /** LID -> open long channel. */
    private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    /** Every message received, in order (all channels). */
    public final List<Message2> received = new ArrayList<Message2>();
    public volatile int heartbeats;

    public PushGateway() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            public void run() {
                acceptLoop();
            }
        }, "push-gateway");
        t.setDaemon(true);
        t.start();
    }

    /** host:port, the value of the client's single address setting. */
    public String address() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
        for (Session s : sessions.values()) {
            s.socket.close();
        }
    }

    /** True once a long channel for the app has registered. */
    public boolean isRegistered(String appId) {
        return tokens.containsKey(appId);
    }

    /**
     * Pushes a NOTI with the content to every long channel that registered the app.
     *
     * @return the number of channels it was written to.
     */
    public int deliver(String appId, String msgId, byte[] content) throws Exception {
        int n = 0;
        for (Session s : sessions.values()) {
            if (!s.appIds.contains(appId)) {
                continue;
            }
            NOTI noti = new NOTI();
            noti.setMSEQ(s.nextSeq++);
            noti.setDst(new ClientNumber(ClientNumber.ClientNumberType.LID, s.lid));
            noti.setSrc(new ClientNumber(ClientNumber.ClientNumberType.APPID, appId));
            noti.setSrcSP("10600000");
            noti.setDstAppid(appId);
            noti.setClientMsgId(msgId);
            noti.setTransMod(0);
            noti.setContent(content);
            s.write(FrameEncoder.encode(noti.toBytes(), s.key, s.lid));
            n++;
        }
        return n;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        serve(socket);
                    }
                }, "push-gateway-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            in.mark(1);
            int first = in.read();
            in.reset();
            if (first == 2) {
                new Session(socket).run(in);
            } else {
                serveText(socket, in);
            }
        } catch (Exception e) {
            // the peer went away or sent what the codec refuses: the connection is dropped
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void serveText(Socket socket, InputStream in) throws Exception {
        MessageParser parser = new MessageParser();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            byte[] chunk = java.util.Arrays.copyOf(buf, n);
            String text = new String(chunk, "UTF-8");
            if (text.contains(" HTTP/1.")) {
                serveHttp(socket, text, in);
                return;
            }
            parser.feed(chunk);
            Message2 msg;
            while ((msg = parser.next()) != null) {
                record(msg);
                ResponseMessage rsp = msg.toResponse();
                if (msg instanceof RegisterRequest2) {
                    rsp.setAoi("IP=127.0.0.1;PORT=" + server.getLocalPort() + ";SSLPORT=" + server.getLocalPort());
                } else if (msg instanceof PassMessage) {
                    String lid = lidOf(((PassMessage) msg).getId());
                    String pass = UUID.randomUUID().toString().replace("-", "");
                    passkeys.put(lid, pass);
                    rsp.setPass(pass);
                }
                socket.getOutputStream().write(rsp.toBytes());
                socket.getOutputStream().flush();
            }
        }
    }

    /** The mobile-key call: a key is issued for the IMSI named in the Authorization header. */
    private void serveHttp(Socket socket, String head, InputStream in) throws IOException {
        String imsi = "";
        for (String part : head.split(",")) {
            if (part.startsWith("imsi=")) {
                imsi = part.substring(5);
            }
        }
        String body;
        if (!head.startsWith("POST /openapi/authlogin") && !head.startsWith("GET /openapi/authlogin")) {
            body = "{\"resultcode\":\"404\"}";
        } else if (imsi.length() == 0 || "null".equals(imsi)) {
            body = "{\"resultcode\":\"103\"}";
        } else {
            String key = tokens.containsKey("imsi:" + imsi) ? tokens.get("imsi:" + imsi)
                    : UUID.randomUUID().toString().replace("-", "");
            tokens.put("imsi:" + imsi, key);
            body = "{\"resultcode\":\"000\",\"mobilenumber\":\"" + key + "\"}";
        }
        byte[] b = body.getBytes("UTF-8");
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + b.length
                + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.write(b);
        out.flush();
    }

    private void record(Message2 msg) {
        synchronized (received) {
            received.add(msg);
            received.notifyAll();
        }
    }

    private static String lidOf(String id) {
        return id != null && id.startsWith("LID=") ? id.substring(4) : id;
    }

    /** One long channel: binary frames both ways, payloads encrypted with the LID's passkey. */
    private class Session {
        final Socket socket;
        final AoiMessageCodec codec = new AoiMessageCodec();
        final List<String> appIds = new ArrayList<String>();
        String lid;
        byte[] key;
        int nextSeq = 1;

        Session(Socket socket) {
            this.socket = socket;
        }

        synchronized void write(byte[] frame) throws IOException {
            socket.getOutputStream().write(frame);
            socket.getOutputStream().flush();
        }

        void run(InputStream in) throws Exception {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                codec.append(java.util.Arrays.copyOf(buf, n));
                byte[] frame;
                while ((frame = codec.nextMessage()) != null) {
                    if (codec.getType(frame) == 0x01) {
                        lid = codec.readText(frame, 0x01);
                        key = PasskeyCodec.deriveKey(passkeys.get(lid));
                    }
                    MessageParser parser = new MessageParser();
                    parser.feed(codec.decodeToText(frame, key));
                    Message2 msg = parser.next();
                    record(msg);
                    answer(msg);
                }
            }
        }

        private void answer(Message2 msg) throws Exception {
            if (msg.getType() == AoiMethod.RSP) {
                return;
            }
            ResponseMessage rsp = msg.toResponse();
            if (msg instanceof RegisterRequest2) {
                String accepted = ((RegisterRequest2) msg).getAccepted();
                StringBuilder list = new StringBuilder();
                if (accepted != null) {
                    for (String appId : accepted.split(",")) {
                        appId = appId.replace("+", "").trim();
                        if (appId.length() == 0) {
                            continue;
                        }
                        if (!tokens.containsKey(appId)) {
                            tokens.put(appId, UUID.randomUUID().toString().replace("-", ""));
                        }
                        appIds.add(appId);
                        list.append(list.length() == 0 ? "" : ";").append("(").append(appId).append(", ").append(tokens.get(appId)).append(")");
                    }
                }
                rsp.setToken(list.toString());
                sessions.put(lid, this);
            } else if (msg.getType() == AoiMethod.ACT) {
                heartbeats++;
            }
            write(FrameEncoder.encode(rsp.toBytes(), key, lid));
        }
    }
}
