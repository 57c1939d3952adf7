/*
 * Supplies shared static helpers for building protocol messages: a wrapping sequence counter
 * stamped into each message's MSEQ, the current time, and factories for bye, act and credential
 * query messages. Subclasses call the same nextSequence, so every builder draws from one counter.
 */
package com.synolor.gegw.aoi.protocol.builder;

import com.synolor.gegw.aoi.codec2.Md5Digest;
import com.synolor.gegw.aoi.util.StringEncoder;
import com.synolor.gegw.aoi.codec2.TimestampFormat;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class MessageBuilder
{
	/**
	 * Public and shared by all builder subclasses; changing it directly bypasses the wrap in
	 * nextSequence.
	 */
	public static AtomicInteger sequence = new AtomicInteger(1);

	// wraps back to 1 before the counter overflows
	public static int nextSequence()
	{
		sequence.compareAndSet(Integer.MAX_VALUE, 1);
		// When the counter holds Integer.MAX_VALUE it is reset first, so that call returns 1 and
		// the next returns 2.
		return sequence.getAndIncrement();
	}

	public static long timestamp()
	{
		return System.currentTimeMillis();
	}


	public static com.synolor.gegw.aoi.protocol.ByeMessage createClientInfo()
	{
		com.synolor.gegw.aoi.protocol.ByeMessage b = new com.synolor.gegw.aoi.protocol.ByeMessage();

		b.setMSEQ(nextSequence());

		return b;
	}

	public static com.synolor.gegw.aoi.protocol.ActMessage createMessage()
	{
		com.synolor.gegw.aoi.protocol.ActMessage m = new com.synolor.gegw.aoi.protocol.ActMessage();

		m.setMSEQ(nextSequence());

		return m;
	}

	public  static com.synolor.gegw.aoi.protocol.AogQuery createCredential(String spid, String password)
	{
		final long timestamp = timestamp();

		// token is the encoded MD5 of id, password and formatted timestamp
		String token = StringEncoder.encode(Md5Digest.md5(
				new StringBuilder(64)
						.append(spid)
						.append(password)
						.append(TimestampFormat.formatTimestamp(new Date(timestamp)))
						.toString()));
		return new com.synolor.gegw.aoi.protocol.AogQuery(spid, token, timestamp, nextSequence());
	}
}
