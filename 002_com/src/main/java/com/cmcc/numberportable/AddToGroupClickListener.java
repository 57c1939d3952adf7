package com.cmcc.numberportable;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.helper.ChooseContactHelper;
import com.cmcc.numberportable.helper.ViceNumberUtil;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.cmcc.numberportable.utils.ContactUtil;

import java.util.ArrayList;

/**
 * Puts FragmentGroupAddContact1's chosen ungrouped contacts into a vice-number group the user
 * picks: each of their numbers gets a row for that calling id.
 */
final class AddToGroupClickListener implements View.OnClickListener {
	private final FragmentGroupAddContact1 fragment;

	AddToGroupClickListener(FragmentGroupAddContact1 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Reloaded on every click and kept on the fragment, so the dialog's index picks from the
		// same list its names came from.
		fragment.viceNumbers = ViceNumberUtil.getViceNumbers(fragment.context);
		String[] names = new String[fragment.viceNumbers.size()];
		for (int i = 0; i < names.length; i++) {
			ViceNumberInfo vice = fragment.viceNumbers.get(i);
			// Calling id "0" is the main number (主号); any other shows as 副号 plus its id, e.g.
			// "副号2" followed by the number.
			names[i] = ("0".equals(vice.CallingID) ? "主号" : "副号" + vice.CallingID) + " " + vice.Number;
		}
		fragment.contactCache.createListDialog(fragment.context, "添加到", names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				add(fragment.viceNumbers.get(which));
			}
		}).show();
	}

	private void add(final ViceNumberInfo vice) {
		// A copy, so selection changes on the UI thread do not alter the loop running on the
		// worker thread.
		final ArrayList<String> keys = new ArrayList<String>(fragment.selectedKeys);
		final FuHaoDBContentResolver resolver = new FuHaoDBContentResolver(fragment.context);
		new Thread() {
			@Override
			public void run() {
				for (String key : keys) {
					// Each key holds the contact id before its first comma; a non-numeric id makes
					// parseInt throw and ends the thread.
					String contactId = key.split(",")[0];
					String contactName = ChooseContactHelper.getContactName(fragment.context, Integer.parseInt(contactId));
					for (String number : ContactUtil.getContactNumber(contactId, fragment.context)) {
						FuHaoBean bean = new FuHaoBean();
						bean.setContactId(contactId);
						bean.setContactNumber(ContactUtil.remove86(number));
						// A contact without a name is stored under its number, passed through
						// remove86 like the number field.
						bean.setContactName(TextUtils.isEmpty(contactName) ? ContactUtil.remove86(number) : contactName);
						bean.setCallingId(vice.CallingID);
						bean.setFuHaoNumber(vice.Number);
						bean.setFuHaoName(vice.NickName);
						resolver.insert(bean);
					}
				}
				// The success text is sent even when no number was inserted.
				fragment.uiHandler.obtainMessage(0, "添加成功!").sendToTarget();
			}
		}.start();
	}
}
