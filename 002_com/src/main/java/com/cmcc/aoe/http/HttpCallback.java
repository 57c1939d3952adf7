/*
 * Receives a request's outcome: the response body, or an error code and message.
 */
package com.cmcc.aoe.http;

/**
 * http请求回调。当http请求返回时，给予原调用者的回调。
 *
 */
public interface HttpCallback {

    void onResult(Object result);

    void onError(int code, String msg);
}
