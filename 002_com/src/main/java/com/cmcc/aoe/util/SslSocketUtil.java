/*
 * Opens a TLS client socket to a host and port, using a client key store and a trust store loaded
 * as BKS keystores from the app's assets. createSslSocket builds a fresh SSLContext on every call.
 * It returns null instead of throwing when any step fails.
 */
package com.cmcc.aoe.util;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SslSocketUtil {

    /**
     * Holds the most recently created socket; each successful call overwrites it.
     */
    private static SSLSocket sslSocket;

    public static SSLSocket createSslSocket(Context context,String url, int port) {

        try {
            SSLContext sc = SslSocketUtil.createSslContext(context);

            SSLSocketFactory socketFactory = sc.getSocketFactory();

            // createSocket(host, port) also connects, so network errors surface here and end in
            // the null return.
            sslSocket = (SSLSocket) socketFactory.createSocket(url, port);

            return sslSocket;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    private static SSLContext createSslContext(Context mContext) throws Exception {

        SSLContext sslContext = SSLContext.getInstance("TLS");

        KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");

        TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");

        KeyStore kks = KeyStore.getInstance("BKS");

        KeyStore tks = KeyStore.getInstance("BKS");

        char[] KEYSTPASS = "KEYSTORE_PASSWORD".toCharArray();
        char[] KEYSTPASSWORD = "KEYSTORE_PASSWORD".toCharArray();
        char[] TRUSTPASSWORD = "KEYSTORE_PASSWORD".toCharArray();
        char[] TRUSTSTPASS = "KEYSTORE_PASSWORD".toCharArray();

        InputStream inKs = mContext.getResources().getAssets()
                .open("users_key");

        // kks supplies the client certificate and key that kmf offers during the handshake; tks
        // decides which server certificates are accepted.
        kks.load(inKs, KEYSTPASS);

        InputStream inTr = mContext.getResources().getAssets()
                .open("users_trust");

        tks.load(inTr, TRUSTPASSWORD);

        kmf.init(kks, KEYSTPASSWORD);

        tmf.init(tks);

        // A null SecureRandom makes SSLContext use its default source of randomness.
        sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        return sslContext;

    }
}
