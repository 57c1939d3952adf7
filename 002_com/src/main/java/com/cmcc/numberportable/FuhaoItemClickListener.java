package com.cmcc.numberportable;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cmcc.numberportable.adapter.AdapterFuhaoListAdapter.LayoutFuhaoListAdapterBean;

/**
 * A row of ActivityFuhaoList1 (the ungrouped bucket or a number) opens its contact list: the row's
 * calling id, name and contact count, with the contacts its load task grouped for that row.
 */
final class FuhaoItemClickListener implements AdapterView.OnItemClickListener {
	private final ActivityFuhaoList1.FuhaoLoadTask task;

	FuhaoItemClickListener(ActivityFuhaoList1.FuhaoLoadTask task) {
		this.task = task;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ActivityFuhaoList1 activity = (ActivityFuhaoList1) parent.getContext();
		LayoutFuhaoListAdapterBean item = (LayoutFuhaoListAdapterBean) parent.getItemAtPosition(position);
		Intent intent = new Intent(activity, ActivityFuHaoContactList1.class);
		intent.putExtra("fuhaoCallingId", item.id);
		intent.putExtra("titleName", item.name_TxtValue);
		// count_TxtValue must hold a plain integer; any other text throws NumberFormatException
		// here.
		intent.putExtra("count", Integer.parseInt(item.count_TxtValue));
		// groupedContacts is indexed by list position, so it must stay in the same order as the
		// adapter's rows.
		intent.putExtra("selectContacts", activity.groupedContacts.get(position));
		activity.startActivity(intent);
	}
}
