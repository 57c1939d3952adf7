/*
 * Converts between Date or epoch milliseconds and yyyyMMddHHmmss.SSS timestamp text. The
 * formatters are static instances shared by all threads, each guarded by its own lock, because
 * SimpleDateFormat keeps mutable internal state and is not thread-safe.
 */
package com.synolor.gegw.aoi.codec2;

import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.StatusCode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;

public class TimestampFormat {

	private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	private static final SimpleDateFormat timestampFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss.SSS");

	private static ReentrantLock dateTimeLock = new ReentrantLock();

	private static ReentrantLock dateLock = new ReentrantLock();

	private static ReentrantLock timestampLock = new ReentrantLock();

	/**
	 * Formats a date as yyyyMMddHHmmss.SSS.
	 */
	public static String formatTimestamp(Date date) {
		// Serializes use of the shared formatter, since concurrent calls could corrupt its
		// internal calendar.
		timestampLock.lock();
		String dat = timestampFormat.format(date);
		timestampLock.unlock();
		return dat;
	}

	/**
	 * Parses a yyyyMMddHHmmss.SSS timestamp into milliseconds.
	 */
	public static long parseTimestamp(String timestamp)
			throws AOIProtocolException {
		// Parsing is lenient by default, so out-of-range fields roll over instead of failing. Text
		// that does not parse becomes an AOIProtocolException with status _407, and the finally
		// block releases the lock on every path.
		try {
			timestampLock.lock();
			return timestampFormat.parse(timestamp).getTime();
		} catch (ParseException ex) {
			throw new AOIProtocolException(StatusCode._407);
		} finally {
			timestampLock.unlock();
		}
	}

}
