package com.cmcc.numberportable.task;

import com.cmcc.numberportable.callback.TaskCallback;

/**
 * 后台统计各会话未读条数，结果为 HashMap（会话 id -> 未读数）
 */
public class UnreadCountTask extends CursorLoadTask {

	public UnreadCountTask(TaskCallback callback) {
		super(callback);
	}

	@Override
	protected Object load() {
		// context and xiaomiMode are inherited from CursorLoadTask; the map is returned as a plain
		// Object.
		return queryUnreadCountMap(context, xiaomiMode);
	}
}
