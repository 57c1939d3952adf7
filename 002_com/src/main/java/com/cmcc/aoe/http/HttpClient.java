/*
 * Sends an HttpRequest as an HTTP POST over HttpURLConnection and returns the reply as an Apache
 * HttpResponse. execute appends the request params to the URL as a UTF-8 form-encoded query. It
 * opens the connection through NBSInstrumentation with 30 s timeouts and an optional SSL socket
 * factory for https, copies the request headers, and writes getBody as the POST body. Reading the
 * response code completes the exchange; the status, the first value of each header and the body
 * stream are then copied into the returned response.
 */
package com.cmcc.aoe.http;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.message.BasicStatusLine;

/**
 * 发送请求
 * Uses the Java {@link HttpURLConnection} implementation to make the request.
 */
@NBSInstrumented
public class HttpClient {

    /**
     * Applied to https connections only; null keeps the platform default.
     */
    private final SSLSocketFactory sslSocketFactory;

    /**
     * Creates a new client without a custom SSL socket factory.
     */
    public HttpClient() {
        this(null);
    }

    /**
     * Creates a new client using an SSL socket factory.
     *
     * @param sslSocketFactory Custom SSL socket factory or null
     */
    public HttpClient(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    private static HttpEntity toHttpEntity(HttpURLConnection connection) {
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream inputStream;
        try {
            // HttpURLConnection throws here for error statuses, so the error stream is used
            // instead and a 401 or 500 reply still carries a body.
            inputStream = connection.getInputStream();
        } catch (IOException ioe) {
            inputStream = connection.getErrorStream();
        }

        // The stream is left open; the caller reads it through the entity.
        entity.setContent(inputStream);
        // getContentLength gives -1 when the length is unknown.
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());

        return entity;
    }

    /**
     * The connection is passed through NBSInstrumentation and the result is cast; http and https
     * URLs give an HttpURLConnection.
     */
    protected HttpURLConnection openConnection(URL url) throws IOException {
        //使用听云sdk单独埋入
        return (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
    }


    /**
     * Opens an {@link HttpURLConnection} with parameters.
     *
     * @param url
     * @return an open connection
     * @throws IOException if a network error occurred
     */
    private HttpURLConnection configureConnection(URL url, HttpRequest request) throws IOException {

        HttpURLConnection connection = openConnection(url);

        // Both timeouts are 30 s, so a silent server ends an attempt after about 30 s in either
        // the connect or the read phase.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setUseCaches(false);
        connection.setDoInput(true);

        // use caller-provided custom SslSocketFactory, if any, for HTTPS
        if ("https".equals(url.getProtocol()) && this.sslSocketFactory != null ) {
            if(sslSocketFactory != null){
                ((HttpsURLConnection)connection).setSSLSocketFactory(sslSocketFactory);
            }
            else{
                try {
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    ((HttpsURLConnection)connection).setSSLSocketFactory(sslContext.getSocketFactory());
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }

        }

        return connection;
    }

    /* package */ static void setPostMethod(HttpURLConnection connection,
                                            HttpRequest request) throws IOException {

        // Every request sent by this client is a POST.
        connection.setRequestMethod("POST");
        writeBody(connection, request);
    }

    /**
     * Writes the request body to the connection, if the request has one.
     */
    private static void writeBody(HttpURLConnection connection, HttpRequest request) throws IOException {
        // getBody must not return null, or this line throws a NullPointerException that
        // AsyncHttpRequest wraps as an IOException. The string is encoded with the platform
        // default charset (UTF-8 on Android), and the header declares utf-8.
        byte[] body = request.getBody().getBytes();
        if (body != null) {
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", "application/xml; charset=utf-8");
            // Writing and then closing the stream sends the body; execute reads the response
            // afterwards.
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(body);
            out.close();
        }
    }

    /**
     * Performs an HTTP POST request with the given parameters.
     */
    public HttpResponse execute(HttpRequest request) throws IOException {
        // The steps run in order: the URL is completed before the connection opens, and headers
        // are added before the body is written, because headers go out once output starts.
        String url = request.url;
        url = appendQuery(url, request.params);
        HttpURLConnection connection = configureConnection(new URL(url), request);

        Map<String, String> headers = request.headers;
        if (headers != null) {
            for (String headerName : headers.keySet()) {
                connection.addRequestProperty(headerName, headers.get(headerName));
            }
        }

        setPostMethod(connection, request);
        ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
        // getResponseCode completes the exchange; -1 means no valid status line was received.
        if (connection.getResponseCode() == -1) {
            // -1 is returned by getResponseCode() if the response code could not be retrieved.
            // Signal to the caller that something was wrong with the connection.
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        BasicStatusLine responseStatus = new BasicStatusLine(protocolVersion, connection.getResponseCode(), connection.getResponseMessage());
        BasicHttpResponse response = new BasicHttpResponse(responseStatus);
        response.setEntity(toHttpEntity(connection));

        // The null key holds the status line and is skipped; only the first value of each header
        // is kept, so a second Set-Cookie value is dropped.
        Map<String, List<String>> headers2 = connection.getHeaderFields();

        for (Map.Entry<String, List<String>> elem : headers2.entrySet()) {
            if (elem.getKey() != null) {
                BasicHeader header = new BasicHeader(elem.getKey(), elem.getValue().get(0));
                response.addHeader(header);
            }

        }

        return response;
    }

    private String appendQuery(String url, Map<String, String> params) {
        // Null or empty params leave the URL unchanged.
        if (params != null && params.size() > 0) {
            String query = encodeParams(params);
            // 检查url是否已经包含了?
            if (url.indexOf("?") == -1) {
                url += "?" + query;
            } else {
                url += "&" + query;
            }
        }

        return url;
    }

    /**
     * Converts a map to a list of name-value pairs.
     */
    protected List<BasicNameValuePair> toNameValuePairs(Map<String, String> headers) {

        // Pairs follow the map's iteration order, which for the ConcurrentHashMap fields in
        // HttpRequest is unspecified.
        List<BasicNameValuePair> pairs = new LinkedList<>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            pairs.add( new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }

        return pairs;
    }

    public String encodeParams(Map<String, String> params) {
        // Form encoding in UTF-8; for example {q=a b} becomes "q=a+b".
        return URLEncodedUtils.format(toNameValuePairs(params), "UTF-8");
    }
}
