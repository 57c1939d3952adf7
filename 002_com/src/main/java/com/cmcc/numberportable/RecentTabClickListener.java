package com.cmcc.numberportable;

/** ActivityContactGroupAddContact's recent tab: the recent callers to pick from (see ContactTabClickListener). */
final class RecentTabClickListener extends ContactTabClickListener {
	RecentTabClickListener(ActivityContactGroupAddContact activity) {
		// Its only difference from the parent is the true it passes.
		super(activity, true);
	}
}
