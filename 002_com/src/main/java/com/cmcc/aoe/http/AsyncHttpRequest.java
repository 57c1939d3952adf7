/*
 * Runs one HttpRequest on the calling thread with limited retries and reports the outcome to an
 * HttpCallback. run calls execute, which loops in executeWithRetry around doRequest. doRequest
 * sends the request through HttpClient and maps the status to onResult or onError. When retrying
 * stops, a ConnectException carrying the last cause is thrown, and run turns it into onError(-1,
 * ...).
 */
package com.cmcc.aoe.http;

import com.cmcc.aoe.util.Log;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

class AsyncHttpRequest implements Runnable {

    final String successStatus = "SUCCESS";
    final String serverErrorStatus = "ERROR_SERVER";
    final String authErrorStatus = "ERROR_AUTHORIZATION";

    /** 最大重试次数 */
    final  int maxRetries = 3;
    /**
     * Counts attempts that failed with a retryable error; it lives on the object, so it also
     * counts across repeated run calls.
     */
    private int retryCount;

    private HttpRequest   request;
    private HttpCallback  callback;
    private final HttpClient client;

    /**
     * 构造
     * @param client
     * @param request
     * @param callback
     */
    public AsyncHttpRequest(final HttpClient client,
                            final HttpRequest request,
                            final HttpCallback callback) {
        this.callback = callback;
        this.request = request;
        this.client = client;
    }

    public void run() {

        try {
            execute();
        } catch (IOException e) {
            callback.onError(-1,"IOException-->"+e.getMessage());
        }
    }

    private void doRequest() throws IOException {

        // On an interrupted thread this returns quietly, with no request and no callback, and
        // executeWithRetry treats that as success.
        if (!Thread.currentThread().isInterrupted()) {

            try {
                HttpResponse response = client.execute(request);

                if (!Thread.currentThread().isInterrupted()) {

                    if (this.request != null) {

                        // 获得response的状态码
                        StatusLine status = response.getStatusLine();
                        String responseBody = null;
                        HttpEntity entity = response.getEntity();

                        // 获得http的body
                        if (entity != null) {
                            // The whole body is buffered and decoded as UTF-8 before the status is
                            // checked, so error bodies are read too but not passed on.
                            responseBody = EntityUtils.toString(new BufferedHttpEntity(entity), "UTF-8");
                        }

                        // Only 200 is a success, and its body is also stored in request.body. 401
                        // is reported as such, and every other code, for example 404, is reported
                        // as 500 with ERROR_SERVER.
                        if (status.getStatusCode() == HttpStatus.SC_OK) {
                            Log.showTestInfo("AsyncHttpRequest",""+responseBody);
                            request.body = responseBody;
                            callback.onResult(responseBody);
                        } else if (status.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                            callback.onError(HttpStatus.SC_UNAUTHORIZED, authErrorStatus);
                        } else {
                            callback.onError(500, serverErrorStatus);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException that arrives after an interrupt is swallowed, so the loop ends as
                // if the request had succeeded.
                if (!Thread.currentThread().isInterrupted()) {
                    throw e;
                }
            }
        }
    }

    private void executeWithRetry() throws ConnectException {
        boolean retry = true;
        IOException cause = null;

        RetryPolicy retryPolicy = new RetryPolicy(
                maxRetries
        );

        while (retry) {
            try {

                if (retryCount < maxRetries) {
                    doRequest();
                    return;
                }

            } catch (UnknownHostException | SocketException | SocketTimeoutException e) {
                // Unknown host, socket and timeout errors end the loop at once, without asking the
                // retry policy.
                cause = e;
                retry = false;
            } catch (IOException e) {
                cause = e;
                // Other I/O errors increment retryCount before RetryPolicy decides whether another
                // attempt is allowed.
                retry = retryPolicy.shouldRetry(cause, ++retryCount);
            } catch (NullPointerException e) {
                // A NullPointerException from the client, such as one caused by a null request
                // body, is wrapped so it goes through the same retry check.
                cause = new IOException("NPE in HttpClient" + e.getMessage());
                retry = retryPolicy.shouldRetry(cause, ++retryCount);
            }
        }

        // 连接异常
        ConnectException connectException = new ConnectException();
        // The caller sees a ConnectException whose cause is the last failure.
        connectException.initCause(cause);

        throw connectException;
    }

    protected void execute() throws IOException {

        executeWithRetry();
    }

}
