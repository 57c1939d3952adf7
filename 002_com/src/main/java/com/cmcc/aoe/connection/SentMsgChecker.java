/*
 * Times out messages in AoeRuntime.outboundQueue the same way the inbound checker does: it sleeps
 * until the head message's session-key deadline and acts only if that message is still queued. For
 * any app id other than the business-file one, a timed-out message also moves the state machine
 * from AOI_GW_DATA_CONNECTION_OPEN to AOI_GW_REG_TIMEOUT. That message is then reported as FAILED
 * and removed.
 */
package com.cmcc.aoe.connection;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcc.aoe.business.BusinessFiles;
import com.cmcc.aoe.db.AoeTask;
import com.cmcc.aoe.ds.AoeRuntime;
import com.cmcc.aoe.ds.AoiState;
import com.cmcc.aoe.ds.PendingMessage;
import com.cmcc.aoe.util.AppCallbackSender;
import com.cmcc.aoe.util.Log;

public class SentMsgChecker extends Thread {

	private Context context;
	private boolean running = true;

	public SentMsgChecker(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		while (running) {
			while (AoeRuntime.outboundQueue.size() > 0) {
				if (AoeRuntime.outboundQueue.isFull()) {
					// 积压过多
					Log.showTestInfo("SentMsgCheckerTimeOut", " sent queue full 500");
				}
				PendingMessage waited = AoeRuntime.outboundQueue.peek();
				if (waited == null || TextUtils.isEmpty(waited.getSessionKey())) {
					break;
				}
				long sendTimestamp = Long.parseLong(waited.getSessionKey());
				long now = System.currentTimeMillis();
				long sleep = sendTimestamp - now;
				try {
					Thread.sleep(sleep);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Checking the snapshot after the sleep skips messages that were answered and
				// removed during the wait; the loop then peeks the new head.
				if (AoeRuntime.outboundQueue.snapshot().contains(waited)) { // 消息还没被处理
					AoeTask t = waited.getRecord();
					if (t.getAppId().equals("999999999998")) {
						// 走到这里处理业务文件的就重发
						AoeRuntime.outboundQueue.removeByRequestId(waited.getRequestId());
						BusinessFiles.startBusinessWrite(context, new String(t.getContent()));
					} else {
						Log.showTestInfo("SentMsgCheckerTimeOut", "type:" + t.getType()+ ",appid:" + t.getAppId() + " sent time out");
						// 超时的消息。将AOi连接断开
						if(AoeRuntime.stateMachine.getState().getServiceState()==AoiState.AOI_GW_DATA_CONNECTION_OPEN){
							AoeRuntime.stateMachine.setServiceState(AoiState.AOI_GW_REG_TIMEOUT);
						}
						try {
							AppCallbackSender.sendResultCallback(context, t.getAppId(), t.getType() + "FAILED",t.getContent(), null); // 能取到callback的，将其当成失败处理
						} catch (RemoteException e) {
							// 无法取到callback的，通知所有app
							AppCallbackSender.sendSaveAndWake(context, t.getAppId(), t.getType(), t.getContent(), null, null, null, null);
						}
						AoeRuntime.outboundQueue.remove(waited);
					}
				}
			}

			try {
				// only when there are no timers.
				AoeRuntime.outboundQueue.awaitChange();
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
		running = false;
	}

	public void shutdown() {
		// Only clears the flag. The outer loop reads it after awaitChange returns, so a thread
		// blocked there keeps waiting until the queue changes or the thread is interrupted, which
		// exits through the catch.
		running = false;
	}

}
