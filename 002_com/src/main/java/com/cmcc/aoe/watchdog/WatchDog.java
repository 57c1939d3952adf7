/*
 * Tracks registered threads and, through a daemon checker thread, inspects them every ten seconds.
 * register wraps each thread in a WatchedThread that records any uncaught exception. Each check
 * reports onThreadFailed if the state machine has no observers, drops threads that ended normally,
 * drops expired ones, and runs recover for threads that died with an exception before dropping
 * them. Recovery marks the socket disconnected for the three gateway thread kinds, calls the
 * matching callback for the sender and heartbeat kinds, and does nothing for the rest; the
 * callback is always read under lock.
 */
package com.cmcc.aoe.watchdog;

import com.cmcc.aoe.ds.AoeRuntime;
import com.cmcc.aoe.ds.AoeSocketError;
import com.cmcc.aoe.ds.AoeSocketState;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.watchdog.WatchedThread.ThreadKind;

import java.util.Vector;

/**
 * 工作线程监察者
 *
 */
public class WatchDog {

	/** 监视的线程池 */
	private static Vector<WatchedThread> threads = new Vector<WatchedThread>();

	/** 提供同步访问 */
	private static Object lock = new Object();

	/** 监察线程 */
	private static WatchDogThread watchdogThread = null;
	/** 线程故障回调 */
	private static WatchDogListener callback;

	/** 线程状态回调 */
	public static interface WatchDogListener {
		/** 上行消息发送异常, 需要重建AoiGw连接 */
		public void onUpMsgStalled();

		/** 心跳发送异常, 需要重建AoiGw连接 */
		public void onHeartbeatStalled();

		/** 其它线程异常退出, 需要重建AoiGw连接 */
		public void onThreadFailed();
	}
	
	//由用户保证每个线程只注册一次. 
	public static WatchedThread register(Thread thread, ThreadKind kind) {
		synchronized (threads) {
			// A timeout of -1 makes isExpired return false for every thread registered here, so
			// only termination and uncaught exceptions are detected.
			WatchedThread wt = new WatchedThread(thread, kind, -1);//-1:表示不检测超时
			threads.add(wt);
			return wt;
		}
	}

	// 线程异常退出后的恢复处理
	private static void recover(WatchedThread thread) {
		// 重连AOI前注销相关TCP连接
		if(thread.kind == ThreadKind.EAoiGwConnection) {
			// setSocketStateWithReason notifies the state machine's observers unless the socket
			// already had this state and reason.
			AoeRuntime.stateMachine.setSocketStateWithReason(AoeSocketState.AOE_SOCK_DISCONNECTED, AoeSocketError.AOE_SOCK_IO_EXCEPTION);
			
		} else if(thread.kind == ThreadKind.EAoiGwInfoGetter) {
			AoeRuntime.stateMachine.setSocketStateWithReason(AoeSocketState.AOE_SOCK_DISCONNECTED, AoeSocketError.AOE_SOCK_IO_EXCEPTION);
	
		} else if(thread.kind == ThreadKind.EAoiGwPasskeyGetter) {
			AoeRuntime.stateMachine.setSocketStateWithReason(AoeSocketState.AOE_SOCK_DISCONNECTED, AoeSocketError.AOE_SOCK_IO_EXCEPTION);
		
		} else if(thread.kind == ThreadKind.EAoeUpMsgSender) {
			synchronized (lock) {
				if (callback != null) {
					callback.onUpMsgStalled();
				}
			}
		} else if(thread.kind == ThreadKind.EHeartBeater) {	
			synchronized (lock) {
				if (callback != null) {
					callback.onHeartbeatStalled();
				}
			}
		} else if(thread.kind == ThreadKind.EStatusMachineChecker) {
			
		} else if(thread.kind == ThreadKind.ETimeOutChecker) {
			
		}
	}

	/** 检查线程池状态 */
	private static void checkThreads() {

		// 状态机至少有一个观察者
		if (AoeRuntime.stateMachine.observerCount() < 1) {
			synchronized (lock) {
				if (callback != null) {
					callback.onThreadFailed();
				}
			}
		}

		// 检查线程运行状态
		int i = 0;
		int size = 0;
		// The size is read once and each get takes the lock separately, so threads registered
		// during a pass are first checked on the next one.
		synchronized (threads) {
			size = threads.size();
		}
		for (i = 0; i < size; i++) {
			WatchedThread thread = null;
			synchronized (threads) {
				thread = threads.get(i);
			}

			// 检查运行中的线程的状态
			if(thread.thread.getState() == Thread.State.TERMINATED && thread.uncaught == null) {
				// 从列表中删除死亡的线程
				synchronized (threads) {
					// Decrementing i makes the next iteration look at the element that shifted
					// into slot i.
					threads.remove(i);
					i--;
				}

			// 如果发现有TIMEOUT线程, 则删除.
			}else if(thread.isExpired()) {
				try {
					Log.showTestInfo("AoeWatchDog", "Thread tick expire: " + thread.kind);
				} catch (Exception e) {
					synchronized (lock) {
						if (callback != null) {
							callback.onThreadFailed();
						}
					}
				} finally {
					synchronized (threads) {
						threads.remove(i);
						i--;
					}
				}
				
			// 如果发现有线程运行已经出现问题, 则进行恢复操作
			}else if(thread.uncaught != null) {
				try {
					recover(thread);
				} catch (Exception e) {
					synchronized (lock) {
						if (callback != null) {
							callback.onThreadFailed();
						}
					}
				} finally {
					synchronized (threads) {
						threads.remove(i);
						i--;
					}
				}
			}
		}
	}

	/** 构造WatchDog并设置回调 */
	public static void install(WatchDogListener callback) {
		// Replacing a running checker only sets its stop flag; it exits after its current
		// one-second sleep, while the new one starts at once.
		synchronized (lock) {
			WatchDog.callback = callback;
			if (watchdogThread != null) {
				watchdogThread.requestStop();
			}
			watchdogThread = new WatchDogThread();
			watchdogThread.setDaemon(true);
			watchdogThread.start();
		}
	}

	/** 运行的后台检查线程 */
	private static class WatchDogThread extends Thread {
		private boolean running = true;

		public void requestStop() {
			synchronized (this) {
				running = false;
			}
		}

		public void run() {
			boolean running = true;
			synchronized (this) {
				running = this.running;
			}
			int i = 0;
			while (running) {
				// 分成10个检查循环进行, 每循环间隔1秒钟, 期间检查退出请求
				for (i = 0; i < 10; i++) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					synchronized (this) {
						running = this.running;
					}
					if (!running) {
						return;
					}
				}
				
				// Exceptions from a check are dropped so that one failed pass does not end the
				// watch loop.
				try {
					checkThreads();
				} catch (Exception e) {
				}
			}
		}
	}
}
