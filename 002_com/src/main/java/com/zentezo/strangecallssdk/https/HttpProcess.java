/*
 * Sends a POST body over plain HTTP and returns the response body as a string. Each public HttpURL
 * first calls its matching private post method. That method opens the connection through
 * HttpInstrumentation, sets timeouts and content type, writes the body, and stores the connection
 * in the urlConn field. HttpURL then reads the response from that same field and disconnects it.
 * Because urlConn and resultData are instance fields, concurrent calls on one instance share them.
 */
package com.zentezo.strangecallssdk.https;

import com.zentezo.strangecallssdk.utils.StrangeLog;
import com.blueware.agent.android.instrumentation.HttpInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HttpProcess {

    private static final int IO_BUFFER_SIZE = 4 * 1024;

    /**
     * Holds the body of the latest response and is returned by HttpURL; a failed request sets it
     * to null.
     */
    private String resultData = "";

    /**
     * Set by the post step and read by HttpURL, so the post must run before the response is read.
     */
    private HttpURLConnection urlConn = null;

    /**
     * Every request gets a 30000 ms connect timeout and a 40000 ms read timeout.
     */
    private static final int HTTP_REQUEST_TIMEOUT_MS = 30 * 1000;
    private static final int HTTP_READ_TIMEOUT_MS = 40 * 1000;

    /**
     * Configures a POST that always uses a JSON UTF-8 content type, writes content, and leaves the
     * open connection in urlConn. Exceptions are logged and swallowed, so a failure shows up only
     * when HttpURL reads from urlConn.
     */
    private void HttpURLConnection_Post(String URL, String content) {
        try {
            URL url = new URL(URL);
            URLConnection connection = url.openConnection();
            // The cast throws for a non-HTTP scheme, and the catch below logs that.
            HttpURLConnection connection2 = (HttpURLConnection) HttpInstrumentation.openConnection(connection);

            urlConn = connection2;
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            urlConn.setConnectTimeout(HTTP_REQUEST_TIMEOUT_MS);
            urlConn.setReadTimeout(HTTP_READ_TIMEOUT_MS);
            urlConn.setRequestMethod("POST");
            urlConn.setUseCaches(false);

            urlConn.setRequestProperty("content-Type", "application/json;charset=utf-8");

            // Request headers must be set before this point.
            urlConn.connect();

            OutputStreamWriter out = new OutputStreamWriter(urlConn.getOutputStream(), "UTF-8");
            StrangeLog.i("strangecalls", "post request jason:" + content);
            // A null body sends an empty request instead of failing.
            if (content != null) {
                out.write(content);
            }
            out.flush();
            // Closing the writer finishes the request body; the response is read later from the
            // same connection.
            out.close();

        } catch (Exception e) {
            StrangeLog.i("strangecalls", "post request error:" + e);
            e.printStackTrace();
        }
    }

    /**
     * Posts content as JSON and returns the response text, or null on any failure. The whole
     * response is buffered in memory before it is decoded.
     */
    public String HttpURL(String URL, String content) {
        try {
            HttpURLConnection_Post(URL, content);
            // If the post step failed before urlConn was assigned, this throws and the catch
            // returns null.
            InputStream is = urlConn.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[IO_BUFFER_SIZE];
            int read = 0;
            // read returns -1 only at end of stream, and each pass copies just the bytes actually
            // read.
            while ((read = is.read(buffer)) != -1) {
                baos.write(buffer, 0, read);
            }
            byte[] data_e = baos.toByteArray();
            baos.close();
            is.close();
            // The response is decoded with the platform default charset, while the request was
            // written as UTF-8.
            resultData = new String(data_e);
            StrangeLog.i("strangecalls", "response data:" + resultData);
        } catch (Exception e) {
            StrangeLog.i("strangecalls", "response error:" + e);
            e.printStackTrace();
            resultData = null;
        } finally {
            // disconnect is guarded so that a null urlConn or a close error cannot replace the
            // result.
            try {
                urlConn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultData;
    }

    /**
     * Same as the two-argument post, except that is_json picks the content type: false sends
     * form-urlencoded, true sends JSON UTF-8. The body is written as UTF-8 either way.
     */
    private void HttpURLConnection_Post(String URL, String content, boolean is_json) {
        try {
            URL url = new URL(URL);
            URLConnection connection = url.openConnection();
            HttpURLConnection connection2 = (HttpURLConnection) HttpInstrumentation.openConnection(connection);

            urlConn = connection2;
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

            urlConn.connect();

            OutputStreamWriter out = new OutputStreamWriter(urlConn.getOutputStream(), "UTF-8");
            StrangeLog.i("strangecalls", "post request jason:" + content);
            if (content != null) {
                out.write(content);
            }
            out.flush();
            out.close();

        } catch (Exception e) {
            StrangeLog.i("strangecalls", "post request error:" + e);
            e.printStackTrace();
        }
    }

    /**
     * Passes is_json through to choose the content type; reading, decoding and the null result on
     * failure work as in the two-argument HttpURL.
     */
    public String HttpURL(String URL, String content, boolean is_json) {
        try {
            HttpURLConnection_Post(URL, content, is_json);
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
            resultData = new String(data_e);
            StrangeLog.i("strangecalls", "response data:" + resultData);
        } catch (Exception e) {
            StrangeLog.i("strangecalls", "response error:" + e);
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
}
