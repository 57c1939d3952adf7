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

	/** The same confirm dialog for listeners of views: each gets the dialog's button that was tapped. */
	public void showConfirmDialog(Context context, String title, String message, String positiveText,
			String negativeText, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
		showConfirmDialog(context, title, message, positiveText, negativeText, asDialogListener(positiveListener),
				asDialogListener(negativeListener));
	}

	private static DialogInterface.OnClickListener asDialogListener(final View.OnClickListener listener) {
		if (listener == null) {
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
		final boolean[] checked = new boolean[items.size()];
		dialog = new AlertDialog.Builder(context).setTitle(title)
				.setMultiChoiceItems(rowTexts(items), checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface d, int which, boolean isChecked) {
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
			texts[i] = item.get("main") + "  " + item.get("minor")
					+ (three == null || three.length() == 0 ? "" : "  " + three);
		}
		return texts;
	}
}
