package com.cmcc.numberportable.fragment;

import com.cmcc.numberportable.ui.component.RefreshListView;

/** Pull to refresh: downloads the messages intercepted on the server. */
public class SpamRefreshListener implements RefreshListView.OnRefreshListener {
	SpamMessageFragment fragment;

	public SpamRefreshListener(SpamMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		// Every pull starts a new login check and server sync.
		fragment.checkLoginAndSync();
	}
}
