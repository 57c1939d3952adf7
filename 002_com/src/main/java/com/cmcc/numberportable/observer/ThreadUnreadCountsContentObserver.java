/*
 * Starts a fresh cursor load each time the observed content changes, handing its results to the
 * given TaskCallback.
 */
package com.cmcc.numberportable.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.cmcc.numberportable.callback.TaskCallback;
import com.cmcc.numberportable.task.CursorLoadTask;

public class ThreadUnreadCountsContentObserver extends ContentObserver{
	
	private CursorLoadTask task;
	private TaskCallback countSource;
	private Context context;
	private boolean forceRefresh=false;

	public ThreadUnreadCountsContentObserver(Context context,
			Handler handler,TaskCallback countSource,boolean forceRefresh) {
		super(handler);
		this.context=context;
		this.countSource=countSource;
		this.forceRefresh=forceRefresh;
	}

	@Override
	public void onChange(boolean selfChange) {
		// A new task for each change, set up with the stored forceRefresh flag; the field keeps
		// only the latest one.
		task=new CursorLoadTask(countSource);
		task.setup(context, forceRefresh);
		task.launch();
	}

}
