package com.cmcc.sso.service.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.sso.auth.AppSignQuery;
import com.cmcc.sso.auth.AuthCallback;
import com.cmcc.sso.auth.AuthStateStore;
import com.cmcc.sso.auth.KeyHandlerNative;
import com.cmcc.sso.auth.SmsHandshakeAuth;
import com.cmcc.sso.callback.CallbackHolder;
import com.cmcc.sso.service.SimpleQuickHttpRequest;
import com.cmcc.sso.service.SsoServiceDao;
import com.cmcc.sso.util.Logger2;

import java.util.LinkedList;
import java.util.concurrent.Semaphore;

/**
 * Command thread of the SSO service. Packets run one after another: the app check (command 2)
 * first, then the command it was sent for; each packet gets exactly one answer, sent back with its
 * commandid and request number.
 */
public class BusinessThread extends Thread implements SsoServiceDao {
	final Context context;
	/** The bundle of the packet being processed. */
	Bundle params = null;
	/**
	 * Guarded by its own lock, since packets are added from other threads; the other fields are
	 * used only while one packet is processed.
	 */
	private final LinkedList packets = new LinkedList();
	private CallbackHolder current = null;
	private Semaphore answered = null;
	private String sourceId = null;
	private String isSipApp = null;
	private String[] loginTypes = new String[0];
	private int loginIndex = -1;

	public BusinessThread(Context context) {
		this.context = context;
	}

	@Override
	public void cancelThread() {
		// The packet being processed gets no answer: interrupt ends the wait in run.
		synchronized (packets) {
			packets.clear();
		}
		interrupt();
	}

	@Override
	public void startProcess() {
		// A Thread starts only once; after run has returned this does nothing, and packets added
		// then stay queued.
		if (!isAlive() && getState() == State.NEW)
			start();
	}

	@Override
	public void addSimplePacket(Bundle bundle, SimpleQuickHttpRequest.Callback callback) {
		synchronized (packets) {
			packets.add(new CallbackHolder(bundle, callback));
		}
	}

	@Override
	public void addPacket(Bundle bundle, com.cmcc.sso.service.IPCCallback callback) {
		synchronized (packets) {
			packets.add(new CallbackHolder(bundle, callback));
		}
	}

	@Override
	public void run() {
		while (!isInterrupted()) {
			synchronized (packets) {
				// An empty queue ends the thread instead of waiting for more packets.
				if (packets.isEmpty())
					return;
				current = (CallbackHolder) packets.remove(0);
			}
			params = current.getBundle();
			// answer releases this; until then the next packet is not taken, so params and current
			// stay those of this packet even when the answer comes from another thread.
			answered = new Semaphore(0);
			// process may return before the answer is sent, as the queries answer through
			// callbacks; the wait below covers that.
			process(params.getInt("commandid"));
			try {
				answered.acquire();
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void process(int commandId) {
		Logger2.info("BusinessThread, commandid = " + commandId);
		switch (commandId) {
		case 2:
			checkApp();
			break;
		case 3:
			startLogin();
			break;
		default:
			// this build of the core signs in only; the other commands have no code here
			handleError(this, 102224);
		}
	}

	/**
	 * Command 2: the server checks the app id; on success the next command runs with the
	 * app's sourceId and isSipApp.
	 */
	private void checkApp() {
		new AppSignQuery(context, params.getString("appid"), null).execute(new AuthCallback() {
			@Override
			public void onResult(Bundle result) {
				// Only 103000 lets the next command run; any other code is sent back as the
				// answer.
				int code = result.getInt("resultCode");
				if (103000 != code) {
					handleError(BusinessThread.this, code);
					return;
				}
				sourceId = result.getString("sourceid");
				isSipApp = result.getString("issipapp");
				// Without a nextcommandid, getInt gives 0, which process answers with 102224.
				process(params.getInt("nextcommandid"));
			}
		});
	}

	/**
	 * Command 3: tries the login types of the bundle in order.
	 */
	private void startLogin() {
		String types = params.getString("logintype");
		// Example: "gba, datasms" splits into "gba" and " datasms"; the trim below lets the second
		// match. An empty or missing value gives no types, so the login fails with 102201.
		loginTypes = TextUtils.isEmpty(types) ? new String[0] : types.split(",");
		loginIndex = -1;
		loginByOtherWay();
	}

	/**
	 * Moves to the next login type. Only the data-SMS handshake can run in this app: GBA needs the
	 * phone's GBA proxy, WAP a WAP bearer, and manual login the SDK's login screen, none of which
	 * this build holds; those types are passed over. With no type left the login fails (102201).
	 */
	void loginByOtherWay() {
		// loginIndex starts at -1, so the first call tries index 0.
		loginIndex++;
		if (loginIndex >= loginTypes.length) {
			handleError(this, 102201);
			return;
		}
		String type = loginTypes[loginIndex].trim();
		if ("datasms".equals(type)) {
			new SmsHandshakeAuth(context, isSipApp, params.getString("appid")).execute(
					new LoginResultCallback(this, params.getString("username"), System.currentTimeMillis(), sourceId, type, params.getInt("nextcommandid")));
		} else {
			Logger2.info("login type " + type + " not available, trying next.");
			// Each skipped type adds one level of recursion.
			loginByOtherWay();
		}
	}

	/**
	 * After the Ks is made: the token for the app's sourceId is derived from it and sent back.
	 */
	void loginWithPassword(String account, String password, String sourceId, String loginChannel, int serviceType) {
		long sqn = AuthStateStore.getSqn(context, null);
		String token = KeyHandlerNative.getToken(context, account, sourceId, sqn);
		if (TextUtils.isEmpty(token)) {
			handleError(this, 102201);
			return;
		}
		Bundle result = new Bundle();
		result.putInt("resultCode", 102000);
		result.putString("token", token);
		result.putString("passid", AuthStateStore.getPassId(context, account));
		result.putString("authtype", loginChannel);
		result.putString("password", password);
		answer(result);
	}

	/** GBA was the login type asked for and it failed: the login fails with the proxy's code, else 102201. */
	void handleGbaFailure(Bundle result) {
		handleError(this, result == null ? 102201 : result.getInt("resultCode", 102201));
	}

	static void handleError(BusinessThread thread, int code) {
		Bundle result = new Bundle();
		result.putInt("resultCode", code);
		thread.answer(result);
	}

	private void answer(Bundle result) {
		// The code of the command the packet was sent for: nextcommandid when present (after the
		// app check), else commandid.
		int commandId = params.getInt("nextcommandid", params.getInt("commandid"));
		result.putInt("commandid", commandId);
		result.putLong("reqestNumber", params.getLong("reqestNumber"));
		// A failure to deliver is only logged, so the release below still happens and the thread
		// moves on.
		try {
			if (current.getIpcCallback() != null)
				current.getIpcCallback().callback(result);
			else
				current.getCallback().callback(result);
		} catch (Exception e) {
			Logger2.warn("answer not delivered: " + e);
		}
		// Must run once per packet: without the release the thread waits for ever and the queue
		// stalls.
		answered.release();
	}
}
