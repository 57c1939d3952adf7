package com.cmcc.numberportable.task;

import android.content.Context;

import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.db.DBTableFuKaInfo;
import com.cmcc.numberportable.manager.FuhaoInfoReader;
import com.cmcc.numberportable.utils.rx.RxBus;

import java.util.List;

/**
 * Refreshes the secondary cards the user tab lists. Neither server API in the tree has a
 * secondary-card query, so the task publishes the cards stored on the device (the
 * com.cmcc.HDHFuKaInfo table) as "fuka_info_refresh_event", or the error that stopped it as
 * "get_fuka_info_failure_event".
 */
public class FuKaTask {

    private final Context context;

    public FuKaTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public void execute() {
        new Thread() {
            @Override
            public void run() {
                try {
                    List<DBTableFuKaInfo> infos = new FuhaoInfoReader(context).queryFuhaoInfos();
                    RxBus.getDefault().post(new TagEvent("fuka_info_refresh_event", infos));
                } catch (Exception e) {
                    RxBus.getDefault().post(new TagEvent("get_fuka_info_failure_event", String.valueOf(e.getMessage())));
                }
            }
        }.start();
    }
}
