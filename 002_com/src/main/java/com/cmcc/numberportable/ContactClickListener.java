package com.cmcc.numberportable;

import android.content.DialogInterface;
import android.view.View;

import com.cmcc.numberportable.util.ToastUtil;

/**
 * ActivityBatchContactDel's buttons: choose all or none (the tag holds "true" while all are
 * chosen), delete the chosen contacts after a confirmation, and back (result 11, as the Back key).
 */
final class ContactClickListener implements View.OnClickListener {
	private final ActivityBatchContactDel activity;

	ContactClickListener(ActivityBatchContactDel activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_chooseAll:
			// The tag is compared as a String; a tag not yet set counts as "not all chosen" only
			// if it starts as "false", else the first click selects none.
			if ("false".equals(v.getTag())) {
				activity.batchFragment.selectAll();
				v.setTag("true");
			} else {
				activity.batchFragment.selectNone();
				v.setTag("false");
			}
			break;
		case R.id.btn_delete:
			// With nothing chosen only a hint is shown, no confirmation.
			if (activity.batchFragment.selectSize() == 0) {
				ToastUtil.show(activity, "请选择要删除的联系人");
			} else {
				activity.contactHelper.showConfirmDialog(activity, "删除联系人", "确定删除选中的联系人？", "确定", "取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity.deleteSelectedContacts();
							}
						}, null);
			}
			break;
		case R.id.btn_goback:
			activity.setResult(11);
			activity.finish();
			break;
		default:
			break;
		}
	}
}
