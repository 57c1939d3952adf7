package com.cmcc.aoe.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests waiting for their answer, one per type at most as the senders use it: a sender stores
 * its task, the answer's processor deletes it, and TimeoutChecker reports a task still stored
 * after its time as timed out.
 */
public class MessageStore {

	private static MessageStore instance;

	private final List<AoeTask> tasks = new ArrayList<AoeTask>();

	/**
	 * There is one store per process, and it lives only in memory, so pending tasks are lost when
	 * the process dies.
	 */
	public static synchronized MessageStore getInstance(Context context) {
		if (instance == null) {
			instance = new MessageStore();
		}
		return instance;
	}

	public synchronized void insert(AoeTask task) {
		tasks.add(task);
	}

	/**
	 * Returns the oldest stored task of that type. A null type matches nothing.
	 */
	public synchronized AoeTask findTask(String type) {
		for (AoeTask t : tasks) {
			if (type != null && type.equals(t.getType())) {
				return t;
			}
		}
		return null;
	}

	public synchronized void deleteByType(String type) {
		// The loop walks backwards so that removing an entry does not skip the one after it. Every
		// task of the type is removed.
		for (int i = tasks.size() - 1; i >= 0; i--) {
			if (type != null && type.equals(tasks.get(i).getType())) {
				tasks.remove(i);
			}
		}
	}

	/**
	 * Ids are unique per process, so at most one task goes.
	 */
	public synchronized void removeById(String id) {
		for (int i = tasks.size() - 1; i >= 0; i--) {
			if (id != null && id.equals(tasks.get(i).getId())) {
				tasks.remove(i);
			}
		}
	}
}
