package com.cmcc.numberportable.task;

/**
 * 异步任务的结果
 */
public class TaskResult {
	public Object data;

	public TaskResult(Object data) {
		this.data = data;
	}
}
