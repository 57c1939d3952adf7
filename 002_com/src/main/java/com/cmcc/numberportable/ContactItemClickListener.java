package com.cmcc.numberportable;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.cmcc.numberportable.ui.component.ContactsEditText;

import java.util.ArrayList;

/**
 * A contact found by the recipient search becomes a recipient in place of the typed text.
 */
final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	private final ActivityCreateMessage activity;

	ContactItemClickListener(ActivityCreateMessage activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor cursor = (Cursor) parent.getItemAtPosition(position);
		// The cursor has either a "data1" or a "contact_number" column; whichever is present gives
		// the number.
		int numberColumn = cursor.getColumnIndex("data1");
		String number = cursor.getString(numberColumn >= 0 ? numberColumn : cursor.getColumnIndex("contact_number"));
		int nameColumn = cursor.getColumnIndex("display_name");
		// Without a display_name column the number stands in as the name.
		String name = nameColumn >= 0 ? cursor.getString(nameColumn) : number;
		ArrayList<ContactsEditText.MyContact> list = new ArrayList<ContactsEditText.MyContact>();
		list.add(new ContactsEditText.MyContact(cursor.getInt(cursor.getColumnIndex("contact_id")), name,
				number));
		activity.recipientEdit.appendChoosedContacts(list);
		// The search list is hidden once a contact is taken.
		activity.contactListView.setVisibility(View.GONE);
	}
}
