package com.cmcc.numberportable.task;

import android.os.AsyncTask;

import com.cmcc.numberportable.interfaces.TaskListener;

/**
 * 异步任务：setAsynParams 传参，execu 在后台执行 doTask，结果放在 param 里交给 TaskListener
 */
public abstract class Task {

	/** 任务结果 */
	public Object param;

	protected Object[] asynParams = new Object[0];

	private final TaskListener mListener;

	public Task(TaskListener listener) {
		mListener = listener;
	}

	public void setAsynParams(Object... params) {
		asynParams = params;
	}

	/** 后台执行的内容，返回值即结果 */
	protected abstract Object doTask(Object... params);

	public void execu() {
		new AsyncTask<Object, Void, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				try {
					return doTask(params);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				param = result;
				if (mListener != null) {
					mListener.onTaskResult(Task.this);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, asynParams);
	}
}
