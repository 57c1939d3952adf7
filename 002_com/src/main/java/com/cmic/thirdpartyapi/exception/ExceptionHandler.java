/*
 * Converts any Throwable from a network call into a ResponseException with a numeric code and a
 * user-facing message, then tags it ERROR or WARRING by code. HTTP errors keep their status code.
 * Connection, timeout, SSL and unknown-host failures map to the 10000-range ErrorCodes. An
 * existing ResponseException passes through, but its type is still reset.
 */
package com.cmic.thirdpartyapi.exception;

import android.util.Log;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

public class ExceptionHandler {
    private static final String TAG = ExceptionHandler.class.getSimpleName();
    public static ResponseException toResponseException(Throwable e) {
        // Every error is logged and its stack trace printed before mapping, including
        // ResponseExceptions that are passed through unchanged.
        Log.e(TAG, " >>> handleException : " + e.toString());
        e.printStackTrace();
        ResponseException ex;
        if (e instanceof HttpException) {     //HTTP错误
            HttpException httpException = (HttpException) e;
            // Only 401 gets its own message. Any other status, for example 500, becomes code 500
            // with the generic network message and ends up WARRING.
            switch (httpException.code()) {
                case ErrorCodes.UNAUTHORIZED: {
                    ex = new ResponseException(httpException.code(), "鉴权失败");
                    break;
                }
                default: {
                    ex = new ResponseException(httpException.code(), "网络错误，请稍后重试");
                    break;
                }
            }
        } else if (e instanceof ConnectException) {
            ex = new ResponseException(ErrorCodes.CONNECTION_FAILED, "连接失败，请稍后重试");
        } else if (e instanceof SocketTimeoutException) {
            ex = new ResponseException(ErrorCodes.SOCKET_TIMEOUT, "无法连接到服务器，请检查网络或稍后重试");
        } else if (e instanceof SSLHandshakeException || e instanceof SSLException) {
            String message = e.getMessage();
            // SSL failures are split by message text: a reset connection becomes
            // CERTIFICATE_FAILED, a failed handshake becomes CONNECTION_FAILED, and anything else
            // becomes UNKNOWN_ERROR.
            if (message.contains("Connection reset by peer")) {
                ex = new ResponseException(ErrorCodes.CERTIFICATE_FAILED, "证书验证失败，请稍后重试");
            } else if (message.contains("Handshake failed")) {
                ex = new ResponseException(ErrorCodes.CONNECTION_FAILED, "网络错误，请检查网络后重试");
            } else {
                ex = new ResponseException(ErrorCodes.UNKNOWN_ERROR, "未知错误");
            }
        } else if (e instanceof UnknownHostException) {
            ex = new ResponseException(ErrorCodes.CONNECTION_FAILED, "网络错误，请检查网络后重试");
        } else if (e instanceof ResponseException) {
            ex = (ResponseException) e;
        } else {
            ex = new ResponseException(ErrorCodes.UNKNOWN_ERROR, "未知错误");
        }

        setErrorType(ex);

        return ex;
    }

    /**
     * ERROR is chosen for 401, 9003 and 9004, and WARRING for every other code. For example, a
     * reply with result code 9003 becomes ERROR, while a socket timeout (10002) stays WARRING. Any
     * type already set is overwritten.
     */
    private static void setErrorType(ResponseException e) {
        switch (e.code()) {
            case ErrorCodes.UNAUTHORIZED:
            case 9003:
            case 9004:
                e.type = ResponseException.Type.ERROR;
                break;
            default:
                e.type = ResponseException.Type.WARRING;
        }
    }

    public static class ErrorCodes {
        public static final int UNAUTHORIZED = 401;
        public static final int LEGACY_CODE_6 = 6;
        public static final int DEVICE_IGNORE = 8401;
        public static final int CODE_8402 = 8402;
        public static final int CODE_8403 = 8403;
        public static final int CODE_8406 = 8406;
        public static final int CODE_8407 = 8407;
        public static final int CODE_8408 = 8408;
        public static final int UNKNOWN_ERROR = 10000;
        public static final int CONNECTION_FAILED = 10001;
        public static final int SOCKET_TIMEOUT = 10002;
        public static final int CERTIFICATE_FAILED = 10003;
    }
}
