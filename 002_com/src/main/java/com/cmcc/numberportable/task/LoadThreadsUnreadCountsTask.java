package com.cmcc.numberportable.task;

import android.content.Context;

import com.cmcc.numberportable.interfaces.TaskListener;

/**
 * 查询各会话未读条数的游标（_id、thread_id、未读数）；参数：Context，是否小米
 */
public class LoadThreadsUnreadCountsTask extends Task {

	public LoadThreadsUnreadCountsTask(TaskListener listener) {
		super(listener);
	}

	@Override
	protected Object doTask(Object... params) {
		return CursorLoadTask.queryUnreadCounts((Context) params[0], (Boolean) params[1]);
	}
}
