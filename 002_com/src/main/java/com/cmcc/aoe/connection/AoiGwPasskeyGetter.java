/*
 * Opens a connection, passing true where AoiGwInfoGetter passes false, and when connectSsl runs
 * writes a PassMessage that asks the gateway for a passkey; replies go to a
 * GwPasskeyMessageProcessor. Each send first replaces the stored "passkeyreg" task in
 * MessageStore. After a successful write it starts a TimeoutChecker on that task and interrupts
 * the checker from the previous send.
 */
package com.cmcc.aoe.connection;

import android.content.Context;

import com.cmcc.aoe.connection2.SocketCallback;
import com.cmcc.aoe.db.AoeTask;
import com.cmcc.aoe.db.MessageStore;
import com.cmcc.aoe.dispatch.GwPasskeyMessageProcessor;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.watchdog.WatchDog;
import com.cmcc.aoe.watchdog.WatchedThread;
import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.protocol.PassMessage;
import com.synolor.gegw.aoi.protocol.builder.MessageBuilder;

public class AoiGwPasskeyGetter extends ConnectionBase {
	
	TimeoutChecker sender;

	public AoiGwPasskeyGetter(SocketCallback caller, Context context) {
		super(caller, context);
		listener = new GwPasskeyMessageProcessor(this);
	}

	@Override
	public boolean openConnection(String url, int port) {
		return super.connect(url, port, true);
	}

	@Override
	protected void markThread() {
		WatchDog.register(Thread.currentThread(),WatchedThread.ThreadKind.EAoiGwPasskeyGetter);
	}
	
	@Override
	protected void connectSsl() {
		// Unlike AoiGwInfoGetter, the request is written on the calling thread.
		sendPasskeyRegister();
	}
	
	@Override
	protected void readLoop() {
	}
	
	public void sendPasskeyRegister() {
		AoeTask task = new AoeTask();
		task.setType("passkeyreg");
		task.setTimestamp(AoeUtil.getDelayedTimestamp());
		
		MessageStore.getInstance(context).deleteByType("passkeyreg");
		MessageStore.getInstance(context).insert(task);	
		
		PassMessage passkeyRegister = new PassMessage();
		passkeyRegister.setId("LID="+AoiPushSetting.readLidFace(context, AoeUtil.checkServiceVersion(context), null));
		passkeyRegister.setMSEQ(MessageBuilder.nextSequence());
		
		try {
			write3(passkeyRegister, -1);
			if(sender != null){
				sender.interrupt();
				sender = null;
			}
			sender = new TimeoutChecker(context);
			sender.setTask(task);
			sender.start();
		} catch (AOIException e) {
			// A failed write reports code 17, the same code the DNS sender uses, and starts no
			// checker.
			onError(17, "Write-->AOIException:" + e.getMessage());
		}
	}

}
