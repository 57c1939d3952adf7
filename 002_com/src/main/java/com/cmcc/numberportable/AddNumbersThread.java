package com.cmcc.numberportable;

import com.cmcc.numberportable.bean.NumberListInfo;

import java.util.ArrayList;

/**
 * Stores the numbers ticked in ActivityAddWhiteOrBlack off the UI thread and reports the result
 * to its handler.
 */
final class AddNumbersThread extends Thread {
	private final ActivityAddWhiteOrBlack activity;

	AddNumbersThread(ActivityAddWhiteOrBlack activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A null list means the addition is refused; nothing is written and the handler gets
		// ADD_REFUSED instead of ADDED.
		ArrayList<NumberListInfo> infos = activity.buildNumberInfos();
		if (infos == null) {
			activity.handler.sendEmptyMessage(WhiteOrBlackHandler.ADD_REFUSED);
		} else {
			activity.numberDao.addInterceptNumberList(infos);
			activity.handler.sendEmptyMessage(WhiteOrBlackHandler.ADDED);
		}
	}
}
