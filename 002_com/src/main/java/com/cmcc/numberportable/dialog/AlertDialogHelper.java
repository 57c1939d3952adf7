package com.cmcc.numberportable.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The older screens' dialog helper: builds a list dialog or shows a two-button confirm dialog or a
 * one-button notice, and keeps the last dialog it made.
 */
public class AlertDialogHelper {
	/** The ids of the two buttons a View-listener dialog hands to its listener: left confirms, right declines. */
	public static final int DIALOG_BUTTON_LEFT = android.R.id.button1;
	public static final int DIALOG_BUTTON_RIGHT = android.R.id.button2;

	AlertDialog dialog;

	/**
	 * A list of items under a title; the listener gets the tapped item's index. The caller shows it.
	 */
	public AlertDialog createListDialog(Context context, String title, String[] items,
			DialogInterface.OnClickListener listener) {
		dialog = new AlertDialog.Builder(context).setTitle(title).setItems(items, listener).create();
		return dialog;
	}

	public AlertDialog showConfirmDialog(Context context, String title, String message, String positiveText,
			String negativeText, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, positiveListener)
				.setNegativeButton(negativeText, negativeListener).create();
		dialog.show();
		return dialog;
	}

	/** A notice with one button that goes to the listener; returned shown. */
	public AlertDialog showAlertDialog(Context context, String title, String message, String buttonText,
			DialogInterface.OnClickListener listener) {
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(buttonText, listener).create();
		dialog.show();
		return dialog;
	}

	/** A dialog button's action, for the screens that take no dialog or button with it. */
	public interface Callback1 {
		void onDialogButtonClicked();
	}

	/** A notice with one button that closes it and runs the callback. */
	public void showNotice(Context context, String title, String message, String buttonText, Callback1 callback) {
		showAlertDialog(context, title, message, buttonText, run(callback));
	}

	/** Two buttons, each closing the dialog and running its callback. */
	public void showTwoButtonDialog(Context context, String title, String message, String positiveText,
			String negativeText, Callback1 positive, Callback1 negative) {
		showConfirmDialog(context, title, message, positiveText, negativeText, run(positive), run(negative));
	}

	/** Two buttons whose listeners get the tapped button (id DIALOG_BUTTON_LEFT or DIALOG_BUTTON_RIGHT). */
	public void showTwoButtonDialog(Context context, String title, CharSequence message, String leftText,
			String rightText, View.OnClickListener left, View.OnClickListener right) {
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(leftText, null).setNegativeButton(rightText, null).create();
		dialog.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(left);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(right);
	}

	private static DialogInterface.OnClickListener run(final Callback1 callback) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				callback.onDialogButtonClicked();
			}
		};
	}

	/** Closes the last dialog this helper showed. */
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** A notice with one button; the tap closes it and goes on to the listener with the button. */
	public void showInfo(Context context, String title, String message, String buttonText,
			final View.OnClickListener listener) {
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onClick(((AlertDialog) d).getButton(which));
					}
				}).create();
		dialog.show();
	}
}
