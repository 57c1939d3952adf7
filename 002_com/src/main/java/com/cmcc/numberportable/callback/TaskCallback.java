package com.cmcc.numberportable.callback;

import com.cmcc.numberportable.task.TaskResult;

/**
 * 异步任务结束后回调，结果在 TaskResult.data 里
 */
public interface TaskCallback {
	void onTaskResult(TaskResult taskResult);
}
