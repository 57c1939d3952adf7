package com.cmcc.sso.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the sign-in (SSO) server, on loopback. It answers the two requests the SDK core
 * sends for a token: the app check ("query: CK appid=...") and the data-SMS handshake
 * ("Authorization: HS rand=..."). Answers are headers, as the SDK reads them: resultCode, and
 * Query-Result or WWW-Authenticate + mac. The mac is md5hex(":" nonce ":" rand ":" btid ":" sqn),
 * the form the key-engine stand-in (KsEngine) checks. Point the SDK at it with the system property
 * cmcc.sso.server = url().
 */
public final class SsoServerStandIn {
	private final HttpServer server;
	private final Map<String, String> apps = new HashMap<String, String>();
	private final String msisdn;
	private final AtomicLong sqn = new AtomicLong(1);
	private volatile int handshakeError = 0;

	/** Serves the given app (appid -> sourceId) and signs every handshake in as msisdn. */
	public SsoServerStandIn(String appId, String sourceId, String msisdn) throws IOException {
		apps.put(appId, sourceId);
		this.msisdn = msisdn;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/openapi/NorthForwardServlet", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Makes the handshake answer with this server result code (0 = answer normally). */
	public void failHandshake(int resultCode) {
		handshakeError = resultCode;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestHeaders().getFirst("query");
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		if (query != null && query.startsWith("CK ")) {
			String sourceId = apps.get(params(query).get("appid"));
			if (sourceId == null) {
				exchange.getResponseHeaders().add("resultCode", "103101");
			} else {
				exchange.getResponseHeaders().add("resultCode", "103000");
				exchange.getResponseHeaders().add("Query-Result", "CK sourceId=\"" + sourceId + "\",isSipApp=\"1\"");
			}
		} else if (auth != null && auth.startsWith("HS ")) {
			if (handshakeError != 0) {
				exchange.getResponseHeaders().add("resultCode", "" + handshakeError);
			} else {
				String rand = params(auth).get("rand");
				long n = sqn.getAndIncrement();
				String nonce = md5("nonce:" + System.nanoTime());
				String btid = "btid" + n;
				String passid = md5("passid:" + msisdn).substring(0, 16);
				exchange.getResponseHeaders().add("resultCode", "103000");
				exchange.getResponseHeaders().add("mac", md5(":" + nonce + ":" + rand + ":" + btid + ":" + n));
				exchange.getResponseHeaders().add("WWW-Authenticate", "HS Nonce=\"" + nonce + "\",BTID=\"" + btid
						+ "\",lifetime=\"86400\",sqn=\"" + n + "\",passid=\"" + passid + "\",msisdn=\"" + msisdn + "\"");
			}
		} else {
			exchange.getResponseHeaders().add("resultCode", "103102");
		}
		exchange.sendResponseHeaders(200, -1);
		exchange.close();
	}

	/** name="value" pairs after the scheme word. */
	private static Map<String, String> params(String header) {
		Map<String, String> map = new HashMap<String, String>();
		for (String item : header.substring(header.indexOf(' ') + 1).split(",")) {
			int eq = item.indexOf("=\"");
			if (eq > 0)
				map.put(item.substring(0, eq), item.substring(eq + 2).replace("\"", ""));
		}
		return map;
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
