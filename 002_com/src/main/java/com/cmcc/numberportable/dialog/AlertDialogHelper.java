package com.cmcc.numberportable.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.os.Handler;
import android.view.View;

import com.cmcc.numberportable.ActivityCreateMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The older screens' dialog helper: builds a list dialog or shows a two-button confirm dialog or a
 * one-button notice, and keeps the last dialog it made.
 */
public class AlertDialogHelper {
	/** The ids of the two buttons a View-listener dialog hands to its listener: left confirms, right declines. */
	public static final int DIALOG_BUTTON_LEFT = android.R.id.button1;
	public static final int DIALOG_BUTTON_RIGHT = android.R.id.button2;

	/**
	 * Only the most recently built dialog is kept, so dismiss() cannot reach one built before it.
	 */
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
		// The callback must not be null; run() calls it without a check.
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
		// getButton returns null until the dialog is shown, so the listeners can only be attached
		// afterwards.
		dialog.show();
		// Setting the button's own listener replaces the dialog's built-in handler, so this tap
		// does not close the dialog; the listener must dismiss it itself.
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
						// The button is looked up from the dialog the tap came from, so the
						// listener receives the actual positive button view.
						listener.onClick(((AlertDialog) d).getButton(which));
					}
				}).create();
		dialog.show();
	}

	/** The same confirm dialog for listeners of views: each gets the dialog's button that was tapped. */
	public void showConfirmDialog(Context context, String title, String message, String positiveText,
			String negativeText, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
		showConfirmDialog(context, title, message, positiveText, negativeText, asDialogListener(positiveListener),
				asDialogListener(negativeListener));
	}

	private static DialogInterface.OnClickListener asDialogListener(final View.OnClickListener listener) {
		if (listener == null) {
			// A null listener leaves the button with no action, so a tap just closes the dialog.
			return null;
		}
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				listener.onClick(((AlertDialog) d).getButton(which));
			}
		};
	}

	/** Gets the index of the row tapped in a list or menu dialog. */
	public interface ItemCallback {
		void onItemSelected(int position);
	}

	/** One row per item ("main", "minor" and "three" texts); a tap closes the dialog and goes to the callback. */
	public void showListDialog(Context context, String title, List<HashMap<String, String>> items,
			final ItemCallback callback) {
		dialog = new AlertDialog.Builder(context).setTitle(title)
				.setItems(rowTexts(items), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						callback.onItemSelected(which);
					}
				}).create();
		dialog.show();
	}

	/** The same rows with a cancel button below them, each tap going to its own listener. */
	public void showListDialog(Context context, String title, String cancelText, List<HashMap<String, String>> items,
			DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener) {
		dialog = new AlertDialog.Builder(context).setTitle(title).setItems(rowTexts(items), listener)
				.setNegativeButton(cancelText, cancelListener).create();
		dialog.show();
	}

	public void showMenuDialog(Context context, String title, List<HashMap<String, String>> items,
			ItemCallback callback) {
		showListDialog(context, title, items, callback);
	}

	/**
	 * Several items to tick; the positive button sends message 3 to the handler with the ticked items
	 * (a list of the same maps) as its obj.
	 */
	public void showContactChoiceDialog(Context context, String title, final List<HashMap<String, String>> items,
			String positiveText, String negativeText, final Handler handler) {
		// One flag per item, all starting unticked. The list passed in must not change size while
		// the dialog is open, since indexes refer to it.
		final boolean[] checked = new boolean[items.size()];
		dialog = new AlertDialog.Builder(context).setTitle(title)
				.setMultiChoiceItems(rowTexts(items), checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface d, int which, boolean isChecked) {
						// Kept in step with the ticks so the positive button reads the final
						// choice.
						checked[which] = isChecked;
					}
				}).setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						ArrayList<HashMap<String, String>> chosen = new ArrayList<HashMap<String, String>>();
						for (int i = 0; i < checked.length; i++) {
							if (checked[i]) {
								chosen.add(items.get(i));
							}
						}
						// Posted to the handler's thread; an empty list is sent if nothing was
						// ticked. The negative button only closes the dialog.
						handler.obtainMessage(3, chosen).sendToTarget();
					}
				}).setNegativeButton(negativeText, null).create();
		dialog.show();
	}

	/** The rows to pick from; the listener gets the tapped row's index and closes the dialog. */
	public void showChoiceDialog(Context context, String title, List<HashMap<String, String>> items,
			DialogInterface.OnClickListener listener) {
		dialog = new AlertDialog.Builder(context).setTitle(title).setItems(rowTexts(items), listener).create();
		dialog.show();
	}

	/** The same rows as radio choices, none checked yet. */
	public void showSingleChoice(Context context, String title, List<HashMap<String, String>> items,
			DialogInterface.OnClickListener listener) {
		dialog = new AlertDialog.Builder(context).setTitle(title)
				.setSingleChoiceItems(rowTexts(items), -1, listener).create();
		dialog.show();
	}

	/** A message's long-press menu: copy its text, or forward it from a new message. */
	public void showMsgItemMenu(final Context context, final String message, int threadId) {
		dialog = new AlertDialog.Builder(context)
				.setItems(new String[] { "复制", "转发" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// Row 0 copies the text through the clipboard service; row 1 opens a new
						// message with the text and the forward flag.
						if (which == 0) {
							((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(message);
						} else {
							context.startActivity(new Intent(context, ActivityCreateMessage.class)
									.putExtra("msgContent", message).putExtra("zhuanfa", true));
						}
					}
				}).create();
		dialog.show();
	}

	private static String[] rowTexts(List<HashMap<String, String>> items) {
		String[] texts = new String[items.size()];
		for (int i = 0; i < texts.length; i++) {
			HashMap<String, String> item = items.get(i);
			String three = item.get("three");
			// Texts are joined with two spaces. The third part is left out when it is null or
			// empty, e.g. main "Ann", minor "138" gives "Ann  138".
			texts[i] = item.get("main") + "  " + item.get("minor")
					+ (three == null || three.length() == 0 ? "" : "  " + three);
		}
		return texts;
	}
}
