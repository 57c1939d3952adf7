package com.cmcc.numberportable;

/** ActivityContactGroupRemoveContact's groups tab (see ContactButtonListener). */
final class GroupButtonListener extends ContactButtonListener {
	GroupButtonListener(ActivityContactGroupRemoveContact activity) {
		// All behaviour comes from ContactButtonListener; this type only names the groups tab.
		super(activity);
	}
}
