/*
 * Builds a modal text-entry popup from the popup_add_group layout. The constructor inflates the
 * view, fills in the title and the optional starting text, and wires the OK and cancel buttons to
 * one caller-supplied click listener that tells them apart by their tags. initPopWindow then wraps
 * the view in a focusable PopupWindow, and show, hide, dismiss and isShow drive that window. The
 * caller reads what was typed through the public edit field.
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

public class PopupAddGroup {
	private LayoutInflater inflater;
	private PopupWindow menuPopUp;
	public EditText add_menber_name_edit;
	public Button ok_btn;
	public Button cancel_btn;
	public TextView titleTxtview;

	private boolean isBottomOrCenter = false;

	public PopupAddGroup(Context context, View.OnClickListener onClicklistener,String title,String defaultvalue) {
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(
				R.layout.popup_add_group, null);
		add_menber_name_edit = (EditText) view
				.findViewById(R.id.add_menber_name_edit);
		// Tagged like the buttons below, so a handler that receives views generically can
		// recognise the name field by getTag().
		add_menber_name_edit.setTag("addedit");
		// With a null default the field keeps the layout's own text and colours; otherwise the
		// given text is shown and both hint and typed text use gray1.
		if (defaultvalue != null) {
			add_menber_name_edit.setText(defaultvalue);
			add_menber_name_edit.setHintTextColor(context.getResources().getColor(R.color.gray1)) ;
			add_menber_name_edit.setTextColor(context.getResources().getColor(R.color.gray1)) ;
		}


		cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
		// Both buttons share one listener, so the "cancel" and "ok" tags are the only thing that
		// listener can use to tell which was pressed.
		cancel_btn.setOnClickListener(onClicklistener);
		cancel_btn.setTag("cancel");

		ok_btn = (Button) view.findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(onClicklistener);
		ok_btn.setTag("ok");

		titleTxtview = (TextView) view.findViewById(R.id.title_txtview);
		titleTxtview.setText(title);

		initPopWindow(view);

	}

	private void initPopWindow(View view) {

		// Full width and content height; the last argument already makes the window focusable,
		// which the EditText needs in order to receive typing.
		menuPopUp = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		menuPopUp.setFocusable(true);
		menuPopUp.setOutsideTouchable(true);
		// The content view must be focusable in touch mode, or the key listener below would never
		// see the menu key.
		view.setFocusableInTouchMode(true);
		// the menu key closes the popup while it is showing
		view.setOnKeyListener( new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				// Runs for both key-down and key-up: the down event dismisses and returns true,
				// the up event finds the window closed and returns false.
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
		// Places the window only when it is not already showing, so repeated calls keep the first
		// placement; isBottomOrCenter false centres it, true puts it bottom-centre.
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
