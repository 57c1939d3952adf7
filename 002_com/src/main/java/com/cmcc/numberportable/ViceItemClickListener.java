package com.cmcc.numberportable;

import android.view.View;
import android.widget.AdapterView;

import com.cmcc.numberportable.bean.ViceNumberInfo;

/**
 * A row of the sender list (main number or a vice number) becomes the sending number; the list closes.
 */
final class ViceItemClickListener implements AdapterView.OnItemClickListener {
	private final ActivityCreateMessage activity;

	ViceItemClickListener(ActivityCreateMessage activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes viceNumbers directly, so the list's rows must keep that order.
		ViceNumberInfo vice = activity.viceNumbers.get(position);
		activity.updateCallingId(vice.CallingID);
		// The hint names the sender: id "0" gives "主号发送", "3" gives "副号3发送".
		activity.messageEdit.setHint("0".equals(vice.CallingID) ? "主号发送" : "副号" + vice.CallingID + "发送");
		activity.viceListLayout.setVisibility(View.GONE);
	}
}
