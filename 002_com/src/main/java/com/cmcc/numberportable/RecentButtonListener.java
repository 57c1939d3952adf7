package com.cmcc.numberportable;

/** ActivityContactGroupRemoveContact's recent tab (see ContactButtonListener). */
final class RecentButtonListener extends ContactButtonListener {
	RecentButtonListener(ActivityContactGroupRemoveContact activity) {
		// All the behaviour comes from ContactButtonListener. This type only names the recent tab.
		super(activity);
	}
}
