package com.cmcc.numberportable.task;

import android.content.Context;

import com.cmcc.numberportable.interfaces.TaskListener;

/**
 * 统计各会话未读条数，结果为 HashMap（会话 id -> 未读数）；参数：Context，是否小米
 */
public class LoadUnreadThreadsTask extends Task {

	public LoadUnreadThreadsTask(TaskListener listener) {
		super(listener);
	}

	@Override
	protected Object doTask(Object... params) {
		return CursorLoadTask.queryUnreadCountMap((Context) params[0], (Boolean) params[1]);
	}
}
