/*
 * Wraps one watched thread: it installs itself as that thread's uncaught-exception handler, so a
 * throwable that kills the thread is kept in uncaught for WatchDog to act on. It also reports
 * whether a timeout measured from construction has passed.
 */
package com.cmcc.aoe.watchdog;

import android.os.SystemClock;

/**
 * 类封装了被监视的一个线程
 */
public class WatchedThread implements Thread.UncaughtExceptionHandler {
	/**
	 * 监视器监视的线程种类
	 */
	public static enum ThreadKind {
		/** 超时checker */
		ETimeOutChecker,
		
		/** 状态机监视线程 */
		EStatusMachineChecker,
		
		/** 上行消息发送线程 */
		EAoeUpMsgSender,
		
		/** 重新获取网关信息的线程 */
		EAoiGwInfoGetter,
		
		/** 重新获取passkey的线程 */
		EAoiGwPasskeyGetter,
		
		/** 重新连接网关的线程 */
		EAoiGwConnection,
		
		/** 心跳发送线程 */
		EHeartBeater
	}
	
	/** 线程种类 */
	public ThreadKind kind;
	
	/** 线程对象 */
	public Thread thread;
	
	/** 未捕获的异常 */
	public Throwable uncaught = null;
	
	/*该线程开始计时的时间*/
	private long lastTick;

	/*超时定义(毫秒), 不大于0表示无超时*/
	private long timeoutMillis;
	
	/** 构造方法 */
	public WatchedThread(Thread thread, ThreadKind kind, long timeoutservice) {
		this.kind = kind;
		this.thread = thread;
		this.thread.setUncaughtExceptionHandler(this);
		this.timeoutMillis = timeoutservice;
		// uptimeMillis counts from boot and does not change when the wall clock is set.
		this.lastTick = SystemClock.uptimeMillis();
	}	

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		uncaught = ex;
	}
	
	public boolean isExpired(){
		synchronized (this) {
			boolean expired = false;
			if (timeoutMillis <= 0) {
				// 不检测超时
			} else {
				long now = SystemClock.uptimeMillis();
				if (now < lastTick) {
					// 时钟回退, 计时被重置
					lastTick = 0;
				} else if (now - lastTick > timeoutMillis) {
					// Expired only when the elapsed time strictly exceeds the timeout: with
					// timeoutMillis 5000 and lastTick 1000, a now of 6000 is not expired but 6001
					// is.
					return true;
				}
			}				
			return expired;
		}
	}
	
}
