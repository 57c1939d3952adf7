/*
 * Sends a registration request to the AOI gateway over the connection opened by openConnection,
 * and hands replies to a DnsMessageProcessor. When connectSsl runs, a DnsRegThread picks one of
 * two senders by checking whether the device IMSI is a mobile one. Each sender stores a fresh
 * "dnsreg" task in MessageStore, writes a RegisterRequest2, then starts a TimeoutChecker on that
 * task. Both paths share the sender field, so each send replaces the checker left by the one
 * before.
 */
package com.cmcc.aoe.connection;

import android.content.Context;

import com.cmcc.aoe.connection2.SocketCallback;
import com.cmcc.aoe.db.AoeTask;
import com.cmcc.aoe.db.MessageStore;
import com.cmcc.aoe.dispatch.DnsMessageProcessor;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.DeviceUtils;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.watchdog.WatchDog;
import com.cmcc.aoe.watchdog.WatchedThread;
import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.protocol.RegisterRequest2;
import com.synolor.gegw.aoi.protocol.UserType;
import com.synolor.gegw.aoi.protocol.builder.SessionBuilder;

public class AoiGwInfoGetter extends ConnectionBase {

	private final String tag2 = "AoiGwInfoGetter";
	Context context3;
	/**
	 * Checker for the most recent dnsreg task; null until the first write succeeds.
	 */
	TimeoutChecker sender;

	public AoiGwInfoGetter(SocketCallback caller, Context context) {
		super(caller, context);
		listener = new DnsMessageProcessor(this);
		this.context3 = context;
	}

	@Override
	public boolean openConnection(String url, int port) {
		return super.connect(url, port, false);
	}

	@Override
	protected void markThread() {
		WatchDog.register(Thread.currentThread(),WatchedThread.ThreadKind.EAoiGwInfoGetter);
	}

	@Override
	protected void connectSsl() {
		// The registration is written on its own thread, so connectSsl returns without waiting for
		// the write.
		DnsRegThread dnsThread = new DnsRegThread();
		dnsThread.start();
	}

	class DnsRegThread extends Thread {
		@Override
		public void run() {
			// With an IMSI the mobile test accepts, the request carries that IMSI and
			// UserType.Mobile; otherwise it carries null and UserType.NoneNumber.
			if(DeviceUtils.isMobileImsi(DeviceUtils.getImsi(context3), context3)){
				sendDnsWithCard();
			}else{
				sendDnsWithoutCard();
			}
		}
	}
	
	
	@Override
	protected void readLoop() {

	}

	@Override
	public void close2() {
		super.close2();
	}
	
	private void sendDnsWithCard() {
		AoeTask task = new AoeTask();
		task.setType("dnsreg");
		task.setTimestamp(AoeUtil.getDelayedTimestamp());
		
		// Earlier dnsreg rows are deleted before this task is inserted, so the stored task is
		// always the one for the current attempt.
		MessageStore.getInstance(context3).deleteByType("dnsreg");
		MessageStore.getInstance(context3).insert(task);
		
		RegisterRequest2 regRequest = SessionBuilder.createSession(AoiPushSetting.readLidFace(context3, AoeUtil.checkServiceVersion(context3), null),DeviceUtils.getImsi(context3));
		regRequest.setUserType(UserType.Mobile);
		Log.showTestInfo(tag2, "send aoi DNS info,Have a card");
		try {
			write3(regRequest, -1);
			// A checker starts only after write3 returns without throwing; any older checker is
			// interrupted first, so just one watches a dnsreg task.
			if(sender != null){
				sender.interrupt();
				sender = null;
			}
			sender = new TimeoutChecker(context3);
			sender.setTask(task);
			sender.start();
		} catch (AOIException e) {
			onError(17, "Write-->AOIException:" + e.getMessage());
		}
	}

	/**
	 * Mirrors sendDnsWithCard, and a write failure is also reported through onError on this
	 * path.
	 */
	private void sendDnsWithoutCard() {
		AoeTask task = new AoeTask();
		task.setType("dnsreg");
		task.setTimestamp(AoeUtil.getDelayedTimestamp());
		
		MessageStore.getInstance(context3).deleteByType("dnsreg");
		MessageStore.getInstance(context3).insert(task);
		
		RegisterRequest2 regRequest = SessionBuilder.createSession(AoiPushSetting.readLidFace(context3, AoeUtil.checkServiceVersion(context3), null),null);
		regRequest.setUserType(UserType.NoneNumber);
		Log.showTestInfo(tag2, "send aoi DNS info,Have no card");
		try {
			write3(regRequest, -1);
			if(sender != null){
				sender.interrupt();
				sender = null;
			}
			sender = new TimeoutChecker(context3);
			sender.setTask(task);
			sender.start();
		} catch (Exception e) {
			e.printStackTrace();
			onError(17, "Write-->Exception:" + e.getMessage());
		}
	}
	
}
