package com.cmcc.numberportable;

import android.view.View;

import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.cmcc.numberportable.utils.ContactUtil;

import java.util.ArrayList;

/**
 * Takes FragmentGroupAddContact1's chosen contacts (keys "contact id,calling id,vice name") out of
 * the vice-number group shown: each of their numbers loses its row for that calling id.
 */
final class RemoveFromGroupClickListener implements View.OnClickListener {
	private final FragmentGroupAddContact1 fragment;

	RemoveFromGroupClickListener(FragmentGroupAddContact1 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Copied, so later changes to the selection don't alter what the thread walks.
		final ArrayList<String> keys = new ArrayList<String>(fragment.selectedKeys);
		final FuHaoDBContentResolver resolver = new FuHaoDBContentResolver(fragment.context);
		// The database deletes run off the UI thread. The outcome returns through uiHandler.
		new Thread() {
			@Override
			public void run() {
				for (String key : keys) {
					String[] parts = key.split(",");
					for (String number : ContactUtil.getContactNumber(parts[0], fragment.context)) {
						// Each number is matched after remove86. parts[1] is the key's calling id.
						resolver.deleteFuHaoByCallingIdAndNumber(ContactUtil.remove86(number), parts[1]);
					}
				}
				// Reported as a success even when no row matched.
				fragment.uiHandler.obtainMessage(0, "移出成功!").sendToTarget();
			}
		}.start();
	}
}
