package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cmcc.numberportable.ActivityFuHaoContactList1;
import com.cmcc.numberportable.FragmentGroupAddContact1;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.SelectContact;

import java.util.ArrayList;

/**
 * The contacts of one vice-number group as FragmentGroupAddContact1 lists them: a letter row for
 * each header (contact id ActivityFuHaoContactList1.unknownContactId), else the contact's name,
 * number and a check mark when the fragment holds its selection key.
 */
public class ContactListAdapter2 extends BaseAdapter {
	private final Context context;
	private ArrayList<SelectContact> list;
	private final FragmentGroupAddContact1 fragment;
	private int mode;
	private String searchText = "";
	private boolean flinging;

	public ContactListAdapter2(Context context, ArrayList<SelectContact> list, FragmentGroupAddContact1 fragment) {
		this.context = context;
		this.list = list;
		this.fragment = fragment;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setList(ArrayList<SelectContact> list) {
		this.list = list;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public void setFlinging(boolean flinging) {
		this.flinging = flinging;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		SelectContact contact = list.get(position);
		// Callers get null for a letter header, so a header position never yields a contact.
		return contact.contact_id == ActivityFuHaoContactList1.unknownContactId ? null : contact;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectContact contact = list.get(position);
		// convertView is not reused. Headers and rows inflate different layouts, and there is a
		// single view type.
		LayoutInflater inflater = LayoutInflater.from(context);
		if (contact.contact_id == ActivityFuHaoContactList1.unknownContactId) {
			// letter headers are left out of a search's results
			View header = inflater.inflate(R.layout.lianxirenzimu, parent, false);
			((TextView) header.findViewById(R.id.zimu)).setText(contact.spy);
			header.setVisibility(mode == com.cmcc.numberportable.Adapter.ContactAdapter.Contact_SEARCH_MODE ? View.GONE : View.VISIBLE);
			return header;
		}
		View row = inflater.inflate(R.layout.layout_group_contact_list_item, parent, false);
		((TextView) row.findViewById(R.id.contact_name)).setText(contact.conatactName);
		((TextView) row.findViewById(R.id.contact_number)).setText(contact.contactNumber);
		// Example: contact_id 7, calling_id 3 and fuhaonameValue A give "7,3,A". The fragment's
		// selectedKeys must hold exactly this string for the mark to show.
		String key = contact.contact_id + "," + contact.calling_id + "," + contact.fuhaonameValue;
		((CheckBox) row.findViewById(R.id.item_checkbox)).setChecked(fragment.selectedKeys.contains(key));
		return row;
	}

}
