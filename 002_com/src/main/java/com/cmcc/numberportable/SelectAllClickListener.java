package com.cmcc.numberportable;

import android.view.View;

import com.cmcc.numberportable.bean.SelectContact;
import com.cmcc.numberportable.contactutil.BaseFragment;

/**
 * ActivityFuHaoContactList1's select-all: chooses every contact of the list, or none again (the
 * tag holds "true" while all are chosen). ActivityContactGroupAddContact's: the page it shows
 * chooses all its contacts (onFragmentStop), or none when all are chosen (onFragmentDestroy).
 */
final class SelectAllClickListener implements View.OnClickListener {
	private final ActivityFuHaoContactList1 activity;

	/**
	 * Exactly one of activity and picker is set. The constructor used decides the path in onClick.
	 */
	private final ActivityContactGroupAddContact picker;

	SelectAllClickListener(ActivityFuHaoContactList1 activity) {
		this.activity = activity;
		this.picker = null;
	}

	SelectAllClickListener(ActivityContactGroupAddContact picker) {
		this.activity = null;
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		if (picker != null) {
			BaseFragment page = (BaseFragment) picker.getCurrentFragment();
			// handleBackPressed tells whether all are chosen. If so, onFragmentDestroy clears
			// them. Otherwise onFragmentStop chooses all.
			if (page.handleBackPressed()) {
				page.onFragmentDestroy();
			} else {
				page.onFragmentStop();
			}
			picker.updateSelectAllButton();
			return;
		}
		FragmentGroupAddContact1 fragment = activity.contactFragment;
		// Only a tag of "true" means all are chosen. A null tag reads as "null", so the first tap
		// selects all.
		boolean all = !Boolean.parseBoolean(String.valueOf(v.getTag()));
		// Cleared first, so select-all adds every row afresh and deselect leaves nothing.
		fragment.selectedKeys.clear();
		if (all) {
			for (int i = 0; i < fragment.getContactAdapter().getCount(); i++) {
				SelectContact contact = (SelectContact) fragment.getContactAdapter().getItem(i);
				if (contact != null) {
					// The key format "contact id,calling id,vice name" is what
					// RemoveFromGroupClickListener splits.
					fragment.selectedKeys.add(contact.contact_id + "," + contact.calling_id + "," + contact.fuhaonameValue);
				}
			}
		}
		v.setTag(String.valueOf(all));
		activity.selectAllState = all;
		fragment.refreshButtons();
	}
}
