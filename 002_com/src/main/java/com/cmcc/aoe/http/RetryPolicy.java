/*
 * Decides whether an HTTP attempt that failed with an IOException should be repeated, and blocks
 * the calling thread for 1500 ms before each retry. Interrupted I/O, which includes socket
 * timeouts, and SSL errors end retrying. Any other IOException is retried until retryCount exceeds
 * maxRetries.
 */
package com.cmcc.aoe.http;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Iterator;

import javax.net.ssl.SSLException;

public class RetryPolicy {
    private final int maxRetries;

    private static HashSet<Class<?>> retryableErrors = new HashSet<Class<?>>();

    private static HashSet<Class<?>> fatalErrors = new HashSet<Class<?>>();
    static {
        retryableErrors.add(UnknownHostException.class);
        retryableErrors.add(SocketException.class);

        fatalErrors.add(InterruptedIOException.class);
        fatalErrors.add(SSLException.class);
    }

    public RetryPolicy(int maxRetries) {
        super();
        this.maxRetries = maxRetries;
    }

    /**
     * The count check comes first. Example: with maxRetries 2, counts 0, 1 and 2 may retry and 3
     * stops whatever the error type. Listed retryable errors and unlisted ones give the same
     * result, and a caller on the main thread would freeze for 1.5 s per retry.
     */
    public boolean shouldRetry(IOException error, int retryCount) {
        boolean retry = true;
        if (retryCount > maxRetries) {
            retry = false;
        } else if (matchesAny(fatalErrors, error)) {
            retry = false;
        } else if (matchesAny(retryableErrors, error)) {
            retry = true;
        } else {
            retry = true;
        }
        if (retry) {
            SystemClock.sleep(1500);
        } else {
            error.printStackTrace();
        }
        return retry;
    }

    /**
     * Uses isInstance, so subclasses of a listed class match too, for example
     * SocketTimeoutException through InterruptedIOException.
     */
    protected boolean matchesAny(HashSet<Class<?>> throwables, Throwable higherThrowable) {
        boolean found = false;

        Iterator<Class<?>> iterator = throwables.iterator();
        while(iterator.hasNext()) {

                Class<?> class1 = (Class<?>) iterator.next();
                if (class1.isInstance(higherThrowable)) {
                    found = true;
                    break;
                }
        }
        return found;
    }

}
