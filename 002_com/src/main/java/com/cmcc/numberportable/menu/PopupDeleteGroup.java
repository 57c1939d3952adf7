/*
 * Shows a confirmation popup with a title, a message and OK/cancel buttons, reusing the
 * popup_add_group layout with its text field hidden and its message view revealed. The constructor
 * builds the view and hands both buttons to one caller listener, which tells them apart by their
 * "ok" and "cancel" tags. initPopWindow wraps the view in a focusable PopupWindow, and show, hide,
 * dismiss and isShow control it.
 */
package com.cmcc.numberportable.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cmcc.numberportable.R;

public class PopupDeleteGroup {
	private LayoutInflater inflater;
	private PopupWindow menuPopUp;
	public Button ok_btn;
	public Button cancel_btn;
	public TextView titleTxtview;

	private boolean isBottomOrCenter = false;

	public PopupDeleteGroup(Context context, View.OnClickListener onClicklistener,String title,String msg) {
		inflater = LayoutInflater.from(context);
		// Same layout as the add-group popup; the next steps turn it from an input form into a
		// message box.
		View view = inflater.inflate(R.layout.popup_add_group, null);
		EditText add_menber_name_edit = (EditText) view
				.findViewById(R.id.add_menber_name_edit);
		// GONE rather than INVISIBLE, so the unused field takes up no space in the dialog.
		add_menber_name_edit.setVisibility(View.GONE);
		
		TextView textView = (TextView) view.findViewById(R.id.message);
		textView.setText(msg);
		// Set to VISIBLE here so the message shows whatever visibility the shared layout gives
		// this view.
		textView.setVisibility(View.VISIBLE);

		cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(onClicklistener);
		// The shared listener can only tell the buttons apart through these tags.
		cancel_btn.setTag("cancel");

		ok_btn = (Button) view.findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(onClicklistener);
		ok_btn.setTag("ok");

		titleTxtview = (TextView) view.findViewById(R.id.title_txtview);
		titleTxtview.setText(title);
		initPopWindow(view);

	}

	private void initPopWindow(View view) {

		menuPopUp = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		menuPopUp.setFocusable(true);
		// Unlike the add-group popup, outside touches are not passed to this window, so an outside
		// tap does not close the confirmation by that route.
		menuPopUp.setOutsideTouchable(false);
		view.setFocusableInTouchMode(true);
		// the menu key closes the popup while it is showing
		view.setOnKeyListener( new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				// Key-down and key-up both arrive here; the first dismisses and returns true, the
				// second sees the window closed and returns false.
				boolean consumed =  false;
				if (keyCode == KeyEvent.KEYCODE_MENU
						&& menuPopUp
								.isShowing()) {
					menuPopUp.dismiss();
					consumed =true;
				}
				return consumed;
			}
		});

	}

	public void show(View parent) {
		// Does nothing if the window is already showing; otherwise isBottomOrCenter false centres
		// it and true pins it to the bottom centre.
		if (!menuPopUp.isShowing()&&!isBottomOrCenter) {
			menuPopUp.showAtLocation(parent, Gravity.CENTER, 0, 0);
		} else if (!menuPopUp.isShowing()&&isBottomOrCenter) {
			menuPopUp.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	public void hide() {
		if (menuPopUp.isShowing()) {
			menuPopUp.dismiss();
		}
	}

	public void dismiss() {
		if (menuPopUp != null) {
			menuPopUp.dismiss();
		}
	}

	public boolean isShow() {
		return menuPopUp.isShowing();
	}

	private class TosatTouchInterceptor implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			menuPopUp.dismiss();
			return false;
		}
	}
}
