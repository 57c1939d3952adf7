package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.cmcc.numberportable.FragmentGroupAddContact;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.provider.ContactInfoProvider;

/**
 * The contact rows FragmentGroupAddContact picks from (cursor columns _id, contact_id,
 * display_name, sort_key, spy, data1, photo_id, position[, fuhaoname]): letter rows show their
 * letter, contact rows their name, number, vice-number name and a check mark while the fragment
 * holds their "id,name,number" key. onStop chooses every contact of the cursor, onDestroy none,
 * handleBackPressed tells whether all are chosen.
 */
public class ContactListAdapter extends CursorAdapter {
	/**
	 * These fixed indexes assume the column order in the class comment: 2 is display_name, 5 is
	 * data1.
	 */
	public static final int NAME_COLUMN_INDEX = 2;
	public static final int NUMBER_COLUMN_INDEX = 5;

	public enum ContactSortMode {
		ByNameKey, ByNumberSipNumber
	}

	private final FragmentGroupAddContact fragment;
	private int mode;
	private String keyword = "";
	private boolean flinging;
	private int selectedPosition = -1;

	public ContactListAdapter(Context context, Cursor cursor, FragmentGroupAddContact fragment) {
		// false: the adapter does not requery the cursor itself.
		super(context, cursor, false);
		this.fragment = fragment;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setFlinging(boolean flinging) {
		this.flinging = flinging;
	}

	/** Marks the row picked alone (-1: none) and redraws the check marks. */
	public void setSelection(int position, ContactSortMode sortMode) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.layout_group_contact_list_item, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// A letter row is one whose contact_id equals ContactInfoProvider.ISNOTACONTACTID.
		boolean letter = isLetterRow(cursor);
		String name = cursor.getString(NAME_COLUMN_INDEX);
		TextView alpha = (TextView) view.findViewById(R.id.alpha);
		// Letters are hidden in search mode even on letter rows.
		alpha.setVisibility(letter && mode != com.cmcc.numberportable.Adapter.ContactAdapter.Contact_SEARCH_MODE
				? View.VISIBLE : View.GONE);
		alpha.setText(cursor.getString(cursor.getColumnIndex("spy")));
		view.findViewById(R.id.contact_content).setVisibility(letter ? View.GONE : View.VISIBLE);
		CheckBox check = (CheckBox) view.findViewById(R.id.item_checkbox);
		check.setVisibility(letter ? View.GONE : View.VISIBLE);
		((TextView) view.findViewById(R.id.contact_name)).setText(name);
		((TextView) view.findViewById(R.id.contact_number)).setText(cursor.getString(NUMBER_COLUMN_INDEX));
		// The fuhaoname column is optional. getColumnIndex gives -1 when it is absent, and the
		// text is then empty.
		int fuhao = cursor.getColumnIndex("fuhaoname");
		((TextView) view.findViewById(R.id.fuhaoname)).setText(fuhao == -1 ? "" : cursor.getString(fuhao));
		// The check state is recomputed on every bind, because rows are recycled.
		check.setChecked(fragment.selectedNumbers.contains(keyOf(cursor)));
	}

	private static boolean isLetterRow(Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex("contact_id")) == ContactInfoProvider.ISNOTACONTACTID;
	}

	private static String keyOf(Cursor cursor) {
		// Example: contact_id 12, name N and number 100 give "12,N,100". Adding and checking must
		// build the key the same way.
		return cursor.getString(cursor.getColumnIndex("contact_id")) + "," + cursor.getString(NAME_COLUMN_INDEX) + ","
				+ cursor.getString(NUMBER_COLUMN_INDEX);
	}

	/** Chooses every contact row of the cursor. */
	public void onStop() {
		Cursor cursor = getCursor();
		// A null cursor does nothing. The loop ends when moveToPosition fails past the last row.
		for (int i = 0; cursor != null && cursor.moveToPosition(i); i++) {
			if (!isLetterRow(cursor)) {
				fragment.selectedNumbers.add(keyOf(cursor));
			}
		}
		// The bottom bar and the check marks are refreshed after every bulk change.
		fragment.refreshBottomBar();
		notifyDataSetChanged();
	}

	/** Leaves every contact row of the cursor unchosen. */
	public void onDestroy() {
		Cursor cursor = getCursor();
		for (int i = 0; cursor != null && cursor.moveToPosition(i); i++) {
			fragment.selectedNumbers.remove(keyOf(cursor));
		}
		fragment.refreshBottomBar();
		notifyDataSetChanged();
	}

	/** True when every contact row of the cursor is chosen. */
	public boolean handleBackPressed() {
		Cursor cursor = getCursor();
		boolean any = false;
		// An empty or letter-only cursor returns false. The first unchosen contact row returns
		// false at once.
		for (int i = 0; cursor != null && cursor.moveToPosition(i); i++) {
			if (!isLetterRow(cursor)) {
				any = true;
				if (!fragment.selectedNumbers.contains(keyOf(cursor))) {
					return false;
				}
			}
		}
		return any;
	}
}
