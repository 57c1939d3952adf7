/*
 * Executes HTTP requests through a shared Apache DefaultHttpClient and hands successful responses
 * to a Parser. doHttpRequest calls executeHttpRequest and repeats the request once if the reply is
 * WML-typed. For status 200 it returns the parsed Rsp; for any other status it throws
 * BaseException. The static createHttpClient builds the client that the constructor expects: a
 * thread-safe connection manager, http and https schemes, redirects on, 30-second timeouts and an
 * optional proxy.
 */
package com.draderex.openability.net.http;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.draderex.openability.log.Logger;
import com.draderex.openability.net.datatype.Rsp;
import com.draderex.openability.net.exception.BaseException;
import com.draderex.openability.net.exception.ParserException;
import com.draderex.openability.net.parser.Parser;
import com.draderex.openability.net.util.HttpUtil;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public abstract class AbstractHttpApi implements HttpApi {

    /**
     * Held for the object's lifetime. Its connection manager is pruned of expired connections
     * before every request.
     */
    private final DefaultHttpClient mHttpClient;

    /**
     * In seconds. createHttpParams multiplies it by 1000, giving 30000 ms for both the connect
     * timeout and the socket read timeout.
     */
    private static final int TIMEOUT = 30;

    public AbstractHttpApi(DefaultHttpClient httpClient) {
        mHttpClient = httpClient;
    }

    @Override
    public Rsp doHttpRequest(HttpRequestBase httpRequest, Parser<? extends Rsp> parser)
            throws ParserException, BaseException, IOException {
        HttpResponse httpResponse;
        Logger.d("URl = " + httpRequest.getURI());
        httpResponse = executeHttpRequest(httpRequest);
        // 处理以wml结尾内容
        for (Header header : httpResponse.getAllHeaders()) {
            // Header names are matched with contains, so any header whose name includes
            // Content-Type is checked. Because of the break, only the first WML match causes a
            // retry.
            if (header.getName().contains("Content-Type")) {
                if (header.getValue().contains("vnd.wap.wml")) {
                    if (httpResponse.getEntity() != null) {
                        // Drains the first body so its pooled connection is released before the
                        // same request object is sent again.
                        httpResponse.getEntity().consumeContent();
                    }
                    // The second response is used whatever its content type; there is no further
                    // retry.
                    httpResponse = executeHttpRequest(httpRequest);
                    break;
                }
            }
        }
        final StatusLine status = httpResponse.getStatusLine();
        final int code = status.getStatusCode();
        Logger.d("StatusCode = " + code);
        HttpUtil.printHeaders(httpResponse);
        // Only 200 counts as success. Any other code, such as 204 or 404, becomes a BaseException
        // carrying the status line text, for example "HTTP/1.1 404 Not Found".
        switch (code) {
            case HttpStatus.SC_OK:
                return parser.parse(httpResponse);
            default:
                // The body is consumed before throwing so the connection goes back to the pool.
                httpResponse.getEntity().consumeContent();
                throw new BaseException(status.toString());
        }
    }

    /**
     * Sends one request. On IOException the request is aborted so its connection is not left in
     * use, and the same exception is rethrown to doHttpRequest's caller.
     */
    public HttpResponse executeHttpRequest(HttpRequestBase httpRequestBase)
            throws IOException {
        try {
            // Stale checking is disabled in createHttpParams, so expired pooled connections are
            // closed here before each request instead.
            mHttpClient.getConnectionManager()
                    .closeExpiredConnections();
            Logger.d("host:" + httpRequestBase.getURI());
            Logger.d("host:" + httpRequestBase.getURI().getHost());
            // DefaultHttpClient implements HttpClient, so a non-null client takes the else branch
            // and runs through the instrumentation wrapper's execute.
            if (!(mHttpClient instanceof HttpClient))
                return mHttpClient.execute(httpRequestBase);
            else
                return HttpInstrumentation.execute(
                        (HttpClient) mHttpClient, httpRequestBase);
        } catch (IOException e) {
            httpRequestBase.abort();
            throw e;
        }
    }

    /**
     * Creates the HttpClient instance, optionally routed through a proxy.
     * 
     * @param host proxy host, or null for a direct connection
     */
    public static final DefaultHttpClient createHttpClient(HttpHost host) {
        // Port 80 is registered for plain http, and 443 for https with the default SSL socket
        // factory.
        SchemeRegistry supportedSchemes = new SchemeRegistry();
        PlainSocketFactory sf = PlainSocketFactory.getSocketFactory();
        supportedSchemes.register(new Scheme("http", sf, 80));
        supportedSchemes.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));
        HttpParams params = createHttpParams();

        // The client follows redirects itself, so doHttpRequest sees the status of the final
        // response.
        HttpClientParams.setRedirecting(params, true);
        // With a null host no proxy parameter is set and connections go direct.
        if (host != null)
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, host);

        // A thread-safe manager lets several threads share one client.
        ClientConnectionManager manager = new ThreadSafeClientConnManager(
                params, supportedSchemes);
        return new DefaultHttpClient(manager, params);
    }

    private static final HttpParams createHttpParams() {
        HttpParams params = new BasicHttpParams();
        // Stale checking is off; executeHttpRequest closes expired connections before each request
        // instead.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT * 1000);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT * 1000);
        // 8 KB socket buffer.
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        return params;
    }

}
