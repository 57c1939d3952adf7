/*
 * Hands out ids 0 to 999999 in order from one shared counter, then starts again at 0.
 */
package com.synolor.gegw.aoi.protocol.factory;

import java.util.concurrent.atomic.AtomicInteger;

public class MessageIdGenerator {

	private static final AtomicInteger idCounter = new AtomicInteger(0);
	
	public static int nextId(){
		idCounter.compareAndSet(1000000, 0);
		return idCounter.getAndIncrement();
	}
	
}
