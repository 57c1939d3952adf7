/*
 * Callback through which a finished Task is handed back to its listener.
 */
package com.cmcc.numberportable.interfaces;

import com.cmcc.numberportable.task.Task;

public interface TaskListener {
	/**
	 * 任务执行结果监听接口
	 * @param task
	 */
	void onTaskResult(Task task);
}
