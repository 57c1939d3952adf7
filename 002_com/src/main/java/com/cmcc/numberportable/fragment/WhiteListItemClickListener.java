package com.cmcc.numberportable.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.NumberListInfo;

/** Tapping a white-list row offers its menu (R.array.white_number_popuwindow_menu): remove the number. */
public class WhiteListItemClickListener implements AdapterView.OnItemClickListener {
	WhiteListFragment fragment;

	public WhiteListItemClickListener(WhiteListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes numberList directly, so that list must keep the adapter's order.
		final NumberListInfo number = fragment.numberList.get(position);
		fragment.smsHelper.createListDialog(fragment.getActivity(), number.number,
				fragment.getResources().getStringArray(R.array.white_number_popuwindow_menu),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Any menu item removes the number. Sending it through uiHandler runs the
						// removal after the dialog callback returns.
						fragment.uiHandler.obtainMessage(0, number).sendToTarget();
					}
				}).show();
	}
}
