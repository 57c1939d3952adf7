/*
 * Contract that SimpleQuickHttpRequest drives: it adds a Bundle with a callback through
 * addSimplePacket, then calls startProcess.
 */
package com.cmcc.sso.service;

import android.os.Bundle;

public abstract interface SsoServiceDao {

	public abstract boolean isAlive();

	public abstract void cancelThread();

	public abstract void startProcess();

	public abstract void addSimplePacket(Bundle bundle, SimpleQuickHttpRequest.Callback callback);
	
	public void addPacket(Bundle bundle, IPCCallback callback);

}
