/*
 * Runs as a thread that times out messages waiting in AoeRuntime.inboundQueue. It sleeps until the
 * deadline held in the head message's session key and acts only if that message is still queued on
 * waking. When the queue is empty or the head has no deadline, it blocks in awaitChange until the
 * queue changes.
 */
package com.cmcc.aoe.connection;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcc.aoe.business.BusinessFiles;
import com.cmcc.aoe.db.AoeTask;
import com.cmcc.aoe.ds.AoeRuntime;
import com.cmcc.aoe.ds.PendingMessage;
import com.cmcc.aoe.util.AppCallbackSender;
import com.cmcc.aoe.util.Log;

public class SendMsgChecker extends Thread {

	private Context context;
	private boolean running = true;

	public SendMsgChecker(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		while (running) {
			while (AoeRuntime.inboundQueue.size() > 0) {
				if (AoeRuntime.inboundQueue.isFull()) {
					// 积压过多
					Log.showTestInfo("SendMsgCheckerTimeOut", " send queue full 500");
				}
				PendingMessage waited = AoeRuntime.inboundQueue.peek();
				if (waited == null || TextUtils.isEmpty(waited.getSessionKey())) {
					break;
				}
				// The session key is read as a millisecond deadline, and a key that is not a
				// number throws NumberFormatException out of run. Example: a deadline 3000 ms
				// ahead sleeps 3000 ms; one 500 ms past gives -500, which Thread.sleep rejects
				// with IllegalArgumentException, caught below, so an overdue message is handled at
				// once.
				long sendTimestamp = Long.parseLong(waited.getSessionKey());
				long now = System.currentTimeMillis();
				long sleep = sendTimestamp - now;
				try {
					Thread.sleep(sleep);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (AoeRuntime.inboundQueue.snapshot().contains(waited)) { // 消息还没被处理
					AoeTask t = waited.getRecord();
					if (t.getAppId().equals("999999999998")) {
						// 走到这里处理业务文件的就重发(由于没有callback)
						AoeRuntime.inboundQueue.removeByRequestId(waited.getRequestId());
						BusinessFiles.startBusinessWrite(context, new String(t.getContent()));
					} else {
						Log.showTestInfo("SendMsgCheckerTimeOut", "type:" + t.getType()+ ",appid:" + t.getAppId() + " send time out");
						try {
							AppCallbackSender.sendResultCallback(context, t.getAppId(), t.getType() + "FAILED",t.getContent(), null); // 能取到callback的，将其当成失败处理
						} catch (RemoteException e) {
							// 无法取到callback的，通知所有app
							AppCallbackSender.sendSaveAndWake(context, t.getAppId(), t.getType(), t.getContent(), null, null, null, null);
						}
						AoeRuntime.inboundQueue.remove(waited);
					}
				}
			}

			try {
				// only when there are no timers.
				AoeRuntime.inboundQueue.awaitChange();
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
		running = false;
	}

	public void shutdown() {
		running = false;
	}

}
