package com.cmcc.aoe.ds;

import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.watchdog.WatchDog;
import com.cmcc.aoe.watchdog.WatchedThread.ThreadKind;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 *状态机提供原子方式的状态设置和获取
 */
public class AoeStateMachine {
	/**
	 * AOE状态机监听器
	 */
	public static interface StateObserver {
		public void onStateChanged(AoeState state);
	}

	Vector<StateObserver> observers = new Vector<StateObserver>();
	/** The last notifier started for each observer; guarded by the observers lock. */
	private Map<StateObserver, StateNotifier> lastNotifiers = new HashMap<StateObserver, StateNotifier>();
	private AoeState state = null;
	
	private boolean started = true;
	/** 记录所有的状态变化 */
	private Vector<AoeState> history;
	
	/**
	 * Starts not running and disconnected with an unknown reason, business enabled and socket
	 * disabled.
	 */
	public AoeStateMachine(){
		state = new AoeState(AoiState.AOE_SERVICE_NOT_RUNNED
								,AoeSocketState.AOE_SOCK_DISCONNECTED
								,AoeSocketError.AOE_SOCK_UNKNOWN
								,true
								,false, AoeState.ConnType.ENone);
		history = new Vector<AoeState>();
		// Logging is set up here because this constructor runs during AoeRuntime class
		// initialisation.
		Log.init(null, true);
	}
	
	public int observerCount(){
		synchronized (observers) {
			return observers.size();
		}
	}
	public void clearObservers() {
		synchronized (observers) {
			observers.clear();
			lastNotifiers.clear();
		}
	}
	public void addObserver(StateObserver observer) {
		synchronized (observers) {
			observers.add(observer);
		}
	}
	public void removeObserver(StateObserver observer) {
		synchronized (observers) {
			observers.remove(observer);
			lastNotifiers.remove(observer);
		}
	}

	/** 异步运行的监听器通知线程 */
	private class StateNotifier extends Thread {
		AoeState state = null;
		StateObserver observer = null;
		StateNotifier previous = null;
		public StateNotifier(AoeState state, StateObserver observer, StateNotifier previous) {
			this.state = state;
			this.observer = observer;
			this.previous = previous;
		}
		public void run() {
			// 登记看门狗, 监控自己的线程
			WatchDog.register(this, ThreadKind.EStatusMachineChecker);
			// Waits for this observer's previous notifier, so the observer gets changes in order.
			if (previous != null) {
				try {
					previous.join();
				} catch (InterruptedException e) {
				}
				previous = null;
			}
			
			Log.showTestInfo("AoeStateMachine", "statechange start Observer ,changedState"+state.getServiceState()+","+state.getSocketState());
			if (observer != null && state!=null) {
				observer.onStateChanged(state);
			}
		}
	}
	
	/**
	 * Each observer gets its own copy on its own thread, so a slow observer cannot block the
	 * others or see later changes. Each observer gets the changes in the order they were made.
	 */
	private void notifyObservers() {
		// 每个监听器收到当前状态的一份拷贝
		synchronized (this.state) {
			synchronized (observers) {
				for(int i = 0; i < observers.size(); i++) {
					StateObserver observer = observers.get(i);
					StateNotifier notifier = new StateNotifier(new AoeState(this.state), observer, lastNotifiers.get(observer));
					lastNotifiers.put(observer, notifier);
					notifier.start();
				}
			}
		}
	}
	
	/**
	 * 设置AOE运营状态
	 * @param serviceState
	 */
	public void setServiceState(AoiState serviceState) {
		// Locks the current state object; this only works because the state field is never
		// reassigned.
		synchronized (state) {
			// 重复的设置直接忽略
			if (state.getServiceState() == serviceState) {
				return;
			}
			state.setServiceState(serviceState);
			// Notified under the state lock, so each change is copied before the next one is made.
			notifyObservers();
		}
	}
	// 允许外部关闭业务
	public void stopBusiness(){
		synchronized(state){
			state.setBusinessEnabled(false);
		}
	}
	public void stopSocket(){
		synchronized(state){
			state.setSocketEnabled(false);
		}
	}
	/**
	 * 停止业务
	 */
	public void stop() {
		stopBusiness();
		stopSocket();
		synchronized(state){
			state.setServiceState(AoiState.AOE_SERVICE_NOT_RUNNED);
			synchronized (history) {
				history.clear();
			}
		}
	}
	
	/**
	 * 获取当前状态
	 * @return
	 */
	public AoeState getState() {
		// Returns the live object, not a copy, so callers see and can change later updates.
		synchronized (state) {
			return state;
		}
	}
	
	/**
	 * 设置TCP socket状态,适用于 CONNECTED,DISCONNECTING,DISCONNECTED
	 * 对于DISCONNECTED状态,如果需要设置原因,则调用带有原因参数的方法
	 * @param socketState
	 */
	public void setSocketState(AoeSocketState socketState) {
		synchronized (state) {
			// 重复的设置直接忽略
			if (state.getSocketState() == socketState) {
				return;
			}
			state.setSocketState(socketState);
			
			// 记录状态变化历史
			synchronized (history) {
				// History holds the same live object each time, so every entry reflects the
				// current state rather than a snapshot.
				history.add(state);
			}
			notifyObservers();
		}
	}
	
	/**
	 * 设置TCP socket状态,适用于 DISCONNECTED
	 * @param socketState
	 * @param disconnectReason
	 */
	public void setSocketStateWithReason(AoeSocketState socketState,
			AoeSocketError disconnectReason) {
		synchronized (state) {
			Log.showTestInfo("AoeStateMachine", "socketState = " +  state.getSocketState()+"  ,disconnectReason = "+state.getDisconnectReason());
			// 重复的设置直接忽略
			if (state.getSocketState() == socketState
					&& state.getDisconnectReason() == disconnectReason) {
				return;
			}
			state.setSocketState(socketState);
			// The reason is kept only for DISCONNECTED, matching the rule that a connected socket
			// has no reason.
			if (socketState == AoeSocketState.AOE_SOCK_DISCONNECTED) {
				state.setDisconnectReason(disconnectReason);
			} else {
				// 其他状态, 无需disconnect原因
				state.setDisconnectReason(null);
			}
			
			// 记录状态变化历史
			synchronized (history) {
				history.add(state);
			}
			notifyObservers();
		}
		Log.showTestInfo("AoeStateMachine", "LastChangedStateCategory = "+state.getConnType());
	}
}
