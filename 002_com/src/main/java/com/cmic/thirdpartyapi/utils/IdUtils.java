package com.cmic.thirdpartyapi.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Request ids.
 */
public class IdUtils {
    private static final AtomicInteger SEQ = new AtomicInteger();

    /**
     * The time to the millisecond followed by a 3-digit sequence, e.g. "20240131080509123007".
     */
    public static String generate() {
        // SimpleDateFormat isn't thread-safe, so each call makes its own.
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        // The sequence wraps every 1000 calls: the 1000th id ends in 000, so ids in one
        // millisecond repeat after 1000 calls.
        return String.format(Locale.US, "%s%03d", time, SEQ.incrementAndGet() % 1000);
    }

    /**
     * A random id usable as a file name.
     */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
