package com.cmcc.sso.server;

import com.cmcc.numberportable.utils.HostConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the sign-in (SSO) server, on loopback. It answers the two requests the SDK core
 * sends for a token: the app check ("query: CK appid=...") and the data-SMS handshake
 * ("Authorization: HS rand=..."). Answers are headers, as the SDK reads them: resultCode, and
 * Query-Result or WWW-Authenticate + mac. The mac is md5hex(":" nonce ":" rand ":" btid ":" sqn),
 * the form the key-engine stand-in (KsEngine) checks. Point the SDK at it with the system property
 * cmcc.sso.server = url(). Each handshake issues the token the app derives for each served app
 * (KsEngine's md5hex(Ks:passid:sourceId:sqn)); an app server checks a token the app hands it with
 * /openapi/tokenValidate (header token; answer resultCode 103000 and msisdn).
 */
public final class SsoServerStandIn {
	private final HttpServer server;
	private final Map<String, String> apps = new HashMap<String, String>();
	private final String msisdn;
	private final AtomicLong sqn = new AtomicLong(1);
	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	private volatile int handshakeError = 0;

	/** Serves the app this program is built with (its sign-in app id in utils.HostConfig) and signs every handshake in as msisdn. */
	public SsoServerStandIn(String msisdn) throws IOException {
		this(HostConfig.getAppid(), "000001", msisdn);
	}

	/** Serves the given app (appid -> sourceId) and signs every handshake in as msisdn. */
	public SsoServerStandIn(String appId, String sourceId, String msisdn) throws IOException {
		apps.put(appId, sourceId);
		this.msisdn = msisdn;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/openapi/NorthForwardServlet", this::handle);
		server.createContext("/openapi/tokenValidate", this::validate);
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
				String ks = md5(rand + ":" + nonce + ":");
				for (String sourceId : apps.values())
					tokens.put(md5(ks + ":" + passid + ":" + sourceId + ":" + n), msisdn);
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

	/** An app server's check of a token: 103000 and the number it was issued for, else 103128. */
	private void validate(HttpExchange exchange) throws IOException {
		String number = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("token")));
		exchange.getResponseHeaders().add("resultCode", number != null ? "103000" : "103128");
		if (number != null)
			exchange.getResponseHeaders().add("msisdn", number);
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
