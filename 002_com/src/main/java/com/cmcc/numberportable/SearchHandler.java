package com.cmcc.numberportable;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cmcc.numberportable.bean.ContactSmart;

import java.util.ArrayList;

/**
 * ActivitySerachAndCall on the main thread: 1 shows a search's results (bundle "searchresult"),
 * 5 a search without any, 11 (from a result row) hides the dial pad; from the call guide, 6 shows
 * the page in arg1 and 7 closes the guide.
 */
final class SearchHandler extends Handler {
	private final ActivitySerachAndCall activity;

	SearchHandler(ActivitySerachAndCall activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The results arrive as a Serializable ArrayList under "searchresult".
			ArrayList<ContactSmart> results = (ArrayList<ContactSmart>) msg.getData().getSerializable("searchresult");
			activity.state = 10;
			activity.lastResultCount = results.size();
			activity.inputTipsView.setVisibility(View.GONE);
			// The input is read now, so it can be newer than the text these results were searched
			// for.
			activity.showSearchResults(results, activity.numberInput.getText().toString());
			break;
		case 5:
			activity.lastResultCount = 0;
			// A null adapter empties the list, and the tips show in its place.
			activity.resultList.setAdapter(null);
			activity.inputTipsView.setVisibility(View.VISIBLE);
			break;
		case 6:
			activity.viewPager.setCurrentItem(msg.arg1);
			break;
		case 7:
			activity.callGuideLayout.setVisibility(View.GONE);
			break;
		case 11:
			// The toggle flips the pad, so it is only called while the pad is shown.
			if (activity.searchLayout.isShown()) {
				activity.toggleSearchLayout();
			}
			break;
		default:
			break;
		}
	}
}
