package com.cmcc.numberportable.task;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.cmcc.numberportable.callback.TaskCallback;
import com.cmcc.numberportable.utils.CursorUtils;

/**
 * 后台查询通话记录列表的游标（按号码筛选，见 CursorUtils.getCallCursor），查完在 handler 的线程回调，
 * 任务本身即结果：getCursor() 取新游标
 */
public class CallLogQueryTask extends TaskResult {

    private final TaskCallback callback;
    private Context context;
    private String filter;
    private Handler handler;

    public CallLogQueryTask(TaskCallback callback) {
        super(null);
        this.callback = callback;
    }

    /**
     * @param cursor 当前显示的游标，新游标查出前仍是结果
     * @param filter 筛选："-1"全部，"-3"副号，其他为副号序号
     */
    public void setup(Context context, Cursor cursor, String filter, Handler handler) {
        this.context = context;
        this.data = cursor;
        this.filter = filter;
        this.handler = handler;
    }

    public void start() {
        new Thread() {
            @Override
            public void run() {
                data = CursorUtils.getCallCursor(context, filter);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onTaskResult(CallLogQueryTask.this);
                        }
                    }
                });
            }
        }.start();
    }

    public Cursor getCursor() {
        return (Cursor) data;
    }
}
