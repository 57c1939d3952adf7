/*
 * Sends a POST over HTTPS and returns the response body as a string, accepting the server only if
 * its certificate chain leads to a certificate bundled in the app's assets. HttpURL may first
 * rewrite the endpoint. The private post method then loads the bundled certificate into
 * serverCert, builds a TLS context around the aspireCert trust manager, opens the connection and
 * writes the body. It leaves the connection in urlConn for HttpURL to read and disconnect. The
 * trust manager reads serverCert during the handshake, so the certificate has to be loaded before
 * connect.
 */
package com.zentezo.strangecallssdk.https;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zentezo.strangecallssdk.data.Constant;
import com.blueware.agent.android.instrumentation.HttpInstrumentation;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

@SuppressLint("TrulyRandom")
public class HttpsProcess {

    /**
     * Connect timeout is 30000 ms and read timeout is 40000 ms.
     */
    private static final int HTTP_REQUEST_TIMEOUT_MS = 30 * 1000;
    private static final int HTTP_READ_TIMEOUT_MS = 40 * 1000;

    private static final int IO_BUFFER_SIZE = 4 * 1024;

    /**
     * Latest response body; null after a failed request.
     */
    private String resultData = "";
    /**
     * Parsed again on each request. The trust manager compares the server chain against it and
     * throws if it has not been loaded.
     */
    private X509Certificate serverCert;
    private HttpsURLConnection urlConn = null;

    /**
     * Loads the asset certificate, installs the TLS socket factory and host verifier, configures
     * the POST and writes the body. Any exception, including a missing asset or a rejected
     * handshake, is printed and swallowed, so HttpURL fails on the read.
     */
    private void HttpURLConnection_PostVerifyCert(Context context, String URL, String content, boolean is_json) {
        try {

            InputStream inStream = new BufferedInputStream(context.getAssets().open("aspire.cer"));

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // generateCertificate reads one X.509 certificate from the asset stream.
            serverCert = (X509Certificate) cf.generateCertificate(inStream);
            inStream.close();
            SSLContext context2 = SSLContext.getInstance("TLS");
            // A null key manager array means no client certificate is offered; aspireCert alone
            // decides whether the server is trusted.
            context2.init(null, aspireCert, new SecureRandom());
            SSLSocketFactory socketFactory = context2.getSocketFactory();
            URL url = new URL(URL);
            URLConnection connection = url.openConnection();
            // The cast fails for a plain http URL, and the catch swallows it.
            HttpsURLConnection connection2 = (HttpsURLConnection) HttpInstrumentation.openConnection(connection);

            urlConn = connection2;

            // Both the socket factory and the verifier must be set before connect so that the
            // handshake uses them.
            urlConn.setSSLSocketFactory(socketFactory);
            urlConn.setHostnameVerifier(new DoHostNameVerifier());

            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            urlConn.setConnectTimeout(HTTP_REQUEST_TIMEOUT_MS);
            urlConn.setReadTimeout(HTTP_READ_TIMEOUT_MS);
            urlConn.setRequestMethod("POST");
            urlConn.setUseCaches(false);

            if (!is_json) {
                urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            } else {
                urlConn.setRequestProperty("content-Type", "application/json;charset=utf-8");
            }
            // By the time the body is written, the handshake has run checkServerTrusted and the
            // host verifier.
            urlConn.connect();
            OutputStreamWriter out = new OutputStreamWriter(urlConn.getOutputStream(), "UTF-8");
            if (content != null) {
                out.write(content);
            }
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the response text, or null on any failure; context is needed only to open the
     * bundled certificate asset.
     */
    public String HttpURL(Context context, String URL, String content, boolean is_json) {
        try {
            // When Constant.IS_PLUS_ONE is set, the primary JSON-RPC endpoint is swapped for the
            // alternate host; other URLs pass through unchanged.
            if (Constant.IS_PLUS_ONE) {
                URL = URL.replace("https://a.service.example/pim/jsonrpc_api.php", "https://a1.service.example/pim/jsonrpc_api.php");
            }
            HttpURLConnection_PostVerifyCert(context, URL, content, is_json);
            // If the post step failed, this throws and the catch returns null.
            InputStream is = urlConn.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[IO_BUFFER_SIZE];
            int read = 0;
            while ((read = is.read(buffer)) != -1) {
                baos.write(buffer, 0, read);
            }
            byte[] data_e = baos.toByteArray();
            baos.close();
            is.close();
            // Decoded with the platform default charset.
            resultData = new String(data_e);
        } catch (Exception e) {
            e.printStackTrace();
            resultData = null;
        } finally {
            try {
                urlConn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultData;

    }

    /**
     * Ignores the requested hostname and asks the default verifier whether the session certificate
     * matches either of the two fixed service hosts. This lets both the primary and the rewritten
     * endpoint pass.
     */
    private class DoHostNameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
            return hv.verify("a.service.example", session) || hv.verify("a1.service.example", session);
        }

    }

    /**
     * True when cert's signature verifies with key; any exception, such as a wrong key or an
     * unsupported algorithm, counts as not signed.
     */
    private static boolean isSignedBy(X509Certificate cert, PublicKey key) {
        try {
            cert.verify(key);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private class NullHostNameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {

            return true;
        }

    }

    TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }};

    /**
     * Anonymous inner trust manager that reads the outer serverCert field, so it only works after
     * the post step has loaded that certificate.
     */
    TrustManager[] aspireCert = new TrustManager[]{new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws java.security.cert.CertificateException {
            // Null and empty chains throw IllegalArgumentException, not CertificateException.
            if (chain == null) {
                throw new IllegalArgumentException("check server X509Certificate is null");
            }
            if (chain.length == 0) {
                throw new IllegalArgumentException("check server X509Certificate is empty");
            }
            if (serverCert == null) {
                throw new CertificateException("server certificate is not loaded");
            }
            // Checks validity dates and requires the chain, starting at the server certificate,
            // to lead to a certificate that is the bundled one or is signed by the bundled server key
            boolean anchored = false;
            // Example with chain [leaf, intermediate]: at i = 0 the leaf neither equals nor is
            // signed by the bundled key, but it is signed by the intermediate, so the loop goes
            // on. At i = 1 the intermediate equals serverCert and anchored becomes true. A broken
            // signature link ends the loop with anchored false.
            for (int i = 0; i < chain.length; i++) {
                X509Certificate cert = chain[i];
                // checkValidity throws for an expired or not-yet-valid certificate, so any such
                // link reached before the anchor rejects the chain.
                cert.checkValidity();
                if (cert.equals(serverCert) || isSignedBy(cert, serverCert.getPublicKey())) {
                    anchored = true;
                    break;
                }
                if (i + 1 >= chain.length || !isSignedBy(cert, chain[i + 1].getPublicKey())) {
                    break;
                }
            }
            if (!anchored) {
                throw new CertificateException("server certificate chain does not match the bundled certificate");
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }};
}
