package com.cmcc.numberportable;

import com.cmcc.numberportable.bean.SelectContact;

import java.text.Collator;
import java.util.Comparator;

/** Orders ActivityFuHaoContactList1's contacts by their pinyin with the given collator. */
final class ContactCollatorComparator implements Comparator<SelectContact> {
	private final Collator collator;

	ContactCollatorComparator(ActivityFuHaoContactList1.ContactQueryTask task, Collator collator) {
		this.collator = collator;
	}

	@Override
	public int compare(SelectContact lhs, SelectContact rhs) {
		// String.valueOf makes a null pinyin the text "null", so it sorts as that word instead of
		// throwing.
		return collator.compare(String.valueOf(lhs.contactPinyin), String.valueOf(rhs.contactPinyin));
	}
}
