/*
 * Hands out a process-wide counter separate from MessageBuilder's; sequential calls return 0
 * through 999999, then 0 again.
 */
package com.synolor.gegw.aoi.protocol.builder;

import java.util.concurrent.atomic.AtomicInteger;

public class SequenceGenerator
{
	private static final AtomicInteger counter = new AtomicInteger(0);

	// wraps back to 0 once 1000000 is reached
	public static int next()
	{
		counter.compareAndSet(1000000, 0);
		return counter.getAndIncrement();
	}
}
