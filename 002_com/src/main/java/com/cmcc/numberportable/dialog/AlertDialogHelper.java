package com.cmcc.numberportable.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The older screens' dialog helper: builds a list dialog or shows a two-button confirm dialog and
 * keeps the last dialog it made.
 */
public class AlertDialogHelper {
	AlertDialog dialog;

	/**
	 * A list of items under a title; the listener gets the tapped item's index. The caller shows it.
	 */
	public AlertDialog createListDialog(Context context, String title, String[] items,
			DialogInterface.OnClickListener listener) {
		dialog = new AlertDialog.Builder(context).setTitle(title).setItems(items, listener).create();
		return dialog;
	}

	public void showConfirmDialog(Context context, String title, String message, String positiveText,
			String negativeText, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, positiveListener)
				.setNegativeButton(negativeText, negativeListener).create();
		dialog.show();
	}
}
