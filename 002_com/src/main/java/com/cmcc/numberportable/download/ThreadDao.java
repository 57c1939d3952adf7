/*
 * Stores each download thread's byte range and progress under its file URL and thread id, so a
 * download can be resumed.
 */
package com.cmcc.numberportable.download;

import java.util.List;

public interface ThreadDao {

	public void saveThread(ThreadInfo thread);

	public void deleteThreads(String url);

	public void updateFinished(String url, int threadId, int finished);

	public List<ThreadInfo> getThreads(String objurl);

	public boolean exists(String url, int threadId);

}
