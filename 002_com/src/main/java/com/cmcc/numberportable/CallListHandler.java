package com.cmcc.numberportable;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cmcc.numberportable.ui.calllog.adapter.CallLogAdapter;

import java.util.ArrayList;

/**
 * Handler of ActivityCallList: 1 search results (bundle "searchresult"), 2/3 vice numbers found or
 * none, 4 the call records are loaded, 5 no search result, 6 the search was cleared, 9 the
 * rebuilt call-record adapter goes back in, 14 the names of the records are loaded.
 */
final class CallListHandler extends Handler {
	private final ActivityCallList activity;

	CallListHandler(ActivityCallList activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// A search result switches the mode to VICENUMBER before the list is redrawn.
			activity.mode = ActivityCallList.VICENUMBER;
			ActivityCallList.updateListVisibility(activity, false);
			ActivityCallList.showSearchResults(activity, (ArrayList) msg.getData().getSerializable("searchresult"),
					activity.lastSearchText);
			break;
		case 2:
			activity.viceChooseLayout.setVisibility(View.VISIBLE);
			activity.refreshViceAdapter();
			break;
		case 3:
			activity.viceChooseLayout.setVisibility(View.GONE);
			break;
		case 4:
			// callRecordCursor is shared with the search records' loader (all numbers), so the
			// list's own records are queried again, as refreshViceAdapter does
			activity.callRecordAdapter = new CallLogAdapter(activity, activity.queryCallRecordsFor(activity.defaultSimId));
			// The new adapter is shown only in MAINNUMBER mode; otherwise it waits for message 6
			// or 9 to put it back.
			if (activity.mode == ActivityCallList.MAINNUMBER) {
				activity.callListView.setAdapter(activity.callRecordAdapter);
				ActivityCallList.updateListVisibility(activity, false);
			}
			break;
		case 5:
			activity.mode = ActivityCallList.SEARCH_NO_RESULT;
			ActivityCallList.updateListVisibility(activity, true);
			// contactCursor is static and may still be null, in which case the result adapter is
			// left unset.
			if (ActivityCallList.contactCursor != null) {
				activity.setResultAdapter();
			}
			break;
		case 6:
		case 9:
			activity.callListView.setAdapter(activity.callRecordAdapter);
			ActivityCallList.updateListVisibility(activity, false);
			break;
		case 14:
			// Skipped while no call-record adapter has been built yet.
			if (activity.callRecordAdapter != null) {
				activity.callRecordAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
}
